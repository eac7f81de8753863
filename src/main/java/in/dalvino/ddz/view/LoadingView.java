/*
 * Builds a loading screen that queues assets for a target command on a shared AssetManager and
 * polls it from the root group's draw each frame. The constructor locks the socket manager,
 * unloads the scene asset groups and queues the target group and its sounds, plus common assets on
 * first launch. When loading completes, sounds and assets are initialised once; on first launch
 * the socket is also connected and music started. After both loading and connection are done, the
 * socket is unlocked and the command is emitted once. Static flags keep each sound set from being
 * loaded again across instances.
 */
package in.dalvino.ddz.view;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.assets.AssetManager;
import com.badlogic.gdx.audio.Sound;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.graphics.g2d.freetype.FreeTypeFontGenerator;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.utils.Align;
import com.badlogic.gdx.utils.Disposable;

import in.dalvino.ddz.view.widget.CommonView;

import java.util.Arrays;
import java.util.Set;

import mt.abc.game.ViewMgr;
import mt.abc.game.assets.AssetsUtils;
import mt.abc.game.assets.loadtype.AssetsCommon;
import mt.abc.game.assets.loadtype.AssetsHall;
import mt.abc.game.assets.loadtype.AssetsLogin;
import mt.abc.game.assets.loadtype.AssetsRoom;
import mt.abc.game.assets.loadtype.AssetsSound;
import mt.abc.game.config.Constant;
import mt.abc.game.net.Cmd;
import mt.abc.game.net.SocketIOMgr;
import mt.abc.game.utils.TextUtils;

public class LoadingView extends CommonView implements Disposable {
	/**
	 * Shared by every LoadingView, so assets loaded for one screen remain available to later ones.
	 */
	public final static AssetManager ASSET_MANAGER = new AssetManager();

	// 第一次启动应用标记, 游戏类
	public static boolean isFirstLaunch = true;
	// 第一次初始化固定音效标记
	public static boolean isFirstInitSoundCommon = true;
	// 第一次初始化男声音效标记
	public static boolean isFirstInitSoundMan = true;

	public static boolean isFirstInitSoundWoman = true;

	public static String strLoadingMsg = "加载中";

	private static BitmapFont bitmapFont;
	private static String hintWarn = "抵制不良游戏，拒绝盗版游戏。注意自我保护，谨防受骗上当。适度游戏益脑，沉迷游戏伤身。合理安排时间，享受健康生活。";

	public Group rootGroup;
	private Label labHintMsg;
	private Label labVersion;

	// 资源加载完成标记
	private boolean isLoaded = false;

	/**
	 * Guards the single emit of cmdId in draw.
	 */
	boolean isSendCmd = false;

	/**
	 * Starts at 1.0, so on the first hall frame the 0.3 s threshold is already passed and the dots
	 * update at once.
	 */
	public float processTime = 1.0f;// 进度运动时间计数器
	public int curPointCount = 1;// 当前点的个数

	private int cmdId;

	public LoadingView(int cmdId) {
		// Stays locked until draw sees assets loaded and the socket connected, where unlock runs
		// just before the command is emitted.
		SocketIOMgr.lock();
		this.cmdId = cmdId;

		rootGroup = new MyGroup();

		rootGroup.addActor(addDefView(false));

		loadAssets();

		// The warning font is static and built once, with glyphs taken from the hint text.
		if (bitmapFont == null) {
			FreeTypeFontGenerator.FreeTypeFontParameter parameter = new FreeTypeFontGenerator.FreeTypeFontParameter();
			parameter.size = 18;
			parameter.characters = TextUtils.getCleanString(hintWarn);
			parameter.magFilter = Texture.TextureFilter.Linear;
			parameter.minFilter = Texture.TextureFilter.Linear;
			bitmapFont = TextUtils.getFreeTypeBitmapFont(parameter);
		}

		Label labelWarn = new Label(hintWarn, new Label.LabelStyle(bitmapFont,
				Color.WHITE));
		// Centres the warning on a 1280-wide layout, 5 units above the bottom edge.
		labelWarn.setPosition(640f - labelWarn.getWidth() / 2f,
				5f);
		rootGroup.addActor(labelWarn);

		FreeTypeFontGenerator.FreeTypeFontParameter parameter = new FreeTypeFontGenerator.FreeTypeFontParameter();
		parameter.size = 35;
		// Glyphs cover the loading text plus the digits, brackets, dot and percent sign drawn
		// later, e.g. 加载中(42%) or 加载中....
		parameter.characters = TextUtils.getCleanString(strLoadingMsg
				+ " 0123456789().%");
		parameter.borderColor = Color.BLACK;
		parameter.borderWidth = 3f;
		BitmapFont font = TextUtils.getFreeTypeBitmapFont(parameter);

		labHintMsg = new Label(strLoadingMsg + "(0%)", uiLabelStyle(font,
				Color.WHITE));
		labHintMsg.setAlignment(Align.center);
		labHintMsg.setSize(1280f, 150);

		String appVersion = Constant.platformCommon.getAppVersion();

		labVersion = new Label(appVersion, uiLabelStyle(30, appVersion, 127,
				125, 130, 1f));
		labVersion.setAlignment(Align.center);
		labVersion.setPosition(20, 35);
		rootGroup.addActor(labVersion);

		rootGroup.addActor(labHintMsg);

	}

