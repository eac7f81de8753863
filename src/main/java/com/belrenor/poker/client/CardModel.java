/*
 * Classifies a hand by counting cards per point and filling the base lists of BaseCardModel. It
 * then derives planes, pair runs and straights from runs of consecutive points in those lists.
 * parse is the only way to build one, and it must fill three, sdouble and single before the check
 * methods read them. Runs stop before point 15, so the jokers and anything from 15 up never join a
 * run.
 */
package com.belrenor.poker.client;

import java.util.ArrayList;
import java.util.List;

/**
 * 手牌归类
 */
public class CardModel extends BaseCardModel{
    private CardModel() {

    }
    /**
     * 检查双顺
     * @param cm 手牌
     */
    private static void checkDoubleLink( CardModel cm) {
        // For each starting pair the scan extends while points rise by one and adds a segment at
        // every length of three or more, so pairs 3, 4, 5, 6 give (3,5), (3,6) and (4,6).
        List<Segment> dl = new ArrayList<>();
        List<Segment> sd = cm.sdouble;
        int len = sd.size();
        if (len < 3) {
            cm.doubleLink.addAll(dl);
            return;
        }
        for (int i = 0; i < len-1; i++) {
            int lIndex = 0;
            int count = 0;
            for(int j = i; j < len-1; j++) {
                int num = sd.get(j).max;
                int nextNum = sd.get(j+1).max;
                if (num + 1 == nextNum && nextNum < 15) {
                    lIndex = num + 1;
                    count++;
                } else {
                    break;
                }
                if (count >= 2) {
                    Segment seg = new Segment(lIndex - count,lIndex);
                    dl.add(seg);
                }
            }
        }
        cm.doubleLink.addAll(dl);
    }

    /**
     * 检查连牌
     * @param cm 手牌
     */
    private static void checkLink(CardModel cm) {
        // Same scan as checkDoubleLink but needs five singles in a row, so singles 3 to 7 give
        // (3,7). The joker singles sit at the front of the list, so their run breaks at once.
        List<Segment> link = new ArrayList<Segment>();
        List<Segment> single = cm.single;
        int len = single.size();
        if (len < 5) {
            return;
        }
        for (int i = 0; i < len-1; i++) {
            int lIndex = 0;
            int count = 0;
            for(int j=i; j < len-1; j++) {
                int num = single.get(j).max;
                int nextNum = single.get(j+1).max;
                if (num + 1 == nextNum && nextNum < 15) {
                    lIndex = num + 1;
                    count++;
                } else {
                    break;
                }
                if (count >= 4) {
                    Segment seg = new Segment(lIndex - count,lIndex);
                    link.add(seg);
                }
            }
        }
        cm.link.addAll(link);
    }



    /**
     * 检查飞机
     * @param cm 手牌
     */
    private static void checkPlane(CardModel cm) {
        // Two consecutive triples are enough here, so triples 5, 6, 7 give (5,6), (5,7) and (6,7).
        List<Segment> p = new ArrayList<>();
        List<Segment> three = cm.three;
        int len = three.size();
        if (len < 2) {
            return;
        }
        for (int i = 0; i < len - 1; i++) {
            int lIndex = 0;
            int count = 0;
            for(int j = i; j < len-1; j++) {
                int num = three.get(j).max;
                int nextNum = three.get(j+1).max;
                if (num + 1 == nextNum && nextNum < 15) {
                    lIndex = num + 1;
                    count++;
                } else {
                    break;
                }
                if (count > 0) {
                    Segment seg = new Segment(lIndex - count,lIndex);
                    p.add(seg);
                }
            }
        }
        cm.plane.addAll(p);
    }


    public static CardModel parse(List<CardNew> cards){
        CardModel cm = new CardModel();

		/*
		 * 将手牌归类
		 * */

        int[] statistics = Common.analyzeCards(cards);   // 统计各点数的牌数

        //检查王炸
        if(statistics[13] == 1 && statistics[14] == 1)
        {
            // Both jokers form a rocket and are also each added as singles below.
            Segment seg = new Segment(16,17);
            cm.rocket.add(seg);
        }
        //检查x1
        if(statistics[13] == 1)
        {
            Segment seg = new Segment(16,16);
            cm.single.add(seg);
        }
        //检查x2
        if(statistics[14] == 1)
        {
            Segment seg = new Segment(16+1,16+1);
            cm.single.add(seg);
        }


        // Index i is point 3 + i. The tests are not exclusive, so four 9s add (9,9) to bomb,
        // three, sdouble and single alike.
        for (int i = 0; i < 13; i++) {
            // 检查炸弹
            if(statistics[i] == 4)
            {
                Segment seg = new Segment(3+i,3+i);
                cm.bomb.add(seg);
            }

            // 统计3张相同的牌
            if (statistics[i] >= 3) {
                Segment seg = new Segment(3+i,3+i);
                cm.three.add(seg);
            }

            // 统计拥有两张相同点数的牌
            if (statistics[i] >= 2) {
                Segment seg = new Segment(3+i,3+i);
                cm.sdouble.add(seg);
            }

            // 单牌,3到A
            if (statistics[i] > 0) {
                Segment seg = new Segment(3+i,3+i);
                cm.single.add(seg);
            }
        }

        checkPlane(cm);
        checkDoubleLink(cm);
        checkLink(cm);

        return  cm;
    }
}
