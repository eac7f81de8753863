/*
 * Signs in through QQ by way of a BaiduSDK instance that is built in the constructor with an
 * Activity. On success the handler marks the user as a random user of type "baiduqq", shows
 * loading and sends a Login command with the account and password that the SDK returned. Login and
 * bind failures show a toast.
 */
package mt.abc.game.platform.login_qq;

import android.app.Activity;

import mt.abc.game.ViewMgr;
import mt.abc.game.baidu.sdk.BaiduSDK;
import mt.abc.game.baidu.sdk.imp.IBaiduSDKHandler;
import mt.abc.game.config.Constant;
import mt.abc.game.net.Cmd;
import mt.abc.game.net.SocketIOMgr;

public class BaiduQqRealize {

	private static final String baidukey = "YOUR_BAIDU_APP_KEY";

	private BaiduSDK baiduSDK;

	private IBaiduSDKHandler baiduSDKHandler = new IBaiduSDKHandler() {

		@Override
		public void loginSuccess(String account, String password) {
			Constant.isRandUser = true;
			Constant.userType = "baiduqq";
			ViewMgr.showLoading();
			SocketIOMgr.emitCmdForGame(Cmd.Login, account,
					password);
		}

		@Override
		public void loginError() {
			Constant.platformCommon.toast("登录失败！");
		}

		@Override
		public void bindSuccess(String account, String password) {

		}

		@Override
		public void bindError() {
			Constant.platformCommon.toast("绑定失败，此帐号已绑定其它账号！");
		}

		@Override
		public void shareSuccess(String type) {

		}

	};

	public BaiduQqRealize(Activity actTarget) {
		baiduSDK = new BaiduSDK(actTarget, baidukey);
		// The handler must be set before login() runs, or the SDK's results have nowhere to go.
		baiduSDK.setBaiduSDKHandler(baiduSDKHandler);
	}

	public void login() {
		baiduSDK.login("qqdenglu");
	}

}