	/**
	 * Builds a string of count dots, e.g. 3 gives "..."; a negative count throws
	 * NegativeArraySizeException.
	 */
	public String repeatCharPoint(int count) {
		char[] data = new char[count];
		Arrays.fill(data, '.');
		return String.valueOf(data);
	}

	private void loadAssets() {
		// All three scene groups are unloaded before the target group is queued.
		AssetsUtils.unloadAssets(AssetsRoom.class, ASSET_MANAGER);
		AssetsUtils.unloadAssets(AssetsLogin.class, ASSET_MANAGER);
		AssetsUtils.unloadAssets(AssetsHall.class, ASSET_MANAGER);

		// Common assets are queued only on first launch; draw initialises them under the same
		// flag.
		if (isFirstLaunch)
			AssetsUtils.loadToAssetManager(AssetsCommon.class, ASSET_MANAGER);

		if (cmdId == Cmd.ClientLogin) {
			if (isFirstInitSoundCommon)
				loadSound(AssetsSound.listSoundCommon);

			AssetsUtils.loadToAssetManager(AssetsLogin.class, ASSET_MANAGER);

		} else if (cmdId == Cmd.ClientHall) {
			if (isFirstInitSoundMan)
				loadSound(AssetsSound.listSoundMan);

			AssetsUtils.loadToAssetManager(AssetsHall.class, ASSET_MANAGER);

		} else if (cmdId == Cmd.ClientRoom) {
			if (isFirstInitSoundWoman)
				loadSound(AssetsSound.listSoundWoman);

			AssetsUtils.loadToAssetManager(AssetsRoom.class, ASSET_MANAGER);
		}
	}

	private void loadSound(Set<String> soundNames) {
		for (String soundName : soundNames)
			ASSET_MANAGER.load(soundName, Sound.class);
	}

	/**
	 * Must run only after loading has finished, since AssetManager.get throws for assets that are
	 * not loaded yet.
	 */
	private void initSound(Set<String> soundNames) {
		for (String key : soundNames) {
			AssetsSound.mapSounds.put(key,
					ASSET_MANAGER.get(key, Sound.class));
		}
	}

	public Group getView() {
		return rootGroup;
	}

	private class MyGroup extends Group {
		@Override
		public void draw(Batch batch, float parentAlpha) {
			super.draw(batch, parentAlpha);
			// 加载中
			if (cmdId == Cmd.ClientHall) {
				processTime += Gdx.graphics.getDeltaTime();
				if (processTime >= 0.3f) {
					processTime = 0f;

					labHintMsg.setText(strLoadingMsg
							+ repeatCharPoint(curPointCount));

					if (curPointCount > 4) {
						curPointCount = 1;
					} else {
						curPointCount++;
					}
				}
			} else {
				labHintMsg.setText(strLoadingMsg + "("
						+ (int) (ASSET_MANAGER.getProgress() * 100) + "%)");
			}

			// update is called every frame to drive loading; isLoaded makes the completion branch
			// run once, though update keeps returning true.
			if (ASSET_MANAGER.update() && !isLoaded) {
				isLoaded = true;

				if (cmdId == Cmd.ClientLogin) {
					if (isFirstInitSoundCommon) {
						initSound(AssetsSound.listSoundCommon);
						// 可以播放音效
						isFirstInitSoundCommon = false;
					}

					AssetsUtils.initAssetsFromAssetManager(AssetsLogin.class,
							ASSET_MANAGER);

				} else if (cmdId == Cmd.ClientHall) {
					if (isFirstInitSoundMan) {
						initSound(AssetsSound.listSoundMan);
						// 可以播放音效
						isFirstInitSoundMan = false;
					}

					AssetsUtils.initAssetsFromAssetManager(AssetsHall.class,
							ASSET_MANAGER);

				} else if (cmdId == Cmd.ClientRoom) {
					if (isFirstInitSoundWoman) {
						initSound(AssetsSound.listSoundWoman);
						// 可以播放音效
						isFirstInitSoundWoman = false;
					}

					AssetsUtils.initAssetsFromAssetManager(AssetsRoom.class,
							ASSET_MANAGER);
				}
				// 第一次连接socket
				if (isFirstLaunch) {

					AssetsUtils.initAssetsFromAssetManager(
							AssetsCommon.class, ASSET_MANAGER);

					// Connection is started only on first launch; later screens wait in the check
					// below for the existing connection.
					SocketIOMgr.connectServer();
					ViewMgr.showLoading();
					isFirstLaunch = false;
					// 播放bgm
					AssetsSound.playBgm();
				}

			}

			// 加载完成,并且已连接服务器,发送当前命令
			if (!isSendCmd && isLoaded && SocketIOMgr.isConnect()) {
				// Set before unlocking so the command is emitted once per view while draw keeps
				// running.
				isSendCmd = true;
				SocketIOMgr.unlock();
				SocketIOMgr.emitCmdInClientAndExecuteByCmdId(cmdId);
			}// if end

		}// draw end

	}// MyGroup end

	@Override
	public void dispose() {
		// Restores the public static loading text, so the next LoadingView starts from the
		// default.
		strLoadingMsg = "加载中";
		// Disposes the fonts of both labels; the static warning font is left for later instances.
		labHintMsg.getStyle().font.dispose();
		labVersion.getStyle().font.dispose();
		rootGroup.remove();
	}

}
