/*
 * Shows toast messages from any thread by posting the work to the main looper. All calls share one
 * Toast, whose text and duration are replaced in place, so a new message overwrites the one on
 * screen instead of queueing behind it.
 */
package in.dalvino.ddz.gotye.utils;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.widget.Toast;

public class ToastUtil {

	/**
	 * Bound to the main looper, so the Toast is created and updated on the UI thread whatever
	 * thread calls showMessage.
	 */
	private static Handler handler = new Handler(Looper.getMainLooper());

	private static Toast toast = null;

	private static Object synObj = new Object();

	public static void showMessage(final Context ctx, final String msg) {
		showMessage(ctx, msg, Toast.LENGTH_SHORT);
	}

	public static void showMessage(final Context ctx, final int msg) {
		showMessage(ctx, msg, Toast.LENGTH_SHORT);
	}

	public static void showMessage(final Context ctx, final CharSequence msg,
			final int len) {
		// Null or empty text is logged and dropped; the int overloads have no such check.
		if (msg == null || msg.equals("")) {
			LogUtil.w("[ToastUtil] response message is null.");
			return;
		}
		handler.post(new Runnable() {

			public void run() {
				synchronized (synObj) {
					if (toast != null) {
						toast.setText(msg);
						toast.setDuration(len);
					} else {
						// The Context passed on this first call is the one the shared toast is
						// built from; later calls only change text and duration.
						toast = Toast.makeText(ctx, msg, len);
					}
					toast.show();
				}
			}
		});
	}

	public static void showMessage(final Context ctx, final int msg,
			final int len) {
		handler.post(new Runnable() {

			public void run() {
				synchronized (synObj) {
					if (toast != null) {
						toast.setText(msg);
						toast.setDuration(len);
					} else {
						toast = Toast.makeText(ctx, msg, len);
					}
					toast.show();
				}
			}
		});
	}
}
