/*
 * Exercises matches on top of RoomViewTest's helpers and its last and count maps of recorded
 * server messages. openApply walks from the hall through the match tiles to a sign-up view.
 * signUpAndPlay and playToTheEnd carry a match room from its first hand to the award or eliminated
 * view. Each test starts from a fresh account in the hall through RoomViewTest's setup. It then
 * checks labels, buttons and recorded messages, polling with waitUntil while the server answers.
 */
package in.dalvino.ddz.view;

import static in.dalvino.ddz.view.RoomViewTest.*;
import static mt.abc.game.GdxTestSupport.field;
import static mt.abc.game.GdxTestSupport.onRender;
import static mt.abc.game.GdxTestSupport.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.alibaba.fastjson.JSONArray;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.Table;

import com.cybetec.ingenuity.ddz.utils.scene2d.RemoteImage;
import in.dalvino.ddz.view.hall.dialog.ApplyView;
import in.dalvino.ddz.view.room.player.PlayerRole;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;

import mt.abc.game.config.Constant;
import mt.abc.game.godimp.BaseView;
import mt.abc.game.model.room.DaoMatchRoom;
import mt.abc.game.net.Cmd;
import mt.abc.game.net.SocketIOMgr;
import stub.server.GameServer;

/** Matches: the tiles, sign-up, the match room and its end, driven through the program's views. */
public class MatchTest {
	@BeforeClass
	public static void begin() throws Exception {
		// RoomViewTest.start is synchronized and guarded by its recording flag, so the recording
		// handler is installed once even when both classes run.
		RoomViewTest.start();
	}

	@Before
	public void hall() throws Exception {
		// A new account in the hall, leftover dialogs removed and the last and count maps emptied,
		// before each test.
		new RoomViewTest().toHall();
	}

	/** A label's text (call on the render thread). */
	static String text(String name) throws Exception {
		return ((Label) get(name)).getText().toString();
	}

	/** Opens the sign-up view from the match tile of this race type. */
	static ApplyView openApply(int raceType) throws Exception {
		// The login award is closed first so it cannot cover the match button.
		closeAward();
		click(get("btnMatchRoom"));
		waitUntil("field view", () -> get("fieldView") != null);
		List<RemoteImage> tiles = field(get("fieldView"), "remoteList");
		// Tiles load their pictures remotely; the wait lasts until at least one tile exists and
		// every tile has a texture.
		waitUntil("pictures", () -> {
			for (RemoteImage tile : tiles)
				if (field(tile, "texture") == null)
					return false;
			return !tiles.isEmpty();
		});
		// Clicks every tile whose DaoMatchRoom has the race type; the wait below needs both the
		// view and a MatchApply answer, so the view already shows server data.
		for (RemoteImage tile : tiles)
			if (((DaoMatchRoom) tile.getUserObject()).getRaceType() == raceType)
				click(tile);
		waitUntil("sign-up view", () -> get("applyView") != null && count.containsKey(Cmd.MatchApply));
		return get("applyView");
	}

	static void signUpAndPlay(int raceType) throws Exception {
		ApplyView apply = openApply(raceType);
		click(field(apply, "btnApply"));
		// The room counts as entered only once a JjRanking message has arrived as well.
		waitUntil("match room", () -> view() instanceof RoomView && count.containsKey(Cmd.JjRanking));
		playHand();
	}

	/** Acts until the landlord is known, then lets the robot play the hand to its settlement. */
	static void playHand() throws Exception {
		// Acts as a user who calls, for up to 60 s, until hasBoss is set; the rest of the hand is
		// then left to robot play.
		long end = System.currentTimeMillis() + 60000;
		while (!onRender(() -> (boolean) get("hasBoss"))) {
			assertTrue(System.currentTimeMillis() < end);
			act(true);
		}
		robotToEnd();
	}

	/** Plays the match's last hand; the name of the award or eliminated view that ends it. */
	static String playToTheEnd() throws Exception {
		playHand();
		// A JoinRoom with 3 at index 1 marks the match's end; index 2 then picks the view, 2 or
		// below giving matchAwardView and, for example, 4 giving matchEliminatedView.
		waitUntil("the end", () -> last.get(Cmd.JoinRoom).getIntValue(1) == 3);
		String ending = last.get(Cmd.JoinRoom).getIntValue(2) <= 2 ? "matchAwardView" : "matchEliminatedView";
		// The chosen view must be both created and visible on stage.
		waitUntil(ending, () -> get(ending) != null && shown(((BaseView) get(ending)).getView()));
		return ending;
	}

