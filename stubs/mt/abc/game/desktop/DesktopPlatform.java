package mt.abc.game.desktop;

import com.alibaba.fastjson.JSONArray;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Preferences;

import java.awt.GraphicsEnvironment;
import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.util.UUID;

import javax.imageio.ImageIO;
import javax.swing.JFileChooser;
import javax.swing.SwingUtilities;
import javax.swing.filechooser.FileNameExtensionFilter;

import mt.abc.game.ViewMgr;
import mt.abc.game.config.Constant;
import mt.abc.game.net.Cmd;
import mt.abc.game.net.SocketIOMgr;
import mt.abc.game.platform.imp.IPlatformCommon;
import mt.abc.game.platform.imp.IPlatformUtils;

/**
 * Desktop stand-in for the phone's platform services (not the phone): a device id kept in
 * Preferences, toasts and progress on the game's own ViewMgr, storage under the user's folder,
 * the album as a file, brightness as a no-op.
 */
public class DesktopPlatform implements IPlatformCommon, IPlatformUtils {

	@Override
	public void toast(String content) {
		ViewMgr.showToast(content);
	}

	/**
	 * The album: the picture at the path in -Dddz.avatar, else one chosen in a file chooser when
	 * there is a display. Its bytes go to Constant.bytesAvatar, then the client command 786 shows it.
	 */
	@Override
	public void selectImage() {
		new Thread(new Runnable() {
			@Override
			public void run() {
				String path = System.getProperty("ddz.avatar");
				try {
					if (path == null && !GraphicsEnvironment.isHeadless())
						path = choose();
					if (path == null)
						return;
					byte[] bytes = Files.readAllBytes(new File(path).toPath());
					if (ImageIO.read(new ByteArrayInputStream(bytes)) == null)
						throw new IOException("not a picture");
					Constant.bytesAvatar = bytes;
					JSONArray jaData = new JSONArray();
					jaData.add(Cmd.ClientUploadingAvatar);
					SocketIOMgr.emitCmdInClient(jaData);
				} catch (Exception e) {
					Gdx.app.error("platform", "selectImage " + path, e);
					ViewMgr.showToast("无法读取图片");
				}
			}
		}).start();
	}

	/** A Swing file chooser on the event thread; null when cancelled. */
	private static String choose() throws Exception {
		final String[] path = new String[1];
		SwingUtilities.invokeAndWait(new Runnable() {
			@Override
			public void run() {
				JFileChooser chooser = new JFileChooser();
				chooser.setDialogTitle("选择头像");
				chooser.setFileFilter(new FileNameExtensionFilter("png, jpg", "png", "jpg", "jpeg"));
				if (chooser.showOpenDialog(null) == JFileChooser.APPROVE_OPTION)
					path[0] = chooser.getSelectedFile().getPath();
			}
		});
		return path[0];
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
