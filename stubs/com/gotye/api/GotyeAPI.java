package com.gotye.api;

import android.content.Context;
import android.media.AudioFormat;
import android.media.AudioRecord;
import android.media.MediaPlayer;
import android.media.MediaRecorder;
import android.os.Handler;
import android.os.Looper;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Stand-in for the Gotye voice-chat SDK (a voice-chat service is not rebuilt): the service's part
 * (the users' profiles, the rooms' members) is kept in this process. A client logs in, enters and
 * leaves rooms; a clip is recorded from the microphone (16-bit PCM, 8 kHz, mono) into a WAV file;
 * a sent message reaches the other members of its room, who download its media; playing uses
 * MediaPlayer. Call on the main thread; listeners are called later on the main thread, each event
 * going to those listening when it happened.
 */
public class GotyeAPI {
	static final int OK = 0, FAILED = 1, NOT_LOGGED_IN = 2, VOICE_TOO_SHORT = 809;
	static final int SAMPLE_RATE = 8000, BYTES_PER_MS = SAMPLE_RATE * 2 / 1000, SHORTEST_MS = 1000;

	/** the service: profiles by user name, members by room number */
	static final Map<String, GotyeUser> users = new HashMap<String, GotyeUser>();
	static final Map<Long, Set<GotyeAPI>> rooms = new LinkedHashMap<Long, Set<GotyeAPI>>();

	private static GotyeAPI instance = new GotyeAPI();

	private final List<GotyeDelegate> listeners = new CopyOnWriteArrayList<GotyeDelegate>();
	private final Handler main = new Handler(Looper.getMainLooper());
	private File mediaDir;
	private GotyeUser loginUser;
	private long nextDbId = 1;

	private volatile boolean talking;
	private volatile int talkingPower;
	private Thread recorder;
	private ByteArrayOutputStream recorded;
	private GotyeChatTarget talkTarget;
	private boolean talkRealtime;

	private MediaPlayer player;

	public static GotyeAPI getInstance() {
		return instance;
	}

	public void init(Context context, String appKey) {
		mediaDir = new File(context.getApplicationContext().getCacheDir(), "gotye");
		mediaDir.mkdirs();
	}

	public void addListener(GotyeDelegate listener) {
		if (!listeners.contains(listener))
			listeners.add(listener);
	}

	public void removeListener(GotyeDelegate listener) {
		listeners.remove(listener);
	}

	private interface Event {
		void to(GotyeDelegate listener);
	}

	private void post(final Event event) {
		final List<GotyeDelegate> targets = new ArrayList<GotyeDelegate>(listeners);
		main.post(new Runnable() {
			@Override
			public void run() {
				for (GotyeDelegate listener : targets)
					event.to(listener);
			}
		});
	}

	// ---- users and rooms

	public void login(String name, String password) {
		GotyeUser profile = users.get(name);
		if (profile == null) {
			profile = new GotyeUser(name);
			users.put(name, profile);
		}
		final GotyeUser user = loginUser = profile.copy();
		post(l -> l.onLogin(OK, user));
	}

	public GotyeUser getLoginUser() {
		return loginUser;
	}

	public void logout() {
		stopTalk();
		stopPlay();
		for (Set<GotyeAPI> members : rooms.values())
			members.remove(this);
		loginUser = null;
		post(l -> l.onLogout(OK));
	}

	public void reqModifyUserInfo(GotyeUser user, String imagePath) {
		if (loginUser == null || !loginUser.getName().equals(user.getName())) {
			post(l -> l.onModifyUserInfo(NOT_LOGGED_IN, user));
			return;
		}
		GotyeUser profile = users.get(user.getName());
		profile.setNickname(user.getNickname());
		profile.setGender(user.getGender());
		profile.setInfo(user.getInfo());
		loginUser = profile.copy();
		final GotyeUser changed = profile.copy();
		post(l -> l.onModifyUserInfo(OK, changed));
	}

	/** the profile as last known, or null; onGetUserDetail follows */
	public GotyeUser getUserDetail(GotyeChatTarget target, boolean forceRequest) {
		GotyeUser profile = users.get(target.getName());
		if (profile == null)
			return null;
		final GotyeUser user = profile.copy();
		post(l -> l.onGetUserDetail(OK, user));
		return profile.copy();
	}

	public void enterRoom(final GotyeRoom room) {
		if (loginUser == null) {
			post(l -> l.onEnterRoom(NOT_LOGGED_IN, room));
			return;
		}
		Set<GotyeAPI> members = rooms.get(room.getRoomID());
		if (members == null)
			rooms.put(room.getRoomID(), members = new LinkedHashSet<GotyeAPI>());
		members.add(this);
		post(l -> l.onEnterRoom(OK, room));
	}

