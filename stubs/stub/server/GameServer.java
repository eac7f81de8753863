// Part of the stand-in game server: socket.io commands, accounts in memory, start and stop.
package stub.server;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.corundumstudio.socketio.Configuration;
import com.corundumstudio.socketio.SocketIOClient;
import com.corundumstudio.socketio.SocketIOServer;

import mt.abc.game.config.Constant;
import mt.abc.game.net.Cmd;

import java.io.File;
import java.io.InputStream;
import java.math.BigInteger;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.UUID;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

/**
 * The stand-in game server: every message both ways is one socket.io event "cmd" whose argument
 * is a JSON array [cmd, args...]. All game state lives on one thread ({@link #exec}); socket
 * events, HTTP requests and timers all run there.
 */
public class GameServer {
	/** Think time of the stand-in players (and of robot play) in milliseconds. */
	public static long moveDelayMs = 1000;
	/** A seated person who does not act within this time is played for once. */
	public static long turnTimeoutMs = 25000;
	/** Seconds from one start of a timed match (startType 1 or 3 in races.json) to the next. */
	public static long timedStartSeconds = 180;

	static final String HOST = System.getProperty("stub.server.host", "127.0.0.1");
	static final String[] STANDIN_NAMES = {"阿明", "小红", "大刘", "老王", "二丫", "小李子", "张三", "春花", "铁柱", "秀英",
			"胖虎", "小燕", "阿强", "翠翠", "大壮", "玲玲"};
	static final int[] ONLINE_WAIT = {60, 300, 1200, 2700};
	static final int[] ONLINE_COINS = {100, 300, 600, 1500};

	final ScheduledExecutorService exec = Executors.newSingleThreadScheduledExecutor(r -> {
		Thread t = new Thread(r, "stand-in-game");
		t.setDaemon(true);
		return t;
	});
	final Random rnd = new Random();
	final Map<String, Account> byName = new LinkedHashMap<>();
	final Map<String, Account> byDevice = new HashMap<>();
	final Map<UUID, Account> bySession = new HashMap<>();
	final List<Account> standIns = new ArrayList<>();
	final Map<Integer, Match> matches = new LinkedHashMap<>();
	final JSONObject exchange = JSON.parseObject(readData("exchange.json"));
	final JSONObject tasks = JSON.parseObject(readData("tasks.json"));
	int nextId = 1;
	SocketIOServer io;
	HttpApi http;

	public static void main(String[] args) throws Exception {
		int socketPort = args.length > 0 ? Integer.parseInt(args[0]) : Constant.SOCKET_PORT;
		int httpPort = args.length > 1 ? Integer.parseInt(args[1]) : Constant.HTTP_PORT;
		start(socketPort, httpPort);
		System.out.println("stand-in game server ready: socket.io " + HOST + ":" + socketPort + ", http " + HOST + ":" + httpPort);
		Thread.currentThread().join();
	}

	public static GameServer start(int socketPort, int httpPort) throws Exception {
		GameServer gs = new GameServer();
		for (Object o : JSON.parseObject(readData("races.json")).getJSONArray("races")) {
			Match m = new Match(gs, (JSONObject) o);
			gs.matches.put(m.raceType, m);
		}
		for (int i = 0; i < STANDIN_NAMES.length; i++) gs.newStandIn();
		Configuration cfg = new Configuration();
		cfg.setHostname(HOST);
		cfg.setPort(socketPort);
		cfg.getSocketConfig().setReuseAddress(true);
		gs.io = new SocketIOServer(cfg);
		gs.io.addEventListener("cmd", Object.class, (client, data, ack) -> gs.run(() -> gs.onCmd(client, data)));
		gs.io.addDisconnectListener(client -> gs.run(() -> gs.onDisconnect(client)));
		gs.io.start();
		gs.http = new HttpApi(gs, httpPort);
		return gs;
	}

	public void stop() {
		if (http != null) http.stop();
		if (io != null) io.stop();
		exec.shutdownNow();
	}

	/** Runs a task on the game thread, printing anything it throws. */
	void run(Runnable r) {
		exec.execute(() -> safe(r));
	}

	void later(long ms, Runnable r) {
		exec.schedule(() -> safe(r), ms, TimeUnit.MILLISECONDS);
	}

	static void safe(Runnable r) {
		try {
			r.run();
		} catch (Throwable t) {
			t.printStackTrace();
		}
	}

	void send(Account a, Object... msg) {
		if (a == null || a.client == null) return;
		a.client.sendEvent("cmd", new ArrayList<>(Arrays.asList(msg)));
	}

	// region accounts

	Account newAccount(String name, String pwd, long score) {
		Account a = new Account();
		int n = nextId++;
		a.id = String.valueOf(10000 + n);
		a.gameId = String.valueOf(800000 + n);
		a.name = name;
		a.pwd = pwd;
		a.nickName = name;
		a.avatar = "face_" + (n % 8) + ".png";
		a.score = score;
		a.quan = 1;
		byName.put(name, a);
		return a;
	}

