package com.belrenor.poker.client;

/**
 * 牌型
 */
public enum CardType {
	/**
	 * The bomb-like type that setBombs counts together with c4.
	 */
	c42,
	c4, 		   // 炸弹
	c1112223344,    // 飞机带对子
	c11122234,      // 飞机带单张
	c111222,		// 飞机
	c1122,			// 连对
	c123,			// 顺子
	c422,			// 四带两对
	c411,           // 四带两张
	c32,			// 三带一对
	c31,			// 三带一
	c3,				// 三张
	c2,				// 对子
	c1,				// 单牌
}
