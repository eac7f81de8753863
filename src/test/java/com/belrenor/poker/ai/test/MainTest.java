/*
 * Runs Main twice with standard output captured and checks the printed log. The log must name a
 * lord, the lord's first play and remaining cards must add up to 20, and a winner line followed by
 * a score line must appear. System.out is restored in finally, so a failing run does not leave
 * output redirected.
 */
package com.belrenor.poker.ai.test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.junit.Test;

public class MainTest {
    private static int count(String list) {
        // Cards in the log are joined with ", ". An empty bracket counts as zero, because
        // splitting an empty string would give one element.
        return list.isEmpty() ? 0 : list.split(", ").length;
    }

    @Test
    public void playsWholeGames() throws Exception {
        PrintStream out = System.out;
        for (int game = 0; game < 2; game++) {
            ByteArrayOutputStream buf = new ByteArrayOutputStream();
            System.setOut(new PrintStream(buf, true, "UTF-8"));
            try {
                Main.main(new String[0]);
            } finally {
                System.setOut(out);
            }
            String log = buf.toString("UTF-8");
            Matcher lord = Pattern.compile("地主：(\\d)").matcher(log);
            assertTrue(log, lord.find());
            // the lord's first play and what is left add up to 17 cards plus the three bottom cards
            Matcher first = Pattern.compile("玩家" + lord.group(1) + ": 出牌 \\[(.*)\\]，剩下 \\[(.*)\\]").matcher(log);
            assertTrue(log, first.find());
            assertEquals(log, 20, count(first.group(1)) + count(first.group(2)));
            assertTrue(log, log.matches("(?s).*玩家\\d: 获胜\\n分数：-?\\d+\\n.*"));
        }
    }
}
