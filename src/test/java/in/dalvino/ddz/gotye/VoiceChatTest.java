/*
 * Drives the in-room voice chat under Robolectric. A control built fresh for each test records
 * from a fake microphone fed by speak, is pressed and released through touch, and talks to a
 * second GotyeAPI instance made by member. start swaps in new singletons for the control, the API
 * and the room's widget, so no test sees another's state. Touches go straight to control.btnVoice,
 * and the main looper must then be idled for posted callbacks to run. heard waits for the
 * recording thread, which reads the microphone away from the test thread.
 */
package in.dalvino.ddz.gotye;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.drawable.AnimationDrawable;
import android.os.Looper;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.cybetec.ingenuity.ddz.widget.ChattingWidgetHelper;
import com.gotye.api.GotyeAPI;
import com.gotye.api.GotyeDelegate;
import com.gotye.api.GotyeMessage;
import com.gotye.api.GotyeRoom;
import com.gotye.api.GotyeUser;
import com.gotye.api.GotyeUserGender;
import com.gotye.api.WhineMode;

import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAudioRecord;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowMediaPlayer;

import in.dalvino.ddz.R;
import in.dalvino.ddz.gotye.adapter.GotyeVoicePlayClickPlayListener;
import mt.abc.game.config.Constant;
import mt.abc.game.platform.AndroidGotyeService;

@RunWith(RobolectricTestRunner.class)
public class VoiceChatTest {
	/** the room's widget: what it was told */
	static class Marks extends ChattingWidgetHelper {
		final List<String> said = new ArrayList<String>();

		@Override
		public void showControlActor() {
			said.add("control on");
		}

		@Override
		public void hideControlActor() {
			said.add("control off");
		}

		@Override
		public void showPlaying(String gameId) {
			said.add("playing " + gameId);
		}

		@Override
		public void stopPlaying(String gameId) {
			said.add("stopped " + gameId);
		}
	}

	private Marks marks;
	private GameGotyeViewControl control;

	/** a fresh voice chat (its singletons are kept across tests) on a shown Activity, as the launcher makes it */
	@Before
	public void start() throws Exception {
		System.setProperty("ddz.server", "127.0.0.1"); // before Constant reads it, as in the other Android tests
		// The control's no-argument constructor is reached through reflection; the new instance
		// replaces the singleton before the service below is built.
		Constructor<GameGotyeViewControl> constructor = GameGotyeViewControl.class.getDeclaredConstructor();
		constructor.setAccessible(true);
		set(GameGotyeViewControl.class, "ourInstance", control = constructor.newInstance());
		set(GotyeAPI.class, "instance", new GotyeAPI());
		set(ChattingWidgetHelper.class, "instance", marks = new Marks());
		// No list item counts as the tapped one at the start, so a clip tapped in one test does
		// not count as tapped in the next.
		GotyeVoicePlayClickPlayListener.currentPlayListener = null;
		// Every media source reports a length of 1500 ms with no preparation delay, which is why
		// idling 1600 ms later lets any clip end.
		ShadowMediaPlayer.setMediaInfoProvider(dataSource -> new ShadowMediaPlayer.MediaInfo(1500, 0));
		Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
		// The service is made after the singletons are replaced, so it works with this test's
		// control, API and widget.
		Constant.gotyeService = new AndroidGotyeService(activity);
	}

	/**
	 * Overwrites a static field of any visibility; the field must be declared on that exact class,
	 * not inherited.
	 */
	private static void set(Class<?> type, String name, Object value) throws Exception {
		Field field = type.getDeclaredField(name);
		field.setAccessible(true);
		field.set(null, value);
	}

	/**
	 * Runs only the tasks already due on the main looper, without moving its clock.
	 */
	private static void idle() {
		ShadowLooper.idleMainLooper();
	}

	/**
	 * Advances the main looper's clock, which runs delayed tasks such as the too-short popup's
	 * timeout or the end of a clip.
	 */
	private static void idleFor(long ms) {
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
	}

