/*
 * Wraps the voice-chat view control for in-room chat. The constructor sets up the shared control
 * instance and asks for microphone access. Each interface method then posts one matching control
 * call to the activity's UI thread, so callers on the game or network thread need not switch
 * threads themselves. Calls made from the same non-UI thread reach the control in the order they
 * were made, so a login posted before enterRoom is handled first.
 */
package mt.abc.game.platform;

import android.Manifest;
import android.app.Activity;
import android.content.pm.PackageManager;
import android.os.Build;

import in.dalvino.ddz.gotye.GameGotyeViewControl;
import mt.abc.game.platform.imp.IGotyeService;

/**
 * 房间内的语音聊天 (亲加): 在 UI 线程上转给 GameGotyeViewControl. 由启动 Activity 在 UI 线程上创建
 */
public class AndroidGotyeService implements IGotyeService {
	private final Activity activity;
	/**
	 * Shared instance taken from getInstance; this class never creates a control of its own.
	 */
	private final GameGotyeViewControl control = GameGotyeViewControl.getInstance();

	public AndroidGotyeService(Activity activity) {
		this.activity = activity;
		control.initAppKey(activity);
		control.initView();
		// A runtime microphone request is only needed from API level 23 on; older versions grant
		// the permission at install, so the check is skipped there.
		if (Build.VERSION.SDK_INT >= 23 && activity.checkSelfPermission(Manifest.permission.RECORD_AUDIO) != PackageManager.PERMISSION_GRANTED)
			activity.requestPermissions(new String[] { Manifest.permission.RECORD_AUDIO }, 1);
	}

	@Override
	public void loginSuccess(final String name) {
		activity.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				control.login(name);
			}
		});
	}

	@Override
	public void logout() {
		activity.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				control.logout();
			}
		});
	}

	@Override
	public void quitAllRoom() {
		activity.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				control.quitAllRoom();
			}
		});
	}

	@Override
	public void showMsgList() {
		activity.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				control.showMsgListPopup();
			}
		});
	}

	/** 参数为昵称和性别 ("man"/"woman"), 调用处如此传 */
	@Override
	public void modifyUser(final String nickname, final String sex) {
		activity.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				control.modifyUser(nickname, sex);
			}
		});
	}

	@Override
	public void enterRoom(final long roomid) {
		activity.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				control.enterRoom(roomid);
			}
		});
	}
}
