package com.belrenor.poker.bean;

/**
 * 游戏类型
 */
public enum GameType {
	NORMAL, // 普通斗地主
	/**
	 * Wild-card mode, in which one random rank acts as any card.
	 */
	LAIZI;  // 癞子斗地主
}
