/*
 * Android entry activity: onCreate fills the static service slots in Constant and only then hands
 * a new GdxGame to libGDX. Album results that arrive later are forwarded to the same
 * AndroidPlatform instance that was created here.
 */
package mt.abc.game.platform;

import android.content.Intent;
import android.os.Bundle;

import com.badlogic.gdx.backends.android.AndroidApplication;
import com.badlogic.gdx.backends.android.AndroidApplicationConfiguration;

import mt.abc.game.GdxGame;
import mt.abc.game.config.Constant;
import mt.abc.game.desktop.DesktopServices;

/**
 * Android 启动器: 填好平台服务 (统计与社交服务用桌面的替身) 后启动游戏
 */
public class AndroidLauncher extends AndroidApplication {
	private AndroidPlatform platform;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		platform = new AndroidPlatform(this);
		// One AndroidPlatform object serves both the common slot and the utility slot.
		Constant.platformCommon = platform;
		Constant.platformUtils = platform;
		Constant.platformPayLogin = new AndroidPlatformPayLogin(this);
		DesktopServices services = new DesktopServices();
		Constant.userAnalytics = services;
		Constant.ktPlayService = services;
		Constant.gotyeService = new AndroidGotyeService(this);

		AndroidApplicationConfiguration config = new AndroidApplicationConfiguration();
		config.useAccelerometer = false;
		config.useCompass = false;
		// The Constant assignments come before initialize, so they are in place before the game
		// object is handed to libGDX.
		initialize(new GdxGame(), config);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		platform.onActivityResult(requestCode, resultCode, data);
	}
}