	@Test
	public void signUpCountsAndCancel() throws Exception {
		ApplyView apply = openApply(5);
		// Race type 5 fills at nine players, and the count reads zero before signing up.
		assertEquals("人满开赛 (0/9) 人", onRender(() -> ((Label) field(apply, "labPerson")).getText().toString()));
		click(field(apply, "btnApply"));
		// The fee of 1000 comes off the new account's 10000, leaving 9000.
		waitUntil("signed up", () -> toasts().contains("报名成功,报名费:1000金币") && Constant.beanUser.getScore() == 9000);
		// The server then signs up more entrants until the label shows three of nine.
		waitUntil("stand-ins sign up too", () -> ((Label) field(apply, "labPerson")).getText().toString().equals("人满开赛 (3/9) 人"));
		click(field(apply, "btnCancelApply"));
		// Cancelling returns the score to 10000 and shows the sign-up button again.
		waitUntil("fee back", () -> Constant.beanUser.getScore() == 10000 && ((Actor) field(apply, "btnApply")).isVisible());
		click(field(apply, "btnBack"));
		// Back returns to the field view with the sign-up view hidden.
		assertTrue(onRender(() -> shown(((BaseView) get("fieldView")).getView()) && !shown(apply.getView())));
	}

	@Test
	public void matchRoomEndAndAgain() throws Exception {
		ApplyView apply = openApply(4);
		// Index 4 of the MatchApply answer plus one is the screening number the room must show,
		// for example 6 gives 7.
		long screening = last.get(Cmd.MatchApply).getLongValue(4) + 1;
		click(field(apply, "btnApply"));
		waitUntil("match room", () -> view() instanceof RoomView && count.containsKey(Cmd.JjRanking) && count.containsKey(Cmd.JjInfo));
		// JjRanking index 1 is a rank/total string: the room shows it whole, and its part before
		// the slash as my ranking, so "2/3" shows rank 2.
		String rank = last.get(Cmd.JjRanking).getString(1);
		waitUntil("match labels", () -> ("第" + screening + "场次").equals(text("labMatchCount")) && "总决赛".equals(text("labMatchProgress"))
				&& ("当前排名:第 " + rank.split("/")[0] + " 名").equals(text("labMyRanking")) && rank.equals(text("labRanking"))
				&& text("labBsjxTime").startsWith("比赛已进行:00:0"));
		click(get("btnRanking"));
		// The ranking table must hold exactly nine cells after the JjTop9 answer.
		waitUntil("top nine", () -> count.containsKey(Cmd.JjTop9) && ((Table) field(get("matchRankingView"), "tabContent")).getCells().size == 9);
		String ending = playToTheEnd();
		// Cleared so that the check below counts only the request made after btnAgainGame.
		count.remove(Cmd.MatchApply);
		click(field(get(ending), "btnAgainGame"));
		waitUntil("sign-up view again", () -> view() instanceof HallView && get("applyView") != null
				&& shown(((BaseView) get("applyView")).getView()) && count.containsKey(Cmd.MatchApply));
		// The extra half second lets a duplicate request or view show up before exactly one is
		// asserted.
		Thread.sleep(500);
		assertEquals("one sign-up view, one request", 1, (int) count.get(Cmd.MatchApply));
		assertEquals(4, ((DaoMatchRoom) field(get("applyView"), "matchRoom")).getRaceType());
	}

	@Test
	public void nextStageSeatsTheNewTable() throws Exception {
		// A race-type-5 hand may end in elimination, so up to four rounds are tried, each from the
		// hall, to reach the next stage.
		for (int attempt = 0; attempt < 4; attempt++) {
			signUpAndPlay(5);
			// The panels are copied before the stage change so they can still be checked after
			// mapPlayers is rebuilt.
			List<PlayerRole> before = onRender(() -> new ArrayList<>(((Map<String, PlayerRole>) get("mapPlayers")).values()));
			int joins = count.get(Cmd.JoinRoom);
			waitUntil("next stage or out", () -> count.get(Cmd.JoinRoom) > joins);
			// Index 1 of 1 means going on to a new table; any other value is treated as
			// elimination.
			if (last.get(Cmd.JoinRoom).getIntValue(1) == 1) { // on to the next stage at a new table
				waitUntil("new table", () -> ((Map<?, ?>) get("mapPlayers")).size() == 3);
				onRender(() -> {
					// Every panel except my own must be detached from its parent.
					for (PlayerRole old : before)
						if (old != player(me()))
							assertEquals("old panel gone", null, old.getShow().getParent());
					return null;
				});
				return;
			}
			waitUntil("eliminated", () -> get("matchEliminatedView") != null);
			click(field(get("matchEliminatedView"), "btnBackHall"));
			waitUntil("hall", () -> view() instanceof HallView);
		}
	}

