/*
 * Chooses a suggested play for one seat in a three-seat card game with one lord seat and two
 * peasant seats. getHint finds the play to answer and wraps each hand with its role. It then calls
 * doGetHint twice: first with a CardsSegmenter partition of the own hand, then, if that gives
 * nothing, with a CardModel parse and a last-card fallback enabled. doGetHint tries the select
 * methods in a fixed order; each returns the cards to play or an empty list. Costly plays are
 * gated by leftOneHand, isLastHandCard and isUseBomb, and cards are pulled from the hand through
 * CardsBuilder.
 */
package com.belrenor.poker.client;

import com.belrenor.poker.ai.CardsSegmenter;
import com.belrenor.poker.ai.CardsSegmenter.ScoredSegmentList;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;

/**
 * Holds only static routines. Weights start at 3; the comments below treat 14 and 15 as ace and
 * two, and 16 as the small joker, and selectRocket pairs 16 with 17.
 */
public class Hint {

	// 按飞机段组牌，并按牌型补上带牌
	public static List<CardNew> assemblePlane(Segment m, List<CardNew> cardsList,
	int[] num,  CardTypeResult result, BaseCardModel value) {
		// Takes three cards of each weight in the segment first. This also zeroes those weights in
		// the builder's counts, so the wings below cannot reuse them.
		CardsBuilder builder = new CardsBuilder(cardsList);
		for (int i = m.min; i <= m.max; i++)
			builder.buildCardsByWeight(i, 3);
		
		// Number of triples; e.g. segment 5..7 gives 3.
		int len = m.max - m.min + 1;
		
		CardType mtype = null;
		// Leading picks wings from what the model holds. If singles or pairs number at least len,
		// the more numerous kind wins and a tie goes to pairs; otherwise the plane goes out bare.
		// Following copies the last play's type.
		if ( result == null ) {
			if ( value.single.size() >= len || value.sdouble.size() >= len )
				if ( value.single.size() > value.sdouble.size() )
					mtype = CardType.c11122234;
				else
					mtype = CardType.c1112223344;
			else
				mtype = CardType.c111222;
		} else {
			mtype = result.getType();
		}
		
		
		if ( mtype == CardType.c111222) {
			return builder.getBuildResult();
		}
		
		int maxLen = 0;
		if ( mtype == CardType.c1112223344 ) {
			if ( result == null ) {
				maxLen = len;
			} else {
				// When following, the pair count comes from groups[1] of the last play's card info
				// rather than from len.
				maxLen = result.getCi().groups[1].size();
			}
			// Pairs come only from weights 3..13 held exactly twice. A shortfall sets the error
			// flag, and the method then returns an empty list.
			builder.buildDoubles(maxLen, false);
			if ( !builder.hasError() )
				return builder.getBuildResult();
		} else if ( mtype == CardType.c11122234) {
			if ( result == null ) {
				maxLen = len;
			} else {
				// Example: groups[0] of size 1 and groups[1] of size 1 ask for 1 + 2 = 3 singles.
				maxLen = result.getCi().groups[0].size() + result.getCi().groups[1].size() * 2;
			}
			// Singles come from weights 3..13, splitting pairs where needed, lowest weights first.
			builder.buildSingles(maxLen, false);
			if ( !builder.hasError() )
				return builder.getBuildResult();
		}
		
		// Reached when the wings cannot be filled, or when the type is none of the three plane
		// types.
		return Collections.emptyList();
	}

	/**
	 * Carves a play out of a hand without changing the caller's list. result collects the chosen
	 * cards, cardsCopy marks taken slots as null, counts tracks which weights are still eligible,
	 * and error records a failed attachment request. Calls are chained: main group first, then
	 * attachments.
	 */
	public static final class CardsBuilder {
		private List<CardNew> result = new ArrayList<CardNew>();
		private final List<CardNew> cardsCopy = new ArrayList<CardNew>();
		private final int[] counts;
		private boolean error = false;

		public CardsBuilder(List<CardNew> cardsList) {
			this.cardsCopy.addAll(cardsList);
			// Counts are read from the original list; index i stands for weight i + 3, which
			// buildCardsByWeight relies on.
			counts = Common.analyzeCards(cardsList);
		}

		/**
		 * Moves up to count cards of the given weight into result, in list order. If the hand
		 * lacks enough cards, fewer are taken without any error.
		 */
		public final CardsBuilder buildCardsByWeight(int weight, int count) {
			for ( int i = 0; i < cardsCopy.size(); i++ ) {
				CardNew card = cardsCopy.get(i);
				if ( card != null && card.getWeight() == weight) {
					result.add(card);
					// Nulling the slot instead of removing it keeps the loop's indices stable and
					// stops later calls from picking the same card.
					cardsCopy.set(i, null);
					// Marks the whole weight as used even when only part of it was taken. For
					// example, the fourth card of a quad that supplied a triple is never offered
					// as a single.
					counts[card.getWeight() - 3] = 0;
					if (--count == 0) break;
				}
			}
			return this;
		}

