/*
 * Classifies hands by their weight pattern and decides whether one play beats another. getCardType
 * reads the first and last weights for hands of up to four cards. For larger hands it groups
 * weights by how often they appear, through analyzeCards and getCardCount, and tests runs with
 * isSequenceArr. The checkCards overload that takes Data picks the previous non-passing player's
 * play from currentList and passes it to the list overload, which compares types and values. order
 * sorts a hand before it is classified, and getOrder2 rearranges cards so the most repeated
 * weights come first.
 */
package com.belrenor.poker.client;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

public class Common
{
    /**
     * Counts cards per weight into 15 slots; a weight below 3 or above 17 throws
     * ArrayIndexOutOfBoundsException. Counts are capped at 4, so duplicates beyond four are
     * dropped. Example: weights 3,3,5 give counts[0]=2, counts[2]=1.
     */
    public static int[] analyzeCards(List<CardNew> cards)
    {
        int[] counts = new int[15];
        for (int i = 0; i < 15; i++)
        {
            counts[i] = 0;
        }
        
        for (CardNew card : cards)
        {
            int slot = card.getWeight() - 3;
            counts[slot]++;
            
            if (counts[slot] > 4)
            {
                counts[slot] = 4;
            }
        }
        
        return counts;
    }
    
    /**
     * Mutates and returns the same list. A single card goes through List.remove, which drops only
     * the first equal element; several go through removeAll, which drops every element equal to
     * any of them.
     */
    public static List<CardNew> batchRemove(List<CardNew> cards, CardNew... cs)
    {
        if (cs.length == 1)
        {
            cards.remove(cs[0]);
        }
        else
        {
            cards.removeAll(Arrays.asList(cs));
        }
        
        return cards;
    }
    
    /** 与上家最后出的牌进行比较 */
    public static boolean checkCards(List<CardNew> cards, Data data, int position)
    {
        // The overload takes lastCards first, cards second.
        int last = ((data.currentList[(position + 2) % 3].isEmpty()) ? (position + 1)
                                                                        : (position + 2)) % 3;
                                                                        
        // last is the previous player (position+2)%3, or the one before that, (position+1)%3, when
        // the previous player's list is empty; e.g. position 0 with player 2 empty compares
        // against player 1. Entries of data.currentList must already be lists, and Data.clear
        // leaves them null.
        return checkCards(data.currentList[last], cards);
    }
    
    /** 判断cards能否压过lastCards */
    public static boolean checkCards(List<CardNew> lastCards, List<CardNew> cards)
    {
        // Starts false, so an untyped hand, or a non-empty last play that has no type, never wins.
        boolean result = false;
        
        CardTypeResult cardsType = getCardType(cards);
        
        if (cardsType != null)
        {
            if (lastCards.isEmpty())
            {
                // 上家没出牌,可以随便出
                result = true;
            }
            else
            {
                // c42 wins over any non-empty last play without its type being read.
                if (cardsType.getType() == CardType.c42)
                {
                    // 现在是王炸，什么都能大
                    result = true;
                }
                else
                {
                    CardType type = cardsType.getType();
                    int value = cardsType.getValue();
                    
                    CardTypeResult lastCardsType = getCardType(lastCards);
                    
                    // 上家的牌
                    if (lastCardsType != null)
                    {
                        CardType lastType = lastCardsType.getType();
                        int lastValue = lastCardsType.getValue();
                        
                        // A c4 beats every other type except c42, and beats another c4 only with a
                        // strictly higher value; a c4 of value 9 does not beat another c4 of value
                        // 9.
                        if (type == CardType.c4)
                        {
                            // 现在是炸
                            result = ((lastType != CardType.c4) || value > lastValue)
                                    && (lastType != CardType.c42);
                        }
                        else
                        {
                            // Every other type must match the last play's type and card count and
                            // have a strictly higher value; e.g. a 5-card c123 never beats a
                            // 6-card c123.
                            boolean sameType = type == lastType;// 比较牌型
                            boolean sameCount = cards.size() == lastCards.size();// 比较数量
                            boolean higher = value > lastValue;// 比较数值
                            result = sameType & sameCount & higher;
                        }
                    }
                }
            }
        }
        
        return result;
    }
    
