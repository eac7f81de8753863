/*
 * Creates the WeChat API object from the application context and registers the app ID with it. The
 * static wxRealize gives other code access to the one shared instance.
 */
package com.cybetec.pay;

import android.content.Context;

import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

/**
 * 微信: 登录请求与微信的回调 (WXEntryActivity) 都经过 getCoreWxApi()
 */
public class Wechat {
	public static final String APP_ID = "YOUR_WECHAT_APP_ID";

	/** 由 Android 的登录服务创建 */
	public static Wechat wxRealize;

	private final IWXAPI coreWxApi;

	public Wechat(Context context) {
		// Using the application context means the API does not keep the passed context, such as an
		// Activity.
		coreWxApi = WXAPIFactory.createWXAPI(context.getApplicationContext(), APP_ID, true);
		coreWxApi.registerApp(APP_ID);
	}

	public IWXAPI getCoreWxApi() {
		return coreWxApi;
	}
}
