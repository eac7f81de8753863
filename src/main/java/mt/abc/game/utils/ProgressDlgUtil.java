/*
 * Shows a single non-cancelable spinner dialog with a fixed title and the given message, and
 * dismisses it later. The static field makes repeated show calls do nothing until stopProgressDlg
 * clears it.
 */
package mt.abc.game.utils;

import android.app.ProgressDialog;
import android.content.Context;

/*
 * 
 * 等待提示窗口
 * */
public class ProgressDlgUtil {

	static ProgressDialog progressDlg = null;

	public ProgressDlgUtil() {

	}

	// 显示对话框
	public static void showProgressDlg(String strMessage, Context cnx) {
		// While a dialog is already showing, a new message is not applied.
		if (progressDlg == null) {
			progressDlg = new ProgressDialog(cnx);
			progressDlg.setProgressStyle(ProgressDialog.STYLE_SPINNER);
			progressDlg.setTitle("请稍等");
			progressDlg.setMessage(strMessage);
			progressDlg.setIndeterminate(false);
			progressDlg.setCancelable(false);
			progressDlg.show();
		}
	}

	// 停止显示
	public static void stopProgressDlg() {
		if (progressDlg != null) {
			progressDlg.dismiss();
			progressDlg = null;
		}
	}
}
