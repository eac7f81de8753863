/*
 * Splits a hand into playing groups and picks the best split. partition counts cards per rank.
 * analyzePlayCard then pulls out a rocket and every pair, three and four of a kind, and joins runs
 * of them into linked pairs and planes. It calls ergodicCard once for each choice of keeping or
 * dissolving each nonempty group kind, and ergodicCard rebuilds straights and leftover groups from
 * the full hand for that choice. The candidate ScoredSegmentList objects are sorted by segment
 * count and then by score, and the first one is returned.
 */
package com.belrenor.poker.ai;

import com.belrenor.poker.client.BaseCardModel;
import com.belrenor.poker.client.CardNew;
import com.belrenor.poker.client.Segment;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;

/**
 * 对玩家手中的牌进行分解
 */

public class CardsSegmenter {
	/**
	 * Type codes passed as the first Segment constructor argument; each list in ScoredSegmentList
	 * holds segments of one type.
	 */
	public static final int CT_SINGLE = 1;	//单张 
    public static final int CT_DOUBLE = 2;	//对子
    public static final int CT_THREE = 3;	//三张
    public static final int CT_SHUNZI = 4;	//顺子 
    public static final int CT_LINKDOUBLE = 5;	//连对 
    public static final int CT_PLANE = 6;	//飞机 
    public static final int CT_BOMB = 7; 	//炸弹
    public static final int CT_ROCKET = 8;	//火箭 
	/** 分析一手牌cards中各个点数的牌数 */
	private static int[] analyzeCards(List<CardNew> cards) {

		int counts[] = new int[15];
		for (int i = 0; i < 15; i++) {
			counts[i] = 0;
		}

		for (CardNew card : cards) {
			// The index is weight minus 3, so weights 3 to 17 map to indices 0 to 14; a weight
			// outside that range throws ArrayIndexOutOfBoundsException.
			counts[card.getWeight() - 3]++;
			// 4个以上全部变为4个
			if (counts[card.getWeight() - 3] > 4) {
				// With the cap, the later switch statements only have to handle counts 1 to 4.
				counts[card.getWeight() - 3] = 4;
			}
		}
		return counts;
	}

	/** 检测连对 */
	private static void checkDoubleLink(ScoredSegmentList cardList,
			boolean bSear) {
		// Only neighbouring entries are compared, so this relies on sdouble being in ascending
		// rank order.
		List<Segment> lstDouble = cardList.sdouble;

		// 如果连对数量小于3，则直接退出
		if (lstDouble.size() < 3) {
			return;
		}

		// num counts the consecutive steps in the current run and max tracks its highest rank, so
		// three pairs give num 2.
		int num = 0;
		int max = 0;
		for (int i = 0; i < lstDouble.size() - 1; i++) {
			Segment curSeg = lstDouble.get(i);
			Segment nextSeg = lstDouble.get(i + 1);

			// A run is never extended onto weight 15 or higher.
			if (curSeg.max + 1 == nextSeg.max && nextSeg.max < 15) {
				max = curSeg.max + 1;
				num++;
			} else {
				// 如果连续的对子达到3个则检测到一个连对
				if (num >= 2) {
					// Example: pairs at 5, 6 and 7 give num 2 and max 7, so the segment spans 5 to
					// 7 with last argument 2 + 1 + 3 = 6.
					Segment seg = new Segment(CT_LINKDOUBLE,max - num , max, num + 1 + 3);
					cardList.doubleLink.add(seg);
				}
				num = 0;
			}
		}

		// Closes a run that reaches the end of the list, which the else branch inside the loop
		// never sees.
		if (num >= 2) {
			Segment seg = new Segment(CT_LINKDOUBLE,max - num , max, num + 1 + 3);
			cardList.doubleLink.add(seg);
		}
	}

