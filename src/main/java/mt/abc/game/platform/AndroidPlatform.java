/*
 * Implements the common and utility platform interfaces on top of one Activity. Toasts, the
 * progress dialog and brightness changes are posted to the UI thread, while the other calls run on
 * the caller's thread. Picking an avatar takes two steps: selectImage starts the system picker
 * with REQUEST_ALBUM, and the launcher forwards the result to onActivityResult. That method stores
 * the image bytes in Constant.bytesAvatar and then emits the upload command to the game client.
 */
package mt.abc.game.platform;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Build;
import android.os.Environment;
import android.provider.Settings;
import android.util.Log;
import android.view.WindowManager;
import android.widget.Toast;

import com.alibaba.fastjson.JSONArray;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.util.UUID;

import mt.abc.game.config.Constant;
import mt.abc.game.net.Cmd;
import mt.abc.game.net.SocketIOMgr;
import mt.abc.game.platform.imp.IPlatformCommon;
import mt.abc.game.platform.imp.IPlatformUtils;
import mt.abc.game.utils.ProgressDlgUtil;

/**
 * Android 平台服务: 提示、相册选头像、设备信息、等待框、存储和亮度. 可在任意线程调用, 界面操作转到 UI 线程
 */
public class AndroidPlatform implements IPlatformCommon, IPlatformUtils {
	/**
	 * Request code shared by selectImage and onActivityResult; results that carry any other code
	 * are ignored.
	 */
	public static final int REQUEST_ALBUM = 0x786;

	private final Activity activity;

	public AndroidPlatform(Activity activity) {
		this.activity = activity;
	}

	@Override
	public void toast(final String content) {
		activity.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				Toast.makeText(activity, content, Toast.LENGTH_SHORT).show();
			}
		});
	}

	@Override
	public void selectImage() {
		// GET_CONTENT with the openable category limits the picker to images that can be streamed
		// through the content resolver.
		Intent intent = new Intent(Intent.ACTION_GET_CONTENT).setType("image/*").addCategory(Intent.CATEGORY_OPENABLE);
		activity.startActivityForResult(intent, REQUEST_ALBUM);
	}

	/** 由启动 Activity 转来: 选中的图片存入 Constant.bytesAvatar, 再让界面处理 786 */
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Cancelled picks, other request codes and results without a URI stop here, with nothing
		// stored and no command sent.
		if (requestCode != REQUEST_ALBUM || resultCode != Activity.RESULT_OK || data == null || data.getData() == null)
			return;
		try (InputStream in = activity.getContentResolver().openInputStream(data.getData())) {
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			byte[] buf = new byte[8192];
			// read returns -1 at the end of the stream, which ends the copy loop.
			for (int n; (n = in.read(buf)) > 0;)
				out.write(buf, 0, n);
			Constant.bytesAvatar = out.toByteArray();
		} catch (Exception e) {
			Log.e("platform", "album", e);
			toast("读取图片失败");
			return;
		}
		// The command carries only its number; the image itself is passed through
		// Constant.bytesAvatar.
		JSONArray jaData = new JSONArray();
		jaData.add(Cmd.ClientUploadingAvatar);
		SocketIOMgr.emitCmdInClient(jaData);
	}

	@Override
	public String getDeviceId() {
		// Prefers the system ANDROID_ID. Only when that is null or empty does it fall back to a
		// random UUID kept in private preferences, so later calls return the same value.
		String id = Settings.Secure.getString(activity.getContentResolver(), Settings.Secure.ANDROID_ID);
		if (id != null && id.length() > 0)
			return id;
		SharedPreferences preferences = activity.getSharedPreferences("ddz_device", Context.MODE_PRIVATE);
		id = preferences.getString("deviceId", null);
		if (id == null) {
			id = UUID.randomUUID().toString();
			// apply writes in the background, but the value is updated in memory at once, so a
			// repeat call in this process still finds it.
			preferences.edit().putString("deviceId", id).apply();
		}
		return id;
	}

	@Override
	public String getPhoneType() {
		return Build.MODEL;
	}

	@Override
	public void showProgress(final String content) {
		activity.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				ProgressDlgUtil.showProgressDlg(content, activity);
			}
		});
	}

	@Override
	public void hideProgress() {
		activity.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				ProgressDlgUtil.stopProgressDlg();
			}
		});
	}

	@Override
	public void exitApp() {
		activity.finish();
	}

	@Override
	public String getAppVersion() {
		try {
			return activity.getPackageManager().getPackageInfo(activity.getPackageName(), 0).versionName;
		} catch (Exception e) {
			// Any lookup failure gives an empty version string instead of an exception.
			return "";
		}
	}

	@Override
	public void umengEvent(String keyId) {
		// Analytics events are only written to the local log here.
		Log.i("analytics", "event " + keyId);
	}

	@Override
	public void showWebMoreGame() {
	}

	@Override
	public void hideWebMoreGame() {
	}

	@Override
	public boolean isSDcardExist() {
		return Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState());
	}

	/** 应用在外部存储上的目录 (不需要存储权限) */
	@Override
	public String getExternalStorageDirectory() {
		// The trailing slash lets callers append a file name directly.
		return activity.getExternalFilesDir(null).getAbsolutePath() + "/";
	}

	@Override
	public void changeAppBrightness(final float brightness) {
		activity.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				WindowManager.LayoutParams attributes = activity.getWindow().getAttributes();
				// screenBrightness is a window attribute, so only this activity's window changes.
				// Values run from 0 to 1, and a negative value means the system default.
				attributes.screenBrightness = brightness;
				activity.getWindow().setAttributes(attributes);
			}
		});
	}
}
