// Part of the stand-in game server: how a stand-in player (or robot play) bids, doubles and plays.
package stub.server;

import com.alibaba.fastjson.JSONArray;

import in.dalvino.ddz.view.room.util.RuleUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.TreeMap;

/**
 * Plain play: every candidate is checked with the client's own rules (RuleUtils.calcCardType /
 * calcCanPutCard), the lowest legal one is played, a partner's play is let through, and bombs
 * are kept for when an opponent is close to going out.
 */
public class StandIn {

	static int point(String card) {
		return Integer.parseInt(card.substring(0, card.length() - 1));
	}

	/** Point -> the cards of that point, low to high. */
	static TreeMap<Integer, List<String>> groups(List<String> hand) {
		TreeMap<Integer, List<String>> g = new TreeMap<>();
		for (String c : hand) g.computeIfAbsent(point(c), k -> new ArrayList<>()).add(c);
		return g;
	}

	static int strength(List<String> hand) {
		int s = 0;
		for (List<String> g : groups(hand).values()) {
			int p = point(g.get(0));
			if (p == 16) s += 2 * g.size();
			else if (p == 15) s += g.size();
			if (g.size() == 4) s += 2;
		}
		return s;
	}

	/** false: stand-ins never call or rob (a test's hand that nobody calls) */
	public static boolean bids = true;

	static boolean wantsBid(List<String> hand, boolean rob) {
		return bids && strength(hand) >= (rob ? 5 : 3);
	}

	static boolean wantsDouble(List<String> hand) {
		return strength(hand) >= 5;
	}

	static JSONArray type(List<String> cards) {
		return RuleUtils.calcCardType(new ArrayList<>(cards));
	}

	static boolean beats(JSONArray last, List<String> cards) {
		return (last == null ? type(cards) : RuleUtils.calcCanPutCard(last, new ArrayList<>(cards))).size() == 2;
	}

	/** The cards to play, or null to pass. */
	static List<String> choose(List<String> hand, JSONArray last, boolean partnerLast, int enemyCards) {
		if (beats(last, hand)) return new ArrayList<>(hand);
		if (last == null) return lead(hand);
		if (partnerLast) return null;
		List<String> bomb = null;
		for (List<String> c : candidates(hand, last)) {
			if (!beats(last, c)) continue;
			String t = type(c).getString(1);
			if (!t.equals("4") && !t.equals("ab")) return c;
			if (bomb == null) bomb = c;
		}
		return bomb != null && (enemyCards <= 5 || hand.size() <= 6) ? bomb : null;
	}

	static List<String> lead(List<String> hand) {
		TreeMap<Integer, List<String>> g = groups(hand);
		int low = g.firstKey();
		for (int p : g.keySet()) {
			if (g.get(p).size() < 4) {
				low = p;
				break;
			}
		}
		List<String> play = new ArrayList<>();
		int run = 0;
		while (low + run <= 14 && g.containsKey(low + run)) run++;
		List<String> cur = g.get(low);
		if (cur.size() == 1 && run >= 5) {
			for (int p = low; p < low + run; p++) play.add(g.get(p).get(0));
		} else {
			play.addAll(cur);
			if (cur.size() == 3) {
				List<String> kick = kickers(g, List.of(low), 1, 1);
				if (kick.isEmpty()) kick = kickers(g, List.of(low), 2, 1);
				play.addAll(kick);
			}
		}
		if (beats(null, play)) return play;
		return new ArrayList<>(List.of(hand.get(hand.size() - 1)));
	}

	/** n kicker sets of the given size from points outside `used`, fewest-cards points first, low first. */
	static List<String> kickers(TreeMap<Integer, List<String>> g, List<Integer> used, int size, int n) {
		List<String> out = new ArrayList<>();
		for (int have = size; have <= 3 && n > 0; have++) {
			for (int p : g.keySet()) {
				if (n == 0) break;
				if (used.contains(p) || g.get(p).size() != have || (size == 2 && p == 16)) continue;
				out.addAll(g.get(p).subList(0, size));
				n--;
			}
		}
		return n == 0 ? out : new ArrayList<>();
	}

	/** Plays shaped like `last`, low to high, then bombs and the rocket. */
	static List<List<String>> candidates(List<String> hand, JSONArray last) {
		TreeMap<Integer, List<String>> g = groups(hand);
		List<List<String>> out = new ArrayList<>();
		String t = last.getString(1);
		String[] parts = t.split("-");
		int top = last.getIntValue(0);
		if (t.equals("1")) {
			for (List<String> cs : g.values()) {
				if (point(cs.get(0)) == 16) for (String c : cs) out.add(List.of(c));
				else out.add(List.of(cs.get(0)));
			}
		} else if (t.equals("2") || t.equals("3") || t.equals("3-1") || t.equals("3-2")) {
			int n = t.charAt(0) - '0';
			for (int p : g.keySet()) {
				if (p <= top || p == 16 || g.get(p).size() < n) continue;
				List<String> c = new ArrayList<>(g.get(p).subList(0, n));
				if (t.length() > 1) c.addAll(kickers(g, List.of(p), t.charAt(2) - '0', 1));
				out.add(c);
			}
		} else if (t.startsWith("4-")) {
			for (int p : g.keySet()) {
				if (p <= top || g.get(p).size() < 4) continue;
				List<String> c = new ArrayList<>(g.get(p));
				c.addAll(kickers(g, List.of(p), t.equals("4-2-2") ? 2 : 1, 2));
				out.add(c);
			}
		} else if (!t.equals("4") && !t.equals("ab")) {
			int width = parts[0].equals("1") ? 1 : parts[0].equals("2") ? 2 : 3;
			int len = 0;
			while (len < parts.length && parts[len].equals(parts[0])) len++;
			int wings = parts.length - len, wingSize = wings > 0 ? parts[len].charAt(0) - '0' : 0;
			for (int hi = top + 1; hi <= 14; hi++) {
				List<String> c = new ArrayList<>();
				List<Integer> used = new ArrayList<>();
				for (int p = hi - len + 1; p <= hi; p++) {
					if (p < 3 || !g.containsKey(p) || g.get(p).size() < width) break;
					c.addAll(g.get(p).subList(0, width));
					used.add(p);
				}
				if (used.size() != len) continue;
				if (wings > 0) {
					List<String> k = kickers(g, used, wingSize, wings);
					if (k.isEmpty()) continue;
					c.addAll(k);
				}
				out.add(c);
			}
		}
		for (List<String> cs : g.values()) if (cs.size() == 4) out.add(cs);
		if (g.containsKey(16) && g.get(16).size() == 2) out.add(g.get(16));
		return out;
	}
}
