/*
 * Connects the payment module to the GameInterface billing SDK for login and purchases. init must
 * run first: it stores config, initializes the SDK on the given Activity, passes the config token
 * as an extra argument and registers a login listener. Successful login codes forward the user id
 * to postLogin, which posts it with config values to the login endpoint and reports the outcome
 * through ABCSPay's login handler. buyOne starts SDK billing for an order and maps the result code
 * to success, failure or cancel.
 */
package com.cybetec.pay;

import android.app.Activity;
import android.content.Context;
import android.net.Uri;

import cn.cmgame.billing.api.GameInterface;

import com.cybetec.ABCSPay;
import com.cybetec.ee.logic.LogicOrder;
import com.cybetec.ee.logic.LogicUser;
import com.cybetec.ee.models.Config;
import com.cybetec.handler.MyJsonHttpHandler;
import com.cybetec.handler.PaymentHandler;
import com.cybetec.handler.PaymentInitHandler;
import com.cybetec.module.Pay;
import com.loopj.android.http.RequestParams;

import org.json.JSONObject;

public class Andgame extends Pay {
	/**
	 * Set only by init, and read by postLogin, so a login before init fails with a
	 * NullPointerException.
	 */
	private Config config;

	public static void exit(Context c, GameInterface.GameExitCallback gameExitCallback) {
		GameInterface.exit(c, gameExitCallback);
	}
	public static boolean isMusicEnabled(){
		return GameInterface.isMusicEnabled();
	}

	public static void moreGame(Context mContext) {
		GameInterface.viewMoreGames(mContext);
	}

	public static void screenShotShare(Context c, Uri uri) {	}



	final void postLogin(String userId) {
		// The login handler hears that a login is in progress first, and the server response later
		// ends it with onLoginSuccess or onLoginFail.
		ABCSPay.getInstance().getLoginHandler().onLogin("正在使用和游戏登录");
		RequestParams params = new RequestParams();
		params.put("userId", userId);
		params.put("mappid", config.getMappid());
		params.put("game", config.getAppName());
		params.put("type", "andgame");
		params.put("channel", config.getMethod());
		ABCSPay.post("http://pay.example:8082/0.3/login/other",params, new MyJsonHttpHandler("utf8") {
			
			@Override
			public void onFail(String msg) {
				super.onFail(msg);
				ABCSPay.getInstance().getLoginHandler().onLoginFail(msg);
			}
			
			@Override
			public void onSuccess(JSONObject response) {
				super.onSuccess(response);
				ABCSPay.getInstance().getLoginHandler().onLoginSuccess(new LogicUser(response));
			}
			
		});

	}

	@Override
	public void buyOne(Context context, final LogicOrder order,
                       PaymentHandler handler) {
		// The billing callback reports through getHandler() and getOrder() instead of the handler
		// parameter.
		super.buyOne(context, order, handler);
		GameInterface.doBilling(context, true, true, order.getServiceid(),
				order.getExtData(), new GameInterface.IPayCallback() {



					@Override
					public void onResult(int resultCode, String billingIndex,
										 Object obj) {
						// Code 1 is success, code 2 is failure with the code and billing index in
						// the message, and any other code is treated as a cancel.
						switch (resultCode) {
						case 1:
							// The payment handler hears of success before the server is sent the
							// order's extData; the reply to that notice goes to a bare
							// MyJsonHttpHandler.
							getHandler().onPaymentSuccess(getOrder());
							RequestParams params = new RequestParams();
							params.put("extData", order.getExtData());
							params.put("method", "andgame");
							ABCSPay.post("http://pay.example/order/cb/andgame",
									params, new MyJsonHttpHandler("utf8"));
							break;
						case 2:
							getHandler().onPaymentFail(
									"购买失败,错误代码:" + resultCode + "," + billingIndex);
							break;

						default:
							getHandler().onPaymentFail("购买取消");
							break;
						}
					}
				});
	}

	@Override
	public void init(Context context, Config config, PaymentInitHandler handler) {
		super.init(context, config, handler);
		this.config = config;
		// A context that is not an Activity makes this cast throw ClassCastException.
		GameInterface.initializeApp((Activity) context);
		GameInterface.setExtraArguments(new String[] { config.getToken() });
		// 设置登录
		GameInterface.setLoginListener(context, new GameInterface.ILoginCallback() {
			@Override
			public void onResult(int resultCode, String paramString,
					Object paramObject) {
				// Codes 1 and 2 both post the returned string as the user id; codes 11 and 22 are
				// reported as failures with the code, and any other code as a cancel.
				if (resultCode == 2) {
					postLogin(paramString);
				}else  if (resultCode == 1) {
					postLogin(paramString);
				}else  if (resultCode == 22) {
					ABCSPay.getInstance().getLoginHandler().onLoginFail("登录失败，错误代码" + resultCode);
				}else  if (resultCode == 11) {
					ABCSPay.getInstance().getLoginHandler().onLoginFail("登录失败，错误代码" + resultCode);
				}
				else{
					ABCSPay.getInstance().getLoginHandler().onLoginFail("取消登录" + resultCode);
				}
			}
		});
	}

}