	public void leaveRoom(final GotyeRoom room) {
		Set<GotyeAPI> members = rooms.get(room.getRoomID());
		final int code = members != null && members.remove(this) ? OK : FAILED;
		post(l -> l.onLeaveRoom(code, room));
	}

	/** all the service's rooms, on one page */
	public void reqRoomList(final int pageIndex) {
		final List<GotyeRoom> all = new ArrayList<GotyeRoom>();
		for (Long id : rooms.keySet())
			all.add(new GotyeRoom(id));
		post(l -> l.onGetRoomList(OK, pageIndex, all, all));
	}

	// ---- recording and sending

	/** loudness of the voice being recorded, 0..255 */
	public int getTalkingPower() {
		return talkingPower;
	}

	public void startTalk(final GotyeChatTarget target, WhineMode mode, final boolean realtime, int maxDurationMs) {
		final int targetType = target.getType().ordinal();
		if (loginUser == null || talking) {
			final int code = loginUser == null ? NOT_LOGGED_IN : FAILED;
			post(l -> l.onStartTalk(code, realtime, targetType, target));
			return;
		}
		final int size = Math.max(AudioRecord.getMinBufferSize(SAMPLE_RATE, AudioFormat.CHANNEL_IN_MONO,
				AudioFormat.ENCODING_PCM_16BIT), 1024);
		final AudioRecord record = new AudioRecord(MediaRecorder.AudioSource.MIC, SAMPLE_RATE,
				AudioFormat.CHANNEL_IN_MONO, AudioFormat.ENCODING_PCM_16BIT, size);
		if (record.getState() != AudioRecord.STATE_INITIALIZED) {
			record.release();
			post(l -> l.onStartTalk(FAILED, realtime, targetType, target));
			return;
		}
		final int limit = maxDurationMs * BYTES_PER_MS;
		final ByteArrayOutputStream pcm = recorded = new ByteArrayOutputStream();
		talkTarget = target;
		talkRealtime = realtime;
		talking = true;
		record.startRecording();
		recorder = new Thread(new Runnable() {
			@Override
			public void run() {
				byte[] buffer = new byte[size];
				while (talking && pcm.size() < limit) {
					int n = Math.min(record.read(buffer, 0, buffer.length), limit - pcm.size());
					if (n <= 0) {
						try {
							Thread.sleep(10);
						} catch (InterruptedException e) {
							break;
						}
						continue;
					}
					pcm.write(buffer, 0, n);
					int peak = 0;
					for (int i = 0; i + 1 < n; i += 2)
						peak = Math.max(peak, Math.abs((short) ((buffer[i] & 0xff) | (buffer[i + 1] << 8))));
					talkingPower = peak * 255 / 32768;
				}
				record.stop();
				record.release();
				final Thread self = Thread.currentThread();
				if (talking) // the longest clip ends by itself
					main.post(new Runnable() {
						@Override
						public void run() {
							if (recorder == self)
								stopTalk();
						}
					});
			}
		}, "gotye-recorder");
		recorder.start();
		post(l -> l.onStartTalk(OK, realtime, targetType, target));
	}

	public void stopTalk() {
		if (!talking)
			return;
		talking = false;
		try {
			recorder.join();
		} catch (InterruptedException e) {
			Thread.currentThread().interrupt();
		}
		recorder = null;
		talkingPower = 0;
		final boolean realtime = talkRealtime;
		byte[] pcm = recorded.toByteArray();
		int duration = pcm.length / BYTES_PER_MS;
		if (duration < SHORTEST_MS) {
			post(l -> l.onStopTalk(VOICE_TOO_SHORT, null, realtime));
			return;
		}
		final GotyeMessage msg = new GotyeMessage(nextDbId++, GotyeMessageType.GotyeMessageTypeAudio, loginUser.copy(),
				talkTarget, System.currentTimeMillis() / 1000, GotyeMessageStatus.GotyeMessageStatusCreated,
				new GotyeMedia(null, duration, GotyeMedia.Status.MEDIA_STATUS_DOWNLOADED));
		try {
			msg.getMedia().path = save(wav(pcm));
		} catch (IOException e) {
			post(l -> l.onStopTalk(FAILED, null, realtime));
			return;
		}
		post(l -> l.onStopTalk(OK, msg, realtime));
	}

	/** drops the message's clip */
	public void deleteMessage(GotyeMessage msg) {
		if (msg.getMedia() != null && msg.getMedia().path != null)
			new File(msg.getMedia().path).delete();
	}