		public final CardsBuilder buildDoubles(int doubleCount,
				boolean canBeLargerThanJoker) {
			// A range of 13 covers weights 3..15; a range of 11 covers 3..13.
			int length = canBeLargerThanJoker ? 13 : 11;
			for ( int i = 0; i < length; i++ ) {
				// Only weights held exactly twice qualify, so triples and quads are never split
				// into pairs. Scanning upward uses the lowest pairs first.
				if ( counts[i] == 2 ) {
					this.buildCardsByWeight(i + 3, 2);
					counts[i] = 0;
					// A request of zero or less never reaches zero here, so it takes every
					// eligible pair and then sets error.
					doubleCount--;
					if ( doubleCount == 0 ) {
						return this;
					}
				}
			}
			// Fewer eligible pairs than requested. result still holds the pairs already added, so
			// callers check hasError before using it.
			error = true;
			return this;
		}
		
		public final CardsBuilder buildOneDouble(boolean canBeLargerThanJoker) {
			return buildDoubles(1, canBeLargerThanJoker);
		}
		
		public final CardsBuilder buildOneSingle(boolean canBeLargerThanJoker) {
			return buildSingles(1, canBeLargerThanJoker);
		}

		public final CardsBuilder buildSingles(int singleCount,
				boolean canBeLargerThanJoker) {
			// A range of 15 reaches weight 17; a range of 11 stops at 13.
			int length = canBeLargerThanJoker ? 15 : 11;
			for ( int i = 0; i < length; i++ ) {
				if ( counts[i] == 1 ) {
					this.buildCardsByWeight(i + 3, 1);
					counts[i] -= 1;
					singleCount-= 1;
					if ( singleCount == 0 ) {
						return this;
					}
				} else if ( counts[i] == 2 ) {
					this.buildCardsByWeight(i + 3, 1);
					counts[i] -= 1;
					singleCount-= 1;
					if ( singleCount == 0 ) {
						return this;
					}
					this.buildCardsByWeight(i + 3, 1);
					counts[i] -= 1;
					singleCount-= 1;
					if ( singleCount == 0 ) {
						return this;
					}
				}
			}
			// Not enough cards among weights held once or twice.
			error = true;
			return this;
		}

		public final List<CardNew> getBuildResult() {
			return result;
		}

		public final boolean hasError() {
			return error;
		}
	}

	/**
	 * A negative laizi means there is no wildcard, so everything passes. The list must hold
	 * only LaiziCard instances, because of the casts below.
	 */
	public static boolean checkLaizi(List<CardNew> cardList, int laizi) {
		if (laizi < 0)return true;
		
		// 只要有一张牌的真实点数不是万能牌点数就通过
		for ( CardNew c : cardList ) {
			if ( ((LaiziCard)c).getReal().getValue() != laizi ) {
				return true;
			}
		}
		// 全是万能牌时，不能有被替代成其它点数的牌
		for ( CardNew c1 : cardList ) {
			LaiziCard lz = (LaiziCard) c1;
			if ( lz.getValue() != lz.getReal().getValue() )
				return false;
		}
		return true;
	}

