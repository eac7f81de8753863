// Part of the stand-in game server: one table of three seats playing hands of Dou Di Zhu.
package stub.server;

import com.alibaba.fastjson.JSONArray;

import in.dalvino.ddz.view.room.util.RuleUtils;
import mt.abc.game.net.Cmd;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Map;

/**
 * A hand: deal (3), call and rob (7/6; all refuse: [14] and deal again), landlord (9), doubles
 * (26 from every seat), play (7, 10, 12), settlement (14). Phases: 0 waiting, 1 bidding,
 * 2 doubling, 3 playing, 4 over.
 */
class Table {
	static int nextId = 1;

	final GameServer gs;
	final Match.Run run;
	final int id = nextId++, roomType;
	final long base, doubleBase, delay;
	final Account[] seats = new Account[3];
	final boolean[] robot = new boolean[3];
	List<List<String>> hands;
	List<String> bottom;
	int phase, turn = -1, boss = -1, firstBidder, handNo, step;
	// bidding
	List<Integer> bidQueue = new ArrayList<>();
	boolean[] refused;
	int caller, lastBidder, robs;
	boolean callerQueued;
	// doubling and play
	int[] dbl;
	JSONArray lastType;
	int lastSeat, passes, bombs, rockets;
	int[] plays;
	List<List<String>> shown;

	Table(GameServer gs, Match.Run run, int roomType, long base, long doubleBase, long delay) {
		this.gs = gs;
		this.run = run;
		this.roomType = roomType;
		this.base = base;
		this.doubleBase = doubleBase;
		this.delay = delay;
		firstBidder = gs.rnd.nextInt(3);
	}

	static long minScore(int type) {
		return type == 1 ? 2000 : type == 2 ? 20000 : type == 3 ? 200000 : 100;
	}

	static long maxScore(int type) {
		return type == 1 ? 50000 : type == 2 ? 500000 : Long.MAX_VALUE;
	}

	static long baseBet(int type) {
		return type == 1 ? 10 : type == 2 ? 100 : type == 3 ? 1000 : 100;
	}

	void seat(int s, Account a) {
		seats[s] = a;
		robot[s] = false;
		a.busy = true;
		if (!a.standIn) a.table = this;
	}

	int seatOf(Account a) {
		for (int s = 0; s < 3; s++) if (seats[s] == a) return s;
		return -1;
	}

	boolean live() {
		return phase >= 1 && phase <= 3;
	}

	/** A seat the server plays for: a stand-in, robot play, or a person who has gone. */
	boolean auto(int s) {
		Account a = seats[s];
		return a.standIn || robot[s] || a.table != this || a.client == null;
	}

	long score(int s) {
		return run != null ? run.score.get(seats[s]) : seats[s].score;
	}

	long multiple() {
		return doubleBase << Math.min(40, robs + bombs + rockets);
	}

	void sendAll(Object... msg) {
		for (Account a : seats) if (!a.standIn && a.table == this) gs.send(a, msg);
	}

	void sendPlayers(Account to) {
		int me = seatOf(to);
		for (int s = 0; s < 3; s++) {
			if (s == me) continue;
			Map<String, Object> p = seats[s].json();
			p.remove("pwd");
			p.put("score", score(s));
			p.put("pos", s);
			p.put("ready", true);
			gs.send(to, Cmd.AddPlayer, p);
		}
	}

	// region hand

	void startHand(long after) {
		phase = 0;
		int h = ++handNo;
		gs.later(after, () -> {
			if (handNo == h && phase == 0) deal();
		});
	}