	/** the microphone hears a clip of that length (16-bit PCM at 8 kHz), then silence; the count of bytes taken */
	private static AtomicInteger speak(int ms) {
		// 8000 samples a second at two bytes each is 16 bytes per millisecond, so 1500 ms needs
		// 24000 bytes.
		final byte[] pcm = new byte[ms * 16];
		for (int i = 0; i < pcm.length; i += 2) {
			// Each 32 bytes holds 8 high samples and then 8 low ones: a square wave with a
			// 16-sample period, 500 Hz at 8 kHz, loud enough to move the volume meter.
			short sample = (short) (i % 32 < 16 ? 20000 : -20000);
			// 16-bit PCM stored little-endian: the low byte first, then the high byte.
			pcm[i] = (byte) sample;
			pcm[i + 1] = (byte) (sample >> 8);
		}
		final AtomicInteger taken = new AtomicInteger();
		ShadowAudioRecord.setSource(new ShadowAudioRecord.AudioRecordSource() {
			@Override
			public int readInByteArray(byte[] buffer, int offset, int size, boolean blocking) {
				// Hands out at most what is left; once the clip is used up it returns 0 bytes,
				// which the recorder gets as silence.
				int n = Math.min(size, pcm.length - taken.get());
				if (n <= 0)
					return 0;
				System.arraycopy(pcm, taken.get(), buffer, offset, n);
				taken.addAndGet(n);
				return n;
			}
		});
		return taken;
	}

	private static void heard(AtomicInteger taken, int ms) throws InterruptedException {
		// Polls every 10 ms for at most 500 rounds, about five seconds, until the recording thread
		// has read the whole clip; if it has not, the assert reports how far it got.
		for (int i = 0; i < 500 && taken.get() < ms * 16; i++)
			Thread.sleep(10);
		assertEquals(ms * 16, taken.get());
	}

	private void touch(int action, float y) {
		// The x is always 20; a negative y is above the button, and the control takes that as
		// sliding up.
		MotionEvent event = MotionEvent.obtain(0, 0, action, 20, y, 0);
		control.btnVoice.dispatchTouchEvent(event);
		event.recycle();
	}

	/** another player in the room, with what reaches it */
	private static GotyeAPI member(String name, long room, final List<GotyeMessage> got) {
		GotyeAPI member = new GotyeAPI();
		// A separate API instance with its own login, so two users exchange messages inside one
		// process.
		member.init(RuntimeEnvironment.getApplication(), "key");
		member.addListener(new GotyeDelegate() {
			@Override
			public void onReceiveMessage(GotyeMessage msg) {
				got.add(msg);
			}

			@Override
			public void onStopTalk(int code, GotyeMessage msg, boolean isRealtime) {
				if (code == 0)
					got.add(msg); // its own recording, for the test to send
			}
		});
		// Logs in and enters the room before returning; idling lets the enter callbacks finish so
		// the member hears the first message.
		member.login(name, null);
		member.enterRoom(new GotyeRoom(room));
		idle();
		return member;
	}

	@Test
	public void loginEnterLeaveAndProfile() {
		final List<String> events = new ArrayList<String>();
		GotyeAPI.getInstance().addListener(new GotyeDelegate() {
			@Override
			public void onEnterRoom(int code, GotyeRoom room) {
				events.add("enter " + code + " " + room.getRoomID());
			}

			@Override
			public void onLeaveRoom(int code, GotyeRoom room) {
				events.add("leave " + code + " " + room.getRoomID());
			}
		});
		Constant.gotyeService.loginSuccess("p1");
		idle();
		assertEquals("p1", GotyeAPI.getInstance().getLoginUser().getName());

		Constant.gotyeService.modifyUser("小明", "woman");
		idle();
		// A separate API instance reads the profile back, and the "woman" passed to modifyUser
		// comes back as GotyeUserGender.Femal.
		GotyeUser seen = new GotyeAPI().getUserDetail(new GotyeUser("p1"), true);
		assertEquals("小明", seen.getNickname());
		assertEquals(GotyeUserGender.Femal, seen.getGender());

		Constant.gotyeService.enterRoom(101);
		idle();
		assertTrue(events.contains("enter 0 101"));
		// Entering a room shows the talk controls, so "control on" is the widget's most recent
		// call.
		assertEquals("control on", marks.said.get(marks.said.size() - 1));

		Constant.gotyeService.quitAllRoom(); // back in the hall
		idle();
		assertTrue(events.toString(), events.contains("leave 0 101"));
		assertTrue(marks.said.contains("control off"));

		Constant.gotyeService.logout();
		idle();
		assertNull(GotyeAPI.getInstance().getLoginUser());
	}