	/**
	 * Returns the first acceptable hint in priority order, or an empty list. value is the hand
	 * model built by the caller, and num holds the own hand's counts indexed by weight - 3.
	 * canBeLargerThanJoker only enables the last-card fallback when leading.
	 */
	public static List<CardNew> doGetHint(CardTypeResult result,
			CardList last, CardList self, CardList second, CardList third, BaseCardModel value,
			int[] num, int laizi, boolean canBeLargerThanJoker) {
		CardType lcType = null;
		if (result == null) {
			lcType = null;
		} else {
			lcType = result.getType();
		}

		try {
			// A last play of type c42 is never answered.
			if (lcType == CardType.c42) {
				return Collections.emptyList();
			}

			// If the own hand is shorter than the last play, no same-type answer exists, so only a
			// bomb or a rocket is tried.
			int lastCardNum = last.cards.size();
			if (self.cards.size() < lastCardNum) {
				// 牌数不够，只能用炸弹或王炸压；农民之间不互压
				if (last.isPeasant() && self.isPeasant()) {
					return Collections.emptyList();
				}
				// A bomb found here is returned without the leftOneHand check that the rocket
				// needs.
				List<CardNew> bomb = selectBomb(self, value, num, last,
						result, third, laizi);
				if (bomb.isEmpty()) {
					bomb = selectRocket(self, value, num, last, result, third, laizi);
					if (!bomb.isEmpty()) {
						if (leftOneHand(self, second, third, bomb))
							return bomb;
					}
				} else {
					return bomb;
				}
				return Collections.emptyList();
			}

			List<CardNew> plane = selectPlane(self, value, num, last, result, third, laizi);
			if (!plane.isEmpty()) {
				return plane;
			}

			List<CardNew> c112233 = selectC112233(self, value, num, last,
					result, third, laizi);
			if (!c112233.isEmpty()) {
				return c112233;
			}

			List<CardNew> c123 = selectC123(self, value, num, last, result, third, laizi);
			if (!c123.isEmpty()) {
				return c123;
			}

			// True when a player of the other role has one card left. Because && binds tighter
			// than ||, each side pairs a role test with its card count.
			boolean onlyOne = false;
			if (second.role != self.role && second.cards.size() == 1 || third.role != self.role
					&& third.cards.size() == 1)
				onlyOne = true;

			List<CardNew> four = selectFour(self, value, num, last, result, third, laizi);
			if (!four.isEmpty()) {
				// Four-with-attachments is offered only when the remaining cards form one
				// recognized type.
				if ( isLastHandCard(four, self.cards))
					return four;
			}
			
			List<CardNew> three = selectThree(self, value, num, last, result, third, laizi, onlyOne);
			if (!three.isEmpty()) {
				// The first card belongs to the triple, because CardsBuilder adds it before the
				// attachment. So triples up to weight 14 go freely, and weight 15 goes only when
				// leftOneHand holds.
				if ( three.get(0).getWeight() <= 14 || leftOneHand(self, second, third, three))
					return three;
			}

			// With an opponent on one card, singles are tried only after pairs, bombs and rocket.
			if (!onlyOne) {
				List<CardNew> one = selectOne(self, value, num, last, result,  second, third, laizi,  onlyOne);
				if (!one.isEmpty()) {
					return one;
				}
			}

			List<CardNew> two = selectTwo(self, value, num, last, result, third, laizi);
			if (!two.isEmpty()) {
				if ( two.get(0).getWeight() <= 14 || leftOneHand(self, second, third, two))
					return two;
			}
			
			// Bombs and rocket in this branch need leftOneHand.
			List<CardNew> bomb = selectBomb(self, value, num, last, result, third, laizi);
			if (!bomb.isEmpty()) {
				if (leftOneHand(self, second, third, bomb))
					return bomb;
			}
			
			List<CardNew> rocket = selectRocket(self, value, num, last, result, third, laizi);
			if (!rocket.isEmpty()) {
				if (leftOneHand(self, second, third, rocket))
					return rocket;
			}

			if (onlyOne) {
				List<CardNew> one = selectOne(self, value, num, last, result,  second, third, laizi,  onlyOne);
				if (!one.isEmpty()) {
					return one;
				}
			}
			
			// Leading with nothing else found: on the second pass, the last card of the list is
			// played.
			if (lcType == null && canBeLargerThanJoker) {
				// 首出时兜底出最后一张牌
				List<CardNew> hint = new ArrayList<CardNew>();
				hint.add(self.cards.get(self.cards.size() - 1));
				return hint;
			}
		} catch (Throwable t) {
			t.printStackTrace();
		}

		if (lcType == null && canBeLargerThanJoker) {
			// 如果默认提示失败，则选择最后1张牌
			List<CardNew> hint = new ArrayList<CardNew>();
			hint.add(self.cards.get(self.cards.size() - 1));
			return hint;
		} else {
			return Collections.emptyList();
		}
	}

	/**
	 * Classifies a bomb by its wildcard count: none gives 1, exactly four gives 2, and any other
	 * count gives 0. Only LaiziCard instances whose type is not 5 are counted. In selectBomb a
	 * higher class beats a lower one whatever the weights.
	 */
	public static int getBombType(int laizi, List<CardNew> cards) {
		int bombType = 0;
		int laiziCount = 0;
		
		for ( CardNew c : cards ) {
			if (c instanceof LaiziCard) {
				if ( ((LaiziCard)c).getReal().getValue() == laizi && c.getType() != 5 ) {
					laiziCount++;
				}
			}
		}
		
		if (laiziCount == 0)
			bombType = 1;
		else if (laiziCount == 4)
			bombType = 2;
		
		return bombType;
		
	}

	/**
	 * Picks up to num cards of the weight in list order, skipping cards already picked as judged
	 * by equals. With num of zero or less the break never fires, so every card of that weight is
	 * returned.
	 */
	public static List<CardNew> getCardsByWeight(List<CardNew> cards, int weight, int num) {
		List<CardNew> list = new ArrayList<CardNew>(num);
		for ( CardNew c : cards ) {
			if (c.getWeight() == weight) {
				if (list.indexOf(c) >= 0)continue;
				list.add(c);
				num--;
				if (num == 0)
					break;
			}
		}
		return list;
	}

	/**
	 * Uses the seat's full hand.
	 */
	public static List<CardNew> getHint(Data data, int dir, int laizi) {
		List<CardNew> self = data.playerList[dir];
		return getHint(data, self, dir, laizi);
	}

