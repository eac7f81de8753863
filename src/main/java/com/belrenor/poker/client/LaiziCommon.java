/*
 * Finds the card types a hand can form when cards whose value equals laizi act as wild cards, and
 * whether one of them beats the last play. getCardType splits the hand into wild and normal cards.
 * With no wilds, or only wilds, asNormal classifies the hand once; otherwise useLaizi hands off to
 * laizi1 through laizi4, which try every non-decreasing assignment of values 1 to 13 and classify
 * each sorted hand with Common.getCardType. addResult keeps the best value per type. checkCards
 * filters those candidates against the previous play, and selectResult picks the one with the
 * lowest type ordinal.
 */
package com.belrenor.poker.client;

import java.util.ArrayList;
import java.util.List;

public class LaiziCommon
{
    /**
     * Keeps at most one entry per CardType, the one with the highest value. An equal or lower
     * value is ignored; a higher one replaces the old entry and is appended at the end. Example: a
     * stored c2 of value 5 is replaced by a new c2 of value 7 but not by another of value 5.
     */
    private static void addResult(List<LaiziCardTypeResult> result, CardTypeResult newType, List<CardNew> newCards)
    {
        LaiziCardTypeResult exist = null;
        boolean add = true;
        
        for (LaiziCardTypeResult e : result)
        {
            if (e.getType() == newType.getType())
            {
                if (e.getValue() >= newType.getValue())
                {
                    add = false;
                }
                else
                {
                    exist = e;
                }
                
                break;
            }
        }
        
        if (exist != null)
        {
            result.remove(exist);
        }
        
        if (add)
        {
            result.add(new LaiziCardTypeResult(newType, newCards));
        }
    }

    private static void asNormal(List<CardNew> cards, List<LaiziCardTypeResult> result, int nonLaiziSize)
    {
        // Runs when a hand has no wild cards or only wild cards; e.g. four wild cards alone form a
        // c4 at their own value.
        CardTypeResult r = Common.getCardType(cards);
        
        if (r != null)
        {
            List<CardNew> used = new ArrayList<CardNew>(cards.size());
            
            for (CardNew i : cards)
            {
                used.add(LaiziCard.newLaiziCard(i, i.getValue()));
            }
            
            // Each card was wrapped at its own value so getBombType can cast it; result is still
            // empty here, so it gets at most this one entry.
            result.add(new LaiziCardTypeResult(r, used));
        }
    }
    
    public static LaiziCardTypeResult checkCards(List<CardNew> cards, int laizi, Data data, int position)
    {
        List<LaiziCardTypeResult> currentCards = getCardType(cards, laizi);
        
        LaiziCardTypeResult fin = null;
        
        int last = ((data.currentList[(position + 2) % 3].isEmpty()) ? (position + 1)
                                                                        : (position + 2)) % 3;
                                                                        
        // Same previous-player choice as Common.checkCards.
        List<CardNew> lastCards = data.currentList[last];
        
        if (lastCards.isEmpty())
        {
            // With nothing to beat, any candidate may be played, and the lowest-ordinal one is
            // chosen.
            fin = selectResult(currentCards);
        }
        else
        {
            // The last play is classified at face value, with no wild assignments tried; an
            // untyped last play leaves fin null.
            CardTypeResult lastCardsType = Common.getCardType(lastCards);
            
            if (lastCardsType != null)
            {
                CardType lastType = lastCardsType.getType();
                int lastValue = lastCardsType.getValue();
                
                List<LaiziCardTypeResult> newList = new ArrayList<LaiziCardTypeResult>();
                
                for (LaiziCardTypeResult cardsType : currentCards)
                {
                    CardType type = cardsType.getType();
                    int value = cardsType.getValue();
                    
                    // c42 candidates always pass, and no other candidate passes once the last play
                    // is c42.
                    if (type == CardType.c42)
                    {
                        newList.add(cardsType);
                    }
                    else if (lastType != CardType.c42)
                    {
                        // A bomb beats any non-bomb. Between bombs, getBombType ranks soft below
                        // hard below four wilds, and only bombs of the same class compare values.
                        // Both calls cast every card to LaiziCard, so lastCards must hold
                        // LaiziCard instances here.
                        if (type == CardType.c4)
                        {
                            if (lastType != CardType.c4)
                            {
                                newList.add(cardsType);
                                continue;
                            }
                            else
                            {
                                // 如果两个都是炸弹且类型相等，则比较大小，否则比较类型
                                if (getBombType(laizi, cardsType.getCards()) == getBombType(laizi, lastCards))
                                {
                                    if (value > lastValue)
                                    {
                                        newList.add(cardsType);
                                    }
                                }
                                else
                                {
                                    if (getBombType(laizi, cardsType.getCards()) > getBombType(laizi, lastCards))
                                    {
                                        newList.add(cardsType);
                                    }
                                }
                            }
                            
                        }
                        else
                        {
                            boolean sameType = type == lastType;// 比较牌型
                            // Compares the raw sizes; wildcard expansion keeps the size, so this
                            // matches the size of cardsType's cards.
                            boolean sameCount = cards.size() == lastCards.size();// 比较数量
                            boolean higher = value > lastValue;// 比较数值
                            
                            if (sameType & sameCount & higher)
                            {
                                newList.add(cardsType);
                            }
                        }
                    }
                }
                
                // Null when no candidate beats the last play.
                fin = selectResult(newList);
            }
        }
        
        return fin;
    }
    