    public static CardCount getCardCount(List<CardNew> cards)
    {
        CardCount data = new CardCount();
        int[] counts = analyzeCards(cards);
        
        // Walks weights upward from 3, so each group list is ascending, which isSequenceArr relies
        // on; e.g. weights 3,3,5 put 3 in groups[1] and 5 in groups[0].
        for (int i = 0; i < 15; i++)
        {
            int count = counts[i];
            
            if (count != 0)
            {
                if (count > 4)
                {
                    count = 4;
                }
                
                data.groups[count - 1].add(i + 3);
            }
        }
        
        return data;
    }
    
    /**
     * 将这些牌进行分析，判断属于哪种牌型
     * 
     * @param cards
     *            已经排好序的牌
     */
    public static CardTypeResult getCardType(List<CardNew> cards)
    {
        CardTypeResult result = null;
        
        int count = cards.size();
        
        if (count == 0)
        {
            return null;
        }
        
        // Short hands are judged from the first and last weights only, which needs the sorted
        // input the Javadoc asks for.
        int start = cards.get(0).getWeight();
        int end = cards.get(count - 1).getWeight();
        
        if (count <= 4)
        {
            // 可能是王炸、炸弹、对子、三同、单
            if (start == end)
            {
                result = (count == 1 ? new CardTypeResult(CardType.c1, start)
                        : (count == 2 ? new CardTypeResult(CardType.c2, start)
                                : (count == 3 ? new CardTypeResult(CardType.c3,
                                                                    start)
                                        : new CardTypeResult(CardType.c4,
                                                                start))));
            }
            else
            {
                // Two different weights that are both above 15 form c42, valued by the first
                // card's weight; any other two- or three-card mix of weights returns null.
                if (count == 2 && (start > 15 && end > 15))// 王炸，只判断两张牌
                {
                    result = new CardTypeResult(CardType.c42, start);
                }
                else if (count == 4)
                {
                    int a = cards.get(1).getWeight();
                    int b = cards.get(2).getWeight();
                    // Four cards form c31 when the middle two match one end: 5,5,5,8 gives value 5
                    // and 5,8,8,8 gives value 8, while 5,5,8,8 returns null.
                    boolean match = (a == b && (start == a || b == end));
                    result = (match ? new CardTypeResult(CardType.c31, a)
                            : null);
                }
            }
        }
        else
        {
            CardCount data = getCardCount(cards);
            List<Integer> c1 = data.groups[0];
            List<Integer> c2 = data.groups[1];
            List<Integer> c3 = data.groups[2];
            List<Integer> c4 = data.groups[3];
            
            // A run of singles or pairs needs every card in that one group and consecutive
            // weights, and is valued by its highest weight; e.g. 3,4,5,6,7 is c123 with value 7.
            // After the runs, c32, c411 and c422 are matched on exact group sizes and card counts.
            if (c1.size() == count && isSequenceArr(c1))
            {
                // 顺子
                result = new CardTypeResult(CardType.c123, end);
            }
            else if (c2.size() * 2 == count && isSequenceArr(c2))
            {
                // 连对
                result = new CardTypeResult(CardType.c1122, end);
            }
            else if (c3.size() == 1 && count == 5 && c2.size() == 1)
            {
                // 三带一对
                result = new CardTypeResult(CardType.c32, c3.get(0));
            }
            else if (c4.size() == 1 && count == 6)
            {
                // 四带两单
                result = new CardTypeResult(CardType.c411, c4.get(0));
            }
            else if (c4.size() == 1 && c2.size() == 2 && count == 8)
            {
                // 四带两对
                result = new CardTypeResult(CardType.c422, c4.get(0));
            }
            else
            {
                // 三顺
                int s = c3.size();
                
                // Triples must run consecutively below weight 15. The loose cards are then checked
                // against s: c11122234 needs one single or one pair per triple and no quads, and
                // c1112223344 counts each quad as two pairs and allows no singles. Example:
                // 3,3,3,4,4,4,7,9 gives s=2 with two singles, so c11122234 valued 4.
                if (s > 0 && isSequenceArr(c3)) // //与顺子一致，都把A算做最大
                {
                    // count is at least 5 here, so a bare run needs s of at least 2; a single
                    // triple plus two loose singles reaches no branch and stays null.
                    if (s * 3 == count)
                    {
                        // 不带
                        result = new CardTypeResult(CardType.c111222,
                                                    c3.get(s - 1), data); // 不带的传的是整个自定义数组
                    }
                    else if (c1.size() + c2.size() * 2 == s && c4.isEmpty())
                    {
                        // 带单或对
                        result = new CardTypeResult(CardType.c11122234,
                                                    c3.get(s - 1), data); // 带单或对的传的是整个自定义数组
                    }
                    else if (c2.size() + c4.size() * 2 == s && c1.isEmpty())
                    {
                        // 飞机
                        result = new CardTypeResult(CardType.c1112223344,
                                                    c3.get(s - 1), data); // 飞机传的是整个自定义数组
                    }
                    else
                    {
                        result = null;
                    }
                }
            }
        }
        
        return result;
    }
    