	Account newStandIn() {
		int n = standIns.size();
		String nick = STANDIN_NAMES[n % STANDIN_NAMES.length] + (n < STANDIN_NAMES.length ? "" : String.valueOf(n / STANDIN_NAMES.length));
		Account a = new Account();
		a.id = "s" + (n + 1);
		a.gameId = String.valueOf(700000 + n + 1);
		a.name = nick;
		a.nickName = nick;
		a.sex = n % 2 == 0 ? "man" : "woman";
		a.avatar = "standin_face_" + n + ".png";
		a.score = 20000 + rnd.nextInt(200) * 1000L;
		a.level = rnd.nextInt(300);
		a.playCount = 20 + rnd.nextInt(200);
		a.winCount = a.playCount / 2;
		a.standIn = true;
		standIns.add(a);
		return a;
	}

	/** An idle stand-in whose score fits [min, max]. */
	Account idleStandIn(long min, long max) {
		Account pick = null;
		for (Account a : standIns) {
			if (!a.busy) {
				pick = a;
				break;
			}
		}
		if (pick == null) pick = newStandIn();
		if (pick.score < min || pick.score > max) pick.score = Math.min(max, min * (3 + rnd.nextInt(6)));
		pick.busy = true;
		return pick;
	}

	Account check(String name, String pwd) {
		Account a = name == null ? null : byName.get(name);
		return a != null && a.pwd.equals(pwd) ? a : null;
	}

	static String md5(String s) {
		try {
			byte[] d = MessageDigest.getInstance("MD5").digest(s.getBytes(StandardCharsets.UTF_8));
			return String.format("%032x", new BigInteger(1, d));
		} catch (Exception e) {
			throw new RuntimeException(e);
		}
	}

	/** Ties the socket to the account; a re-login while seated in a hand is rebuilt on the hall's 503. */
	void attach(SocketIOClient client, Account a) {
		Account old = bySession.remove(client.getSessionId());
		if (old != null && old != a) detach(old);
		if (a.client != null && !same(a.client, client)) bySession.remove(a.client.getSessionId());
		a.client = client;
		bySession.put(client.getSessionId(), a);
		a.onlineSince = System.currentTimeMillis();
		a.onlineCount = 0;
		a.rejoinPending = a.table != null || a.run != null;
	}

	void detach(Account a) {
		if (a.client != null) bySession.remove(a.client.getSessionId());
		a.client = null;
		if (a.table != null) a.table.detached(a);
		if (a.match != null && a.run == null) a.match.watch(a, false);
	}

	void onDisconnect(SocketIOClient client) {
		Account a = bySession.get(client.getSessionId());
		if (a != null && same(a.client, client)) detach(a);
		bySession.remove(client.getSessionId());
	}

	static boolean same(SocketIOClient x, SocketIOClient y) {
		return x != null && y != null && x.getSessionId().equals(y.getSessionId());
	}

	/** The login-type reply [cmd, code, user]; code 0 fails, 2 already logged in elsewhere. */
	void login(SocketIOClient client, int cmd, Account a) {
		List<Object> msg = new ArrayList<>();
		msg.add(cmd);
		if (a == null) {
			msg.add(cmd == Cmd.Register ? 3 : 0);
		} else if (a.online() && !same(a.client, client)) {
			msg.add(2);
		} else {
			attach(client, a);
			msg.add(1);
			msg.add(a.json());
		}
		client.sendEvent("cmd", msg);
	}

	// endregion