    /** 0:部分用癞子的软炸, 1:不含癞子的硬炸, 2:四张癞子的炸 */
    public static int getBombType(int laizi, List<CardNew> cards)
    {
        int result = -1;
        int count = 0;
        
        for (CardNew card : cards)
        {
            // Tests the real card, so a wild card still counts after taking another value; e.g.
            // three real 7s plus one wild card give count 1 and so class 0.
            if (((LaiziCard) card).getReal().getValue() == laizi && card.getType() != 5)
            {
                count++;
            }
        }
        
        if (count == 0)
        {
            result = 1;
        }
        else if (count == 4)
        {
            result = 2;
        }
        else
        {
            result = 0;
        }
        
        return result;
    }
    
    public static List<LaiziCardTypeResult> getCardType(List<CardNew> cards, int laizi)
    {
        List<LaiziCardTypeResult> data = new ArrayList<LaiziCardTypeResult>();
        int count = cards.size();
        
        if (count != 0)
        {
            List<CardNew> laiziCards = new ArrayList<CardNew>();
            List<CardNew> normalCards = new ArrayList<CardNew>();
            
            for (CardNew c : cards)
            {
                // Returns an empty list for an empty hand. Cards of type 5 are never wild, even
                // when their value equals laizi.
                if (c.getValue() == laizi && c.getType() != 5)
                {
                    laiziCards.add(c);
                }
                else
                {
                    normalCards.add(c);
                }
            }
            
            int laiziSize = laiziCards.size();
            int nonLaiziSize = normalCards.size();
            
            // There is nothing to assign, so the hand is classified once as it stands.
            if (laiziSize == 0 || nonLaiziSize == 0)
            {
                asNormal(cards, data, nonLaiziSize);
            }
            else
            {
                useLaizi(count, data, laiziCards, normalCards, laiziSize, nonLaiziSize);
            }
        }
        
        return data;
    }

    private static void laizi1(List<LaiziCardTypeResult> result, List<CardNew> laiziCards, List<CardNew> normalCards, int nonLaiziSize)
    {
        // Tries each value from 1 through 13 for the wild card. The list is rebuilt from fresh
        // wrappers on every trial because addResult may store it.
        for (int w1 = 1; w1 <= 13; w1++)
        {
            List<CardNew> all = new ArrayList<CardNew>(nonLaiziSize + 1);
            
            for (CardNew normal : normalCards)
            {
                all.add(LaiziCard.newLaiziCard(normal, normal.getValue()));
            }
            
            all.add(LaiziCard.newLaiziCard(laiziCards.get(0), w1));
            
            Common.order(all);
            
            CardTypeResult newType = Common.getCardType(all);
            
            if (newType != null)
            {
                addResult(result, newType, all);
            }
        }
    }

