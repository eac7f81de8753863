/*
 * Classifies card names (point digits followed by one flower letter) into a JSONArray of [leading
 * point, type string] and decides whether a selection may follow the previous play. calcCardType
 * sorts the caller's list in place by descending point and tallies it with countByPoint. It then
 * tries the three-with, four-with, consecutive-pair and straight classifiers in that order,
 * keeping the first result with two entries. Anything shorter means no recognised type, which
 * calcCanPutCard turns into a refusal.
 */
package in.dalvino.ddz.view.room.util;

import com.alibaba.fastjson.JSONArray;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class RuleUtils {
	/**
	 * In the sample, pairs 7-6-5 classify as [7, "2-2-2"], and the 12-11-10 pairs pass because the
	 * type matches and 12 > 7.
	 */
	public static void main(String[] args) {
		JSONArray typeJsonArr = calcCardType(JSONArray.parseArray("['5a','5b','6a','6b','7a','7b']", String.class));
		System.err.println("出牌的牌型 " + typeJsonArr);
		List<String> selectCards = JSONArray.parseArray("['10a','10b','11a','11b','12a','12b']", String.class);
		System.err.println("我能出牌的牌型 " + calcCanPutCard(typeJsonArr, selectCards));
		System.err.println("牌型 " + calcCardType(JSONArray.parseArray("['16b']", String.class)));
		System.err.println("牌型 " + calcCardType(JSONArray.parseArray("['10b','10a']", String.class)));
		
		
	}
	
	
	/**
	 * lastCard must hold [point, type]. "ab" beats everything and nothing beats it. After "4",
	 * only a higher "4" passes. Otherwise "4" always passes, and any other type must match exactly
	 * with a higher leading point. A cleared array means the play is refused.
	 */
	public static JSONArray calcCanPutCard(JSONArray lastCard, List<String> selectedCards){
		JSONArray selfCard = RuleUtils.calcCardType(selectedCards);
		if(selfCard.size()==2){
			if(lastCard.getString(1).equals("ab")){
				selfCard.clear();
			}else if(selfCard.getString(1).equals("ab")){//自己是王炸就什么都可以出
			}else{//自己是一般的牌
				if(lastCard.getString(1).equals("4")){
					if(selfCard.getString(1).equals("4")){
						if(selfCard.getIntValue(0)>lastCard.getIntValue(0))
						{}else{selfCard.clear();}
					}else{selfCard.clear();}
				}else{
					if(selfCard.getString(1).equals("4")){
						
					}else if(selfCard.getString(1).equals(lastCard.getString(1))){//类型匹配
						// When both plays are the single 16, the selection is refused if its
						// card's flower is 'b'.
						if(selfCard.getInteger(0)==lastCard.getInteger(0) && selfCard.getInteger(0)==16){//如果自己是大小王
							if(selectedCards.get(0).substring(selectedCards.get(0).length()-1).equals("b")){
								selfCard.clear();
							}
						}else if(selfCard.getInteger(0)>lastCard.getInteger(0)){
						}else{selfCard.clear();}
					}else{//牌型不匹配
						selfCard.clear();
					}
				}
			}
		}else{
			selfCard.clear();
		}
		
		return selfCard;
	}
	
	public static JSONArray calcCardType(List<String> cards){
		// Sorting highest point first makes countByPoint list groups in that order, so index 0 in
		// each classifier is the highest point.
		Collections.sort(cards, new Comparator<String>() {

			@Override
			public int compare(String o1, String o2) {
				return PokerUtils.parsePoint(o1) > PokerUtils.parsePoint(o2) ? -1
						: 1;
			}

		});
		
		JSONArray cardInfo = new JSONArray();

		List<List<Integer>> cardlist = countByPoint(cards);
		// Handles a single distinct point. Below 16 the type is the count, so ['10b','10a'] gives
		// [10, "2"] and four equal cards give "4". Two 16s give "ab" and one gives "1"; an empty
		// list gives an empty array.
		if (cardlist.size() == 1) {
			cardInfo.add(cardlist.get(0).get(0));
			if (cardlist.get(0).get(0) < 16)
				cardInfo.add("" + cardlist.get(0).get(1));
			else if (cardlist.get(0).get(1) == 2)
				cardInfo.add("ab");
			else
				cardInfo.add("1");
		} else if (cardlist.size() > 1) {
			cardInfo = calc321CardType(cardlist);
			// A classifier can fail after adding the point, so the size test rather than emptiness
			// decides whether to try the next one.
			if (cardInfo.size() < 2) {
				cardInfo = calc421CardType(cardlist);
				if (cardInfo.size() < 2) {
					cardInfo = calc222CardType(cardlist);
					if (cardInfo.size() < 2) {
						cardInfo = calc11CardType(cardlist);
					}
				}
			}
		}

		return cardInfo;
	}

	/** 统计每个点数的张数 */
	static List<List<Integer>> countByPoint(List<String> cards) {
		// Builds [point, count] entries in first-seen order; for example, ['7a','7b','5a'] gives
		// [[7,2],[5,1]].
		List<List<Integer>> cardtype = new ArrayList<>();
		for (int i = 0; i < cards.size(); i++) {
			int hasindex = -1;
			String nameString = cards.get(i);
			for (int j = 0; j < cardtype.size(); j++) {
				if (PokerUtils.parsePoint(nameString) == cardtype.get(j).get(0)) {
					hasindex = j;
					break;
				}
			}
			if (hasindex != -1) {
				cardtype.get(hasindex).set(1,
						cardtype.get(hasindex).get(1).intValue() + 1);
			} else {
				List<Integer> oneCard = new ArrayList<>();
				oneCard.add(PokerUtils.parsePoint(nameString));
				oneCard.add(1);
				cardtype.add(oneCard);
			}
		}

		return cardtype;
	}

	/** 三带牌型判断 */
	static JSONArray calc321CardType(List<List<Integer>> cardList) {
		StringBuffer cardtype = new StringBuffer("");
		JSONArray cardInfo = new JSONArray();
		List<List<Integer>> threeCards = new ArrayList<List<Integer>>();
		List<List<Integer>> twoCards = new ArrayList<List<Integer>>();
		List<List<Integer>> oneCards = new ArrayList<List<Integer>>();
		for (int i = 0; i < cardList.size(); i++) {
			// A point held four times rules this type out at once.
			if (cardList.get(i).get(1) == 3)
				threeCards.add(cardList.get(i));
			else if (cardList.get(i).get(1) == 2)
				twoCards.add(cardList.get(i));
			else if (cardList.get(i).get(1) == 1)
				oneCards.add(cardList.get(i));
			else
				return cardInfo;
		}
		if (threeCards.size() > 0) {
			cardInfo.add(threeCards.get(0).get(0));
			int lianxuThreeCard = 1;
			for (int i = 0; i < threeCards.size(); i++) {
				if (i + 1 < threeCards.size()) {
					if (threeCards.get(i).get(0) - 1 == threeCards.get(i + 1)
							.get(0)) {
						lianxuThreeCard++;
					}
				}
			}
			// All triples must be consecutive, and a run of two or more may not start at 15. For
			// 9-9 with 8-8-8 the groups are [[9,2],[8,3]], giving [8, "3-2"].
			if ((lianxuThreeCard < 2 || threeCards.get(0).get(0) != 15)
					&& lianxuThreeCard == threeCards.size()) {
				for (int i = 0; i < threeCards.size(); i++) {
					cardtype.append("3-");
				}
				// Kickers must match the triples: one pair each, one single each, pairs split into
				// two singles, or a mix where 2*pairs + singles equals the triples. No kickers
				// gives plain "3".
				if (oneCards.size() == 0
						&& threeCards.size() == twoCards.size()) {
					for (int i = 0; i < twoCards.size(); i++) {
						cardtype.append("2-");
					}
				} else if (twoCards.size() == 0
						&& threeCards.size() == oneCards.size()) {
					for (int i = 0; i < oneCards.size(); i++) {
						cardtype.append("1-");
					}
				} else if (oneCards.size() == 0
						&& threeCards.size() == twoCards.size() * 2) {
					for (int i = 0; i < twoCards.size(); i++) {
						cardtype.append("1-1-");
					}
				} else if (oneCards.size() > 0
						&& twoCards.size() > 0
						&& threeCards.size() == twoCards.size() * 2
								+ oneCards.size()) {
					for (int i = 0; i < twoCards.size(); i++) {
						cardtype.append("1-1-");
					}
					for (int i = 0; i < oneCards.size(); i++) {
						cardtype.append("1-");
					}
				} else if (oneCards.size() == 0 && twoCards.size() == 0) {

				} else {
					cardInfo.clear();
					return cardInfo;
				}
				String cardtypeStr = cardtype.toString();
				// Drops the trailing '-'.
				cardtypeStr = cardtypeStr.substring(0, cardtypeStr.length() - 1);
				cardInfo.add(cardtypeStr);
			} else {
				return cardInfo;
			}
		}
		return cardInfo;
	}

	/** 四带牌型判断 */
	static JSONArray calc421CardType(List<List<Integer>> cardList) {
		JSONArray cardInfo = new JSONArray();
		List<List<Integer>> fourCards = new ArrayList<List<Integer>>();
		List<List<Integer>> twoCards = new ArrayList<List<Integer>>();
		List<List<Integer>> oneCards = new ArrayList<List<Integer>>();
		for (int i = 0; i < cardList.size(); i++) {
			if (cardList.get(i).get(1) == 4)
				fourCards.add(cardList.get(i));
			else if (cardList.get(i).get(1) == 2)
				twoCards.add(cardList.get(i));
			else if (cardList.get(i).get(1) == 1)
				oneCards.add(cardList.get(i));
			else
				return cardInfo;
		}
		// Needs exactly one four with kickers that are all pairs or all singles; a lone four is
		// handled by calcCardType's single-point branch.
		if (fourCards.size() > 1 || fourCards.size() == 0) {
		} else {
			if ((twoCards.size() > 0 && oneCards.size() > 0)
					|| (twoCards.size() == 0 && oneCards.size() == 0)) {
			} else {
				cardInfo.add(fourCards.get(0).get(0));
				// One pair counts as two singles, giving the same "4-1-1". Other kicker counts
				// leave only the point, which the caller treats as no match.
				if (twoCards.size() == 1) {
					cardInfo.add("4-1-1");
				} else if (twoCards.size() == 2) {
					cardInfo.add("4-2-2");
				} else if (oneCards.size() == 2) {
					cardInfo.add("4-1-1");
				}
			}
		}
		return cardInfo;
	}

	/** 222牌型判断 */
	static JSONArray calc222CardType(List<List<Integer>> cardList) {
		JSONArray cardInfo = new JSONArray();
		List<List<Integer>> twoCards = new ArrayList<List<Integer>>();
		for (int i = 0; i < cardList.size(); i++) {
			if (cardList.get(i).get(1) == 2)
				twoCards.add(cardList.get(i));
			else
				return cardInfo;
		}
		{
			int lianxuTwoCard = 1;
			for (int i = 0; i < twoCards.size(); i++) {
				if (i + 1 < twoCards.size()) {
					if (twoCards.get(i).get(0) - 1 == twoCards.get(i + 1)
							.get(0)) {
						lianxuTwoCard++;
					}
				}
			}
			// At least three consecutive pairs are needed, and the run may not reach 15 or 16.
			if ((lianxuTwoCard < 3 || twoCards.get(0).get(0) < 15)
					&& lianxuTwoCard == twoCards.size()) {
				// For example, pairs 12-11-10 give [12, "2-2-2"].
				if (lianxuTwoCard >= 3) {
					cardInfo.add(twoCards.get(0).get(0));
					String cardType = "";
					for (int i = 0; i < lianxuTwoCard; i++) {
						cardType += "2-";
					}
					cardType = cardType.substring(0, cardType.length() - 1);
					cardInfo.add(cardType);
				}
			}
		}
		return cardInfo;
	}

	/** 11牌型判断 */
	static JSONArray calc11CardType(List<List<Integer>> cardList) {
		JSONArray cardInfo = new JSONArray();
		List<List<Integer>> oneCards = new ArrayList<List<Integer>>();
		for (int i = 0; i < cardList.size(); i++) {
			if (cardList.get(i).get(1) == 1)
				oneCards.add(cardList.get(i));
		}
		// Every point must appear exactly once.
		if (cardList.size() == oneCards.size()) {
			int lianxuOneCard = 1;
			for (int i = 0; i < oneCards.size(); i++) {
				if (i + 1 < oneCards.size()) {
					// A step down from 15 is not counted, so a run stepping from 15 to 14 never
					// qualifies.
					if (oneCards.get(i).get(0) - 1 == oneCards.get(i + 1)
							.get(0) && oneCards.get(i).get(0) != 15) {
						lianxuOneCard++;
					}
				}
			}
			// Needs at least five consecutive singles; for example, 7 down to 3 gives [7,
			// "1-1-1-1-1"].
			if (lianxuOneCard == oneCards.size() && lianxuOneCard >= 5) {
				cardInfo.add(oneCards.get(0).get(0));
				String cardType = "";
				for (int i = 0; i < lianxuOneCard; i++) {
					cardType += "1-";
				}
				cardType = cardType.substring(0, cardType.length() - 1);
				cardInfo.add(cardType);
			}
		}
		return cardInfo;
	}

}
