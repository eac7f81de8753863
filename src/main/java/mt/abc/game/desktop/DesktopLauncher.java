/*
 * Starts the game as a desktop application. It first puts desktop implementations of every
 * platform service into Constant, then opens a 1280x720 LWJGL3 window with a custom input class.
 */
package mt.abc.game.desktop;

import com.badlogic.gdx.backends.lwjgl3.Lwjgl3Application;
import com.badlogic.gdx.backends.lwjgl3.Lwjgl3ApplicationConfiguration;
import com.badlogic.gdx.backends.lwjgl3.Lwjgl3Input;
import com.badlogic.gdx.backends.lwjgl3.Lwjgl3Window;

import mt.abc.game.GdxGame;
import mt.abc.game.config.Constant;

/**
 * 桌面启动器: 填好平台服务 (stubs/ 中的桌面替身) 后在 1280x720 窗口中启动游戏
 */
public class DesktopLauncher {
	/** 桌面的平台服务 (stubs/ 中的替身) */
	public static void installServices() {
		// One object serves as both the common and utils service, and one services object covers
		// analytics, ktPlay and gotye.
		DesktopPlatform platform = new DesktopPlatform();
		Constant.platformCommon = platform;
		Constant.platformUtils = platform;
		Constant.platformPayLogin = new DesktopPayLogin();
		DesktopServices services = new DesktopServices();
		Constant.userAnalytics = services;
		Constant.ktPlayService = services;
		Constant.gotyeService = services;
	}

	public static void main(String[] args) {
		// This must run before the application starts, because GdxGame.create uses
		// Constant.platformPayLogin.
		installServices();
		Lwjgl3ApplicationConfiguration config = new Lwjgl3ApplicationConfiguration();
		config.setTitle("斗地主");
		config.setWindowedMode(1280, 720);
		new Lwjgl3Application(new GdxGame(), config) {
			@Override
			public Lwjgl3Input createInput(Lwjgl3Window window) {
				// Every window gets a DesktopInput in place of the default LWJGL3 input.
				return new DesktopInput(window);
			}
		};
	}
}
