/*
 * Mutable bean holding one match-room entry from a configuration table: display texts and image
 * URLs, player count, base score, rule and chip type codes, starting chips, doubling base, reward
 * strings and an initial head count. It has only accessors, apart from a reward getter that never
 * returns null and a toString for logging.
 */
package mt.abc.game.model.room;

import java.util.Arrays;

/**
 * 配置表item
 * 
 */
public class DaoMatchRoom {
	private String applyInfo;// 报名信息
	private String bgUrl;// 背景图片
	private String desc;// 内容详述

	private int maxCount; // 参赛人数
	private long diFen; // 底分
	private int raceType; // 淘汰规则
	private int startType; // 筹码类型
	private long startChips; // 起始筹码
	private long beiShu; // 翻倍基准
	private String title; // 标题
	/**
	 * Each element is one reward string; setReward stores the array as given, null included.
	 */
	private String[] reward;// 奖励
	private long numScreeningCount;// 人数初始量

	private String newTitleUrl;// 新标题
	private String newBgUrl;// 新背景

	public DaoMatchRoom() {
		super();
	}

	public String getApplyInfo() {
		return applyInfo;
	}

	public void setApplyInfo(String applyInfo) {
		this.applyInfo = applyInfo;
	}

	public String getBgUrl() {
		return bgUrl;
	}

	public void setBgUrl(String bgUrl) {
		this.bgUrl = bgUrl;
	}

	public String getDesc() {
		return desc;
	}

	public void setDesc(String desc) {
		this.desc = desc;
	}

	public int getMaxCount() {
		return maxCount;
	}

	public void setMaxCount(int maxCount) {
		this.maxCount = maxCount;
	}

	public long getDiFen() {
		return diFen;
	}

	public void setDiFen(long diFen) {
		this.diFen = diFen;
	}

	public int getRaceType() {
		return raceType;
	}

	public void setRaceType(int raceType) {
		this.raceType = raceType;
	}

	public int getStartType() {
		return startType;
	}

	public void setStartType(int startType) {
		this.startType = startType;
	}

	public long getStartChips() {
		return startChips;
	}

	public void setStartChips(long startChips) {
		this.startChips = startChips;
	}

	public long getBeiShu() {
		return beiShu;
	}

	public void setBeiShu(long beiShu) {
		this.beiShu = beiShu;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	/**
	 * An unset reward yields a new empty array, so callers can loop without a null check; a set
	 * array is returned itself, so writes to it change this object.
	 */
	public String[] getReward() {
		if (reward == null) {
			return new String[0];
		}
		return reward;
	}

	@Override
	public String toString() {
		// Lists all fields except newTitleUrl and newBgUrl, labels numScreeningCount as count, and
		// prints a null reward as null via Arrays.toString.
		return "DaoMatchRoom [applyInfo=" + applyInfo + ", bgUrl=" + bgUrl
				+ ", desc=" + desc + ", maxCount=" + maxCount + ", diFen="
				+ diFen + ", raceType=" + raceType + ", startType=" + startType
				+ ", startChips=" + startChips + ", beiShu=" + beiShu
				+ ", title=" + title + ", reward=" + Arrays.toString(reward)
				+ ", count=" + numScreeningCount + "]";
	}

	public void setReward(String[] reward) {
		this.reward = reward;
	}

	public long getNumScreeningCount() {
		return numScreeningCount;
	}

	public void setNumScreeningCount(long numScreeningCount) {
		this.numScreeningCount = numScreeningCount;
	}

	public String getNewTitleUrl() {
		return newTitleUrl;
	}

	public void setNewTitleUrl(String newTitleUrl) {
		this.newTitleUrl = newTitleUrl;
	}

	public String getNewBgUrl() {
		return newBgUrl;
	}

	public void setNewBgUrl(String newBgUrl) {
		this.newBgUrl = newBgUrl;
	}
}