	/** 检测三顺 */
	private static void checkPlane(ScoredSegmentList cardList, boolean bSear) {
		// 如果三顺数量小于2，则直接退出
		List<Segment> lstThree = cardList.three;
		if (lstThree.size() < 2) {
			return;
		}

		int num = 0;
		int max = 0;
		for (int i = 0; i < lstThree.size() - 1; i++) {
			Segment curSeg = lstThree.get(i);
			Segment nextSeg = lstThree.get(i + 1);

			if (curSeg.max + 1 == nextSeg.max && nextSeg.max < 15) {
				max = curSeg.max + 1;
				num++;
			} else {
				// 如果三顺数目大于1个则检测到一个三顺
				if (num > 0) {
					// Two consecutive threes are enough here (num > 0). Example: threes at 8, 9
					// and 10 give num 2 and max 10, so the plane spans 8 to 10 with last argument
					// 10.
					Segment seg = new Segment(CT_PLANE, max - num, max,num * 5);
					cardList.plane.add(seg);
				}
				num = 0;
			}
		}

		if (num > 0) {
			Segment seg = new Segment(CT_PLANE, max - num, max,num * 5);
			cardList.plane.add(seg);
		}
	}

	/** 将父列表中包含子列表element的部分删除 */
	private static void deleteElement(List<Segment> father, List<Segment> child) {
		if (child.size() == 0) {
			return;
		}

		// Removes every father segment whose max falls inside any child's min..max range. For
		// example, a linked pair 5..7 removes the pairs at 5, 6 and 7, so those cards are not
		// counted twice.
		for (int i = 0; i < child.size(); i++) {
			for (int j = child.get(i).min; j <= child.get(i).max; j++) {
				// Removing through the iterator avoids the ConcurrentModificationException that
				// list.remove inside a for-each loop would raise.
				Iterator<Segment> iter = father.iterator();
				while (iter.hasNext()) {
					Segment seg = iter.next();
					if (seg.max == j) {
						iter.remove();
					}
				}
			}
		}
	}

	/** 推理当前的手牌 */
	private static ScoredSegmentList ergodicCard(int bombflag, int planeflag,
			int doubleLinkflag, int threeflag, int doubleflag,
			List<CardNew> store, ScoredSegmentList cardList) {

		// Counts are rebuilt from the full hand because analyzePlayCard zeroes entries in its own
		// array. Each flag set to 1 keeps that precomputed group kind and zeroes its ranks so the
		// cards are not reused; 0 leaves them free for straights and for the final regrouping.
		int counts[] = analyzeCards(store);
		ScoredSegmentList cards = new ScoredSegmentList();
		// 添加火箭
		cards.rocket.addAll(cardList.rocket);

		// 如果有火箭，则将大小王剔除
		if (cards.rocket.size() > 0) {
			// Indices 13 and 14 are weights 16 and 17, the two ranks of the rocket segment.
			counts[13] = 0;
			counts[14] = 0;
		}

		if (bombflag == 1) {
			cards.bomb.addAll(cardList.bomb);
			for (Segment segment : cardList.bomb) {
				counts[segment.max - 3] = 0;
			}
		}

		if (planeflag == 1) {
			cards.plane.addAll(cardList.plane);
			for (Segment segment : cardList.plane) {
				// Planes and linked pairs cover several ranks, so each rank from min to max is
				// cleared.
				for (int i = segment.min; i <= segment.max; i++) {
					counts[i - 3] = 0;
				}
			}
		}

		if (doubleLinkflag == 1) {
			cards.doubleLink.addAll(cardList.doubleLink);
			for (Segment segment : cardList.doubleLink) {
				for (int i = segment.min; i <= segment.max; i++) {
					counts[i - 3] = 0;
				}
			}
		}

		if (threeflag == 1) {
			cards.three.addAll(cardList.three);
			for (Segment segment : cardList.three) {
				counts[segment.max - 3] = 0;
			}
		}

		if (doubleflag == 1) {
			cards.sdouble.addAll(cardList.sdouble);
			for (Segment segment : cardList.sdouble) {
				counts[segment.max - 3] = 0;
			}
		}

		int num = 0;
		// Only indices 0 to 11 (weights 3 to 14) can join a straight. A run of five nonzero counts
		// ending at index i covers weights i-1 to i+3; for example, indices 0 to 4 give weights 3
		// to 7.
		for (int i = 0; i < 12; i++) {
			// 如果有牌
			if (counts[i] > 0) {
				num++;
				// 如果顺子数量等于5，添加顺子
				if (num == 5) {
					Segment segment = new Segment(CT_SHUNZI, i - 1, i + 3,num);
					cards.link.add(segment);
					// 将计数减一
					for (int j = segment.min; j <= segment.max; j++) {
						// Taking one card per rank leaves the remaining cards for extension and
						// for the singles, pairs and threes built below.
						counts[j - 3]--;
					}
					// 重置计数
					num = 0;
				}
			} else {
				// 重置计数
				num = 0;
			}
		}

		// 如果有顺子，则往后扩展
		if (cards.link.size() > 0) {
			// Extends straights one rank at a time in ascending order. For example, a straight
			// 3..7 with a card left at index 5 (weight 8) grows to 3..8 and its last value rises
			// by 1.
			for (int cardnum = 0; cardnum < 12; cardnum++) {
				for (int linkcnt = 0; linkcnt < cards.link.size(); linkcnt++) {
					if (counts[cardnum] > 0) {
						Segment segment = cards.link.get(linkcnt);
						if (segment.max + 1 == cardnum + 3) {
							segment.max = cardnum + 3;
							segment.weight += 1;
							counts[cardnum]--;
						}
					}
				}
			}

			// 合并首尾相接的顺子
			for (int sinum = 0; sinum < cards.link.size() - 1; sinum++) {
				Segment curSeg = cards.link.get(sinum);
				Segment nextSeg = cards.link.get(sinum + 1);

				// 后一个顺子拼接到前一个顺子之上
				if (curSeg.max + 1 == nextSeg.min) {
					nextSeg.min = curSeg.min;
					nextSeg.weight += curSeg.weight;
					// 移除前一个顺子
					cards.link.remove(sinum);
				}

			}
		}

		// 对当前手持的单牌、对子、三张、炸弹进行标识
		for (int index = 0; index < 15; index++) {
			// Whatever count is left per rank after groups and straights becomes a single, pair,
			// three or bomb; a count of 0 adds nothing.
			switch (counts[index]) {
			case 1:// 根据当前的点数即有几张（值）找到数据的位置并添加
				Segment segment = new Segment(CT_SINGLE,index + 3, index + 3,1);
				cards.single.add(segment);
				break;
			case 2:
				segment = new Segment(CT_DOUBLE,index + 3, index + 3,2);
				cards.sdouble.add(segment);
				break;
			case 3:
				segment = new Segment(CT_THREE,index + 3, index + 3,3);
				cards.three.add(segment);
				break;
			case 4:
				segment = new Segment(CT_BOMB,index + 3, index + 3,7);
				cards.bomb.add(segment);
				break;
			}
		}
		// Runs again on the rebuilt lists so that new threes and pairs can form planes and linked
		// pairs, then drops the members of those runs from the three and pair lists.
		checkPlane(cards, true);
		checkDoubleLink(cards, true);
		deleteElement(cards.sdouble, cards.doubleLink);
		deleteElement(cards.three, cards.plane);
		return cards;
	}