	void onCmd(SocketIOClient client, Object data) {
		JSONArray m = data instanceof String ? JSON.parseArray((String) data) : (JSONArray) JSON.toJSON(data);
		if (m == null || m.isEmpty()) return;
		int cmd = m.getIntValue(0);
		Account u = bySession.get(client.getSessionId());
		switch (cmd) {
			case Cmd.Login:
				login(client, Cmd.Login, check(m.getString(1), m.getString(2)));
				return;
			case Cmd.Register: {
				String name = m.getString(1), pwd = m.getString(2);
				if (name == null || name.trim().isEmpty() || pwd == null || pwd.isEmpty()) login(client, Cmd.Register, null);
				else if (byName.containsKey(name)) client.sendEvent("cmd", Arrays.asList(Cmd.Register, 2));
				else login(client, Cmd.Register, newAccount(name, pwd, 10000));
				return;
			}
			case Cmd.Randuser: {
				String device = m.getString(1);
				if (device == null || device.isEmpty()) {
					login(client, Cmd.Randuser, null);
					return;
				}
				Account a = byDevice.get(device);
				if (a == null) {
					a = newAccount("guest" + (800000 + nextId), md5(UUID.randomUUID().toString()), 5000);
					a.nickName = "游客" + a.gameId.substring(2);
					a.random = true;
					a.deviceId = device;
					byDevice.put(device, a);
				}
				login(client, Cmd.Randuser, a);
				return;
			}
		}
		if (u == null) return;
		switch (cmd) {
			case Cmd.IsRandUser:
				send(u, Cmd.IsRandUser, u.random);
				if (u.rejoinPending) {
					u.rejoinPending = false;
					if (u.table != null) u.table.rejoin(u);
				}
				break;
			case Cmd.UpdateScore:
				send(u, Cmd.UpdateScore, u.score);
				break;
			case Cmd.UpdateJiangpaiBaoMingQuan:
				send(u, Cmd.UpdateJiangpaiBaoMingQuan, u.jiangPai, u.zuiDaJiangPai, u.quan);
				break;
			case Cmd.GetScore:
				onlineAward(u);
				break;
			case Cmd.Logout:
				detach(u);
				client.sendEvent("cmd", Arrays.asList(Cmd.Logout));
				break;
			case Cmd.SendBinding: {
				String name = m.getString(1);
				boolean ok = u.random && name != null && !name.trim().isEmpty() && !byName.containsKey(name);
				if (ok) {
					byName.remove(u.name);
					byDevice.remove(u.deviceId);
					u.name = name;
					u.nickName = name;
					u.pwd = m.getString(2);
					if ("woman".equals(m.getString(3)) || "man".equals(m.getString(3))) u.sex = m.getString(3);
					u.random = false;
					byName.put(name, u);
				}
				send(u, Cmd.SendBinding, ok);
				break;
			}
			case Cmd.JoinRoom: {
				int type = m.getIntValue(1);
				Match match = matches.get(type);
				if (match != null) match.signUp(u);
				else if (type == -1 || (type >= 1 && type <= 3)) joinPublic(u, type);
				else send(u, Cmd.JoinRoom, 0, 0);
				break;
			}
			case Cmd.IsInApplyView: {
				Match match = matches.get(m.getIntValue(2));
				if (match != null) match.watch(u, m.getIntValue(1) == 1);
				break;
			}
			case Cmd.BreakLine:
				if (u.match != null) u.match.watch(u, false);
				break;
			case Cmd.ExitRoom:
				if (u.table != null && u.run == null) u.table.leave(u);
				else if (u.match != null && u.run == null) u.match.cancel(u, true);
				else send(u, Cmd.ExitRoom, u.score);
				break;
			case Cmd.JjTop9:
				if (u.run != null) u.run.top9(u);
				break;
			default:
				if (u.table != null) u.table.onCmd(u, cmd, m);
		}
	}

	void onlineAward(Account u) {
		long now = System.currentTimeMillis();
		if (u.onlineCount >= ONLINE_WAIT.length) {
			send(u, Cmd.GetScore, 0, 0);
			return;
		}
		long due = u.onlineSince + ONLINE_WAIT[u.onlineCount] * 1000L;
		if (now < due - 3000) {
			send(u, Cmd.GetScore, 0, (int) ((due - now) / 1000));
			return;
		}
		int coins = ONLINE_COINS[u.onlineCount];
		u.score += coins;
		u.onlineCount++;
		u.onlineSince = now;
		send(u, Cmd.GetScore, coins, u.onlineCount < ONLINE_WAIT.length ? ONLINE_WAIT[u.onlineCount] : 0);
	}

	/** Public rooms: 1 low, 2 middle, 3 high, -1 single; a table of its own with two stand-ins. */
	void joinPublic(Account u, int type) {
		if (u.table != null) {
			if (u.table.live()) {
				u.table.rejoin(u);
				return;
			}
			u.table.dissolve();
		}
		if (u.match != null && u.run == null) u.match.cancel(u, false);
		long min = Table.minScore(type), max = Table.maxScore(type);
		if (u.score < min) {
			send(u, Cmd.JoinRoom, 0, 0);
			return;
		}
		if (u.score > max) {
			send(u, Cmd.JoinRoom, 2, 0);
			return;
		}
		Table t = new Table(this, null, type, Table.baseBet(type), 3, moveDelayMs);
		int seat = rnd.nextInt(3);
		for (int s = 0; s < 3; s++) t.seat(s, s == seat ? u : idleStandIn(min, max));
		send(u, Cmd.JoinRoom, 1, seat, 0, t.id, u.score);
		t.sendPlayers(u);
		t.startHand(1000);
	}

	static String readData(String file) {
		try {
			InputStream in = GameServer.class.getResourceAsStream("data/" + file);
			if (in != null) {
				try (InputStream i = in) {
					return new String(i.readAllBytes(), StandardCharsets.UTF_8);
				}
			}
			for (String dir : new String[]{System.getProperty("stub.server.data"), "stubs/stub/server/data", "../stubs/stub/server/data"}) {
				if (dir != null && new File(dir, file).isFile()) return Files.readString(new File(dir, file).toPath());
			}
		} catch (Exception e) {
			throw new RuntimeException(e);
		}
		throw new IllegalStateException("data file not found: " + file);
	}
}
