/*
 * Drives the landlord-game AI through complete seeded deals and checks every move it makes.
 * playGame deals the 54 cards, gives the three bottom cards to the lord and lets the seats take
 * turns. Seat 1 is played by NewAI and the others by AI or LaiziHint. Every play is checked for
 * legality against the round, then applied through AI.publishCards. A second test checks
 * AI.isCallLord on one strong hand and one weak hand.
 */
package com.belrenor.poker.ai;

import static com.belrenor.poker.client.TestCards.cards;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import com.belrenor.poker.ai.test.NewAI;
import com.belrenor.poker.client.CardNew;
import com.belrenor.poker.client.Common;
import com.belrenor.poker.client.Data;
import com.belrenor.poker.client.LaiziCard;
import com.belrenor.poker.client.LaiziCardTypeResult;
import com.belrenor.poker.client.LaiziCommon;
import com.belrenor.poker.client.LaiziHint;
import com.belrenor.poker.client.TestCards;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Random;

import org.junit.Test;

public class AITest {
    /** Deals a seeded game, the lord taking the bottom cards, and plays it out checking every play. */
    private static void playGame(long seed, int laizi) {
        List<CardNew> deck = new ArrayList<CardNew>();
        for (int i = 0; i < 54; i++) deck.add(CardNew.newCard(i));
        Collections.shuffle(deck, new Random(seed));
        // The lord's seat comes from the seed; for example, seed 4 gives seat 1.
        int lord = (int) (seed % 3);
        List<CardNew>[] hands = new List[3];
        for (int i = 0; i < 3; i++) {
            // Seat i receives deck positions i*17 to i*17+16, so seat 2 gets positions 34 to 50;
            // positions 51 to 53 are the bottom cards.
            hands[i] = new ArrayList<CardNew>(deck.subList(i * 17, i * 17 + 17));
        }
        hands[lord].addAll(deck.subList(51, 54));
        for (List<CardNew> h : hands) Common.order(h);
        Data data = TestCards.data(lord, hands[0], hands[1], hands[2]);
        data.laizi = laizi;
        int seat = lord;
        // After the seat advances, (seat + 2) % 3 is the seat that just played, so the loop ends
        // once that seat's hand is empty. Step 0 is exempt because no one has played yet.
        for (int step = 0; !data.playerList[(seat + 2) % 3].isEmpty() || step == 0; step++) {
            assertTrue("game too long", step < 200);
            // A seat leads when both other seats' latest plays are empty, either because both
            // passed or because nothing has been played yet.
            boolean leads = data.currentList[(seat + 1) % 3].isEmpty() && data.currentList[(seat + 2) % 3].isEmpty();
            int before = data.playerList[seat].size();
            // A negative laizi selects the normal rules; any other value selects the wild-card AI
            // paths.
            List<CardNew> play = laizi < 0 ? (seat == 1 ? NewAI.commonThink(data, seat) : AI.think(data, seat, -1))
                    : (seat == 1 ? NewAI.laiziThink(data, seat) : LaiziHint.getHint(data, seat, laizi, true));
            assertFalse("a leader must play", leads && play.isEmpty());
            assertTrue(data.playerList[seat].containsAll(play));
            if (play.isEmpty()) {
                AI.publishCards(data, seat, play, laizi < 0 ? null : play);
            } else if (laizi < 0) {
                List<CardNew> sorted = new ArrayList<CardNew>(play);
                Common.order(sorted);
                // The play is checked in sorted order, and the published current play must equal
                // that sorted copy.
                assertTrue(play.toString(), Common.checkCards(sorted, data, seat));
                AI.publishCards(data, seat, play, null);
                assertEquals(sorted, data.currentList[seat]);
            } else {
                Common.order(play);
                LaiziCardTypeResult r = LaiziCommon.checkCards(play, laizi, data, seat);
                assertNotNull(play.toString(), r);
                List<CardNew> real = new ArrayList<CardNew>();
                // For a wild-card play, the physical card behind each LaiziCard is removed from
                // the hand, while the interpreted cards are published alongside.
                for (CardNew c : r.getCards()) real.add(((LaiziCard) c).getReal());
                AI.publishCards(data, seat, real, r.getCards());
            }
            // Each play must remove exactly its own cards from the hand, no more and no fewer.
            assertEquals(before - play.size(), data.playerList[seat].size());
            seat = (seat + 1) % 3;
        }
    }

    @Test
    public void playsOnlyLegalPlaysThroughWholeGames() {
        for (long seed = 0; seed < 60; seed++) playGame(seed, -1);
        // Wild values 1, 3, 5, 7, 9 and 11 are used for seeds 0 to 5.
        for (long seed = 0; seed < 6; seed++) playGame(seed, (int) (seed * 2 + 1));
    }

    @Test
    public void callsLordOnStrongHands() {
        Data data = TestCards.data(-1, null, null, null);
        // The first hand holds both jokers and three 2s; the second holds only one joker and no 2.
        assertTrue(AI.isCallLord(data, cards("x X 2 2 2 A A K Q J 10 9 8 7 6 5 5 4 3 3")));
        assertFalse(AI.isCallLord(data, cards("X A A K J J 10 10 10 9 8 7 6 6 6 5 5 4 3 3")));
    }
}
