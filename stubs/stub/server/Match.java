// Part of the stand-in game server: match sign-up and matches played at stand-in tables.
package stub.server;

import com.alibaba.fastjson.JSONObject;

import mt.abc.game.net.Cmd;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.TimeUnit;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * One entry of races.json. Sign-up takes the fee; while a person is signed up, stand-ins sign up
 * one by one until the match is full; then it plays in stages (16: 2 knock-out while more than
 * nine, 3 nine to six, 4 six to three, 5 final), one hand per stage, the best scores going on.
 * A timed match (startType 1 or 3) instead starts every {@link GameServer#timedStartSeconds}
 * with whoever signed up, stand-ins filling the other seats.
 */
class Match {
	static final long FILL_MS = 1500;

	final GameServer gs;
	final JSONObject room;
	final int raceType, maxCount;
	final long fee;
	final boolean feeInTickets, timed;
	final List<Account> applicants = new ArrayList<>();
	final Set<Account> watchers = new LinkedHashSet<>();
	ScheduledFuture<?> filler;
	long lastStart = System.currentTimeMillis();

	Match(GameServer gs, JSONObject room) {
		this.gs = gs;
		this.room = room;
		raceType = room.getIntValue("raceType");
		maxCount = room.getIntValue("maxCount");
		fee = room.getLongValue("fee");
		feeInTickets = "quan".equals(room.getString("feeKind"));
		timed = room.getIntValue("startType") == 1 || room.getIntValue("startType") == 3;
		if (timed) gs.exec.scheduleAtFixedRate(() -> GameServer.safe(this::tick), 1, 1, TimeUnit.SECONDS);
	}

	long startAt() {
		return lastStart + GameServer.timedStartSeconds * 1000;
	}

	int secondsToStart() {
		if (timed) return (int) Math.max(0, (startAt() - System.currentTimeMillis()) / 1000);
		return (int) ((maxCount - applicants.size()) * FILL_MS / 1000);
	}

	void info(Account u, int status) {
		gs.send(u, Cmd.MatchApply, status, secondsToStart(), applicants.size(), room.getIntValue("numScreeningCount"));
	}

	void counts() {
		for (Account w : watchers) gs.send(w, Cmd.UpdateJjPerson, applicants.size());
	}

	/** 45: the apply view opens (13 with the status) or closes. */
	void watch(Account u, boolean open) {
		if (!open) {
			watchers.remove(u);
			return;
		}
		watchers.add(u);
		info(u, u.run != null && u.match == this ? 2 : applicants.contains(u) ? 3 : 0);
	}

	/** 1 with the race type: sign up (13 status 1), or back to the running match. */
	void signUp(Account u) {
		if (u.run != null) {
			if (u.table != null) u.table.rejoin(u);
			return;
		}
		if (applicants.contains(u)) {
			info(u, 3);
			return;
		}
		if (u.match != null && u.match != this) {
			gs.send(u, Cmd.Tip, "您已报名其他比赛，请先取消报名");
			return;
		}
		if ((feeInTickets ? u.quan : u.score) < fee) {
			gs.send(u, Cmd.JoinRoom, 0, 0);
			return;
		}
		if (feeInTickets) u.quan -= fee;
		else u.score -= fee;
		u.match = this;
		applicants.add(u);
		watchers.add(u);
		info(u, 1);
		counts();
		if (filler == null && !timed) filler = gs.exec.scheduleAtFixedRate(() -> GameServer.safe(this::fill), FILL_MS, FILL_MS, TimeUnit.MILLISECONDS);
		if (applicants.size() >= maxCount) start();
	}

	/** 30 while signed up: the fee back, [30, score]. */
	void cancel(Account u, boolean reply) {
		if (applicants.remove(u)) {
			if (feeInTickets) u.quan += fee;
			else u.score += fee;
		}
		u.match = null;
		if (reply) gs.send(u, Cmd.ExitRoom, u.score);
		boolean people = false;
		for (Account a : applicants) people |= !a.standIn;
		if (!people) {
			for (Account a : applicants) a.busy = false;
			applicants.clear();
			stopFilling();
		}
		counts();
	}

	void stopFilling() {
		if (filler != null) filler.cancel(false);
		filler = null;
	}

	void fill() {
		applicants.add(gs.idleStandIn(0, Long.MAX_VALUE));
		counts();
		if (applicants.size() >= maxCount) start();
	}

	/** Each second of a timed match: at its time, whoever signed up plays, stand-ins filling the seats. */
	void tick() {
		if (System.currentTimeMillis() < startAt()) return;
		lastStart = System.currentTimeMillis();
		if (applicants.isEmpty()) return;
		for (int n = applicants.size(); n < maxCount; n++) fill();
	}

	void start() {
		stopFilling();
		Run r = new Run(new ArrayList<>(applicants));
		applicants.clear();
		room.put("numScreeningCount", room.getIntValue("numScreeningCount") + 1);
		counts();
		r.nextStage();
	}

	/** Gives a reward text such as "5000金币+10奖牌+1参赛券". */
	static void award(Account u, String reward) {
		Matcher m = Pattern.compile("(\\d+)\\s*(金币|奖牌|参赛券)").matcher(reward);
		while (m.find()) {
			long n = Long.parseLong(m.group(1));
			if (m.group(2).equals("金币")) u.score += n;
			else if (m.group(2).equals("奖牌")) {
				u.jiangPai += n;
				u.zuiDaJiangPai += n;
			} else u.quan += n;
		}
	}

	/** One screening of the match. */
	class Run {
		final List<Account> players;
		final Map<Account, Long> score = new HashMap<>();
		final long started = System.currentTimeMillis();
		int stage, pending, keep;

		Run(List<Account> players) {
			this.players = players;
			for (Account a : players) {
				score.put(a, room.getLongValue("startChips"));
				a.run = this;
				watchers.remove(a);
			}
		}

		List<Account> ranked() {
			List<Account> l = new ArrayList<>(players);
			l.sort((a, b) -> Long.compare(score.get(b), score.get(a)));
			return l;
		}

		long cutScore() {
			List<Account> r = ranked();
			return keep > 0 && keep <= r.size() ? score.get(r.get(keep - 1)) : 0;
		}

		void sendInfo(Account u) {
			List<Account> r = ranked();
			gs.send(u, Cmd.JjInfo, stage);
			gs.send(u, Cmd.JjRanking, (r.indexOf(u) + 1) + "/" + r.size(), cutScore(), (System.currentTimeMillis() - started) / 1000);
		}

		void nextStage() {
			int n = players.size();
			stage = n > 9 ? 2 : n > 6 ? 3 : n > 3 ? 4 : 5;
			keep = stage == 2 ? 9 : stage == 3 ? 6 : stage == 4 ? 3 : 0;
			List<Account> order = new ArrayList<>(players);
			Collections.shuffle(order, gs.rnd);
			pending = n / 3;
			for (int i = 0; i + 2 < n; i += 3) {
				boolean people = false;
				for (int k = 0; k < 3; k++) people |= !order.get(i + k).standIn;
				Table t = new Table(gs, this, raceType, room.getLongValue("diFen"), room.getLongValue("beiShu"), people ? GameServer.moveDelayMs : 30);
				for (int k = 0; k < 3; k++) t.seat(k, order.get(i + k));
				for (int k = 0; k < 3; k++) {
					Account a = order.get(i + k);
					if (a.standIn) continue;
					gs.send(a, Cmd.JoinRoom, 1, k, 0, t.id, score.get(a));
					t.sendPlayers(a);
					sendInfo(a);
				}
				t.startHand(people ? 1500 : 100);
			}
		}

		void tableDone(Table t) {
			for (Account a : t.seats) if (!a.standIn) sendInfo(a);
			if (--pending > 0) return;
			List<Account> r = ranked();
			for (int i = keep; i < r.size(); i++) finish(r.get(i), i + 1);
			players.retainAll(r.subList(0, keep));
			if (!players.isEmpty()) gs.later(6000, this::nextStage);
		}

		void finish(Account a, int rank) {
			a.busy = false;
			a.run = null;
			a.table = null;
			if (a.standIn) return;
			a.match = null;
			String[] rewards = room.getObject("reward", String[].class);
			if (rewards != null && rank <= rewards.length) award(a, rewards[rank - 1]);
			gs.send(a, Cmd.JoinRoom, 3, rank);
		}

		/** 21: the best nine now, [21, [names], [scores]]. */
		void top9(Account u) {
			List<Object> names = new ArrayList<>(), scores = new ArrayList<>();
			for (Account a : ranked()) {
				if (names.size() == 9) break;
				names.add(a.nickName);
				scores.add(score.get(a));
			}
			gs.send(u, Cmd.JjTop9, names, scores);
		}
	}
}
