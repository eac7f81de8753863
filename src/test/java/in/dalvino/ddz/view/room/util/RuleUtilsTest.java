/*
 * Checks how RuleUtils classifies and compares plays written as space-separated card names such as
 * 9a. calcCardType returns a JSON array of a deciding rank and a pattern string, and an empty
 * array for an illegal combination. calcCanPutCard takes that array for the last play plus the new
 * cards, and returns a non-empty array when the new cards may follow.
 */
package in.dalvino.ddz.view.room.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.alibaba.fastjson.JSONArray;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;

public class RuleUtilsTest {
    /**
     * Wraps Arrays.asList in an ArrayList so callers get a resizable list; names are split on
     * single spaces, so a doubled space would produce an empty name.
     */
    static List<String> names(String cards) {
        return new ArrayList<String>(Arrays.asList(cards.split(" ")));
    }

    private static void type(String cards, String expected) {
        assertEquals(cards, expected, RuleUtils.calcCardType(names(cards)).toJSONString());
    }

    private static void put(String last, String mine, boolean expected) {
        JSONArray r = RuleUtils.calcCanPutCard(RuleUtils.calcCardType(names(last)), names(mine));
        assertEquals(mine + " over " + last, expected, !r.isEmpty());
    }

    @Test
    public void classifiesEachType() {
        type("9a", "[9,\"1\"]");
        type("16b", "[16,\"1\"]");
        type("10a 10b", "[10,\"2\"]");
        type("16a 16b", "[16,\"ab\"]");
        type("7a 7b 7c", "[7,\"3\"]");
        type("8a 8b 8c 8d", "[8,\"4\"]");
        type("7a 7b 7c 3a", "[7,\"3-1\"]");
        type("7a 7b 7c 3a 3b", "[7,\"3-2\"]");
        // For planes the deciding rank is the highest triple, 8 here; for pair chains and
        // straights it is the highest rank, as 7 for pairs of 5, 6 and 7.
        type("8a 8b 8c 7a 7b 7c 3a 4a", "[8,\"3-3-1-1\"]");
        type("8a 8b 8c 7a 7b 7c 3a 3b 4a 4b", "[8,\"3-3-2-2\"]");
        type("9a 9b 9c 9d 3a 4a", "[9,\"4-1-1\"]");
        type("9a 9b 9c 9d 3a 3b 4a 4b", "[9,\"4-2-2\"]");
        type("5a 5b 6a 6b 7a 7b", "[7,\"2-2-2\"]");
        type("3a 4a 5a 6a 7a", "[7,\"1-1-1-1-1\"]");
        type("10a 11a 12a 13a 14a", "[14,\"1-1-1-1-1\"]");
        // Each of these must classify as empty: two mixed cards, only two consecutive pairs, runs
        // or chains reaching rank 15 or 16, and a four-card run.
        for (String bad : new String[] {"3a 4a", "3a 3b 4a 4b", "11a 12a 13a 14a 15a", "14a 14b 15a 15b 16a 16b",
                "13a 13b 14a 14b 15a 15b", "15a 15b 15c 14a 14b 14c", "3a 4a 5a 6a"}) {
            assertEquals(bad, 0, RuleUtils.calcCardType(names(bad)).size());
        }
    }

    @Test
    public void putsOnlyPlaysThatBeatTheLast() {
        put("5a", "6a", true);
        put("6a", "5a", false);
        put("5a", "6a 6b", false);
        put("16b", "16a", true);
        put("16a", "16b", false);
        put("7a 7b 7c 3a", "8a 8b 8c 4a", true);
        put("7a 7b 7c 3a", "8a 8b 8c 4a 4b", false);
        put("3a 4a 5a 6a 7a", "4b 5b 6b 7b 8b", true);
        put("3a 4a 5a 6a 7a", "4b 5b 6b 7b 8b 9b", false);
        put("5a 5b 6a 6b 7a 7b", "6c 6d 7c 7d 8a 8b", true);
        put("9a 9b 9c 9d 3a 4a", "10a 10b 10c 10d 5a 6a", true);
        put("9a 9b 9c 9d 3a 3b 4a 4b", "10a 10b 10c 10d 5a 5b 6a 6b", true);
        // Four of a kind beats a pair of 15s and a 4-1-1 even when it is four 3s, and 16a 16b
        // beats four 15s but not the reverse.
        put("15a 15b", "3a 3b 3c 3d", true);
        put("9a 9b 9c 9d 3a 4a", "3a 3b 3c 3d", true);
        put("3a 3b 3c 3d", "4a 4b 4c 4d", true);
        put("4a 4b 4c 4d", "3a 3b 3c 3d", false);
        put("15a 15b 15c 15d", "16a 16b", true);
        put("16a 16b", "15a 15b 15c 15d", false);
    }

    @Test
    public void mainPrintsItsChecks() {
        PrintStream err = System.err;
        ByteArrayOutputStream buf = new ByteArrayOutputStream();
        System.setErr(new PrintStream(buf, true));
        try {
            RuleUtils.main(new String[0]);
        } finally {
            System.setErr(err);
        }
        String out = buf.toString();
        assertTrue(out, out.contains("[7,\"2-2-2\"]") && out.contains("[12,\"2-2-2\"]") && out.contains("[10,\"2\"]"));
    }
}