	void deal() {
		List<String> deck = new ArrayList<>();
		for (int p = 3; p <= 15; p++) for (char c = 'a'; c <= 'd'; c++) deck.add(p + "" + c);
		deck.add("16a");
		deck.add("16b");
		Collections.shuffle(deck, gs.rnd);
		hands = new ArrayList<>();
		shown = new ArrayList<>();
		for (int s = 0; s < 3; s++) {
			hands.add(sorted(new ArrayList<>(deck.subList(s * 17, s * 17 + 17))));
			shown.add(null);
		}
		bottom = sorted(new ArrayList<>(deck.subList(51, 54)));
		handNo++;
		phase = 1;
		Arrays.fill(robot, false);
		boss = -1;
		caller = -1;
		lastBidder = -1;
		robs = bombs = rockets = passes = 0;
		callerQueued = false;
		refused = new boolean[3];
		dbl = new int[]{-1, -1, -1};
		plays = new int[3];
		lastType = null;
		lastSeat = -1;
		for (int s = 0; s < 3; s++) if (!seats[s].standIn && seats[s].table == this) gs.send(seats[s], Cmd.PutCard, hands.get(s));
		firstBidder = (firstBidder + 1) % 3;
		bidQueue.clear();
		for (int k = 0; k < 3; k++) bidQueue.add((firstBidder + k) % 3);
		nextBid(delay * 3);
	}

	void nextBid(long wait) {
		if (bidQueue.isEmpty()) {
			if (caller < 0) {
				sendAll(Cmd.GameOver);
				startHand(Math.max(delay, 1500));
			} else {
				landlord();
			}
			return;
		}
		turn = bidQueue.remove(0);
		sendAll(Cmd.Turn, seats[turn].id);
		arm(turn, wait);
	}

	void bid(int s, boolean yes) {
		if (phase != 1 || s != turn) return;
		step++;
		sendAll(Cmd.GetBoss, seats[s].id, yes ? 1 : 0);
		if (caller < 0) {
			if (yes) {
				caller = lastBidder = s;
				bidQueue.clear();
				for (int k = 1; k <= 2; k++) if (!refused[(s + k) % 3]) bidQueue.add((s + k) % 3);
			} else {
				refused[s] = true;
			}
		} else if (yes) {
			lastBidder = s;
			robs++;
			if (s != caller && !callerQueued) {
				callerQueued = true;
				bidQueue.add(caller);
			}
		}
		nextBid(delay);
	}

	void landlord() {
		boss = lastBidder;
		hands.get(boss).addAll(bottom);
		sorted(hands.get(boss));
		phase = 2;
		sendAll(Cmd.BeBoss, seats[boss].id, bottom);
		for (int s = 0; s < 3; s++) {
			final int seat = s, h = handNo;
			long wait = auto(s) ? delay * 2 + gs.rnd.nextInt((int) Math.max(1, delay)) : GameServer.turnTimeoutMs;
			gs.later(wait, () -> {
				if (handNo == h && phase == 2 && dbl[seat] < 0)
					setDouble(seat, auto(seat) && StandIn.wantsDouble(hands.get(seat)) ? 1 : 0);
			});
		}
	}

	void setDouble(int s, int v) {
		if (phase != 2 || dbl[s] >= 0) return;
		dbl[s] = v == 1 ? 1 : 0;
		sendAll(Cmd.IsDouble, seats[s].id, dbl[s]);
		if (dbl[0] >= 0 && dbl[1] >= 0 && dbl[2] >= 0) {
			phase = 3;
			turn = boss;
			startTurn(delay);
		}
	}

	void startTurn(long wait) {
		shown.set(turn, null);
		sendAll(Cmd.Turn, seats[turn].id);
		arm(turn, wait);
	}

	void play(int s, List<String> cards) {
		if (phase != 3 || s != turn) return;
		List<String> hand = hands.get(s);
		JSONArray type = new JSONArray();
		if (!cards.isEmpty() && hand.containsAll(cards) && new HashSet<>(cards).size() == cards.size()) {
			type = lastType == null ? RuleUtils.calcCardType(new ArrayList<>(cards)) : RuleUtils.calcCanPutCard(lastType, new ArrayList<>(cards));
		}
		if (type.size() != 2) { // refused: the seat is asked again
			step++;
			gs.send(seats[s], Cmd.Turn, seats[s].id);
			arm(s, delay);
			return;
		}
		step++;
		hand.removeAll(cards);
		plays[s]++;
		if ("4".equals(type.getString(1))) bombs++;
		if ("ab".equals(type.getString(1))) rockets++;
		lastType = type;
		lastSeat = s;
		passes = 0;
		shown.set(s, sorted(new ArrayList<>(cards)));
		sendAll(Cmd.ChuPai, seats[s].id, shown.get(s));
		if (hand.isEmpty()) {
			end(s);
			return;
		}
		turn = (s + 1) % 3;
		startTurn(delay);
	}

