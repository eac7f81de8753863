/*
 * Tests the plain-rules card logic. getCardType must name each hand type with its ranking value,
 * or return null for hands that are not a valid type. checkCards must decide whether one play
 * beats another, including bombs and the rocket. It must also do this against the round's earlier
 * plays stored in a Data state.
 */
package com.belrenor.poker.client;

import static com.belrenor.poker.client.TestCards.cards;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import org.junit.Test;

public class CommonTest {
    private static void type(String hand, CardType type, int value) {
        CardTypeResult r = Common.getCardType(cards(hand));
        assertEquals(hand, type, r.getType());
        assertEquals(hand, value, r.getValue());
    }

    private static void beats(String last, String mine, boolean expected) {
        assertEquals(mine + " over " + last, expected, Common.checkCards(cards(last), cards(mine)));
    }

    @Test
    public void classifiesEachType() {
        type("5", CardType.c1, 5);
        // The jokers rank above 2; the big joker X has value 17.
        type("X", CardType.c1, 17);
        type("9 9", CardType.c2, 9);
        // The two jokers together form type c42, valued by the big joker at 17.
        type("x X", CardType.c42, 17);
        type("7 7 7", CardType.c3, 7);
        type("8 8 8 8", CardType.c4, 8);
        type("9 9 9 3", CardType.c31, 9);
        // A trio with one single is valued by the trio alone, whatever the kicker.
        type("9 9 9 K", CardType.c31, 9);
        type("4 4 4 J J", CardType.c32, 4);
        type("3 4 5 6 7", CardType.c123, 3); // straights and pair runs are valued by their lowest card
        type("10 J Q K A", CardType.c123, 10);
        type("5 5 6 6 7 7", CardType.c1122, 5);
        type("5 5 5 6 6 6", CardType.c111222, 6); // planes by their highest triple
        type("5 5 5 6 6 6 3 9", CardType.c11122234, 6);
        type("5 5 5 6 6 6 3 3 9 9", CardType.c1112223344, 6);
        type("8 8 8 8 3 5", CardType.c411, 8);
        type("8 8 8 8 3 3 5 5", CardType.c422, 8);
        // Rejected hands: two unrelated singles, two pairs too short for a run, a plane with one
        // stray card, a straight reaching 2, a pair run containing 2, a four-card straight, and
        // the jokers with an extra card.
        for (String bad : new String[] {"3 4", "3 3 4 4", "3 3 3 4 4 4 5", "J Q K A 2", "2 2 A A K K", "3 4 5 6", "x X 3"}) {
            assertNull(bad, Common.getCardType(cards(bad)));
        }
    }

    @Test
    public void checksPlaysAcrossTypes() {
        // An empty last play means a lead, so any valid type passes and an invalid one such as 3 4
        // fails.
        beats("", "3", true);
        beats("", "3 4", false);
        beats("5", "6", true);
        beats("6", "5", false);
        // An equal value does not beat, and a higher play of a different type or length does not
        // beat either.
        beats("6", "6", false);
        beats("5", "6 6", false);
        beats("9 9", "10 10", true);
        beats("9 9 9 3", "10 10 10 4", true);
        // A trio plus one single cannot be answered with a trio plus a pair, because 10 10 10 4 4
        // is a different type.
        beats("9 9 9 3", "10 10 10 4 4", false);
        beats("3 4 5 6 7", "4 5 6 7 8", true);
        beats("3 4 5 6 7", "4 5 6 7 8 9", false);
        beats("3 3 4 4 5 5", "4 4 5 5 6 6", true);
        beats("5 5 5 6 6 6 3 9", "6 6 6 7 7 7 3 4", true);
        beats("8 8 8 8 3 5", "9 9 9 9 3 4", true);
    }

    @Test
    public void bombsAndRocketBeatOthers() {
        beats("2 2", "3 3 3 3", true);
        // A bomb beats any non-bomb play, even a 12-card straight.
        beats("3 4 5 6 7 8 9 10 J Q K A", "3 3 3 3", true);
        beats("8 8 8 8 3 5", "3 3 3 3", true);
        beats("K K K K", "A A A A", true);
        beats("A A A A", "K K K K", false);
        beats("3 3 3 3", "2 2", false);
        // The rocket beats every bomb, including the top one, and nothing beats the rocket.
        beats("2 2 2 2", "x X", true);
        beats("3", "x X", true);
        beats("x X", "2 2 2 2", false);
        beats("x X", "3", false);
    }

    /**
     * With a Data state, the play is compared with the closest earlier seat that has a non-empty
     * current play; when every current play is empty, the seat is leading.
     */
    @Test
    public void checksAgainstTheLastPlayOfTheRound() {
        Data data = TestCards.data(0, cards("3"), cards("4 6"), cards("7"));
        assertEquals(true, Common.checkCards(cards("4"), data, 1)); // leading
        data.currentList[0] = cards("5");
        assertEquals(true, Common.checkCards(cards("6"), data, 1));
        assertEquals(false, Common.checkCards(cards("4"), data, 1));
        data.currentList[1] = cards("6"); // seat 2 must beat seat 1's 6
        assertEquals(false, Common.checkCards(cards("5"), data, 2));
        data.currentList[1].clear(); // seat 1 passed, so seat 2 must beat seat 0's 5
        assertEquals(true, Common.checkCards(cards("6"), data, 2));
    }
}
