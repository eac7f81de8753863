/*
 * Persists the account and per-user task progress as JSON strings in one libGDX Preferences store.
 * The two static flags are read with the account by readUser and written back alongside it by
 * saveUser. Callers therefore set them before saving. Every write is flushed right away.
 */
package mt.abc.game.config;

import com.alibaba.fastjson.JSON;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Preferences;

import mt.abc.game.model.TaskStep;
import mt.abc.game.model.User;

/**
 * 保存在 Preferences 中的账号与任务进度
 */
public class ConfigSave {
	/** 记住密码, 自动登录 (随账号保存, 重启后仍有效) */
	public static boolean isRememberPwd, isAutoLogin;

	private static Preferences preferences() {
		return Gdx.app.getPreferences("ddz_config");
	}

	/** 读取保存的账号, 未记住密码时密码为空 */
	public static User readUser() {
		Preferences pfs = preferences();
		isRememberPwd = pfs.getBoolean("isRememberPwd", false);
		isAutoLogin = pfs.getBoolean("isAutoLogin", false);
		// With nothing saved, "{}" parses to a User with default fields.
		User user = JSON.parseObject(pfs.getString("user", "{}"), User.class);
		if (!isRememberPwd)
			user.setPwd("");
		return user;
	}

	public static void saveUser(String json) {
		// The current static flags are written together with the given JSON.
		preferences().putString("user", json).putBoolean("isRememberPwd", isRememberPwd)
				.putBoolean("isAutoLogin", isAutoLogin).flush();
	}

	public static void saveUserBean(User user) {
		saveUser(JSON.toJSONString(user));
	}

	public static TaskStep readTaskStepByUserName(String userName) {
		// The key is per user, for example "task_u1". A missing key gives a fresh TaskStep rather
		// than null.
		String json = preferences().getString("task_" + userName, null);
		return json == null ? new TaskStep() : JSON.parseObject(json, TaskStep.class);
	}

	public static void saveTaskByUserName(String userName, TaskStep taskStep) {
		preferences().putString("task_" + userName, JSON.toJSONString(taskStep)).flush();
	}
}
