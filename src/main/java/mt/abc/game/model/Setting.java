/*
 * Reads and writes user settings in one libGDX Preferences store, giving defaults for keys not yet
 * saved. Every setter flushes at once. setMute also rewrites the background and effect flags, and
 * setLuminosity also passes the value on to the platform.
 */
package mt.abc.game.model;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Preferences;

import mt.abc.game.config.Constant;

public class Setting {

	public static float getLuminosity() {
		// Defaults to 0.5 when nothing is stored.
		return preferences().getFloat("luminosity",0.5f);
	}

	public static void setLuminosity(float luminosity) {
        preferences().putFloat("luminosity", luminosity).flush();
        Constant.platformUtils.changeAppBrightness(luminosity);
    }

	
	/**
	 * A true value goes with background and effect play being switched off by setMute.
	 */
	public static boolean canMute() {
		return preferences().getBoolean("canMute",false);
	}

	/**
	 * Clears only the flag; the background and effect flags keep whatever setMute last wrote.
	 */
	public static void setNoMute() {
		preferences().putBoolean("canMute", false).flush();
	}

	public static void setMute(boolean yes) {
		preferences().putBoolean("canMute", yes).flush();
		setPlayBackground(!yes);
		setPlayEffect(!yes);
	}

	
	public static boolean canVibrate() {
		return preferences().getBoolean("canVibrate",true);
	}

	public static void setVibrate(boolean yes) {
		preferences().putBoolean("canVibrate", yes).flush();
	}
	
	public static boolean canPlayBackground() {
		// This key string must match the one in setPlayBackground exactly; changing either loses
		// values already stored.
		return preferences().getBoolean("canPlayBackgroud",true);
	}

	public static void setPlayBackground(boolean yes) {
		preferences().putBoolean("canPlayBackgroud", yes).flush();
	}
	
	public static boolean canPlayEffect() {
		return preferences().getBoolean("canPlayEffect",true);
	}

	public static void setPlayEffect(boolean yes) {
		preferences().putBoolean("canPlayEffect", yes).flush();
	}
	
	public static int getThemeStyle() {
		return preferences().getInteger("themeStyle", 0);
	}

	public static void setThemeStyle(int themeStyle) {
		// Only 0 to 2 are kept; for example, 3 or -1 is stored as 0.
		themeStyle = themeStyle > 2 || themeStyle < 0? 0 : themeStyle;
		preferences().putInteger("themeStyle", themeStyle).flush();
	}

	static Preferences preferences(){
		// Looked up on each call; every setting key lives in this one store.
		return Gdx.app.getPreferences("ddz.setting2");
	}
}
