/*
 * Starts TestLauncher under Robolectric and checks what the launch leaves behind. The platform,
 * pay and chat services go into Constant, with analytics and ktPlay served by DesktopServices. A
 * GdxGame is handed to libGDX, whose backend error is then expected to come from its GL check.
 */
package mt.abc.game.platform;

import static org.junit.Assert.*;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import mt.abc.game.GdxGame;
import mt.abc.game.config.Constant;
import mt.abc.game.desktop.DesktopServices;

@RunWith(RobolectricTestRunner.class)
public class AndroidLauncherTest {
	@Test
	public void startFillsServicesAndHandsTheGameToLibgdx() {
		TestLauncher.start();
		assertTrue(Constant.platformCommon instanceof AndroidPlatform);
		assertSame(Constant.platformCommon, Constant.platformUtils);
		assertTrue(Constant.platformPayLogin instanceof AndroidPlatformPayLogin);
		assertTrue(Constant.userAnalytics instanceof DesktopServices);
		assertTrue(Constant.ktPlayService instanceof DesktopServices);
		assertTrue(Constant.gotyeService instanceof AndroidGotyeService);
		assertTrue(TestLauncher.handed instanceof GdxGame);
		// libGDX loaded its natives and stopped at its OpenGL ES check: the host has no EGL
		StackTraceElement at = TestLauncher.backendError.getStackTrace()[0];
		for (StackTraceElement e : TestLauncher.backendError.getStackTrace())
			if (e.getClassName().startsWith("com.badlogic")) {
				at = e;
				break;
			}
		// If the backend threw no LinkageError, backendError is null and getStackTrace fails
		// first.
		assertEquals("checkGL20", at.getMethodName());
	}
}
