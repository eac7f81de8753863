/*
 * Drives WXEntryActivity as WeChat would, by starting it with a serialized SendAuth response, and
 * checks how the app handles each reply. A successful login reply should show a progress dialog
 * and end in a game login against the GameServer this class starts on the configured ports. Error
 * replies should each show their own toast.
 */
package in.dalvino.ddz.wxapi;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;

import com.tencent.mm.sdk.modelbase.BaseResp;
import com.tencent.mm.sdk.modelmsg.SendAuth;

import java.math.BigInteger;
import java.security.MessageDigest;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import mt.abc.game.config.Constant;
import mt.abc.game.platform.TestLauncher;
import stub.server.GameServer;

@RunWith(RobolectricTestRunner.class)
public class WXEntryActivityTest {
	private static GameServer server;

	@BeforeClass
	public static void startServer() {
		try {
			server = GameServer.start(Constant.SOCKET_PORT, Constant.HTTP_PORT);
		} catch (Exception alreadyServed) {
			// the headless game tests' stand-in server in this JVM already serves these ports
		}
	}

	@AfterClass
	public static void stopServer() {
		// Stops only a server this class started; when the ports were already served, server stays
		// null.
		if (server != null)
			server.stop();
	}

	/** WeChat starting WXEntryActivity with its reply, then the activity finishing */
	private static ActivityController<WXEntryActivity> reply(int type, int errCode, String code) {
		SendAuth.Resp resp = new SendAuth.Resp();
		resp.errCode = errCode;
		resp.code = code;
		Bundle bundle = new Bundle();
		resp.toBundle(bundle);
		// Added next to the fields that toBundle wrote, so the tests can send reply types other
		// than a login.
		bundle.putInt("wx_type", type);
		Intent intent = new Intent(Intent.ACTION_VIEW).putExtras(bundle);
		ActivityController<WXEntryActivity> controller = Robolectric.buildActivity(WXEntryActivity.class, intent).create();
		// The activity must already be finishing after create, whatever the reply.
		assertTrue(controller.get().isFinishing());
		return controller.destroy();
	}

	@Test
	public void okPostsTheCodeAndLogsIntoTheGame() throws Exception {
		TestLauncher.start();
		// Constant.serverUrl must redirect a remote server URL to the local HTTP port, so the code
		// gets posted to the test server.
		assertEquals("http://127.0.0.1:9093/weichart", Constant.serverUrl("http://203.0.113.10:8010/weichart"));
		reply(SendAuth.TYPE, BaseResp.ErrCode.ERR_OK, "code-123");
		ProgressDialog progress = (ProgressDialog) ShadowDialog.getLatestDialog();
		assertEquals("登录中。。", shadowOf(progress).getMessage().toString());
		assertTrue("shown until the game's login answers", progress.isShowing());

		// the stand-in server names the WeChat account after the app id and code it was posted
		byte[] md5 = MessageDigest.getInstance("MD5").digest("YOUR_WECHAT_APP_ID/code-123".getBytes("UTF-8"));
		// The expected account is wx plus the first ten hex digits of the MD5; %032x keeps the
		// leading zeros.
		String account = "wx" + String.format("%032x", new BigInteger(1, md5)).substring(0, 10);
		long end = System.currentTimeMillis() + 30000;
		// Polls for up to 30 seconds, idling the main looper on each pass so that callbacks posted
		// to the UI thread can run.
		while (!TestLauncher.logged("[0,\"" + account + "\",") && System.currentTimeMillis() < end) {
			shadowOf(Looper.getMainLooper()).idle();
			Thread.sleep(20);
		}
		// The failure message includes TestLauncher's logs and the latest toast, to show where the
		// login stopped.
		assertTrue(TestLauncher.logs + " " + ShadowToast.getTextOfLatestToast(), TestLauncher.logged("[0,\"" + account + "\","));
		assertEquals("weixin", Constant.userType);
		assertTrue(Constant.isRandUser);
	}

	@Test
	public void otherRepliesToast() {
		TestLauncher.start();
		reply(SendAuth.TYPE, BaseResp.ErrCode.ERR_USER_CANCEL, null);
		assertEquals("登录结果：取消", ShadowToast.getTextOfLatestToast());
		reply(SendAuth.TYPE, BaseResp.ErrCode.ERR_AUTH_DENIED, null);
		assertEquals("登录结果：认证失败", ShadowToast.getTextOfLatestToast());
		reply(SendAuth.TYPE, BaseResp.ErrCode.ERR_COMM, null);
		assertEquals("登录结果：错误", ShadowToast.getTextOfLatestToast());
		// 42 matches none of the known codes, so the unknown-error text is expected.
		reply(SendAuth.TYPE, 42, null);
		assertEquals("登录结果：未知错误", ShadowToast.getTextOfLatestToast());
		ShadowToast.reset();
		reply(2, BaseResp.ErrCode.ERR_OK, null); // a successful reply that is not a login
		assertEquals(0, ShadowToast.shownToastCount());
	}
}
