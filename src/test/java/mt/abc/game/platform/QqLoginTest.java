/*
 * Drives the QQ login under Robolectric. The login call opens an AlertDialog holding account and
 * password fields. Filling them and pressing the positive button logs the login array, sets
 * Constant.userType and posts one runnable. Pressing the negative button instead shows the 登录失败！
 * toast.
 */
package mt.abc.game.platform;

import static org.junit.Assert.*;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import mt.abc.game.config.Constant;
import mt.abc.game.platform.imp.IPlatformPayLogin.LoginType;

@RunWith(RobolectricTestRunner.class)
public class QqLoginTest {
	/**
	 * A depth-first walk collects EditTexts in view order, so the first one found is the account
	 * field and the second the password field.
	 */
	private static void findFields(View view, List<EditText> fields) {
		if (view instanceof EditText)
			fields.add((EditText) view);
		else if (view instanceof ViewGroup)
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++)
				findFields(((ViewGroup) view).getChildAt(i), fields);
	}

	@Test
	public void successSendsTheLoginAndFailureToasts() {
		TestLauncher.start();
		Constant.platformPayLogin.login(LoginType.QQ);
		// Lets the main looper run its queued work, such as showing the dialog, before it is
		// looked up.
		ShadowLooper.idleMainLooper();
		AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestDialog();
		assertTrue(dialog.isShowing());
		List<EditText> fields = new ArrayList<EditText>();
		findFields(dialog.getWindow().getDecorView(), fields);
		fields.get(0).setText("qq10001"); // account
		fields.get(1).setText("secret"); // password
		dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		ShadowLooper.idleMainLooper();
		// On failure, the message shows every log line recorded.
		assertTrue(TestLauncher.logs.toString(), TestLauncher.logged("[0,\"qq10001\",\"secret\"]"));
		assertEquals("baiduqq", Constant.userType);
		assertEquals(1, TestLauncher.posted.size()); // the loading view, on the render thread

		// start is not called again, so logs and posted still hold the first login's entries; only
		// the toast is checked.
		Constant.platformPayLogin.login(LoginType.QQ);
		ShadowLooper.idleMainLooper();
		((AlertDialog) ShadowAlertDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
		ShadowLooper.idleMainLooper();
		assertEquals("登录失败！", ShadowToast.getTextOfLatestToast());
	}
}
