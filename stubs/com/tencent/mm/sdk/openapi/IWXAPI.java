package com.tencent.mm.sdk.openapi;

import android.content.Intent;

import com.tencent.mm.sdk.modelbase.BaseReq;

/** Stand-in for the WeChat open SDK (not rebuilt): the app's side of talking to WeChat. */
public interface IWXAPI {
	boolean registerApp(String appId);

	boolean isWXAppInstalled();

	/** Hands the request to the WeChat app; false when it is not installed. */
	boolean sendReq(BaseReq req);

	/** Passes a reply found in the Intent to the handler; false when the Intent holds none. */
	boolean handleIntent(Intent intent, IWXAPIEventHandler handler);
}