	/**
	 * Seats are 0..2. For dir 0, second is seat 2, the seat whose play is answered first, and
	 * third is seat 1.
	 */
	public static List<CardNew> getHint(Data data, List<CardNew> self, int dir, int laizi) {
		if (self.isEmpty()) {
			System.out.println("Hint.getHint: self cards empty");
			return Collections.emptyList();
		}
		List<CardNew> last = null;
		int lastDir = -1;
		// Answers the previous seat's play, or the seat before it if that seat passed. When both
		// are empty, last is empty and self leads.
		if ( data.currentList[(dir + 2) % 3].isEmpty() ) {
			lastDir = (dir + 1) % 3;
		} else {
			lastDir = (dir + 2) % 3;
		}
		last = data.currentList[lastDir];
		List<CardNew> second = data.playerList[(dir + 2) % 3];
		List<CardNew> third = data.playerList[(dir + 1) % 3];
		// A seat is Lord when it equals dizhuFlag.
		CardList lcard = new CardList(lastDir == data.dizhuFlag ? CardList.PlayerRole.Lord
				: CardList.PlayerRole.Peasant, last);
		CardList acard = new CardList(dir == data.dizhuFlag ? CardList.PlayerRole.Lord
				: CardList.PlayerRole.Peasant, self);
		CardList bcard = new CardList((dir + 2) % 3 == data.dizhuFlag ? CardList.PlayerRole.Lord
				: CardList.PlayerRole.Peasant, second);
		CardList ccard = new CardList((dir + 1) % 3 == data.dizhuFlag ? CardList.PlayerRole.Lord
				: CardList.PlayerRole.Peasant, third);

		CardTypeResult result = Common.getCardType(lcard.cards);
		int[] num = Common.analyzeCards(acard.cards);
		
		// Leading with a teammate next who holds one card: scan from the end for the first card
		// weighing less than the teammate's card, so that the teammate can beat it.
		if ( lcard.isEmpty() ) {
			if ( acard.role == ccard.role && third.size() == 1 ) {
				int w = third.get(0).weight;
				for ( int i = self.size() - 1; i >= 0; i-- ) {
					CardNew c = self.get(i);
					if (c.weight < w) {
						List<CardNew> hint = new ArrayList<CardNew>();
						hint.add(c);
						return hint;
					}
				}
			}
		}

		// The first pass uses the segmenter's partition with no fallback; the second pass uses
		// CardModel.parse and allows the last-card fallback.
		List<CardNew> hint = doGetHint(result, lcard, acard, bcard, ccard, CardsSegmenter.partition(acard.cards), num, laizi, false);

		if (hint.isEmpty()) {
			hint = doGetHint(result, lcard, acard, bcard, ccard, CardModel.parse(acard.cards), num, laizi, true);
		}

		return hint;
	}
	
	/**
	 * True when the hand minus the given cards is a single type that Common.getCardType
	 * recognizes.
	 */
	public static boolean isLastHandCard(List<CardNew> bomb, List<CardNew> self) {
		List<CardNew> c = new ArrayList<CardNew>();
		c.addAll(self);
		c.removeAll(bomb);
		CardTypeResult type = Common.getCardType(c);
		
		return type != null;
	}

	/**
	 * Decides whether a bomb above weight 13 may be spent. It may when the hand is exactly four
	 * cards, when an opponent's last play is c4, or when the hand without up to four weight-15
	 * cards partitions into at most one segment.
	 */
	private static boolean isUseBomb(CardList cl, CardList last, CardTypeResult result) {
		if ( cl.cards.size() == 4 )
			return true;
		
		if ( last.role != cl.role && result != null && result.getType() == CardType.c4 )
			return true;
		
		List<CardNew> left = new ArrayList<CardNew>(cl.cards);
		
		List<CardNew> twos = getCardsByWeight(left, 15, 4);
		left.removeAll(twos);
		int num = CardsSegmenter.partition(left).getSegmentsSize();
		
		return num <= 1;
	}
	
	/**
	 * True when playing route leaves nothing or at most one segment, or when either player of the
	 * other role is down to at most one segment. doGetHint checks it before spending rockets,
	 * bombs, and triples or pairs of weight 15.
	 */
	public static boolean leftOneHand(CardList self, CardList second, CardList third, List<CardNew> route) {
		List<CardNew> left = new ArrayList<CardNew>(self.cards);
		left.removeAll(route);
		if ( left.isEmpty() )
			return true;
		
		if ( CardsSegmenter.partition(left).getSegmentsSize() <= 1 )
			return true;
		
		if ( second.role != self.role ) {
			if ( CardsSegmenter.partition(second.cards).getSegmentsSize() <= 1 ) {
				return true;
			}
		}
		
		if ( third.role != self.role ) {
			if ( CardsSegmenter.partition(third.cards).getSegmentsSize() <= 1 ) {
				return true;
			}
		}
		
		return false;
	}

	/**
	 * With no last play, returns the first segment. Otherwise it returns the last segment in list
	 * order whose min exceeds the last play's value, or null. An empty list throws.
	 */
	private static Segment maxSegment(List<Segment> list, CardTypeResult last) {
		if (list.size() == 0) {
			throw new IllegalArgumentException("parameters error");
		}

		int value = 0;
		if (last != null)
			value = last.getValue();
		else
			return list.get(0);

		Segment r = null;
		for (Segment l : list) {
			if (l.min > value)
				r = l;
		}
		return r;
	}

	/**
	 * Same contract as maxSegment, but returns the first qualifying segment in list order.
	 */
	private static Segment minSegment(List<Segment> list, CardTypeResult last) {
		if (list.size() == 0) {
			throw new IllegalArgumentException("parameters error");
		}

		int value = 0;
		if (last != null)
			value = last.getValue();
		else
			return list.get(0);

		for (Segment l : list) {
			if (l.min > value)
				return l;
		}
		return null;
	}