	/** 获得所有牌型 */
	private static List<ScoredSegmentList> analyzePlayCard(List<CardNew> cards,
			int[] counts) {
		List<ScoredSegmentList> lstCards = new ArrayList<ScoredSegmentList>();
		ScoredSegmentList cardList = new ScoredSegmentList();
		// A rocket needs exactly one card at each of weights 16 and 17; those counts are then
		// cleared.
		if (counts[13] == 1 && counts[14] == 1) {
			Segment segment = new Segment(CT_ROCKET,16, 17,8);
			counts[14] = 0;
			counts[13] = 0;
			cardList.rocket.add(segment);
		}

		// Stops before index 13, so weights 16 and 17 never form pairs here, and singles are not
		// collected at this stage.
		for (int index = 0; index < 13; index++) {
			switch (counts[index]) {
			case 2:// 根据当前的点数即有几张（值）找到数据的位置并添加
				Segment segment = new Segment(CT_DOUBLE,index + 3, index + 3,2);
				counts[index] = 0;
				cardList.sdouble.add(segment);
				break;

			case 3:
				segment = new Segment(CT_THREE,index + 3, index + 3, 3);
				counts[index] = 0;
				cardList.three.add(segment);
				break;

			case 4:
				segment = new Segment(CT_BOMB,index + 3, index + 3,7);
				counts[index] = 0;
				cardList.bomb.add(segment);
				break;
			}
		}
		checkPlane(cardList, true);
		checkDoubleLink(cardList, true);
		deleteElement(cardList.sdouble, cardList.doubleLink);
		deleteElement(cardList.three, cardList.plane);
		// Each flag is 1 only when its group kind is nonempty, so the nested loops try both
		// keeping and dissolving it, and empty kinds run once with 0. Example: bombs and threes
		// alone give 2 × 2 = 4 candidate splits, and the most possible is 32.
		int bombflag = cardList.bomb.size() == 0 ? 0 : 1;
		int planeflag = cardList.plane.size() == 0 ? 0 : 1;
		int doubleLinkflag = cardList.doubleLink.size() == 0 ? 0 : 1;
		int threeflag = cardList.three.size() == 0 ? 0 : 1;
		int doubleflag = cardList.sdouble.size() == 0 ? 0 : 1;

		for (int i = 0; i <= bombflag; i++) {
			for (int m = 0; m <= planeflag; m++) {
				for (int j = 0; j <= doubleLinkflag; j++) {
					for (int k = 0; k <= threeflag; k++) {
						for (int n = 0; n <= doubleflag; n++) {
							lstCards.add(ergodicCard(i, m, j, k, n, cards,cardList));
						}
					}
				}

			}

		}

		return lstCards;

	}

