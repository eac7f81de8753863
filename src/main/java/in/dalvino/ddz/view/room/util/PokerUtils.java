/*
 * Lays out a hand of cards on screen and sorts cards by point and flower. The static
 * xOffsetPercent is shared state: getXoffset turns it into the step between cards, and
 * getCardPosition uses both to center the row, so changing it through main or resetValue affects
 * every later layout. sortCardsAnime can reorder the list through sortActor, then moves each actor
 * to its slot. sorts, parsePoint and parseFlower work on card name strings directly.
 */
package in.dalvino.ddz.view.room.util;

import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.ui.Image;

import java.util.List;

import mt.abc.game.utils.TextUtils;

public class PokerUtils {

	/** 正常位移幅度 */
	private static float xOffsetPercent = 0.45f;
	private static final float cardGrpWidth = 1030;
	/**
	 * Base z-index given to the first card after sorting; later cards get higher values and draw
	 * on top.
	 */
	private static final int zIndex = 5000;

	// 恢复 xOffSet
	public static void resetValue() {
		xOffsetPercent = 0.45f;
	}

	// 计算偏移百分比
	private static float calcOffsetPercent(int cardNum) {
		// Fits the gaps into 90% of the group width. For 20 cards this is 927 / (19 * 103) ≈ 0.47;
		// for 10 cards it is 927 / 927 = 1.0, which the cap below lowers to 0.8.
		float percent = cardGrpWidth * 0.9f / ((cardNum - 1) * 103);
		percent = TextUtils.onlyFloatNum(percent);
		return Math.min(percent, 0.8f);
	}

	// 获取偏移量
	public static float getXoffset() {
		return 103 * xOffsetPercent;
	}

	/**
	 * Prints offsets for 20 down to 9 cards, leaving xOffsetPercent at the 9-card value until
	 * resetValue restores 0.45.
	 */
	public static void main(String[] args) {
		for (int cardNum = 20; cardNum > 8; cardNum--) {
			xOffsetPercent = calcOffsetPercent(cardNum);
			System.err.println(cardNum + "\t" + "xOffsetPercent:  " + xOffsetPercent + "\t" + "getXoffset: "
					+ getXoffset());
		}
	}

	// 理牌动画
	public static void sortCardsAnime(Vector2 cardPosHand, List<CardInfo> listCardInfos, float time, boolean isSort) {
		int length = listCardInfos.size();

		if (isSort) {
			sortActor(listCardInfos);
		}

		// Positions follow list order, so the optional sort must run before this loop for the
		// slots to match the sorted order.
		for (int i = 0; i < length; i++) {
			CardInfo cardInfo = listCardInfos.get(i);
			cardInfo.setMoveUp(false);

			// 可能没创建
			cardInfo.setActor();

			float posX = getCardPosition(cardPosHand, i, listCardInfos);

			cardInfo.getActor().addAction(
					Actions.moveTo(posX, cardPosHand.y, time));
		}
	}

	public static float getCardPosition(Vector2 cardPosHand, int i,
			List<CardInfo> listCardInfo) {
		// Centers the row in the 1030 width, whose half is 515. The row spans (n-1) steps plus
		// 103, which equals n*xoff + 103*(1-p). With p = 0.45 and 17 cards, dst = 515 - (787.95 +
		// 56.65) / 2 = 92.7, so card i lands at cardPosHand.x + 92.7 + 46.35*i.
		float dst = 515 - ((listCardInfo.size() * getXoffset() + 103 * (1 - xOffsetPercent)) / 2);
		return cardPosHand.x + getXoffset() * i + dst;
	}

	/** 排序 独立开*/
	public static List<CardInfo> sortActor(List<CardInfo> listCardInfos) {
		// Bubble sort in place, with higher points moved to the front. For equal points, a pair is
		// swapped when the current flower compares equal or greater ignoring case, so flowers end
		// up ascending within a point.
		for (int i = 0; i < listCardInfos.size() - 1; i++) {
			for (int j = 0; j < listCardInfos.size() - i - 1; j++) {
				CardInfo nameIndexCur = listCardInfos.get(j);
				CardInfo nameIndexNext = listCardInfos.get(j + 1);
				if (nameIndexCur.getPoint() < nameIndexNext.getPoint()) {
					CardInfo t = listCardInfos.get(j);
					listCardInfos.set(j, listCardInfos.get(j + 1));
					listCardInfos.set(j + 1, t);
				}
				if (nameIndexCur.getFlower().compareToIgnoreCase(
						nameIndexNext.getFlower()) > -1
						&& nameIndexCur.getPoint() == nameIndexNext.getPoint()) {
					CardInfo t = listCardInfos.get(j);
					listCardInfos.set(j, listCardInfos.get(j + 1));
					listCardInfos.set(j + 1, t);
				}
			}
		}

		// 重新赋予 zIndex
		for (int i = 0; i < listCardInfos.size(); i++) {
			CardInfo cardInfo = listCardInfos.get(i);
			// Each card must already have an actor here; stacking in list order puts later cards
			// over earlier ones.
			Image imgCard = cardInfo.getActor();
			imgCard.setZIndex(i + zIndex);
		}
		return listCardInfos;
	}

	/** 排序 独立开*/
	public static List<String> sorts(List<String> cards) {
		// Uses the same ordering as sortActor but on names, so ['5b','10a','5a'] becomes
		// ['10a','5a','5b'].
		for (int i = 0; i < cards.size() - 1; i++) {
			for (int j = 0; j < cards.size() - i - 1; j++) {
				String nameIndexCur = cards.get(j);
				String nameIndexNext = cards.get(j + 1);
				int valueCur = parsePoint(nameIndexCur);
				int valueNext = parsePoint(nameIndexNext);
				String flowerCur = parseFlower(nameIndexCur);
				String flowerNext = parseFlower(nameIndexNext);
				if (valueCur < valueNext) {
					String t = cards.get(j);
					cards.set(j, cards.get(j + 1));
					cards.set(j + 1, t);
				}
				if (flowerCur.compareToIgnoreCase(flowerNext) > -1
						&& valueCur == valueNext) {
					String t = cards.get(j);
					cards.set(j, cards.get(j + 1));
					cards.set(j + 1, t);
				}
			}
		}
		return cards;
	}

	/** 解析点数 */
	public static int parsePoint(String nameString) {
		// Everything before the last character is the point, so '10a' gives 10; a non-numeric
		// prefix makes Integer.valueOf throw NumberFormatException.
		int lastIndex = nameString.length() - 1;
		return Integer.valueOf(nameString.subSequence(0, lastIndex).toString());
	}

	/** 解析花色 */
	public static String parseFlower(String nameString) {
		int lastIndex = nameString.length() - 1;
		return nameString.substring(lastIndex);
	}

}
