/*
 * Keeps sets of sound file paths and plays sounds, background music and vibration only when the
 * matching Setting allows it. The static block builds three path sets: shared effects, plus one
 * set per sex from loadSoundForSex. Playback looks up a full path in mapSounds. playChuPaiSound
 * turns a played hand, via RuleUtils.calcCardType, into a short name, and playSoundByFileName
 * expands that name to data/sound/cn/<name>.ogg before the lookup.
 */
package mt.abc.game.assets.loadtype;

import com.alibaba.fastjson.JSONArray;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.audio.Music;
import com.badlogic.gdx.audio.Sound;
import com.badlogic.gdx.math.MathUtils;

import in.dalvino.ddz.view.room.util.RuleUtils;

import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import mt.abc.game.model.Setting;
import mt.abc.game.model.User;

public class AssetsSound {

	/** 普通音效 */
	public static final Set<String> listSoundCommon = new HashSet<String>();
	public static final Set<String> listSoundMan = new HashSet<String>();
	public static final Set<String> listSoundWoman = new HashSet<String>();
	/**
	 * Keyed by full asset path exactly as playSoundByFileName builds it; a missing key logs an
	 * error and plays nothing.
	 */
	public static final Map<String, Sound> mapSounds = new HashMap<String, Sound>();

	static {
		listSoundCommon.clear();
		listSoundMan.clear();
		listSoundWoman.clear();
		loadSoundForSex("man", listSoundMan);
		loadSoundForSex("woman", listSoundWoman);
		// Adds paired numbered files: i = 0 gives 100.ogg and 200.ogg, and i = 11 gives 111.ogg
		// and 211.ogg, 24 paths in all.
		for (int i = 0; i < 12; i++) {
			listSoundCommon.add("data/sound/cn/" + (i + 100) + ".ogg");
			listSoundCommon.add("data/sound/cn/" + (i + 200) + ".ogg");
		}
		listSoundCommon.add("data/sound/cn/bomb.ogg");
		listSoundCommon.add("data/sound/cn/fail.ogg");
		listSoundCommon.add("data/sound/cn/win.ogg");
		listSoundCommon.add("data/sound/cn/farmer_win.ogg");
		listSoundCommon.add("data/sound/cn/lord_win.ogg");
		listSoundCommon.add("data/sound/cn/wincup.ogg");
		listSoundCommon.add("data/sound/cn/fp.ogg");
		listSoundCommon.add("data/sound/cn/chupai.ogg");

		// Enum paths are already complete, including the .mp3 ones outside the cn folder, which is
		// why playSound passes them without the prefix.
		for (SoundCommon sId : SoundCommon.values()) {
			listSoundCommon.add(sId.fileName);
		}
	}
	public static void playSound(SoundCommon sound) {
		playSoundByFileName(sound.fileName, false);
	}

