package com.belrenor.poker.client;

import java.util.ArrayList;
import java.util.List;

/** Builds hands from ranks such as "3 3 10 J A 2 x X" (x small joker, X big joker), sorted high to low. */
public final class TestCards {
    private static final String RANKS = "A 2 3 4 5 6 7 8 9 10 J Q K";

    public static List<CardNew> cards(String spec) {
        List<CardNew> list = new ArrayList<CardNew>();
        // Counts the copies of each rank so far, indexed by rank value 1 to 13, so each repeat of
        // a rank gets the next suit number.
        int[] suit = new int[14];
        // A blank spec gives an empty hand; splitting on " +" treats runs of spaces as one
        // separator.
        for (String r : spec.trim().isEmpty() ? new String[0] : spec.trim().split(" +")) {
            if (r.equals("x") || r.equals("X")) {
                list.add(CardNew.newCard(r.equals("x") ? 52 : 53));
            } else {
                // "A" becomes 1 and "K" 13; for example "10" is at index 9, so its value is 10. An
                // unknown rank gives indexOf -1, so value 0.
                int value = java.util.Arrays.asList(RANKS.split(" ")).indexOf(r) + 1;
                list.add(CardNew.newCard(++suit[value], value));
            }
        }
        Common.order(list);
        return list;
    }

    /** Three seats with the given hands and nothing played yet. */
    public static Data data(int lord, List<CardNew> h0, List<CardNew> h1, List<CardNew> h2) {
        Data data = new Data();
        data.dizhuFlag = lord;
        data.playerList[0] = h0;
        data.playerList[1] = h1;
        data.playerList[2] = h2;
        for (int i = 0; i < 3; i++) {
            data.currentList[i] = new ArrayList<CardNew>();
        }
        return data;
    }
}
