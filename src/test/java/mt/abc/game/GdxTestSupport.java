package mt.abc.game;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.backends.headless.HeadlessApplication;
import com.badlogic.gdx.backends.headless.HeadlessApplicationConfiguration;
import com.badlogic.gdx.backends.headless.mock.input.MockInput;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.ui.TextField;

import java.lang.reflect.Field;
import java.lang.reflect.Proxy;
import java.nio.IntBuffer;
import java.nio.file.Files;
import java.util.concurrent.Callable;
import java.util.concurrent.CompletableFuture;
import java.util.concurrent.TimeUnit;

import mt.abc.game.config.Constant;
import mt.abc.game.desktop.DesktopLauncher;
import stub.server.GameServer;

/**
 * Runs the game class headless (GL calls go to a no-op GL20) against the stand-in server in this
 * JVM, with the desktop launcher's services. Test code runs on the render thread through onRender.
 */
public class GdxTestSupport {
	public static GdxGame game;
	private static GameServer server;

	public static synchronized void startGame() throws Exception {
		// Runs once per JVM; later calls reuse the same game and server.
		if (game != null)
			return;
		System.setProperty("ddz.server", "127.0.0.1");
		server = GameServer.start(Constant.SOCKET_PORT, Constant.HTTP_PORT);
		Gdx.gl = Gdx.gl20 = (GL20) Proxy.newProxyInstance(GL20.class.getClassLoader(), new Class<?>[] { GL20.class },
				(proxy, method, args) -> {
					String name = method.getName();
					// Reports every shader compile and program link as succeeded (1 in slot 0), so
					// shader setup does not fail.
					if ((name.equals("glGetShaderiv") || name.equals("glGetProgramiv")) && args[2] instanceof IntBuffer)
						((IntBuffer) args[2]).put(0, 1);
					Class<?> type = method.getReturnType();
					if (type == int.class)
						return name.startsWith("glGen") || name.startsWith("glCreate") ? 1 : 0;
					if (type == boolean.class)
						return false;
					if (type == float.class)
						return 0f;
					// Strings come back empty rather than null, e.g. info logs. All other object
					// returns are null.
					return type == String.class ? "" : null;
				});
		DesktopLauncher.installServices();
		HeadlessApplicationConfiguration config = new HeadlessApplicationConfiguration();
		config.updatesPerSecond = 60;
		// A fresh temporary directory, so preferences from earlier runs are not read back.
		config.preferencesDirectory = Files.createTempDirectory("ddz-prefs").toString() + "/";
		game = new GdxGame();
		new HeadlessApplication(game, config);
		// Set after HeadlessApplication, which installs its own input. This one answers every
		// text-input dialog at once with typed.
		Gdx.input = new MockInput() {
			@Override
			public void getTextInput(TextInputListener listener, String title, String text, String hint) {
				listener.input(typed);
			}
		};
	}

	/** What the user types into the next system text-input dialog. */
	public static String typed = "";

	/** Clicks the actor as a user's touch down and up in its middle would. */
	public static void click(Actor actor) {
		// The actor's middle, in stage coordinates.
		Vector2 p = actor.localToStageCoordinates(new Vector2(actor.getWidth() / 2, actor.getHeight() / 2));
		// Down, then up, so click listeners see a complete click.
		for (InputEvent.Type type : new InputEvent.Type[] { InputEvent.Type.touchDown, InputEvent.Type.touchUp }) {
			InputEvent event = new InputEvent();
			event.setType(type);
			event.setStage(ViewMgr.stage);
			event.setStageX(p.x);
			event.setStageY(p.y);
			actor.fire(event);
		}
	}

	/** Types the text into the field through its text-input dialog, as the user would. */
	public static void type(TextField field, String text) {
		// Set before the click, because the mock input hands typed to the dialog's listener
		// immediately.
		typed = text;
		click(field);
	}

	/** Runs the task on the render thread and returns its result. */
	public static <T> T onRender(Callable<T> task) throws Exception {
		CompletableFuture<T> future = new CompletableFuture<T>();
		Gdx.app.postRunnable(() -> {
			try {
				future.complete(task.call());
			} catch (Throwable e) {
				future.completeExceptionally(e);
			}
		});
		// Gives up after 20 s with TimeoutException. The task's own failure surfaces as
		// ExecutionException.
		return future.get(20, TimeUnit.SECONDS);
	}

	/** Waits on the render thread until the condition holds. */
	public static void waitUntil(String what, Callable<Boolean> condition) throws Exception {
		long end = System.currentTimeMillis() + 20000;
		// Each check runs on the render thread, so it sees state between frames, not in the middle
		// of one.
		while (!onRender(condition)) {
			if (System.currentTimeMillis() > end)
				throw new AssertionError("timed out waiting for " + what);
			Thread.sleep(50);
		}
	}

	/** Reads a private field, for looking up the widgets a view keeps. */
	@SuppressWarnings("unchecked")
	public static <T> T field(Object owner, String name) throws Exception {
		Class<?> cls = owner.getClass();
		while (true) {
			try {
				Field field = cls.getDeclaredField(name);
				field.setAccessible(true);
				return (T) field.get(owner);
			} catch (NoSuchFieldException e) {
				// getDeclaredField sees only the class's own fields, so superclasses are searched
				// up to Object. The last miss is rethrown.
				cls = cls.getSuperclass();
				if (cls == null)
					throw e;
			}
		}
	}
}
