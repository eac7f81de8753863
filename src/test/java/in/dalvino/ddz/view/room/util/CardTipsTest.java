/*
 * Checks that CardTips offers only legal hints against a previous play, and which hint it offers
 * first. The tips helper turns space-separated names into CardInfo objects, classifies the last
 * play with RuleUtils, and checks every hint with calcCanPutCard. A second test runs CardTips.main
 * with System.err captured and counts its hint lines.
 */
package in.dalvino.ddz.view.room.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.alibaba.fastjson.JSONArray;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.util.ArrayList;
import java.util.List;

import mt.abc.game.assets.loadtype.AssetsRoom;

import org.junit.BeforeClass;
import org.junit.Test;

public class CardTipsTest {
    @BeforeClass
    public static void atlas() {
        AssetsRoom.atlasDefault = new TextureAtlas(); // CardInfo reads a region from it
    }

    /** Hints against last from hand; each must be a play RuleUtils accepts over last. Returns the first. */
    private static String tips(String last, String hand) {
        List<CardInfo> cards = new ArrayList<CardInfo>();
        for (String n : RuleUtilsTest.names(hand)) cards.add(new CardInfo(n));
        JSONArray lastType = RuleUtils.calcCardType(RuleUtilsTest.names(last));
        List<String> first = null;
        for (List<CardInfo> tip : CardTips.tips(lastType, cards)) {
            List<String> names = new ArrayList<String>();
            for (CardInfo c : tip) names.add(c.getName());
            // Every hint, not only the first, must be accepted by calcCanPutCard, which signals a
            // legal play with a non-empty result; the message names the last play and the rejected
            // hint.
            assertFalse(last + " / " + names, RuleUtils.calcCanPutCard(lastType, new ArrayList<String>(names)).isEmpty());
            if (first == null) first = names;
        }
        return String.valueOf(first);
    }

    @Test
    public void tipsBeatEachType() {
        // Over a single 5, the first hint is 12a, not the lower 9a that belongs to a pair.
        assertEquals("[12a]", tips("5a", "3a 9a 9b 12a"));
        assertEquals("[9a, 9b]", tips("5a 5b", "3a 9a 9b 12a"));
        assertEquals("[9a, 9b, 9c]", tips("5a 5b 5c", "3a 9a 9b 9c"));
        assertEquals("[9a, 9b, 9c, 3a]", tips("5a 5b 5c 4a", "3a 9a 9b 9c 12a 12b"));
        assertEquals("[9a, 9b, 9c, 12a, 12b]", tips("5a 5b 5c 4a 4b", "3a 9a 9b 9c 12a 12b"));
        assertEquals("[6a, 7a, 8a, 9a, 10a]", tips("3a 4a 5a 6a 7a", "6a 7a 8a 9a 10a 13a"));
        assertEquals("[6a, 6b, 7a, 7b, 8a, 8b]", tips("3a 3b 4a 4b 5a 5b", "6a 6b 7a 7b 8a 8b"));
        // planes with three wings of singles, made from pairs when singles run short
        assertEquals("[8a, 8b, 8c, 9a, 9b, 9c, 10a, 10b, 10c, 3a, 3b, 4a]",
                tips("5a 5b 5c 6a 6b 6c 7a 7b 7c 3c 4c 12a", "8a 8b 8c 9a 9b 9c 10a 10b 10c 3a 3b 4a 4b"));
        // A five-triple plane needs five wings, and the hand has only pairs of 3, 4 and 5, so the
        // hint takes 3a 3b 4a 4b 5a.
        assertEquals("[8a, 8b, 8c, 9a, 9b, 9c, 10a, 10b, 10c, 11a, 11b, 11c, 12a, 12b, 12c, 3a, 3b, 4a, 4b, 5a]",
                tips("3a 3b 3c 4a 4b 4c 5a 5b 5c 6a 6b 6c 7a 7b 7c 9a 10a 11a 12a 13a",
                        "8a 8b 8c 9a 9b 9c 10a 10b 10c 11a 11b 11c 12a 12b 12c 3a 3b 4a 4b 5a 5b"));
        assertEquals("[9a, 9b, 9c, 9d, 3a, 4a]", tips("5a 5b 5c 5d 6a 7a", "3a 4a 9a 9b 9c 9d"));
        assertEquals("[9a, 9b, 9c, 9d, 3a, 3b, 4a, 4b]", tips("5a 5b 5c 5d 6a 6b 7a 7b", "3a 3b 4a 4b 9a 9b 9c 9d"));
        assertEquals("[9a, 9b, 9c, 9d]", tips("5a 5b 5c 5d", "3a 9a 9b 9c 9d"));
        // Against four 15s the only hint is 16a 16b, and 16a 16b as the last play leaves no hint
        // even for four 9s.
        assertEquals("[16a, 16b]", tips("15a 15b 15c 15d", "3a 16a 16b"));
        assertEquals("null", tips("16a 16b", "9a 9b 9c 9d"));
    }

    @Test
    public void mainPrintsItsHints() {
        PrintStream err = System.err;
        ByteArrayOutputStream buf = new ByteArrayOutputStream();
        System.setErr(new PrintStream(buf, true));
        try {
            CardTips.main(new String[0]);
        } finally {
            System.setErr(err);
        }
        // Seven pieces mean the marker appears six times, provided text follows its last
        // occurrence, because split drops trailing empty strings.
        assertTrue(buf.toString(), buf.toString().split("提示牌组").length == 7);
    }
}