	void pass(int s) {
		if (phase != 3 || s != turn) return;
		step++;
		if (lastType == null) { // the leader must play
			gs.send(seats[s], Cmd.Turn, seats[s].id);
			arm(s, delay);
			return;
		}
		sendAll(Cmd.BuChu, seats[s].id);
		if (++passes >= 2) {
			passes = 0;
			lastType = null;
			turn = lastSeat;
		} else {
			turn = (s + 1) % 3;
		}
		startTurn(delay);
	}

	/** Times the seat's move: a stand-in or robot after its think time, a person after the timeout. */
	void arm(int s, long wait) {
		final int st = ++step;
		gs.later(auto(s) ? wait : GameServer.turnTimeoutMs, () -> {
			if (st == step && turn == s) autoMove(s);
		});
	}

	void autoMove(int s) {
		List<String> hand = hands.get(s);
		if (phase == 1) {
			bid(s, StandIn.wantsBid(hand, caller >= 0));
		} else if (phase == 3) {
			boolean partner = lastType != null && s != boss && lastSeat != boss;
			int enemy = 20;
			for (int o = 0; o < 3; o++) if (o != s && (s == boss || o == boss)) enemy = Math.min(enemy, hands.get(o).size());
			List<String> cards = StandIn.choose(hand, lastType, partner, enemy);
			if (cards == null) pass(s);
			else play(s, cards);
		}
	}

	void end(int winner) {
		phase = 4;
		step++;
		boolean bossWin = winner == boss;
		int farmerPlays = 0;
		for (int s = 0; s < 3; s++) if (s != boss) farmerPlays += plays[s];
		boolean spring = bossWin ? farmerPlays == 0 : plays[boss] == 1;
		long mult = multiple() * (spring ? 2 : 1);
		long[] delta = new long[3];
		long[] stake = new long[3];
		long total = 0;
		for (int s = 0; s < 3; s++) {
			if (s == boss) continue;
			stake[s] = base * mult * (dbl[s] == 1 ? 2 : 1) * (dbl[boss] == 1 ? 2 : 1);
			if (bossWin) stake[s] = Math.min(stake[s], score(s));
			total += stake[s];
		}
		long bossScore = score(boss);
		for (int s = 0; s < 3; s++) {
			if (s == boss) continue;
			long d = bossWin || total <= bossScore ? stake[s] : stake[s] * bossScore / total;
			delta[s] = bossWin ? -d : d;
			delta[boss] -= delta[s];
		}
		List<Object> rows = new ArrayList<>();
		for (int s = 0; s < 3; s++) {
			Account a = seats[s];
			if (run != null) run.score.put(a, score(s) + delta[s]);
			else a.score += delta[s];
			a.playCount++;
			if (delta[s] > 0) a.winCount++;
			a.level += delta[s] > 0 ? 2 : 1;
			rows.add(Arrays.asList(a.id, delta[s], score(s), hands.get(s)));
		}
		sendAll(Cmd.GameOver, rows, Arrays.asList(bossWin ? 1 : 0, mult, spring, base, bombs, rockets));
		if (run != null) {
			run.tableDone(this);
			return;
		}
		for (int s = 0; s < 3; s++) if (!seats[s].standIn && seats[s].table == this && seats[s].client == null) seats[s].table = null;
		if (!hasPeople()) dissolve();
	}

	// endregion

	boolean hasPeople() {
		for (Account a : seats) if (!a.standIn && a.table == this) return true;
		return false;
	}

	void dissolve() {
		for (Account a : seats) {
			a.busy = false;
			if (a.table == this) a.table = null;
		}
		phase = 4;
		step++;
		handNo++;
	}

	/** The person's socket went away (29 or disconnect): a live hand plays on for them. */
	void detached(Account a) {
		int s = seatOf(a);
		if (live()) {
			if (phase == 2 && dbl[s] < 0) setDouble(s, 0);
			else if (turn == s) arm(s, delay);
		} else if (run == null) {
			a.table = null;
			if (!hasPeople()) dissolve();
		}
	}