	public static List<CardNew> selectBomb(CardList acard, BaseCardModel value, int[] num,
		CardList last, CardTypeResult result, CardList third, int laizi) {
		List<Segment> bomb = value.bomb;
		
		// Teammates are never bombed, and an empty list comes back when no bomb is held.
		if ( bomb.isEmpty() || (!last.isEmpty() && last.getRole() == acard.getRole())) {
			return Collections.emptyList();
		} 
		
		Segment max = null;
		if ( result == null || (result != null && result.getType() == CardType.c4) ) {
			if ( last.isEmpty() ) {
				// Leading plays the first bomb in the model.
				return new CardsBuilder(acard.getCards()).buildCardsByWeight(bomb.get(0).max, 4).getBuildResult();
			} else {
				if ( laizi < 0 ) {
					// Without wildcards, the first bomb in list order that lies above the last
					// value is used.
					max = minSegment(bomb, result);
				} else {
					for ( Segment s : bomb ) {
						int bombWeight = s.max;
						List<CardNew> cards = getCardsByWeight(acard.getCards(), bombWeight, 4);
						// With wildcards, a higher class beats any weight, an equal class needs a
						// higher weight, and a lower class is skipped. For example, a class-2 bomb
						// of weight 5 beats a class-1 bomb of weight 12.
						int bombType = getBombType(laizi, cards);
						int lastBombType = getBombType(laizi, last.cards);
						
						if ( bombType < lastBombType ) {
							continue;
						} 
						else {
							if ( bombType != lastBombType || bombWeight > result.getValue() ) {
								max = s;
								break;
							}
						}
					}
				}
				
				if ( max == null ) {
					return Collections.emptyList();
				}
				
				// Bombs of weight 14 or more are held back unless isUseBomb allows them.
				if ( max.max > 13 ) {
					if ( !isUseBomb(acard, last, result) )
						return Collections.emptyList();
				}
				return new CardsBuilder(acard.getCards()).buildCardsByWeight(max.max, 4).getBuildResult();
			}
		} else {
			// Against any other play type, the first bomb in the model is used.
			max = bomb.get(0);
		}
		
		if ( max.max > 13 ) {
			if ( !isUseBomb(acard, last, result) )
				return Collections.emptyList();
		}

		return getCardsByWeight(acard.cards, max.max, 4);
	}

	/**
	 * Leads consecutive pairs, or answers a c1122 play; any other last type returns nothing.
	 */
	public static List<CardNew> selectC112233(CardList lc, BaseCardModel value, int[] num,
			CardList last, CardTypeResult result, CardList third, int laizi) {
		List<Segment> d = value.doubleLink;
		if (d.isEmpty()) {
			return Collections.emptyList();
		}

		CardType lcType = null;
		if ( result == null ) 
			lcType = null;
		else 
			lcType = result.getType();
		
		if (lcType !=null && lcType != CardType.c1122) {
			return Collections.emptyList();
		}

		List<CardNew> cards = new ArrayList<CardNew>();
		if (last.isEmpty()) {
			// Leading plays the last segment of the model's list.
			Segment s = d.get(d.size() - 1);
			for (int i = s.min; i <= s.max; i++) {
				cards.addAll(getCardsByWeight(lc.cards, i, 2));
			}
			return cards;
		}

		if (last.isPeasant() && lc.isPeasant()) {
			return Collections.emptyList();
		}

		List<Segment> ss = new ArrayList<Segment>();
		Segment max = null;

		for (Segment s : d) {
			// Example: a last play of 8 cards asks for 4 consecutive pairs whose lowest weight
			// exceeds the last value.
			if (s.max - s.min + 1 == last.cards.size() / 2 && s.min > result.getValue()) {
				ss.add(s);
			}
		}

		if (ss.isEmpty()) {
			return Collections.emptyList();
		}

		// With the lord next, the last match in list order is used; when self is the lord, the
		// first match. A peasant with a peasant next returns nothing.
		if (third.isLord()) {
			max = ss.get(ss.size() - 1);
		} else if (lc.isLord()) {
			max = ss.get(0);
		} else {
			return Collections.emptyList();
		}

		for (int i = max.min; i <= max.max; i++) {
			cards.addAll(getCardsByWeight(lc.cards, i, 2));
		}

		return cards;
	}

	/**
	 * Leads or answers a straight of singles, mirroring selectC112233 with one card per weight.
	 */
	public static List<CardNew> selectC123(CardList lc, BaseCardModel value, int[] num, CardList last,
			CardTypeResult result, CardList third, int laizi) {
		List<Segment> d = value.link;
		if (d.isEmpty()) {
			return Collections.emptyList();
		}
		CardType lcType = null;
		if (result == null)
			lcType = null;
		else
			lcType = result.getType();
		
		if (lcType != null && lcType != CardType.c123) {
			return Collections.emptyList();
		}
		List<CardNew> cards = new ArrayList<CardNew>();
		if (last.isEmpty()) {
			Segment s = d.get(d.size() - 1);
			for (int i = s.min; i <= s.max; i++) {
				cards.addAll(getCardsByWeight(lc.cards, i, 1));
			}
			return cards;
		}

		if (last.isPeasant() && lc.isPeasant()) {
			return Collections.emptyList();
		}

		List<Segment> ss = new ArrayList<Segment>();
		Segment max = null;

		// With result null every segment qualifies. Otherwise a segment needs the last play's card
		// count as its length, and a lowest weight above the last value.
		for (Segment s : d) {
			if (result != null) {
				if (s.max - s.min + 1 != last.cards.size()) {
					continue;
				}

				if (s.min <= result.getValue()) {
					continue;
				}
			}

			ss.add(s);
		}

		if (ss.isEmpty()) {
			return Collections.emptyList();
		}

		if (third.isLord()) {
			max = ss.get(ss.size() - 1);
		} else if (lc.isLord()) {
			max = ss.get(0);
		} else {
			return Collections.emptyList();
		}

		for (int i = max.min; i <= max.max; i++) {
			cards.addAll(getCardsByWeight(lc.cards, i, 1));
		}
		return cards;
	}