	/** 将手牌分割，返回分段最少、得分最高的方案 */
	public static ScoredSegmentList partition(List<CardNew> cards) {
		int[] counts = analyzeCards(cards);

		List<ScoredSegmentList> alllstCards = analyzePlayCard(cards, counts);
		// Sorts fewest segments first, then highest score. The list is never empty because the
		// all-zero flag combination always runs.
		Collections.sort(alllstCards);

		return alllstCards.get(0);
	}

	/**
	 * 带分数的分割结果，可以获得当前对象拥有的分数以及可以进行比较
	 */
	public static final class ScoredSegmentList extends BaseCardModel implements Comparable<ScoredSegmentList>{
		@Override  
	    public final int compareTo(ScoredSegmentList another) 
		{  
	        // Example: sizes 5 and 6 give num -1, so this candidate sorts first; on a tie, the
	        // higher getScore sorts first.
	        int num = this.getSegmentsSize() - another.getSegmentsSize();  
	        if (num == 0)  
	        {  
	            num = another.getScore() - this.getScore();  
	            return (num == 0) ? 0 : num > 0 ? 1 : -1; 
	        }  
	        return (num == 0) ? 0 : num > 0 ? 1 : -1; 
	    }
		
		/** 获得当前对象的分 */
	    public final int getScore() 
	    {
	        // Sums the segment weights: 1 per single, 2 per pair, 3 per three, 7 per bomb and 8
	        // per rocket. A straight adds its card count, linked pairs add their pair count plus
	        // 3, and a plane adds 5 per rank beyond the first.
	        int nScore = 0;

	        for(Segment seg : this.rocket)
	            nScore += seg.getWeight();

	        for(Segment seg : this.bomb)
	            nScore += seg.getWeight();

	        for(Segment seg : this.three)
	            nScore += seg.getWeight();

	        for(Segment seg : this.plane)
	            nScore += seg.getWeight();

	        for(Segment seg : this.link)
	            nScore += seg.getWeight();

	        for(Segment seg : this.doubleLink)
	            nScore += seg.getWeight();

	        for(Segment seg : this.sdouble)
	            nScore += seg.getWeight();

	        for(Segment seg : this.single)
	            nScore += seg.getWeight();

	        return nScore;
	    }
	    //获得当前对象所有分割片段的数量  
	    public final int getSegmentsSize()  
	    {  
	    	// Bombs and rockets lower the count instead of raising it, so splits that hold them
	    	// sort ahead.
	    	int nSize = this.three.size() + this.plane.size() + this.link.size() + this.doubleLink.size() - this.bomb.size()- this.rocket.size();  
	        // Each three and each rank of a plane offsets one single or pair, and only a positive
	        // remainder is added. Example: two threes, three singles and one pair give 2 + (3 + 1
	        // - 2) = 4.
	        int nSingle = this.single.size() + this.sdouble.size() - this.three.size();  
	        
	        for(Segment plane : this.plane)  
	            nSingle -= plane.max - plane.min + 1;  
	        
	        if(nSingle > 0)  
	            nSize += nSingle;  
	        
	        return nSize;  
	    }
	}
	
}