	/** 30: between hands the person leaves; before a landlord the hand plays on for them. */
	void leave(Account a) {
		int s = seatOf(a);
		if (phase >= 2 && phase <= 3) { // the client refuses to leave once there is a landlord
			gs.send(a, Cmd.ExitRoom, a.score);
			return;
		}
		a.table = null;
		gs.send(a, Cmd.ExitRoom, a.score);
		if (phase == 1) {
			robot[s] = true;
			if (turn == s) arm(s, delay);
		} else {
			dissolve();
		}
	}

	/** 2: deal again at the same table, with fresh stand-ins where one went broke. */
	void again(Account a) {
		if (phase != 4 || run != null) return;
		long min = minScore(roomType), max = maxScore(roomType);
		if (a.score < min || a.score > max) {
			gs.send(a, Cmd.JoinRoom, a.score < min ? 0 : 2, 0);
			dissolve();
			return;
		}
		for (int s = 0; s < 3; s++) {
			if (seats[s].standIn && (seats[s].score < min || seats[s].score > max)) {
				Account broke = seats[s];
				seat(s, gs.idleStandIn(min, max));
				broke.busy = false;
			}
		}
		sendPlayers(a);
		startHand(1000);
	}

	/** The person comes back to the table (login again, or 1 while seated): 1, 15 x2, 16/22 in a match, 11. */
	void rejoin(Account a) {
		int s = seatOf(a);
		if (s < 0 || (!live() && run == null)) return;
		robot[s] = false;
		gs.send(a, Cmd.JoinRoom, 1, s, 0, id, score(s));
		sendPlayers(a);
		if (run != null) run.sendInfo(a);
		if (!live()) return;
		List<Object> msg = new ArrayList<>(Arrays.asList(Cmd.RoomInfo, 0, multiple(), score(s), hands.get(s)));
		for (int k = 1; k <= 2; k++) {
			int o = (s + k) % 3;
			List<Object> p = new ArrayList<>(Arrays.asList(seats[o].id, hands.get(o).size()));
			if (shown.get(o) != null) p.add(shown.get(o));
			msg.add(p);
		}
		msg.add(Arrays.asList(seats[phase == 2 ? boss : turn].id));
		if (boss >= 0) {
			List<Object> b = new ArrayList<>(Arrays.asList(seats[boss].id, bottom));
			if (lastType != null && lastSeat != s) b.add(new ArrayList<>(lastType));
			msg.add(b);
		}
		gs.send(a, msg.toArray());
		if (phase == 2 && dbl[s] < 0) setDouble(s, 0);
		else if (turn == s) arm(s, delay);
	}

	void onCmd(Account a, int cmd, JSONArray m) {
		int s = seatOf(a);
		if (s < 0) return;
		switch (cmd) {
			case Cmd.GetBoss:
				bid(s, m.getIntValue(1) == 1);
				break;
			case Cmd.IsDouble:
				setDouble(s, m.getIntValue(1));
				break;
			case Cmd.ChuPai: {
				JSONArray cards = m.getJSONArray(1);
				play(s, cards == null ? new ArrayList<>() : cards.toJavaList(String.class));
				break;
			}
			case Cmd.BuChu:
				pass(s);
				break;
			case Cmd.AgainGame:
				again(a);
				break;
			case Cmd.Robot:
				robot[s] = m.getIntValue(1) == 1;
				sendAll(Cmd.Robot, a.id, robot[s] ? 1 : 0);
				if (turn == s && phase != 2) arm(s, delay);
				if (phase == 2 && dbl[s] < 0 && robot[s]) setDouble(s, 0);
				break;
			case Cmd.LiaoTian:
				for (Account o : seats) if (o != a && !o.standIn && o.table == this) gs.send(o, Cmd.LiaoTian, a.id, m.get(1));
				break;
		}
	}

	/** Points high to low, suits a..d within a point (the order the client shows). */
	static List<String> sorted(List<String> cards) {
		cards.sort((x, y) -> {
			int px = StandIn.point(x), py = StandIn.point(y);
			return px != py ? py - px : x.compareTo(y);
		});
		return cards;
	}
}
