/*
 * Owns the one socket.io connection. It keeps a registry from command number to the executors for
 * that command, plus a queue of incoming messages. Messages from the server and client-generated
 * ones both enter the queue. dispatch, called every frame by GdxGame.render, runs them on the
 * render thread unless lock() has paused it. emitCmdInClientAndExecuteByCmdId skips the queue and
 * runs executors at once. Registry access is synchronized on the class, and queue access on the
 * queue.
 */
package mt.abc.game.net;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.badlogic.gdx.Gdx;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

import io.socket.client.IO;
import io.socket.client.Socket;
import io.socket.emitter.Emitter;
import io.socket.engineio.client.transports.WebSocket;
import mt.abc.game.ViewMgr;
import mt.abc.game.config.Constant;
import mt.abc.game.net.bean.Action;
import mt.abc.game.net.imp.IActionExecutor;

/**
 * 与游戏服务器的 socket.io 连接. 每条消息都是事件 "cmd" 上的一个 JSON 数组 [命令号, 参数...].
 * 收到的消息先入队, 在渲染线程上由 dispatch() 分发给注册的执行者.
 */
public class SocketIOMgr {
	private static final String EVENT = "cmd";
	private static final String DEFAULT_HOST = "203.0.113.10";

	private static Socket socket;
	/**
	 * Each command number maps to its executors in registration order, with no duplicates.
	 */
	private static final Map<Integer, List<IActionExecutor>> mapExecutors = new HashMap<Integer, List<IActionExecutor>>();
	/**
	 * Filled from the socket thread and drained on the render thread, so every access locks the
	 * queue.
	 */
	private static final LinkedList<JSONArray> queue = new LinkedList<JSONArray>();
	/**
	 * Checked before each message in dispatch. A lock set by an executor stops the rest of that
	 * frame's messages.
	 */
	private static boolean locked;

	public static synchronized void register(int what, IActionExecutor executor) {
		List<IActionExecutor> list = mapExecutors.get(what);
		if (list == null) {
			list = new ArrayList<IActionExecutor>();
			mapExecutors.put(what, list);
		}
		// Registering the same executor twice for one command is ignored.
		if (!list.contains(executor))
			list.add(executor);
	}

	public static void register(IActionExecutor executor, int... whats) {
		for (int what : whats)
			register(what, executor);
	}

	public static synchronized void unregister(int what, IActionExecutor executor) {
		List<IActionExecutor> list = mapExecutors.get(what);
		if (list != null)
			list.remove(executor);
	}

	public static void unregisterS(IActionExecutor executor, int... whats) {
		for (int what : whats)
			unregister(what, executor);
	}

	/** 暂停分发队列中的消息 */
	public static void lock() {
		locked = true;
	}

	/** 恢复分发, 从下一帧开始 */
	public static void unlock() {
		locked = false;
	}

	public static void connectServer() {
		// Once a socket exists, later calls return early even after a disconnect, and with
		// reconnection off it is not re-created here.
		if (socket != null)
			return;
		try {
			IO.Options options = new IO.Options();
			options.reconnection = false;
			// Only the WebSocket transport is used.
			options.transports = new String[] { WebSocket.NAME };
			String host = Constant.SERVER == null || Constant.SERVER.length() == 0 ? DEFAULT_HOST : Constant.SERVER;
			socket = IO.socket("http://" + host + ":" + Constant.SOCKET_PORT, options);
		} catch (Exception e) {
			Gdx.app.error("socket", "bad address", e);
			return;
		}
		socket.on(EVENT, new Emitter.Listener() {
			@Override
			public void call(Object... args) {
				// This runs on the socket thread, so the message is queued rather than executed.
				emitCmdInClient(JSON.parseArray(args[0].toString()));
			}
		});
		Emitter.Listener lost = new Emitter.Listener() {
			@Override
			public void call(Object... args) {
				ViewMgr.showNoNetDialog();
			}
		};
		socket.on(Socket.EVENT_CONNECT, new Emitter.Listener() {
			@Override
			public void call(Object... args) {
				// hideLoading runs from the socket thread on connect; disconnect and connect
				// errors both show the no-network dialog.
				ViewMgr.hideLoading();
			}
		});
		socket.on(Socket.EVENT_DISCONNECT, lost);
		socket.on(Socket.EVENT_CONNECT_ERROR, lost);
		socket.connect();
	}

	public static boolean isConnect() {
		return socket != null && socket.connected();
	}

	public static void emitCmd(int what, Object... args) {
		JSONArray jaData = build(what, args);
		// The message is logged before the connection check, so it is logged even when it is
		// dropped.
		Gdx.app.log("socket", "send " + Cmd.ActionToString.getNameByWhat(what) + " " + jaData);
		// When not connected, nothing is sent and nothing is queued.
		if (!isConnect())
			return;
		try {
			// fastjson data is converted to org.json, which is the type this socket.io client
			// emits.
			socket.emit(EVENT, new org.json.JSONArray(jaData.toJSONString()));
		} catch (org.json.JSONException e) {
			Gdx.app.error("socket", "send", e);
		}
	}

	/** 账号相关命令 */
	public static void emitCmdForGame(int what, Object... args) {
		emitCmd(what, args);
	}

	/** 客户端自己产生的消息, 与收到的消息一样排队分发 */
	public static void emitCmdInClient(JSONArray jaData) {
		synchronized (queue) {
			queue.add(jaData);
		}
	}

	/** 立即执行一条客户端命令, 不经过队列和锁, 也不发送 */
	public static void emitCmdInClientAndExecuteByCmdId(int what, Object... args) {
		// Executors run now on the calling thread, ahead of anything queued, even while locked.
		execute(build(what, args));
	}

	/** 每帧在渲染线程上调用: 分发这一帧开始时已在队列中的消息, 锁住时停止 */
	public static void dispatch() {
		int count;
		synchronized (queue) {
			// The count is taken once, so messages added during this pass wait for the next frame.
			// For example, with 3 queued, if the second executor calls lock(), the third stays
			// queued.
			count = queue.size();
		}
		for (int i = 0; i < count && !locked; i++) {
			JSONArray jaData;
			synchronized (queue) {
				jaData = queue.poll();
			}
			execute(jaData);
		}
	}

	private static JSONArray build(int what, Object... args) {
		JSONArray jaData = new JSONArray();
		jaData.add(what);
		for (Object arg : args)
			jaData.add(arg);
		return jaData;
	}

	private static void execute(JSONArray jaData) {
		Action action = new Action();
		// Element 0 is the command number; the whole array, number included, goes to the
		// executors.
		action.what = jaData.getIntValue(0);
		action.jaData = jaData;
		List<IActionExecutor> executors;
		synchronized (SocketIOMgr.class) {
			List<IActionExecutor> list = mapExecutors.get(action.what);
			// Executors run from a copy, so they may register or unregister during execution
			// without affecting this pass.
			executors = list == null ? new ArrayList<IActionExecutor>() : new ArrayList<IActionExecutor>(list);
		}
		for (IActionExecutor executor : executors) {
			try {
				// An exception from one executor is logged, and the remaining executors still run.
				executor.execute(action);
			} catch (Exception e) {
				Gdx.app.error("socket", "execute " + Cmd.ActionToString.getNameByWhat(action.what) + " " + jaData, e);
			}
		}
	}
}
