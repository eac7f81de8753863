/*
 * Handles login and payment on Android. login posts to the UI thread and either starts a QQ login
 * or sends a WeChat authorization request. The handler from getCallBack turns the server's reply
 * to the WeChat step into a game Login command. Payment and the commodity list are delegated to a
 * DesktopPayLogin object. The constructor must run before login or isSupportWxPay, because both
 * use the static Wechat.wxRealize that it sets.
 */
package mt.abc.game.platform;

import android.app.Activity;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.cybetec.pay.Wechat;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.TextHttpResponseHandler;
import com.tencent.mm.sdk.modelmsg.SendAuth;

import cz.msebera.android.httpclient.Header;
import mt.abc.game.ViewMgr;
import mt.abc.game.config.Constant;
import mt.abc.game.desktop.DesktopPayLogin;
import mt.abc.game.net.Cmd;
import mt.abc.game.net.SocketIOMgr;
import mt.abc.game.platform.imp.IPlatformPayLogin;
import mt.abc.game.platform.login_qq.BaiduQqRealize;

/**
 * Android 的登录与支付: QQ 经百度 SDK, 微信经微信 SDK (回调在 WXEntryActivity);
 * 支付和商品列表用与桌面相同的替身 (支付回答未付款)
 */
public class AndroidPlatformPayLogin implements IPlatformPayLogin {
	private final Activity activity;
	private final DesktopPayLogin billing = new DesktopPayLogin();

	public AndroidPlatformPayLogin(Activity activity) {
		this.activity = activity;
		Wechat.wxRealize = new Wechat(activity);
	}

	@Override
	public void login(final LoginType loginType) {
		activity.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				if (loginType == LoginType.QQ) {
					new BaiduQqRealize(activity).login();
				} else {
					SendAuth.Req req = new SendAuth.Req();
					// snsapi_userinfo asks WeChat for access to the user's profile; the state
					// string is echoed back with the authorization result.
					req.scope = "snsapi_userinfo";
					req.state = "ddz_login";
					// A false return from sendReq is reported to the user as WeChat not being
					// installed.
					if (!Wechat.wxRealize.getCoreWxApi().sendReq(req))
						Constant.platformCommon.toast("请先安装微信");
				}
			}
		});
	}

	@Override
	public void showPay(String itemId, String price) {
		billing.showPay(itemId, price);
	}

	@Override
	public boolean initPayCommodity() {
		return billing.initPayCommodity();
	}

	@Override
	public boolean isSupportWxPay() {
		return Wechat.wxRealize.getCoreWxApi().isWXAppInstalled();
	}

	/**
	 * 微信登录时服务器的回复 [0, 1, 用户] (与登录命令 0 的回复相同): 用其中的帐号密码登录游戏; 其它回复提示登录失败
	 */
	public AsyncHttpResponseHandler getCallBack() {
		return new TextHttpResponseHandler() {
			@Override
			public void onSuccess(int statusCode, Header[] headers, String responseString) {
				JSONArray reply;
				try {
					reply = JSON.parseArray(responseString);
				} catch (Exception e) {
					reply = null;
				}
				// The login fails if the body is not a JSON array, has fewer than three elements,
				// or has anything but 1 in element 1. For example, [0, 0, {...}] fails.
				if (reply == null || reply.size() < 3 || reply.getIntValue(1) != 1) {
					fail();
					return;
				}
				JSONObject user = reply.getJSONObject(2);
				// The flags are set before the Login command is sent. The command uses the name
				// and pwd fields of element 2 as its arguments.
				Constant.isRandUser = true;
				Constant.userType = "weixin";
				ViewMgr.showLoading();
				SocketIOMgr.emitCmdForGame(Cmd.Login, user.getString("name"), user.getString("pwd"));
			}

			@Override
			public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
				fail();
			}
		};
	}

	/**
	 * Both an HTTP failure and a rejected reply end here, so the waiting dialog is closed in
	 * either case.
	 */
	private void fail() {
		Constant.platformCommon.hideProgress();
		Constant.platformCommon.toast("登录失败！");
	}
}
