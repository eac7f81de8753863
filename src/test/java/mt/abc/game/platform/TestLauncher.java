package mt.abc.game.platform;

import com.badlogic.gdx.Application;
import com.badlogic.gdx.ApplicationListener;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.backends.android.AndroidApplicationConfiguration;

import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.robolectric.Robolectric;

import mt.abc.game.utils.ProgressDlgUtil;

/**
 * The launcher under Robolectric. libGDX's Android backend loads its natives here but stops at
 * its OpenGL ES check (the host has no EGL), so the listener it was handed is recorded and the
 * error kept; Gdx.app is then a recorder of log lines and posted runnables (the render thread's
 * work), and the services are the ones the launcher made.
 */
public class TestLauncher extends AndroidLauncher {
	/**
	 * The lists are synchronized because the recorder may be called from threads other than the
	 * test's.
	 */
	public static final List<String> logs = Collections.synchronizedList(new ArrayList<String>());
	public static final List<Runnable> posted = Collections.synchronizedList(new ArrayList<Runnable>());
	public static ApplicationListener handed;
	public static Throwable backendError;

	static {
		// the stand-in server's setting, before Constant reads it (once per sandbox)
		System.setProperty("ddz.server", "127.0.0.1");
	}

	@Override
	public void initialize(ApplicationListener listener, AndroidApplicationConfiguration config) {
		handed = listener;
		try {
			super.initialize(listener, config);
		} catch (LinkageError e) {
			backendError = e;
		}
	}

	public static TestLauncher start() {
		// These fields are static and outlive each test, so every start clears them.
		logs.clear();
		posted.clear();
		handed = null;
		backendError = null;
		ProgressDlgUtil.stopProgressDlg(); // one kept from an earlier test
		TestLauncher launcher = Robolectric.buildActivity(TestLauncher.class).create().get();
		// Gdx.app is replaced after create(), overwriting whatever the backend set while starting.
		Gdx.app = (Application) Proxy.newProxyInstance(Application.class.getClassLoader(), new Class<?>[] { Application.class },
				(proxy, method, args) -> {
					String name = method.getName();
					if (name.equals("log") || name.equals("error") || name.equals("debug"))
						logs.add(args[0] + ": " + args[1]);
					else if (name.equals("postRunnable"))
						posted.add((Runnable) args[0]);
					else if (name.equals("getType"))
						return Application.ApplicationType.Android;
					Class<?> type = method.getReturnType();
					// For a primitive return type other than int, long or boolean, returning null
					// makes the proxy throw a NullPointerException, so new primitive types need a
					// case here.
					return type == int.class ? 0 : type == long.class ? 0L : type == boolean.class ? false : null;
				});
		return launcher;
	}

	public static boolean logged(String text) {
		// Iterating a synchronized list requires holding its lock; otherwise a concurrent add can
		// throw ConcurrentModificationException.
		synchronized (logs) {
			for (String line : logs)
				if (line.contains(text))
					return true;
		}
		return false;
	}
}
