/*
 * Plays the client's own hint for player 1 and hands over to AI.think only when that hint is empty
 * or fails the legality check. commonThink uses the ordinary check, and laiziThink uses
 * LaiziCommon with data.laizi. Bidding is delegated unchanged to AI.
 */
package com.belrenor.poker.ai.test;

import com.belrenor.poker.ai.AI;
import com.belrenor.poker.client.CardNew;
import com.belrenor.poker.client.Common;
import com.belrenor.poker.client.Data;
import com.belrenor.poker.client.Hint;
import com.belrenor.poker.client.LaiziCommon;
import com.belrenor.poker.client.LaiziHint;

import java.util.ArrayList;
import java.util.List;

/**
 * 被测的新AI（Main里的玩家1）：出客户端Hint给的提示（癞子时经LaiziHint，不用AI），不合规时改由AI出牌。
 */
public class NewAI {
	private static List<CardNew> checked(Data data, int position, List<CardNew> hint, int laizi) {
		// The hint is copied and ordered, so the caller's list is not changed.
		List<CardNew> play = new ArrayList<CardNew>(hint);
		Common.order(play);
		// A negative laizi selects the plain check; otherwise a non-null LaiziCommon result counts
		// as legal.
		if (!play.isEmpty() && (laizi < 0 ? Common.checkCards(play, data, position)
				: LaiziCommon.checkCards(play, laizi, data, position) != null)) {
			return play;
		}
		// The fallback comes from AI, so in a laizi game it is LaiziHint.getHint with its last
		// argument true.
		return AI.think(data, position, laizi);
	}

	public static List<CardNew> commonThink(Data data, int position) {
		return checked(data, position, Hint.getHint(data, position, -1), -1);
	}

	public static boolean isCallLord(Data data, List<CardNew> cards) {
		return AI.isCallLord(data, cards);
	}

	/** 返回原牌，和LaiziHint.getHint一样 */
	public static List<CardNew> laiziThink(Data data, int position) {
		// Passes false to LaiziHint.getHint, where AI.think passes true.
		return checked(data, position, LaiziHint.getHint(data, position, data.laizi, false), data.laizi);
	}
}