	/**
	 * Builds four of a kind with two singles (c411) or two pairs (c422). When following, any other
	 * last type ends in an empty list.
	 */
	public static List<CardNew> selectFour(CardList lc, BaseCardModel value, int[] num, CardList last,
			CardTypeResult result, CardList third, int laizi) {
		List<Segment> segmentlist = value.bomb;
		if (segmentlist.isEmpty()) {
			return Collections.emptyList();
		}
		Segment min = null;
		CardType t = null;
		if (last.isEmpty()) {
			min = segmentlist.get(0);
			// Leading uses singles if they outnumber pairs or exactly one pair is held; otherwise
			// it uses pairs.
			t = value.single.size() > value.sdouble.size() || value.sdouble.size() == 1 ? CardType.c411
					: CardType.c422;
		} else {
			min = minSegment(segmentlist, result); // 找到较小的炸弹
			if (min == null) { // 没找到
				return Collections.emptyList();
			}
			t = result.getType(); // 跟牌时带牌方式同上家
		}

		CardsBuilder r = new CardsBuilder(lc.cards); // 拆牌
		r.buildCardsByWeight(min.min, 4);

		if (t == CardType.c411) { // 带单
			// Singles may go above weight 13 only when the hand has at most six cards.
			r.buildSingles(2, lc.cards.size() > 6 ? false : true);
			if (!r.hasError()) {
				return r.getBuildResult();
			}
		} else if (t == CardType.c422) { // 带双
			// Pairs may reach weight 15 only when the hand has at most eight cards and the model
			// holds at least two pairs.
			r.buildDoubles(2, lc.cards.size() > 8 ? false : value.sdouble.size() >= 2 ? true : false);
			if (!r.hasError()) {
				return r.getBuildResult();
			}
		}
		return Collections.emptyList();
	}

	/**
	 * Decides whether weight 17 may go as a single. It may whenever the last value is 16.
	 * Otherwise it may not when the hand has more than two singles and more than one segment, and
	 * each opponent has more than three segments.
	 */
	public static boolean useKing(CardList acard, CardTypeResult result, CardList second, CardList third) {
		// 上家出的是小王
		if (result != null && result.getValue() == 16)
			return true;
		ScoredSegmentList segments = CardsSegmenter.partition(acard.cards);
		// 单牌大于2
		if (segments.single.size() > 2
				&&
				// 除单牌之外有大于1的牌型
				segments.getSegmentsSize() > 1
				&&
				// 对手还有超过3个的牌型
				(second.role == acard.role || CardsSegmenter.partition(second.cards).getSegmentsSize() > 3)
				&& (third.role == acard.role || CardsSegmenter.partition(third.cards).getSegmentsSize() > 3))
			return false;
		return true;
	}