	@Test
	public void pressToTalk() throws Exception {
		List<GotyeMessage> got = new ArrayList<GotyeMessage>();
		// p2 is already in room 102 before p1 enters, and every message it receives lands in got.
		member("p2", 102, got);
		Constant.gotyeService.loginSuccess("p1");
		Constant.gotyeService.enterRoom(102);
		// The message list must be shown for sent clips to be added to control.adapter.
		Constant.gotyeService.showMsgList();
		idle();

		// holding records, with the volume meter
		AtomicInteger taken = speak(1500);
		touch(MotionEvent.ACTION_DOWN, 20);
		assertTrue(control.chattingTapePopupWindow.isShowing());
		assertEquals(View.VISIBLE, control.layTapeAnim.getVisibility());
		heard(taken, 1500);
		// After the whole clip has been read, 20 ms of looper time lets the volume meter set a
		// frame on imgTapeAnim.
		idleFor(20);
		assertNotNull(control.imgTapeAnim.getBackground());
		// releasing sends
		touch(MotionEvent.ACTION_UP, 20);
		idle();
		assertFalse(control.chattingTapePopupWindow.isShowing());
		assertEquals(1, control.adapter.getCount());
		assertEquals(1, got.size());
		// The sent clip's length matches the 1500 ms of PCM that was fed in.
		assertEquals(1500, got.get(0).getMedia().getDuration());

		// too short
		taken = speak(500);
		touch(MotionEvent.ACTION_DOWN, 20);
		heard(taken, 500);
		touch(MotionEvent.ACTION_UP, 20);
		idle();
		// A 500 ms clip is refused: the popup switches to its too-short layout instead of closing,
		// then closes by itself within 600 ms of looper time.
		assertTrue(control.chattingTapePopupWindow.isShowing());
		assertEquals(View.VISIBLE, control.layTape2Short.getVisibility());
		assertEquals(View.GONE, control.layTapeAnimAndCancel.getVisibility());
		idleFor(600);
		assertFalse(control.chattingTapePopupWindow.isShowing());

		// sliding up cancels
		taken = speak(1500);
		touch(MotionEvent.ACTION_DOWN, 20);
		heard(taken, 1500);
		idle();
		// Moving to y = -100 goes above the button, so the cancel layout replaces the meter.
		touch(MotionEvent.ACTION_MOVE, -100);
		assertEquals(View.VISIBLE, control.layTapeCancel.getVisibility());
		assertEquals(View.GONE, control.layTapeAnim.getVisibility());
		touch(MotionEvent.ACTION_UP, -100);
		idle();
		// Releasing while cancelled sends nothing, so both counts stay at 1.
		assertEquals(1, control.adapter.getCount());
		assertEquals(1, got.size());

		// the system cancelling the touch ends the recording as a release does
		taken = speak(1500);
		touch(MotionEvent.ACTION_DOWN, 20);
		heard(taken, 1500);
		// ACTION_CANCEL comes from the system rather than the user; got reaching 2 shows the clip
		// was still sent.
		touch(MotionEvent.ACTION_CANCEL, 20);
		idle();
		assertFalse(control.chattingTapePopupWindow.isShowing());
		assertEquals(2, got.size());
	}