	public static void loadSoundForSex(String sex, Set<String> listSound) {
		int i;
		// i runs from 0 to 12, so playChuPaiSound's point - 3 must fall in that range; a point of
		// 3 maps to one_0.
		for (i = 0; i < 13; i++) { // 出牌
			listSound.add("data/sound/cn/one_" + i + "_" + sex + ".ogg");
			listSound.add("data/sound/cn/two_" + i + "_" + sex + ".ogg");
		}
		// Each of these four names exists only with suffix 1 or 2, and playChuPaiSound builds
		// 3dai1, 3dai2, 4dai2_1 and 4dai2_2 to match.
		for (i = 1; i < 3; i++) {
			// Unlike the other pairs, the sex comes before the suffix here, matching the
			// one_13_<sex>_<1 or 2> name that playChuPaiSound builds for a point of 16.
			listSound.add("data/sound/cn/one_13_" + sex + "_" + i + ".ogg"); // 两张王的情况
			listSound.add("data/sound/cn/3dai" + i + "_" + sex + ".ogg"); // 带单，带队
			listSound.add("data/sound/cn/4dai2_" + i + "_" + sex + ".ogg");
			listSound.add("data/sound/cn/bao" + i + "_" + sex + ".ogg"); // "报单"报双"
		}
		for (i = 1; i < 5; i++) {
			listSound.add("data/sound/cn/buchu_" + sex + "_" + i + ".ogg"); // 不出
		}
		listSound.add("data/sound/cn/zhadan_" + sex + ".ogg");
		listSound.add("data/sound/cn/rocket_" + sex + ".ogg");
		listSound.add("data/sound/cn/jiabei_" + sex + ".ogg");
		listSound.add("data/sound/cn/bujiabei_" + sex + ".ogg");
		listSound.add("data/sound/cn/bujiao_" + sex + ".ogg");
		listSound.add("data/sound/cn/buqiang_" + sex + ".ogg");
		listSound.add("data/sound/cn/shun_" + sex + ".ogg"); // 顺子
		listSound.add("data/sound/cn/liandui_" + sex + ".ogg"); // 连对
		listSound.add("data/sound/cn/3zhang_" + sex + ".ogg"); // 三张
		listSound.add("data/sound/cn/feiji_" + sex + ".ogg"); // 飞机
		listSound.add("data/sound/cn/jiaodizhu_" + sex + ".ogg"); // 叫地主
		for (i = 1; i < 4; i++) {
			// The suffixes 1 to 3 line up with MathUtils.random(1, 3), which includes both ends.
			listSound.add("data/sound/cn/dani_" + sex + "_" + i + ".ogg"); // 大你
			listSound.add("data/sound/cn/rob_" + sex + "_" + i + ".ogg"); // 抢地主
		}
	}

	/**
	 * Created lazily by whichever of playBgm or stopBgm runs first, then reused by both.
	 */
	static Music music背景乐;

	public static void playBgm() {
		if (music背景乐 == null) {
			music背景乐 = Gdx.audio.newMusic(Gdx.files.internal("data/sound/background_music.ogg"));
		}
		// The Music object is created even when the setting blocks playback; only play, volume 0.6
		// and looping depend on it.
		if (Setting.canPlayBackground()) {
			music背景乐.play();
			music背景乐.setVolume(0.6f);
			music背景乐.setLooping(true);
		}
	}

	public enum SoundCommon {
		sound飞机("data/sound/feiji.mp3"),
		sound炸弹("data/sound/zhadan.mp3"),
		sound火箭("data/sound/huojian.mp3"),
		sound连队("data/sound/liandui.mp3"),
		sound顺子("data/sound/shunzi.mp3"),
		sound发牌("data/sound/putcard.mp3"),
		sound点击按钮("data/sound/clickButton.mp3"),
		sound鞭炮("data/sound/bianpao.mp3"),
		sound滴答("data/sound/dida.mp3"),
		sound点击牌("data/sound/clickcard.mp3"),
		sound点击("data/sound/click.ogg");
		
		public String fileName;

		SoundCommon(String fileName) {
			this.fileName = fileName;
		}
	}

	public static void stopBgm() {

		if (music背景乐 == null) {
			music背景乐 = Gdx.audio.newMusic(Gdx.files.internal("data/sound/background_music.ogg"));
		}
		music背景乐.stop();
	}

