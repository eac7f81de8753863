/*
 * Tests the wild-card rules with 10 as the wild value. A wrapped wild card takes the weight of the
 * card it stands for. LaiziCommon lists every reading of a hand and checks a follow against the
 * last play, and LaiziHint suggests plays. wild() builds a last play from interpreted cards: the
 * given values go to the 10s in order, and every other card stands for itself.
 */
package com.belrenor.poker.client;

import static com.belrenor.poker.client.TestCards.cards;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.junit.Test;

public class LaiziTest {
    /**
     * The card value that acts as the wild card throughout these tests.
     */
    private static final int LAIZI = 10;

    private static boolean has(String hand, CardType type, int value) {
        // getCardType can return several readings of one hand; the check passes if any reading
        // matches both the type and the value.
        for (LaiziCardTypeResult r : LaiziCommon.getCardType(cards(hand), LAIZI)) {
            if (r.getType() == type && r.getValue() == value) return true;
        }
        return false;
    }

    /** Seat 0 played last (as the wild-card cards it stood for), seat 1 follows with physical cards. */
    private static LaiziCardTypeResult follow(List<CardNew> last, String mine) {
        Data data = TestCards.data(0, cards("3"), cards(mine), cards("4"));
        data.currentList[0] = last;
        return LaiziCommon.checkCards(cards(mine), LAIZI, data, 1);
    }

    private static List<CardNew> wild(String hand, int... values) {
        List<CardNew> out = new ArrayList<CardNew>();
        int w = 0;
        for (CardNew c : cards(hand)) {
            // Each 10 takes the next value from values, so wild("9 9 9 10", 9) gives four 9s;
            // having more 10s than values throws an index error.
            out.add(LaiziCard.newLaiziCard(c, c.getValue() == LAIZI ? values[w++] : c.getValue()));
        }
        Common.order(out);
        return out;
    }

    @Test
    public void wildCardsTakeTheValueTheyStandFor() {
        CardNew ten = CardNew.newCard(2, LAIZI);
        // Weights follow play order rather than face value: an ace counts 14 and a 2 counts 15,
        // both above K.
        assertEquals(14, LaiziCard.newLaiziCard(ten, 1).getWeight());
        assertEquals(15, LaiziCard.newLaiziCard(ten, 2).getWeight());
        assertEquals(5, LaiziCard.newLaiziCard(ten, 5).getWeight());
        assertSame(ten, LaiziCard.newLaiziCard(ten, 5).getReal());
        assertEquals(ten.getType(), LaiziCard.newLaiziCard(ten, 5).getType());
        // Cards 52 and 53 are the jokers, with weights 16 and 17.
        assertEquals(16, CardNew.newCard(52).getWeight());
        assertEquals(17, CardNew.newCard(53).getWeight());
    }

    @Test
    public void classifiesAndChecksWildCardPlays() {
        assertTrue(has("5 5 10", CardType.c3, 5));
        assertTrue(has("3 4 5 6 10", CardType.c123, 3));
        // Three 9s with a wild card can be read both as a bomb and as a trio with one single.
        assertTrue(has("9 9 9 10", CardType.c4, 9));
        assertTrue(has("9 9 9 10", CardType.c31, 9));
        assertTrue(has("10 10", CardType.c2, 10)); // only wild cards keep their own value
        assertTrue(LaiziCommon.getCardType(cards("3 5 10"), LAIZI).isEmpty());

        // A 7 with a wild card reads as a pair of 7s, which beats a pair of 6s but cannot beat 8
        // 8.
        LaiziCardTypeResult r = follow(wild("6 6"), "7 10");
        assertEquals(CardType.c2, r.getType());
        assertEquals(7, r.getValue());
        assertNull(follow(wild("8 8"), "7 10"));
        // bombs: four wild cards > natural bomb > bomb made with wild cards, whatever the value
        assertNotNull(follow(wild("9 9 9 10", 9), "5 5 5 5"));
        // J J J with a wild card is a soft bomb, which loses to a natural bomb of 5s.
        assertNull(follow(wild("5 5 5 5"), "J J J 10"));
        // Four wild cards beat even a natural bomb of aces.
        assertNotNull(follow(wild("A A A A"), "10 10 10 10"));
        assertNotNull(follow(wild("2 2 2 2"), "x X"));
        // Even four wild cards lose to the rocket.
        assertNull(follow(wild("x X"), "10 10 10 10"));
    }

    @Test
    public void hintPlaysTheWildCard() {
        Data data = TestCards.data(1, cards("3 4 5 6 7"), cards("8 8 10"), cards("3 4 5 6 7"));
        List<CardNew> hint = LaiziHint.getHint(data, 1, LAIZI, false);
        Common.order(hint);
        // The hint uses all three cards, with the 10 completing a trio of 8s.
        assertEquals(cards("8 8 10"), hint);
        LaiziCardTypeResult r = LaiziCommon.checkCards(hint, LAIZI, data, 1);
        assertEquals(CardType.c3, r.getType());
        assertEquals(8, r.getValue());
        // the default play: the last card of the hand when leading, a pass otherwise
        assertEquals(8, LaiziHint.getDefault(data, 1).get(0).getWeight());
        data.currentList[0] = wild("6");
        assertEquals(Collections.emptyList(), LaiziHint.getDefault(data, 1));
    }
}
