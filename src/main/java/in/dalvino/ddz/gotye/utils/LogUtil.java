/*
 * Thin wrappers over Android Log: i takes a tag, while w always logs under "gotye".
 */
package in.dalvino.ddz.gotye.utils;

import android.util.Log;

public class LogUtil {

	private static final String TAG = "gotye";

	public static void i(String tag, String msg) {
		Log.i(tag, msg);
	}

	public static void w(String msg) {
		Log.w(TAG, msg);
	}
}
