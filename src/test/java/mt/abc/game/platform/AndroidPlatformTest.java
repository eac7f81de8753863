/*
 * Robolectric tests of the Android services that TestLauncher.start puts in Constant. They cover
 * device details, the SD card, the progress dialog, brightness and the pay call. They also follow
 * image picking through to socket dispatch, and check the private stream reader when a download
 * breaks. Each test starts a new launcher, which clears TestLauncher's logs and posted lists.
 */
package mt.abc.game.platform;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.provider.Settings;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;

import mt.abc.game.config.Constant;
import mt.abc.game.net.Cmd;
import mt.abc.game.net.SocketIOMgr;
import mt.abc.game.net.imp.IActionExecutor;

@RunWith(RobolectricTestRunner.class)
public class AndroidPlatformTest {
	@Test
	public void servicesAnswer() {
		TestLauncher launcher = TestLauncher.start();
		// getDeviceId reads ANDROID_ID from Settings.Secure, so seeding it through the launcher's
		// resolver fixes what it returns.
		Settings.Secure.putString(launcher.getContentResolver(), Settings.Secure.ANDROID_ID, "a1b2c3");
		assertEquals("a1b2c3", Constant.platformCommon.getDeviceId());
		assertEquals(Build.MODEL, Constant.platformCommon.getPhoneType());
		assertEquals("1.0", Constant.platformCommon.getAppVersion());
		// The SD card check depends on the external storage state; set to mounted, it must report
		// true.
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		assertTrue(Constant.platformUtils.isSDcardExist());
		// The storage path is returned with a trailing slash.
		assertTrue(Constant.platformUtils.getExternalStorageDirectory().endsWith("/"));

		Constant.platformCommon.showProgress("请稍候");
		// The dialog is kept so that hideProgress can be checked on the same instance.
		ProgressDialog dialog = (ProgressDialog) ShadowDialog.getLatestDialog();
		assertTrue(dialog.isShowing());
		Constant.platformCommon.hideProgress();
		assertFalse(dialog.isShowing());

		Constant.platformUtils.changeAppBrightness(0.3f);
		// The brightness lands in the window's screenBrightness attribute; 0.001 allows for float
		// rounding.
		assertEquals(0.3f, launcher.getWindow().getAttributes().screenBrightness, 0.001f);

		Constant.platformPayLogin.showPay("1", "6");
		// The pay call logs its arguments together with the result, here not paid.
		assertTrue(TestLauncher.logged("showPay 1 6 paid=false"));
		assertEquals(1, TestLauncher.posted.size()); // the "支付未成功" toast, on the render thread
	}

	@Test
	public void albumResultReaches786() {
		TestLauncher launcher = TestLauncher.start();
		final List<Integer> handled = new ArrayList<Integer>();
		// Records the what of each action dispatched for ClientUploadingAvatar.
		IActionExecutor executor = action -> handled.add(action.what);
		SocketIOMgr.register(Cmd.ClientUploadingAvatar, executor);

		Constant.platformCommon.selectImage();
		// Robolectric records the picker intent instead of opening it.
		Intent pick = shadowOf(launcher).getNextStartedActivityForResult().intent;
		assertEquals(Intent.ACTION_GET_CONTENT, pick.getAction());
		assertEquals("image/*", pick.getType());
		Uri uri = Uri.parse("content://media/external/images/1");
		byte[] picture = { 1, 2, 3, 4 };
		// Reading this uri through the resolver yields the four bytes, which is what the result
		// handler must copy into Constant.bytesAvatar.
		shadowOf(launcher.getContentResolver()).registerInputStream(uri, new ByteArrayInputStream(picture));
		// Delivers RESULT_OK with the uri as the picker's answer.
		shadowOf(launcher).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(uri));
		assertArrayEquals(picture, Constant.bytesAvatar);
		// The avatar action is queued rather than run at once; only dispatch hands it to the
		// executor, which records 786.
		SocketIOMgr.dispatch();
		assertEquals("[786]", handled.toString());
		// Unregistered so that later dispatches do not add to this list.
		SocketIOMgr.unregister(Cmd.ClientUploadingAvatar, executor);
	}

	@Test
	public void aDownloadCutShortGivesNoImage() throws Exception {
		// the connection drops after the first 3000 bytes of the picture
		InputStream cut = new InputStream() {
			// Counts the bytes handed out: reads 0 to 2999 each return 7, and the 3001st throws.
			int sent;

			@Override
			public int read() throws IOException {
				if (sent++ < 3000)
					return 7;
				throw new IOException("Connection reset");
			}
		};
		// readInputStream is private and static, so it is reached by reflection and invoked with a
		// null target.
		Method read = PlatformTools.class.getDeclaredMethod("readInputStream", InputStream.class);
		read.setAccessible(true);
		// The 3000 bytes read before the failure are thrown away: the result is an empty array,
		// not a partial picture.
		assertEquals(0, ((byte[]) read.invoke(null, cut)).length);
	}
}
