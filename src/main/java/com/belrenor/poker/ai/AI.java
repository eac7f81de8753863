/*
 * Decides for a computer player whether to bid for landlord, which cards to play and how a play is
 * recorded. think picks the cards: in an ordinary game it takes Hint's suggestion and keeps it
 * only if isLegal accepts it, otherwise it falls back to a single card from LaiziHint.getDefault.
 * In a laizi game it returns LaiziHint.getHint directly. publishCards then removes the chosen
 * cards from the hand and stores the play in data.currentList. isCallLord uses CardsSegmenter's
 * partition on its own copy of the cards.
 */
package com.belrenor.poker.ai;

import com.belrenor.poker.ai.CardsSegmenter.ScoredSegmentList;
import com.belrenor.poker.client.CardNew;
import com.belrenor.poker.client.CardType;
import com.belrenor.poker.client.CardTypeResult;
import com.belrenor.poker.client.Common;
import com.belrenor.poker.client.Data;
import com.belrenor.poker.client.Hint;
import com.belrenor.poker.client.LaiziCard;
import com.belrenor.poker.client.LaiziCommon;
import com.belrenor.poker.client.LaiziHint;

import java.util.ArrayList;
import java.util.List;

/**
 * 电脑玩家：叫地主、选牌、出牌。选牌用Hint的提示，只出合规的牌；首出时一定出牌，空列表表示不出。
 */
public class AI {
	/** 首出时要成牌型，跟牌时要压过上家的牌 */
	private static boolean isLegal(Data data, int position, List<CardNew> play, int laizi) {
		// A negative laizi marks an ordinary game, so the plain check is used and cards are not
		// unwrapped.
		if (laizi < 0) {
			return Common.checkCards(play, data, position);
		}
		// 癞子牌按原牌交给LaiziCommon校验，和出牌时的校验一致
		List<CardNew> real = new ArrayList<CardNew>();
		for (CardNew card : play) {
			// A LaiziCard is replaced by its getReal() card. Plain cards pass through unchanged.
			real.add(card instanceof LaiziCard ? ((LaiziCard) card).getReal() : card);
		}
		Common.order(real);
		// LaiziCommon.checkCards returns an object on success, so a null result is treated as
		// illegal.
		return LaiziCommon.checkCards(real, laizi, data, position) != null;
	}

	/**
	 * 是否叫地主。cards是手牌加三张底牌；大小王、2、癞子和炸弹够多，或者手牌能分成的手数少，就叫。
	 */
	public static boolean isCallLord(Data data, List<CardNew> cards) {
		List<CardNew> hand = new ArrayList<CardNew>(cards);
		Common.order(hand);
		ScoredSegmentList segments = CardsSegmenter.partition(hand);
		// Each bomb and each rocket counts as two strong units.
		int big = (segments.bomb.size() + segments.rocket.size()) * 2;
		for (CardNew card : hand) {
			// Each card of weight 15 or more counts once. So does each card whose value equals
			// data.laizi, unless its type is 5.
			if (card.getWeight() >= 15 || (card.getValue() == data.laizi && card.getType() != 5)) {
				big++;
			}
		}
		// Two ways to bid. For example, one bomb (2) plus three cards of weight 15 or more gives
		// 5, so it bids. A hand that splits into 5 or fewer segments also bids, whatever its
		// strong cards.
		return big >= 5 || segments.getSegmentsSize() <= 5;
	}

	/**
	 * 出牌：从手牌删掉realCards，记为本轮出的牌（有癞子时记替代后的laiziCards），从大到小排好。空列表表示不出。
	 */
	public static void publishCards(Data data, int position, List<CardNew> realCards, List<CardNew> laiziCards) {
		// The recorded play is the substituted laiziCards when given, otherwise realCards. The
		// list is copied, so ordering it leaves the caller's list alone.
		List<CardNew> play = new ArrayList<CardNew>(laiziCards == null ? realCards : laiziCards);
		Common.order(play);
		// The real cards always leave the hand, even when the table shows the substitutes.
		data.playerList[position].removeAll(realCards);
		data.currentList[position] = play;
		// 癞子出牌由调用方按替代后的牌计炸弹，这里只算普通出牌
		if (laiziCards == null && !play.isEmpty()) {
			CardTypeResult type = Common.getCardType(play);
			if (type != null && (type.getType() == CardType.c4 || type.getType() == CardType.c42)) {
				// Each ordinary play of type c4 or c42 doubles the multiplier; for example, bombs
				// 2 becomes 4.
				data.bombs *= 2;
			}
		}
	}

	/** 为position的手牌选牌，返回实际的牌；laizi小于0表示普通斗地主 */
	public static List<CardNew> think(Data data, int position, int laizi) {
		if (laizi < 0) {
			return think(data, data.playerList[position], position, laizi);
		}
		return LaiziHint.getHint(data, position, laizi, true);
	}

	/**
	 * 从cards（手牌，癞子时为LaiziHint选好取值的LaiziCard）里选出要出的牌，返回的是cards里的元素。
	 * Hint的提示不合规时，首出就出最后一张牌（LaiziHint.getDefault），跟牌就不出。
	 */
	public static List<CardNew> think(Data data, List<CardNew> cards, int position, int laizi) {
		// The hint is copied and ordered before checking, so the returned list is a new list of
		// elements from cards.
		List<CardNew> play = new ArrayList<CardNew>(Hint.getHint(data, cards, position, laizi));
		Common.order(play);
		if (!play.isEmpty() && isLegal(data, position, play, laizi)) {
			return play;
		}
		List<CardNew> result = new ArrayList<CardNew>();
		// Fallback: scan cards in order and keep only the first one that appears in the default
		// list, unwrapping LaiziCard for the comparison. If none matches, the result is empty,
		// which means pass.
		List<CardNew> def = LaiziHint.getDefault(data, position);
		for (CardNew card : cards) {
			if (def.contains(card instanceof LaiziCard ? ((LaiziCard) card).getReal() : card)) {
				result.add(card);
				break;
			}
		}
		return result;
	}
}
