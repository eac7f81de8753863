package com.tencent.mm.sdk.openapi;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;

import com.tencent.mm.sdk.modelbase.BaseReq;
import com.tencent.mm.sdk.modelbase.BaseResp;
import com.tencent.mm.sdk.modelmsg.SendAuth;

/**
 * Stand-in for the WeChat open SDK (not rebuilt): requests go to the WeChat app (package
 * com.tencent.mm) as Intent extras, and its replies come back the same way to the app's
 * WXEntryActivity.
 */
public class WXAPIFactory {
	static final String WX_PACKAGE = "com.tencent.mm";

	public static IWXAPI createWXAPI(final Context context, final String appId, boolean checkSignature) {
		return new IWXAPI() {
			String registered = appId;

			@Override
			public boolean registerApp(String id) {
				registered = id;
				return true;
			}

			@Override
			public boolean isWXAppInstalled() {
				try {
					context.getPackageManager().getPackageInfo(WX_PACKAGE, 0);
					return true;
				} catch (PackageManager.NameNotFoundException e) {
					return false;
				}
			}

			@Override
			public boolean sendReq(BaseReq req) {
				Intent intent = context.getPackageManager().getLaunchIntentForPackage(WX_PACKAGE);
				if (intent == null)
					return false;
				Bundle bundle = new Bundle();
				req.toBundle(bundle);
				bundle.putString("wx_appId", registered);
				bundle.putString("wx_callerPackage", context.getPackageName());
				context.startActivity(intent.putExtras(bundle).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
				return true;
			}

			@Override
			public boolean handleIntent(Intent intent, IWXAPIEventHandler handler) {
				Bundle bundle = intent == null ? null : intent.getExtras();
				if (bundle == null || !bundle.containsKey("wx_errCode"))
					return false;
				final int type = bundle.getInt("wx_type");
				BaseResp resp;
				if (type == SendAuth.TYPE) {
					resp = new SendAuth.Resp(bundle);
				} else {
					resp = new BaseResp() {
						@Override
						public int getType() {
							return type;
						}
					};
					resp.fromBundle(bundle);
				}
				handler.onResp(resp);
				return true;
			}
		};
	}
}
