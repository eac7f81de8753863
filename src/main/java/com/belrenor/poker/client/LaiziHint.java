/*
 * Builds a play hint for the player at position when cards of the laizi value are wild. getHint
 * finds the previous non-empty play and gives nothing if it was c42. Otherwise getBestCards wraps
 * the hand in LaiziCard and, through laizi1 to laizi4 and eachCards, picks the wild values that
 * score best under CardsSegmenter. That hand goes to AI.think or Hint.getHint, and the picked
 * cards are mapped back to the player's real cards.
 */
package com.belrenor.poker.client;

import com.belrenor.poker.ai.AI;
import com.belrenor.poker.ai.CardsSegmenter;
import com.belrenor.poker.ai.CardsSegmenter.ScoredSegmentList;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class LaiziHint
{
    /** 比较刚刚得到的牌的优劣，返回目前的最高分 */
    private static int eachCards(List<CardNew> out, int maxScore, List<CardNew> result, CardNew... used)
    {
        // result holds the normal cards plus this trial's wild cards, and is sorted before
        // partitioning.
        Common.order(result);
        ScoredSegmentList data = CardsSegmenter.partition(result);
        int len = data.getSegmentsSize();
        int score = data.getScore();
        // Segment count is weighted by 10000, so fewer segments win unless segment scores differ
        // by 10000 or more: 5 segments scoring 300 give -49700, which beats 6 segments scoring 900
        // at -59100.
        score = -len * 10000 + score;
            
        // A strict comparison keeps the earliest best assignment on ties; out receives a copy
        // because result keeps changing.
        if (score > maxScore)
        {
            out.clear();
            out.addAll(result);
            maxScore = score;
        }
        
        // Takes this trial's wild cards back off, so the caller can append the next assignment to
        // the same list.
        Common.batchRemove(result, used);
        
        return maxScore;
    }
    
    /** 为癞子选出使手牌得分最高的取值 */
    public static List<CardNew> getBestCards(List<CardNew> processed, int laizi )
    {
        List<CardNew> laiziCards = new ArrayList<CardNew>();
        List<CardNew> normal = new ArrayList<CardNew>();
        
        for (CardNew c : processed)
        {
            // Same wild test as LaiziCommon.getCardType: a matching value and a type other than 5.
            if (c.getValue() == laizi && c.getType() != 5)
            {
                laiziCards.add(c);
            }
            else
            {
                normal.add(c);
            }
        }
        
        List<CardNew> resultCards = new ArrayList<CardNew>(normal.size() + laiziCards.size());
        
        // Normal cards are wrapped at their own value so getHint can cast every suggested card to
        // LaiziCard.
        for (CardNew normalCard : normal)
        {
            resultCards.add(LaiziCard.newLaiziCard(normalCard, normalCard.getValue()));
        }
        
        switch (laiziCards.size())
        {
            // With no wild cards the wrapped normal cards are returned without scoring.
            case 0:
                break;
            case 1:
                resultCards = laizi1(laiziCards, resultCards);
                break;
            case 2:
                resultCards = laizi2(laiziCards, resultCards);
                break;
            case 3:
                resultCards = laizi3(laiziCards, resultCards);
                break;
            case 4:
                resultCards = laizi4(laiziCards, resultCards);
                break;
        }
        
        return resultCards;
    }
    
    public static List<CardNew> getDefault(Data data, int position)
    {
        List<CardNew> result = null;
        
        // When both other seats' latest plays are empty, the hint is the last card of this seat's
        // hand; otherwise it is an immutable empty list.
        if (data.currentList[(position + 1) % 3].isEmpty()
                && data.currentList[(position + 2) % 3].isEmpty())
        {
            result = new ArrayList<CardNew>();
            result.add(data.playerList[position].get(data.playerList[position].size() - 1));
        }
        else
        {
            result = Collections.emptyList();
        }
        
        return result;
    }
    
    /**
     * 提示
     * 
     * @param data
     * @param position
     * @param laizi
     *            癞子的数值
     * @param useAI
     *            是否由AI选牌
     */
    public static List<CardNew> getHint(Data data, int position, int laizi , boolean useAI)
    {
        List<CardNew> result = null;
        
        if (data == null)
        {
            System.out.println("LaiziHint.getHint() : data == null");
            result = getDefault(data, position);
        }
        else
        {
            // The previous play is chosen the same way as in Common.checkCards.
            int last = ((data.currentList[(position + 2) % 3].isEmpty()) ? (position + 1)
                    : (position + 2)) % 3;
                    
            List<CardNew> lastCards = data.currentList[last];
            List<CardNew> cards = data.playerList[position];
            
            CardTypeResult lastCardsType = Common.getCardType(lastCards);
            // If the last play has no type, lastType is null and the hint still runs.
            CardType lastType = (lastCardsType == null ? null : lastCardsType.getType());
            
            // Nothing beats c42, so no hint is given.
            if (lastType == CardType.c42)
            {
                result = Collections.emptyList();
            }
            else
            {
                // The picker sees the hand with wild values already assigned.
                List<CardNew> bestCardArray = getBestCards(cards, laizi);
                result = new ArrayList<CardNew>();
                List<CardNew> list = (useAI ? AI.think(data, bestCardArray, position, laizi)
                		: Hint.getHint(data, bestCardArray, position, laizi));
                
                // Each picked card is cast to LaiziCard, so AI.think and Hint.getHint must return
                // cards taken from bestCardArray; getReal then turns them back into the player's
                // own cards.
                for (CardNew card : list)
                {
                    result.add(((LaiziCard) card).getReal());
                }
            }
        }
        
        return result;
    }

    private static List<CardNew> laizi1(List<CardNew> ls, List<CardNew> resultCards)
    {
        List<CardNew> out = new ArrayList<CardNew>();
        // MIN_VALUE makes sure the first of the 13 trials is always recorded.
        int maxScore = Integer.MIN_VALUE;
        
        for (int w1 = 1; w1 <= 13; w1++)
        {
            CardNew laiziCard1 = LaiziCard.newLaiziCard(ls.get(0), w1);
            resultCards.add(laiziCard1);
            maxScore = eachCards(out, maxScore ,resultCards, laiziCard1);
        }
        
        return out;
    }

    private static List<CardNew> laizi2(List<CardNew> ls, List<CardNew> resultCards)
    {
        List<CardNew> out = new ArrayList<CardNew>();
        int maxScore = Integer.MIN_VALUE;
        
        // Non-decreasing values give 91 trials, each appending two wild cards that eachCards
        // removes again.
        for (int w1 = 1; w1 <= 13; w1++)
            for (int w2 = w1; w2 <= 13; w2++)
            {
                CardNew laiziCard1 = LaiziCard.newLaiziCard(ls.get(0), w1);
                CardNew laiziCard2 = LaiziCard.newLaiziCard(ls.get(1), w2);
                
                resultCards.add(laiziCard1);
                resultCards.add(laiziCard2);
                
                maxScore = eachCards(out, maxScore , resultCards, laiziCard1, laiziCard2);
            }
        
        return out;
    }

    private static List<CardNew> laizi3(List<CardNew> ls, List<CardNew> resultCards)
    {
        List<CardNew> out = new ArrayList<CardNew>();
        int maxScore = Integer.MIN_VALUE;
        
        // 455 trials, each with three wild values.
        for (int w1 = 1; w1 <= 13; w1++)
            for (int w2 = w1; w2 <= 13; w2++)
                for (int w3 = w2; w3 <= 13; w3++)
                {
                    CardNew laiziCard1 = LaiziCard.newLaiziCard(ls.get(0), w1);
                    CardNew laiziCard2 = LaiziCard.newLaiziCard(ls.get(1), w2);
                    CardNew laiziCard3 = LaiziCard.newLaiziCard(ls.get(2), w3);
                    
                    resultCards.add(laiziCard1);
                    resultCards.add(laiziCard2);
                    resultCards.add(laiziCard3);
                    
                    maxScore = eachCards(out, maxScore , resultCards, laiziCard1, laiziCard2, laiziCard3);
                }
        
        return out;
    }

    private static List<CardNew> laizi4(List<CardNew> ls, List<CardNew> resultCards)
    {
        List<CardNew> out = new ArrayList<CardNew>();
        int maxScore = Integer.MIN_VALUE;
        
        // 1820 trials, each partitioning the whole hand.
        for (int w1 = 1; w1 <= 13; w1++)
            for (int w2 = w1; w2 <= 13; w2++)
                for (int w3 = w2; w3 <= 13; w3++)
                    for (int w4 = w3; w4 <= 13; w4++)
                    {
                        CardNew laiziCard1 = LaiziCard.newLaiziCard(ls.get(0), w1);
                        CardNew laiziCard2 = LaiziCard.newLaiziCard(ls.get(1), w2);
                        CardNew laiziCard3 = LaiziCard.newLaiziCard(ls.get(2), w3);
                        CardNew laiziCard4 = LaiziCard.newLaiziCard(ls.get(3), w4);
                        
                        resultCards.add(laiziCard1);
                        resultCards.add(laiziCard2);
                        resultCards.add(laiziCard3);
                        resultCards.add(laiziCard4);
                        
                        maxScore = eachCards(out, maxScore, resultCards, laiziCard1, laiziCard2, laiziCard3, laiziCard4);
                    }
        
        return out;
    }
}