    private static void laizi2(List<LaiziCardTypeResult> result, List<CardNew> laiziCards, List<CardNew> normalCards, int nonLaiziSize)
    {
        // w2 starts at w1 because wild cards are interchangeable, so each unordered pair of values
        // is tried once: 91 assignments instead of 169.
        for (int w1 = 1; w1 <= 13; w1++)
            for (int w2 = w1; w2 <= 13; w2++)
            {
                List<CardNew> all = new ArrayList<CardNew>(nonLaiziSize + 2);
                
                for (CardNew normal : normalCards)
                {
                    all.add(LaiziCard.newLaiziCard(normal,
                                                   normal.getValue()));
                }
                
                all.add(LaiziCard.newLaiziCard(laiziCards.get(0), w1));
                all.add(LaiziCard.newLaiziCard(laiziCards.get(1), w2));
                
                Common.order(all);
                
                CardTypeResult newType = Common.getCardType(all);
                
                if (newType != null)
                {
                    addResult(result, newType, all);
                }
            }
    }

    private static void laizi3(List<LaiziCardTypeResult> result, List<CardNew> laiziCards, List<CardNew> normalCards, int nonLaiziSize)
    {
        // Non-decreasing loops give 455 multisets of three values.
        for (int w1 = 1; w1 <= 13; w1++)
            for (int w2 = w1; w2 <= 13; w2++)
                for (int w3 = w2; w3 <= 13; w3++)
                {
                    List<CardNew> all = new ArrayList<CardNew>(nonLaiziSize + 3);
                    
                    for (CardNew normal : normalCards)
                    {
                        all.add(LaiziCard.newLaiziCard(normal, normal.getValue()));
                    }
                    
                    all.add(LaiziCard.newLaiziCard(laiziCards.get(0), w1));
                    all.add(LaiziCard.newLaiziCard(laiziCards.get(1), w2));
                    all.add(LaiziCard.newLaiziCard(laiziCards.get(2), w3));
                    
                    Common.order(all);
                    
                    CardTypeResult newType = Common.getCardType(all);
                    
                    if (newType != null)
                    {
                        addResult(result, newType, all);
                    }
                }
    }

    private static void laizi4(List<LaiziCardTypeResult> result, List<CardNew> laiziCards, List<CardNew> normalCards, int nonLaiziSize)
    {
        // 1820 multisets of four values, each classified separately.
        for (int w1 = 1; w1 <= 13; w1++)
            for (int w2 = w1; w2 <= 13; w2++)
                for (int w3 = w2; w3 <= 13; w3++)
                    for (int w4 = w3; w4 <= 13; w4++)
                    {
                        List<CardNew> all = new ArrayList<CardNew>(nonLaiziSize + 4);
                        
                        for (CardNew normal : normalCards)
                        {
                            all.add(LaiziCard.newLaiziCard(normal, normal.getValue()));
                        }
                        
                        all.add(LaiziCard.newLaiziCard(laiziCards.get(0), w1));
                        all.add(LaiziCard.newLaiziCard(laiziCards.get(1), w2));
                        all.add(LaiziCard.newLaiziCard(laiziCards.get(2), w3));
                        all.add(LaiziCard.newLaiziCard(laiziCards.get(3), w4));
                        
                        Common.order(all);
                        
                        CardTypeResult newType = Common.getCardType(all);
                        
                        if (newType != null)
                        {
                            addResult(result, newType, all);
                        }
                    }
    }

    /** 从已经存在的牌型中找到最小的 */
    private static LaiziCardTypeResult selectResult(List<LaiziCardTypeResult> currentCards)
    {
        // Keeps the first candidate with the lowest CardType ordinal, so the enum's declaration
        // order decides the preference; an empty list gives null.
        LaiziCardTypeResult result = null;
        int type = Integer.MAX_VALUE;
        
        for (LaiziCardTypeResult c : currentCards)
        {
            int currentType = c.getType().ordinal();
            
            if (currentType < type)
            {
                type = currentType;
                result = c;
            }
        }
        
        return result;
    }
    
    private static void useLaizi(int count, List<LaiziCardTypeResult> result, List<CardNew> laiziCards, List<CardNew> normalCards, int laiziSize, int nonLaiziSize)
    {
        // Only one to four wild cards are handled; any other count adds no result.
        switch (laiziSize)
        {
            case 1:
                laizi1(result, laiziCards, normalCards, nonLaiziSize);
                break;
            case 2:
                laizi2(result, laiziCards, normalCards, nonLaiziSize);
                break;
            case 3:
                laizi3(result, laiziCards, normalCards, nonLaiziSize);
                break;
            case 4:
                laizi4(result, laiziCards, normalCards, nonLaiziSize);
                break;
        }
    }
}
