package mt.abc.game.desktop;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Preferences;

import java.io.File;
import java.util.UUID;

import mt.abc.game.ViewMgr;
import mt.abc.game.platform.imp.IPlatformCommon;
import mt.abc.game.platform.imp.IPlatformUtils;

/**
 * Desktop stand-in for the phone's platform services (not the phone): a device id kept in
 * Preferences, toasts and progress on the game's own ViewMgr, storage under the user's folder,
 * brightness as a no-op.
 */
public class DesktopPlatform implements IPlatformCommon, IPlatformUtils {

	@Override
	public void toast(String content) {
		ViewMgr.showToast(content);
	}

	@Override
	public void selectImage() {
		Gdx.app.log("platform", "selectImage: no album on the desktop");
	}

	@Override
	public String getDeviceId() {
		Preferences preferences = Gdx.app.getPreferences("ddz_device");
		String id = preferences.getString("deviceId", null);
		if (id == null) {
			id = UUID.randomUUID().toString();
			preferences.putString("deviceId", id).flush();
		}
		return id;
	}

	@Override
	public String getPhoneType() {
		return System.getProperty("os.name");
	}

	@Override
	public void showProgress(String content) {
		ViewMgr.showLoading();
	}

	@Override
	public void hideProgress() {
		ViewMgr.hideLoading();
	}

	@Override
	public void exitApp() {
		Gdx.app.exit();
	}

	@Override
	public String getAppVersion() {
		return "1.0";
	}

	@Override
	public void umengEvent(String keyId) {
		Gdx.app.log("analytics", "event " + keyId);
	}

	@Override
	public void showWebMoreGame() {
	}

	@Override
	public void hideWebMoreGame() {
	}

	@Override
	public boolean isSDcardExist() {
		return true;
	}

	@Override
	public String getExternalStorageDirectory() {
		return System.getProperty("user.home") + File.separator + ".ddz" + File.separator;
	}

	@Override
	public void changeAppBrightness(float brightness) {
	}
}
