/*
 * Checks Hint.getHint for the lord at seat 1. For each type of last play from seat 0, the hint
 * must have the expected type, must beat that play, and must use only cards from the hand. The
 * hint is sorted before it is classified.
 */
package com.belrenor.poker.client;

import static com.belrenor.poker.client.TestCards.cards;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;

public class HintTest {
    /** Seat 1 is the lord and follows seat 0's last play; both peasants hold ten cards. */
    private static List<CardNew> hint(String last, String hand) {
        Data data = TestCards.data(1, cards("3 3 4 5 6 8 9 J Q K"), cards(hand), cards("3 4 5 7 8 9 10 Q K A"));
        // Only seat 0's play is set here, and an empty string makes seat 1 lead instead of follow.
        data.currentList[0] = cards(last);
        List<CardNew> hint = new ArrayList<CardNew>(Hint.getHint(data, 1, -1));
        Common.order(hint);
        return hint;
    }

    private static void beats(String last, String hand, CardType type) {
        List<CardNew> hint = hint(last, hand);
        CardTypeResult t = Common.getCardType(hint);
        // A hint that is not a valid type shows up as null in the failure message instead of
        // throwing.
        assertEquals(last + " / " + hand + " -> " + hint, type, t == null ? null : t.getType());
        assertTrue(hint.toString(), Common.checkCards(cards(last), hint));
        assertTrue(cards(hand).containsAll(hint));
    }

    @Test
    public void suggestsABeatingPlayForEachType() {
        beats("5", "8 K K", CardType.c1);
        beats("6 6", "9 9 3", CardType.c2);
        beats("7 7 7", "10 10 10 4 4", CardType.c3);
        beats("7 7 7 3", "10 10 10 4 6 6", CardType.c31);
        beats("7 7 7 3 3", "10 10 10 4 4 6", CardType.c32);
        beats("3 4 5 6 7", "5 6 7 8 9 K", CardType.c123);
        beats("3 3 4 4 5 5", "6 6 7 7 8 8 K", CardType.c1122);
        beats("3 3 3 4 4 4", "6 6 6 7 7 7 K", CardType.c111222);
        beats("3 3 3 4 4 4 8 9", "6 6 6 7 7 7 3 5 K", CardType.c11122234);
        beats("3 3 3 4 4 4 8 8 9 9", "6 6 6 7 7 7 3 3 5 5 K", CardType.c1112223344);
        beats("5 5 5 5 6 7", "8 8 8 8 3 4 J J", CardType.c411);
        beats("5 5 5 5 6 6 7 7", "8 8 8 8 3 3 4 4 J J", CardType.c422);
        beats("5 5 5 5", "8 8 8 8 J J", CardType.c4);
        // Here only the rocket in the hand can beat a 2 bomb.
        beats("2 2 2 2", "x X J J", CardType.c42);
        beats("", "3 3 4 4 5 5 K", CardType.c1122); // a lead
        // Against the rocket no hint exists, so the list is empty even though the hand holds a 2
        // bomb.
        assertEquals(0, hint("x X", "2 2 2 2 3").size());
    }
}
