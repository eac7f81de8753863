/*
 * Receives WeChat SDK callbacks in an Android activity. Both onCreate and onNewIntent pass the
 * intent to the SDK, which then calls onReq or onResp on this object. A successful login
 * authorisation shows a progress indicator, posts the auth code to the game server and closes.
 * Other successful responses close silently, and any failure shows a toast with the reason before
 * closing.
 */
package in.dalvino.ddz.wxapi;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.widget.Toast;

import com.cybetec.pay.Wechat;
import com.loopj.android.http.RequestParams;
import com.tencent.mm.sdk.modelbase.BaseReq;
import com.tencent.mm.sdk.modelbase.BaseResp;
import com.tencent.mm.sdk.modelmsg.SendAuth;
import com.tencent.mm.sdk.openapi.IWXAPIEventHandler;

import mt.abc.game.config.Constant;
import mt.abc.game.platform.AndroidPlatformPayLogin;
import mt.abc.game.platform.utils.HttpUtils;
import mt.abc.game.utils.LogFast;

/**
 * 微信登录相关的回调
 **/
public class WXEntryActivity extends Activity implements IWXAPIEventHandler {

	private static final String TAG = "微信登录相关的回调";

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		handleIntent(getIntent());
	}

	private void handleIntent(Intent intent) {
		// Wechat.wxRealize is dereferenced here, so it must be set before WeChat starts this
		// activity.
		Wechat.wxRealize.getCoreWxApi().handleIntent(intent, this);
	}


	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		// The activity is reused, so the intent is stored first; this makes getIntent return the
		// newest one.
		setIntent(intent);
		handleIntent(intent);
	}

	// 请求回调
	@Override
	public void onReq(BaseReq req) {
		// Incoming requests are not handled; the activity simply closes.
		finish();

	}

	// 结果回调
	@Override
	public void onResp(BaseResp resp) {
		LogFast.info(TAG, "type: " + resp.getType() + "      openId: " + resp.openId + "       errCode: " + resp.errCode
				+ "      errStr: " + resp.errStr);

		String result = "登录结果：";

		// 类型 1 为登录授权
		if (resp.getType() == 1) {
			// 登录
			SendAuth.Resp auth_response = (SendAuth.Resp) resp;
			LogFast.info(TAG, "url: " + auth_response.url + "       code: ***");
			// A failed authorisation skips the login and falls through to the error toast below.
			if (resp.errCode == BaseResp.ErrCode.ERR_OK) {
				// 等待框属于游戏的登录: 登录的回复 (LoginView) 或请求失败时才隐藏, 不随本页面结束
				Constant.platformCommon.showProgress("登录中。。");
				loginToGame(auth_response);
				// The post is asynchronous, so the activity can close now and the platform
				// callback handles the reply.
				finish();
				return;
			}
		}

		// 其它类型 (如分享) 的成功回复不是登录结果, 不提示
		if (resp.errCode == BaseResp.ErrCode.ERR_OK) {
			finish();
			return;
		}

		// Each error code appends a reason to the prefix. For example, ERR_USER_CANCEL produces
		// "登录结果：取消".
		if (resp.errCode == BaseResp.ErrCode.ERR_USER_CANCEL) {
			result = result + "取消";
		} else if (resp.errCode == BaseResp.ErrCode.ERR_COMM) {
			result = result + "错误";
		} else if (resp.errCode == BaseResp.ErrCode.ERR_SENT_FAILED) {
			result = result + "发送请求失败";
		} else if (resp.errCode == BaseResp.ErrCode.ERR_UNSUPPORT) {
			result = result + "不支持错误";
		} else if (resp.errCode == BaseResp.ErrCode.ERR_AUTH_DENIED) {
			result = result + "认证失败";
		} else {
			result = result + "未知错误";
		}

		Toast.makeText(this, result, Toast.LENGTH_SHORT).show();
		finish();
	}

	// ----------------------------------------------------
	// 微信登录后续
	// ----------------------------------------------------

	private void loginToGame(SendAuth.Resp auth_response) {
		String url = "http://203.0.113.10:8010/weichart";
		RequestParams params = new RequestParams();
		params.put("appid", "YOUR_WECHAT_APP_ID");
		// The one-time auth code is sent to the server as the token parameter.
		params.put("token", auth_response.code);

		// The URL is passed through Constant.serverUrl first. The cast needs platformPayLogin to
		// be an AndroidPlatformPayLogin, otherwise it throws a ClassCastException.
		HttpUtils.sendHttpRequestDoPost(Constant.serverUrl(url), params, ((AndroidPlatformPayLogin) Constant.platformPayLogin).getCallBack());
	}

}