	@Test
	public void messageListAndPlaying() throws Exception {
		List<GotyeMessage> got = new ArrayList<GotyeMessage>();
		// p2 is kept so it can talk back; member's listener also adds p2's own stopped recording
		// to got.
		GotyeAPI p2 = member("p2", 103, got);
		Constant.gotyeService.loginSuccess("p1");
		Constant.gotyeService.enterRoom(103);
		Constant.gotyeService.showMsgList();
		idle();
		AtomicInteger taken = speak(1500); // p1 says something
		touch(MotionEvent.ACTION_DOWN, 20);
		heard(taken, 1500);
		touch(MotionEvent.ACTION_UP, 20);
		idle();

		taken = speak(2000); // p2 answers; its clip plays by itself, the room marks p2
		p2.startTalk(new GotyeRoom(103), WhineMode.DEFAULT, false, 60000);
		heard(taken, 2000);
		p2.stopTalk();
		idle();
		// The last entry is p2's own recording, added by onStopTalk, which p2 then sends to the
		// room.
		GotyeMessage sent = got.get(got.size() - 1);
		p2.sendMessage(sent);
		idle();
		// p1 tapped nothing, so the arriving clip plays by itself and the widget marks its sender.
		assertTrue(control.isPlaying);
		assertEquals("playing p2", marks.said.get(marks.said.size() - 1));
		GotyeMessage received = (GotyeMessage) control.adapter.getItem(1);
		assertArrayEquals(Files.readAllBytes(Paths.get(sent.getMedia().getPath())),
				Files.readAllBytes(Paths.get(received.getMedia().getPath())));

		// sent on the right, received on the left
		View mine = control.adapter.getView(0, null, control.lvChatMsgList);
		View theirs = control.adapter.getView(1, null, control.lvChatMsgList);
		assertEquals(Gravity.RIGHT, ((LinearLayout) mine).getGravity() & Gravity.HORIZONTAL_GRAVITY_MASK);
		assertEquals(Gravity.LEFT, ((LinearLayout) theirs).getGravity() & Gravity.HORIZONTAL_GRAVITY_MASK);
		assertEquals("p2", ((TextView) theirs.findViewById(R.id.chat_item_sender)).getText().toString());
		// A 2000 ms clip is shown as 2 seconds, followed by a double quote.
		assertEquals("2\"", ((TextView) theirs.findViewById(R.id.txChatLength)).getText().toString());

		// tapping mine while p2's clip plays by itself stops it and plays mine
		mine.findViewById(R.id.chat_item_bg).performClick();
		idle();
		assertTrue(marks.said.contains("stopped p2"));
		assertEquals(((GotyeMessage) control.adapter.getItem(0)).getDbId(), control.adapter.getPlayingId());
		assertTrue(((AnimationDrawable) ((ImageView) mine.findViewById(R.id.chat_item_play)).getDrawable()).isRunning());
		// 1600 ms is past the 1500 ms that every clip reports, so playing ends and the playing id
		// goes back to -1.
		idleFor(1600);
		assertFalse(control.isPlaying);
		assertEquals(-1, control.adapter.getPlayingId());

		// a clip whose playing the SDK ends with an error code no longer counts as playing
		GotyeAPI.getInstance().playMessage(received);
		idle();
		// The delegate is called directly with a non-zero code, the way the SDK reports a failed
		// playback.
		control.gotyeDelegate.onPlayStop(1);
		assertFalse(control.isPlaying);
		assertEquals("stopped p2", marks.said.get(marks.said.size() - 1));

		// pressing to talk while a received clip plays by itself stops it
		GotyeVoicePlayClickPlayListener.currentPlayListener = null;
		GotyeAPI.getInstance().playMessage(received);
		idle();
		assertTrue(control.isPlaying);
		touch(MotionEvent.ACTION_DOWN, 20);
		idle();
		assertFalse(control.isPlaying);
		touch(MotionEvent.ACTION_UP, 20);
	}
}
