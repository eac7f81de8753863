package mt.abc.game.baidu.sdk;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.text.InputType;
import android.widget.EditText;
import android.widget.LinearLayout;

import mt.abc.game.baidu.sdk.imp.IBaiduSDKHandler;

/**
 * Stand-in for the Baidu sign-in SDK (not rebuilt): its sign-in page is a plain form asking for
 * the account and password, which are handed to the handler as the SDK's sign-in result; an
 * empty account, Cancel or Back report a failed sign-in. Call on the UI thread.
 */
public class BaiduSDK {
	private final Activity activity;
	private final String appKey;
	private IBaiduSDKHandler handler;

	public BaiduSDK(Activity activity, String appKey) {
		this.activity = activity;
		this.appKey = appKey;
	}

	public void setBaiduSDKHandler(IBaiduSDKHandler handler) {
		this.handler = handler;
	}

	/** channel picks the sign-in page, e.g. "qqdenglu" for QQ */
	public void login(String channel) {
		final EditText account = new EditText(activity);
		account.setHint("帐号");
		final EditText password = new EditText(activity);
		password.setHint("密码");
		password.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
		LinearLayout form = new LinearLayout(activity);
		form.setOrientation(LinearLayout.VERTICAL);
		form.addView(account);
		form.addView(password);
		new AlertDialog.Builder(activity).setTitle(channel + " (" + appKey + ")").setView(form)
				.setPositiveButton("登录", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						String name = account.getText().toString().trim();
						if (name.isEmpty())
							handler.loginError();
						else
							handler.loginSuccess(name, password.getText().toString());
					}
				}).setNegativeButton("取消", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						handler.loginError();
					}
				}).setOnCancelListener(new DialogInterface.OnCancelListener() {
					@Override
					public void onCancel(DialogInterface dialog) {
						handler.loginError();
					}
				}).show();
	}
}