	/** The countdown label's seconds (call on the render thread). */
	static int countdown(ApplyView apply) throws Exception {
		String[] t = ((Label) field(apply, "labTime")).getText().toString().split(":");
		// Parses mm:ss, so "01:05" is 65 seconds.
		return Integer.parseInt(t[0]) * 60 + Integer.parseInt(t[1]);
	}

	@Test
	public void timedMatchCountsDownThenStartsWithWhoSignedUp() throws Exception {
		// A 15-second start interval on the server keeps the countdown short.
		GameServer.timedStartSeconds = 15;
		ApplyView apply = openApply(7);
		assertEquals("定时开赛 (0) 人", onRender(() -> ((Label) field(apply, "labPerson")).getText().toString()));
		// past zero the view asks again and gets the next start
		waitUntil("a fresh countdown", () -> ((Actor) field(apply, "labTime")).isVisible() && countdown(apply) >= 10);
		// The seconds on screen when the view is closed are kept to compare with a fresh server
		// value.
		int shown = onRender(() -> countdown(apply));
		long closed = System.currentTimeMillis();
		click(field(apply, "btnBack"));
		count.remove(Cmd.MatchApply);
		ApplyView again = openApply(7);
		int server = last.get(Cmd.MatchApply).getIntValue(2);
		// The value shown at closing, less the whole seconds since, must match the server's value
		// at index 2 within one second: 12 shown and 3 s later means the server sends 9.
		assertTrue(Math.abs(shown - (System.currentTimeMillis() - closed) / 1000 - server) <= 1);
		// After that the view counts down locally, one second less on the next tick.
		waitUntil("one second less", () -> countdown(again) == server - 1);
		click(field(again, "btnApply"));
		waitUntil("signed up", () -> toasts().contains("报名成功,报名费:200金币")
				&& "定时开赛 (1) 人".equals(((Label) field(again, "labPerson")).getText().toString()));
		waitUntil("match room at the time", () -> view() instanceof RoomView && count.containsKey(Cmd.JjRanking));
		// The total after the slash is 3, so the table was filled although only one player signed
		// up.
		assertEquals("stand-ins fill the seats", "/3", last.get(Cmd.JjRanking).getString(1).substring(1));
		playToTheEnd();
	}

	@Test
	public void applyViewStatusAndCountdown() throws Exception {
		closeAward();
		// A match room built by hand with race type 99, so its status comes only from messages
		// injected below, not from a tile.
		DaoMatchRoom room = new DaoMatchRoom();
		room.setRaceType(99);
		room.setStartType(1);
		room.setMaxCount(6);
		room.setTitle("定时赛");
		room.setDesc("说明");
		room.setApplyInfo("1张参赛券");
		room.setReward(new String[] { "奖" });
		ApplyView apply = onRender(() -> {
			ApplyView v = new ApplyView(room, null);
			((HallView) view()).addActorInDialogLayer(v.getView());
			return v;
		});
		String[] buttons = { "btnApply", "btnCancelApply", "btnBackGame" };
		// e[0] is the status sent and e[1] the index of the one visible button; status 3, for
		// example, shows btnCancelApply.
		int[][] expected = { { 0, 0 }, { 1, 1 }, { 2, 2 }, { 3, 1 } }; // status -> the one button shown
		for (int[] e : expected) {
			onRender(() -> {
				// Handled on the client as if it came from the server; the third value, 65, shows
				// as 01:05.
				SocketIOMgr.emitCmdInClient(JSONArray.parseArray("[13," + e[0] + ",65,2,0]"));
				return null;
			});
			waitUntil("status " + e[0], () -> {
				for (int b = 0; b < 3; b++)
					if (((Actor) field(apply, buttons[b])).isVisible() != (b == e[1]))
						return false;
				return "01:05".equals(((Label) field(apply, "labTime")).getText().toString());
			});
		}
		// One of the statuses shows the sign-up toast, with the room's apply info as the fee.
		assertTrue(toasts().contains("报名成功,报名费:1张参赛券"));
		onRender(() -> {
			// A two-second countdown: the label must pass 00:01 and then stop at 00:00, and the
			// people label then shows 2, the message's fourth value.
			SocketIOMgr.emitCmdInClient(JSONArray.parseArray("[13,0,2,2,0]"));
			return null;
		});
		waitUntil("counting down", () -> "00:01".equals(((Label) field(apply, "labTime")).getText().toString()));
		waitUntil("at zero", () -> "00:00".equals(((Label) field(apply, "labTime")).getText().toString()));
		assertEquals("定时开赛 (2) 人", onRender(() -> ((Label) field(apply, "labPerson")).getText().toString()));
		click(field(apply, "btnBack"));
	}
}
