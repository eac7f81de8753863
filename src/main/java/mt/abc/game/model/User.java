/*
 * Holds a player's account details and game figures, with comma-formatted getters for the numeric
 * ones. It also has a JSON export, and a shared test user created on first request. toJsonString
 * covers only part of the fields, and setNickName passes names through the shared BAD_WORD filter.
 */
package mt.abc.game.model;

import com.alibaba.fastjson.JSONObject;

import in.dalvino.ddz.BadWord;

import mt.abc.game.utils.TextUtils;

/**
 * 用户对象
 */
public class User {

	private String gameId;//游戏账号
	private String id;
	private long score;//金币
	private String name;//用户名字
	private String pwd;//用户密码
	private String avatar;//头像字串
	private String locate;//城市
	/**
	 * Displayed through getDouSpaceLevel.
	 */
	private long level;//级别 存分
	private long jiangPai;//奖牌
	private long winCount;//胜利次数
	private long playCount;//游戏次数
	private long quan;//奖券
	private String nickName;
	
	/**
	 * The default applies only to the no-argument constructor; the full constructor overwrites it
	 * with whatever is passed.
	 */
	private String sex = "man";//性别
	
	/**
	 * One filter instance shared by every User, used by setNickName.
	 */
	public static final BadWord BAD_WORD = new BadWord();
	
	public User(String gameId, String id, long score, String name,
			String pwd, String avatar, String locate, long level,
			String nickName, String sex) {
		// The constructor assigns nickName directly, so unlike setNickName it does not pass the
		// name through BAD_WORD.
		this.gameId = gameId;
		this.id = id;
		this.score = score;
		this.name = name;
		this.pwd = pwd;
		this.avatar = avatar;
		this.locate = locate;
		this.level = level;
		this.nickName  = nickName;
		this.sex = sex;
	}

	public User() {
	}

	public String getDouSpaceLevel() {
		// The formatting is left to TextUtils.addDouHao; the same helper backs the score, medal
		// and ticket getters.
		return TextUtils.addDouHao(level);
	}
	
	public String getDouSpaceSocre() {
		return TextUtils.addDouHao(score);
	}
	
	/**
	 * Writes nine fields; locate, jiangPai, winCount, playCount, quan and zuiDaJiangPai are left
	 * out, so they do not appear in this JSON.
	 */
	public String toJsonString(){
		JSONObject jsObj = new JSONObject();
		jsObj.put("gameId", gameId);
		jsObj.put("id", id);
		jsObj.put("score", score);
		jsObj.put("name", name);
		jsObj.put("pwd", pwd);
		jsObj.put("avatar", avatar);
		jsObj.put("level", level);
		jsObj.put("nickName", nickName);
		jsObj.put("sex", sex);
		return jsObj.toString();
	}

	public String getGameId() {
		return gameId;
	}

	public void setGameId(String gameId) {
		this.gameId = gameId;
	}

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public long getScore() {
		return score;
	}

	public void setScore(long score) {
		this.score = score;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getPwd() {
		return pwd;
	}

	public void setPwd(String pwd) {
		this.pwd = pwd;
	}

	public String getAvatar() {
		return avatar;
	}

	public void setAvatar(String avatar) {
		this.avatar = avatar;
	}

	public String getLocate() {
		return locate;
	}

	public void setLocate(String locate) {
		this.locate = locate;
	}

	public long getLevel() {
		return level;
	}

	public void setLevel(long level) {
		this.level = level;
	}

	public String getNickName() {
		return nickName;
	}

	public void setNickName(String nickName) {
		// The stored name is the result of BAD_WORD.replace, with "*" as the replacement.
		this.nickName = BAD_WORD.replace(nickName, "*");
	}

	public String getSex() {
		return sex;
	}

	public void setSex(String sex) {
		this.sex = sex;
	}

	@Override
	public String toString() {
		return "User [gameId=" + gameId + ", id=" + id + ", score=" + score
				+ ", name=" + name + ", pwd=" + pwd + ", avatar=" + avatar
				+ ", locate=" + locate + ", level=" + level + ", nickName="
				+ nickName + ", sex=" + sex + "]";
	}

	/**
	 * Public and static, so code elsewhere may read or replace it; here only instantTestUser
	 * assigns it.
	 */
	public static User user;
	
	public static User instantTestUser() {
		
		// Created once, on the first call; later calls return the same object, including any
		// changes made to it.
		if (user == null) {
			// Fixed sample values, e.g. score 10 and level 1500.
			user = new User("0", "0", 10, "玩家我", "0", "头像", "地区", 1500, "玩家我", "man");
		}
		
		return user;
	}

	public String getDouSpaceJiangPai() {
		return TextUtils.addDouHao(jiangPai);
	}

	public long getJiangPai() {
		return jiangPai;
	}

	public void setJiangPai(long jiangPai) {
		this.jiangPai = jiangPai;
	}

	public long getWinCount() {
		return winCount;
	}

	public void setWinCount(long winCount) {
		this.winCount = winCount;
	}

	public long getPlayCount() {
		return playCount;
	}

	public void setPlayCount(long playCount) {
		this.playCount = playCount;
	}

	public long getQuan() {
		return quan;
	}

	public void setQuan(long quan) {
		this.quan = quan;
	}
	
	public String getDouSpaceQuan() {
		return TextUtils.addDouHao(quan);
	}


	/**
	 * An int, unlike the long jiangPai; it appears in neither toJsonString nor toString.
	 */
	private int zuiDaJiangPai;//最大奖牌

	public int getZuiDaJiangPai() {
		return zuiDaJiangPai;
	}

	public void setZuiDaJiangPai(int zuiDaJiangPai) {
		this.zuiDaJiangPai = zuiDaJiangPai;
	}
	
}