    /**
     * 按每种牌出现的次数从多到少重新排列.
     */
    public static List<CardNew> getOrder2(List<CardNew> cards)
    {
        List<CardNew> temp = new ArrayList<CardNew>(cards);
        List<CardNew> result = new ArrayList<CardNew>();
        int size = temp.size();
        
        //Map,最多4张 ,所以种类不会多于13+2
        int[] kind = new int[20];
        
        for (int i = 0; i < 20; i++)
        {
            kind[i] = 0;
        }
        
        for (int i = 0; i < size; i++)
        {
            // Weights must be below 20 or this index throws.
            kind[temp.get(i).getWeight()]++;
        }
        
        // Each of the 20 passes takes the weight with the highest remaining count, preferring the
        // higher weight on ties, copies its cards in input order, then zeroes that count. Example:
        // 5,5,9,9,7 comes out 9,9,5,5,7.
        for (int i = 0; i < 20; i++)
        {
            int result1_seq = 0; // 最多的序列
            
            for (int j = 19; j >= 0; j--)
            {
                result1_seq = (kind[j] > kind[result1_seq]) ? j : result1_seq;    
            }
            
            // 挑选排在最前的
            for (int j = 0; j < size; j++)
            {
                if (temp.get(j).getWeight() == result1_seq)
                {
                    result.add(temp.get(j));
                }
            }
            
            //将选中的置0
            temp.remove(result);
            kind[result1_seq] = 0;
        }
        
        return result;
    }
    
    /**
     * Expects an ascending list of distinct weights, as getCardCount builds, so a span of size-1
     * means the weights are consecutive; e.g. [3,4,5] spans 2 = 3-1. An empty list, or a run
     * reaching weight 15 or above, returns false.
     */
    private static boolean isSequenceArr(List<Integer> arr)
    {
        int len = arr.size();
        
        if (len != 0)
        {
            int start = arr.get(0);
            int end = arr.get(len - 1);
            int every = Math.abs(start - end);
            boolean sequence = (every == --len);
            
            if (sequence && end < 15 && start < 15)
            {
                return true;
            }
        }
        
        return false;
    }
    
    /**
     * 把牌面排序.
     */
    public static void order(List<CardNew> cards)
    {
        // Uses CardNew's natural ordering; LaiziCommon and LaiziHint call it before classifying or
        // scoring a hand.
        Collections.sort(cards);
    }
}