	/**
	 * Looks for one card over up to three passes. Pass i considers weights held exactly i times,
	 * so singletons come before broken pairs, and pairs before broken triples.
	 */
	public static List<CardNew> selectOne(CardList acard, BaseCardModel value, int[] num, CardList lcard,
			CardTypeResult result, CardList second, CardList third, int laizi, boolean onlyOne) {
		List<Segment> one = new ArrayList<Segment>();
		List<CardNew> c;
		for (int i = 1; i <= 3; i++) {
			one.clear();
			for (int j = 0; j < 15; j++) {
				// Index 12 is weight 15. When following, it is offered on the first pass whatever
				// its count, and it is skipped on later passes.
				if (j == 12 && !lcard.isEmpty()) {
					// 跟牌时2只在第一轮单独列出
					if (i != 1)
						continue;
					if (num[j] > 0) {
						one.add(new Segment(15, 15));
					}
				}

				if (num[j] == i) {
					// 大王只在该用时才拿
					if (j == 14) {
						if (!useKing(acard, result, second, third))
							continue;
					}
					// Weights 13 and up are held back when no opponent is on one card, the hand
					// has more than three cards, and self leads or the last play is a teammate's.
					if (j >= 10 && !onlyOne && acard.cards.size() > 3) {
						if (lcard.isEmpty() || lcard.role == acard.role)
							continue;
					}
					
					c = getCardsByWeight(acard.cards, j + 3, 1);
					if ( !checkLaizi(c, laizi) ) // 万能牌检查
						continue;
					
					one.add(new Segment(j + 3, j + 3));
				}
			}
			
			// No candidates: leading stops, and following tries the next pass.
			if (one.isEmpty()) {
				if (lcard.isEmpty()) {
					break;
				} else {
					continue;
				}
			}
			if (lcard.isEmpty()) {
				if (third.isLord() || onlyOne) { // 下家为地主或者对手只剩1张牌
					c = selectOneBigCard(acard, onlyOne, one, -1);
					if (!c.isEmpty())
						return c;
					continue;
				} else {
					// Otherwise the lowest candidate is led, since candidates are added in rising
					// weight.
					return getCardsByWeight(acard.cards, one.get(0).max, 1);
				}
			}

			// A non-empty play with no recognized type is never answered with a single.
			if (null == result) {
				continue;
			}

			if (result.getType() == CardType.c1) {
				// 上家出的是单牌
				if (!third.isLord() && !onlyOne) {
					if (lcard.role == acard.role) {
						// A teammate's single is topped only when the own hand is down to two
						// segments or fewer.
						if (CardsSegmenter.partition(acard.cards).getSegmentsSize() > 2) {
							continue;
						}
					}
				} else { // 下家是地主或者对手只剩1张牌
					if (lcard.role == acard.role && result != null && result.getValue() > 10) {
						// A teammate's card above 10 is topped only if Common.checkCards on that
						// play and the next player's hand passes.
						if (!Common.checkCards(lcard.cards, third.cards))
							continue;
					}
					// Answers with the highest candidate above the last value, as long as its
					// weight is below 15. Otherwise it falls back to the lowest candidate that
					// beats the last play.
					Segment max = maxSegment(one, result);
					if (max != null && max.max < 15) {
						c = getCardsByWeight(acard.cards, max.min, 1);
						if (!c.isEmpty())
							return c;
						continue;
					}
				}
				Segment min = minSegment(one, result);
				if (min != null) {
					c = getCardsByWeight(acard.cards, min.min, 1);
					if (!c.isEmpty())
						return c;
				}
			}
		}
		return Collections.emptyList();
	}

	/**
	 * Unless onlyOne, picks the highest candidate below weight 15 that lies above maxWeight. If
	 * there is none, or onlyOne is set, it takes the last candidate when that lies above
	 * maxWeight.
	 */
	private static List<CardNew> selectOneBigCard(CardList acard, boolean onlyOne, List<Segment> one, int maxWeight) {
		int w = -1;
		if (!onlyOne) {
			for (int i = one.size() - 1; i >= 0; i--) {
				Segment s = one.get(i);
				if (s.max < 15 && s.max > maxWeight) {
					w = s.max;
					break;
				}
			}
		}

		if (w < 0) {
			Segment max = one.get(one.size() - 1);
			if (max.max > maxWeight) {
				w = max.max;
			}
		}

		return getCardsByWeight(acard.cards, w, 1);
	}

	public static List<CardNew> selectPlane(CardList acard, BaseCardModel value,
			int[] num, CardList lcard, CardTypeResult result, CardList third, int laizi) {
		List<Segment> planelist = value.plane;

		if (planelist.isEmpty()) {
			return Collections.emptyList();
		}

		CardType lcType = null;
		if (result == null)
			lcType = null;
		else
			lcType = result.getType();

		// Only the plane types c111222, c11122234 and c1112223344 are answered.
		if (null != lcType && lcType != CardType.c111222 && 
				lcType != CardType.c11122234 &&
				lcType != CardType.c1112223344)
			return Collections.emptyList();

		Segment maxPlane = null;
		if (result == null) { // 首出则使用最大的飞机
			return assemblePlane(planelist.get(planelist.size() - 1),
					acard.cards, num, result, value);
		} 
		
		if (lcard.isPeasant() && acard.isPeasant()) {
			// 农民互相不压
			return Collections.emptyList();
		}
		
		// The plane length to match comes from groups[2] of the last play.
		int secondLen = result.getCi().groups[2].size();
		int lastValue = result.getValue();
		
		// Keeps the last matching segment in list order. For example, against a two-triple play of
		// value 5, segments 6..7 and 9..10 both match, and 9..10 is used.
		for ( Segment s : planelist ) {
			if ( s.max - s.min + 1 == secondLen && s.min > lastValue) {
				maxPlane = s;
			}
		}

		if (maxPlane == null) {
			return Collections.emptyList();
		}

		return assemblePlane(maxPlane, acard.cards, num, result, value);
	}
	
	/**
	 * Takes one card each of weight 16 and 17 when the model holds a rocket. The last play's type
	 * is not checked here; doGetHint gates the result with leftOneHand.
	 */
	public static List<CardNew> selectRocket(CardList acard, BaseCardModel value,
			int[] num, CardList lcard, CardTypeResult result, CardList third, int laizi) {
		if ( value.rocket.size() > 0 ) {
			CardsBuilder builder = new CardsBuilder(acard.cards);
			builder.buildCardsByWeight(16, 1);
			builder.buildCardsByWeight(17, 1);
			return builder.getBuildResult();
		} else {
			return Collections.emptyList();
		}
	}
	