	/**
	 * Branch order sets priority: rocket and bomb sounds win even when isWinLast is true, and
	 * isWinLast then replaces every other type with a random dani_ sound. Element 0 of the result
	 * is the point and element 1 is the type string. Keys only match when getSex returns the sex
	 * text used in loadSoundForSex.
	 */
	public static void playChuPaiSound(boolean isWinLast, List<String> listPutCards, User beanUser) {
		JSONArray mCardInfo = RuleUtils.calcCardType(listPutCards);
		int point = mCardInfo.getInteger(0);
		String type = mCardInfo.getString(1);
		if (type.equals("ab")) { // 火箭
			AssetsSound.playSoundByFileName("rocket_" + beanUser.getSex());
		} else if (type.equals("4")) {
			AssetsSound.playSoundByFileName("zhadan_" + beanUser.getSex());
		} else if (isWinLast == true) {
			AssetsSound.playSoundByFileName("dani_" + beanUser.getSex() + "_" + MathUtils.random(1, 3));
		} else if (type.equals("3")) { // 三张
			AssetsSound.playSoundByFileName("3zhang_" + beanUser.getSex());
		} else if (type.equals("1")) { // 单
			if (point == 16) {
				// 是大小王
				String picId = listPutCards.get(0);
				// Picks suffix 2 only when the first card id is exactly 16a, and suffix 1
				// otherwise.
				int type16 = "16a".equals(picId) ? 2 : 1;
				AssetsSound.playSoundByFileName("one_13_" + beanUser.getSex() + "_" + type16);
			} else {
				AssetsSound.playSoundByFileName("one_" + (point - 3) + "_" + beanUser.getSex());
			}
		} else if (type.indexOf("4") == 0) { // 4带
			// indexOf > 0 means a 1 appears after the leading 4; a plain 4 never reaches here
			// because the bomb branch takes it.
			if (type.indexOf("1") > 0) { // 4带 2单
				AssetsSound.playSoundByFileName("4dai2_1_" + beanUser.getSex());
			} else {
				AssetsSound.playSoundByFileName("4dai2_2_" + beanUser.getSex());
			}
		} else if (type.indexOf("3") == 0) { // 3带 / 飞机
			// Exactly one hyphen gives two parts and picks 3dai1 if a 1 follows the leading 3,
			// otherwise 3dai2 if a 2 does, otherwise feiji; more parts always mean feiji.
			if (type.split("-").length == 2) {
				if (type.indexOf("1") > 0) {
					AssetsSound.playSoundByFileName("3dai1_" + beanUser.getSex());
				} else if (type.indexOf("2") > 0) {
					AssetsSound.playSoundByFileName("3dai2_" + beanUser.getSex());
				} else {
					AssetsSound.playSoundByFileName("feiji_" + beanUser.getSex());
				}
			} else {
				AssetsSound.playSoundByFileName("feiji_" + beanUser.getSex());
			}
		} else if (type.indexOf("2") == 0) { // 对子 / 连对
			// No hyphen means a single pair, named like singles by point - 3, so a point of 5
			// plays two_2; any hyphen plays liandui.
			if (type.split("-").length == 1) { // 单对
				AssetsSound.playSoundByFileName("two_" + (point - 3) + "_" + beanUser.getSex());
			} else {
				AssetsSound.playSoundByFileName("liandui_" + beanUser.getSex());
			}
		} else if (type.indexOf("1") == 0) { // 顺子
			AssetsSound.playSoundByFileName("shun_" + beanUser.getSex());
		}
	}

	public static void playSoundByFileName(String fileName) {
		playSoundByFileName(fileName, true);
	}

	/**
	 * With the prefix, zhadan_man becomes data/sound/cn/zhadan_man.ogg; the whole lookup is
	 * skipped when effects are turned off.
	 */
	static void playSoundByFileName(String fileName, boolean needPrefix) {
		if (Setting.canPlayEffect()) {
			String key;
			if (needPrefix == true) {
				key = "data/sound/cn/" + fileName + ".ogg";
			} else {
				key = fileName;
			}
			Sound sound = mapSounds.get(key);
			if (sound == null) {
				Gdx.app.error("AssetSound 播放 sound 为 null", key);
			} else {
				sound.play(1f);
			}
		}
	}

	/**
	 * 震动 ，单位为毫秒
	 */
	public static void vibrate(int time) {
		if (Setting.canVibrate()) {
			Gdx.input.vibrate(time);
		}
	}

	/**
	 * isRepeat is passed through as libGDX's repeat index into the pattern, where -1 plays the
	 * pattern once.
	 */
	public static void vibrate(long[] time, int isRepeat) {
		if (Setting.canVibrate()) {
			Gdx.input.vibrate(time, isRepeat);
		}
	}
}