	/** to the other members of the room the message is addressed to */
	public void sendMessage(final GotyeMessage msg) {
		Set<GotyeAPI> members = msg.getReceiver() instanceof GotyeRoom
				? rooms.get(((GotyeRoom) msg.getReceiver()).getRoomID()) : null;
		byte[] clip = null;
		try {
			if (msg.getMedia() != null && msg.getMedia().path != null)
				clip = read(msg.getMedia().path);
		} catch (IOException e) {
			clip = null;
		}
		if (clip == null)
			members = null;
		if (members == null || !members.contains(this)) {
			msg.setStatus(GotyeMessageStatus.GotyeMessageStatusSendingFailed);
			post(l -> l.onSendMessage(FAILED, msg));
			return;
		}
		for (GotyeAPI member : members)
			if (member != this)
				member.receive(msg, clip);
		msg.setStatus(GotyeMessageStatus.GotyeMessageStatusSent);
		post(l -> l.onSendMessage(OK, msg));
	}

	private void receive(GotyeMessage sent, byte[] clip) {
		GotyeMedia media = new GotyeMedia(null, sent.getMedia().getDuration(), GotyeMedia.Status.MEDIA_STATUS_DEFAULT);
		media.remote = clip;
		final GotyeMessage msg = new GotyeMessage(nextDbId++, sent.getType(), sent.getSender(), sent.getReceiver(),
				sent.getDate(), GotyeMessageStatus.GotyeMessageStatusUnread, media);
		post(l -> l.onReceiveMessage(msg));
	}

	public void downloadMediaInMessage(final GotyeMessage msg) {
		GotyeMedia media = msg.getMedia();
		int code = FAILED;
		if (media.remote != null) {
			media.status = GotyeMedia.Status.MEDIA_STATUS_DOWNLOADING;
			try {
				media.path = save(media.remote);
				media.status = GotyeMedia.Status.MEDIA_STATUS_DOWNLOADED;
				code = OK;
			} catch (IOException e) {
				media.status = GotyeMedia.Status.MEDIA_STATUS_DEFAULT;
			}
		}
		final int result = code;
		post(l -> l.onDownloadMediaInMessage(result, msg));
	}

	// ---- playing

	/** 0 when the clip starts playing */
	public int playMessage(final GotyeMessage msg) {
		GotyeMedia media = msg.getMedia();
		if (media == null || media.status != GotyeMedia.Status.MEDIA_STATUS_DOWNLOADED)
			return FAILED;
		stopPlay();
		MediaPlayer mediaPlayer = new MediaPlayer();
		try {
			mediaPlayer.setDataSource(media.path);
			mediaPlayer.prepare();
		} catch (Exception e) {
			mediaPlayer.release();
			return FAILED;
		}
		mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
			@Override
			public void onCompletion(MediaPlayer mp) {
				if (player == mp)
					stopPlay();
			}
		});
		player = mediaPlayer;
		mediaPlayer.start();
		post(l -> l.onPlayStart(OK, msg));
		return OK;
	}

	public void stopPlay() {
		if (player == null)
			return;
		player.release();
		player = null;
		post(l -> l.onPlayStop(OK));
	}

	// ---- files

	private String save(byte[] data) throws IOException {
		File file = File.createTempFile("clip", ".wav", mediaDir);
		FileOutputStream out = new FileOutputStream(file);
		try {
			out.write(data);
		} finally {
			out.close();
		}
		return file.getPath();
	}

	private static byte[] read(String path) throws IOException {
		RandomAccessFile file = new RandomAccessFile(path, "r");
		try {
			byte[] data = new byte[(int) file.length()];
			file.readFully(data);
			return data;
		} finally {
			file.close();
		}
	}

	private static byte[] wav(byte[] pcm) {
		ByteBuffer header = ByteBuffer.allocate(44).order(ByteOrder.LITTLE_ENDIAN);
		header.put("RIFF".getBytes()).putInt(36 + pcm.length).put("WAVE".getBytes());
		header.put("fmt ".getBytes()).putInt(16).putShort((short) 1).putShort((short) 1).putInt(SAMPLE_RATE)
				.putInt(SAMPLE_RATE * 2).putShort((short) 2).putShort((short) 16);
		header.put("data".getBytes()).putInt(pcm.length);
		byte[] wav = new byte[44 + pcm.length];
		System.arraycopy(header.array(), 0, wav, 0, 44);
		System.arraycopy(pcm, 0, wav, 44, pcm.length);
		return wav;
	}
}