	/**
	 * Leads or answers a triple, either bare (c3), with one single (c31), or with one pair (c32).
	 */
	public static List<CardNew> selectThree(CardList acard, BaseCardModel value,
			int[] num, CardList lcard, CardTypeResult result, CardList third, int laizi,
			boolean onlyOne) {
		List<Segment> threes = value.three;
		if (threes.isEmpty()) {
			return Collections.emptyList();
		}

		CardType lcType = null;
		if (result == null)
			lcType = null;
		else
			lcType = result.getType();

		if (null != lcType &&
				lcType != CardType.c31 && 
				lcType != CardType.c32 &&
				lcType != CardType.c3)
			return Collections.emptyList();

		Segment max = null;
		CardType t = null;

		if (lcard.isEmpty()) {
			// Triples above weight 13 are held back when no opponent is on one card and more than
			// five cards are held.
			boolean holdBackHigh = !onlyOne && acard.cards.size() > 5 ? true : false;
			if (acard.cards.size() > 3) {
				for (Segment s : threes) {
					if (!holdBackHigh || s.max <= 13) {
						max = s;
						t = value.single.size() > value.sdouble.size() ? CardType.c31 : CardType.c32;
						break;
					}
				}
			} else if (acard.cards.size() == 3) {
				for (Segment s : threes) {
					if (holdBackHigh && s.max > 13)
						continue;
					
					List<CardNew> left = getCardsByWeight(acard.cards, s.max, 3);
					if ( !checkLaizi(left, laizi) )
						continue;
					
					max = s;
					t = CardType.c3;
					break;
				}

				if (max == null)
					return Collections.emptyList();
			}
		} else {
			// 找到最小的 三牌
			max = minSegment(threes, result);
			if (max == null) { // 没找到
				return Collections.emptyList();
			}
			t = result.getType(); // 跟牌时带牌方式同上家
		}

		if (lcard.isPeasant() && acard.isPeasant()) {
			if ( lcard.cards.size() > 0 && lcard.cards.get(0).getWeight() > 10 ) {
				return Collections.emptyList(); // 农民不压J以上
			}
		}

		if (max == null) {
			return Collections.emptyList();
		}

		CardsBuilder r = new CardsBuilder(acard.cards);
		r.buildCardsByWeight(max.max, 3);

		if (t == CardType.c3) {
			return r.getBuildResult();
		} else if (t == CardType.c31) { // 三带一
			// The single may exceed weight 13 only when at most four cards are held.
			r.buildOneSingle(acard.cards.size() <= 4);
			if (!r.hasError()) {
				return r.getBuildResult();
			}
		} else if (t == CardType.c32) { // 三带二
			// The pair may reach weight 15 only with at most five cards held and at least one pair
			// in the model.
			r.buildOneDouble(acard.cards.size() <= 5 && value.sdouble.size() > 0 ? true : false);
			if (!r.hasError()) {
				return r.getBuildResult();
			}
		}

		return Collections.emptyList();
	}

	/**
	 * Leads or answers a pair taken from the model's pairs. Each pair first passes the wildcard
	 * check, which looks at one card of its weight.
	 */
	public static List<CardNew> selectTwo(CardList acard, BaseCardModel value, int[] num, CardList lcard,
			CardTypeResult result, CardList third, int laizi) {
		List<CardNew> hint;
		List<Segment> minList = new ArrayList<Segment>();
		List<CardNew> c;
		for (Segment s : value.sdouble) {
			c = getCardsByWeight(acard.cards, s.max, 1);
			if ( !checkLaizi(c, laizi) )
				continue;
			
			if (lcard.isEmpty() && s.max >= 14 && acard.cards.size() > 4) {
				// 首出时手牌多于4张则不出A和2的对子
			} else {
				minList.add(s);
			}
		}
		if (minList.isEmpty()) {
			hint = Collections.emptyList();
		} else if (lcard.isEmpty()) {
			// Leading as a peasant with the lord next plays the last candidate; otherwise the
			// first candidate is played.
			hint = (acard.isPeasant() && third.isLord()) ? getCardsByWeight(acard.cards,
					minList.get(minList.size() - 1).max, 2) : getCardsByWeight(acard.cards, minList.get(0).max, 2);
		} else {
			// 根据上一手牌（手牌长度，最大值）返回最大值的牌。
			if (null != result) {
				if (result.getType() != CardType.c2) { // 如果上家出的不是对子
					return Collections.emptyList();
				}
			}

			Segment max = null;
			// 下家是地主
			if (third.isLord()) {
				// Same teammate rule as in selectOne, applied to pair values above 10.
				if (lcard.role == acard.role && result != null && result.getValue() > 10) {
					if (!Common.checkCards(lcard.cards, third.cards))
						return Collections.emptyList();
				}
				// Highest candidate above the last value when its weight is below 15; otherwise
				// the lowest candidate that beats the last play.
				max = maxSegment(minList, result);
				if (max != null && max.max < 15) {
					return getCardsByWeight(acard.cards, max.min, 2);
				}
			}

			Segment min = minSegment(minList, result);
			if (min != null) {
				return getCardsByWeight(acard.cards, min.min, 2);
			} else {
				hint = Collections.emptyList();
			}
		}
		
		return hint;
	}

}
