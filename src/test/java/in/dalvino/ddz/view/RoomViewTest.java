/*
 * Shared harness and tests for play at a public table against the in-process GameServer. A handler
 * registered once records the last message and a count for each listed command in static maps,
 * which tests poll to wait for server events. toHall gives every test a new account in a clean
 * hall. The helpers read private fields of the current view by reflection through get and
 * staticField. They send touchDown and touchUp events at an actor's centre or a stage point
 * through click and tap, and play as a plain user (act) or switch to robot play (robotToEnd).
 * MatchTest reuses these helpers and maps.
 */
package in.dalvino.ddz.view;

import static mt.abc.game.GdxTestSupport.field;
import static mt.abc.game.GdxTestSupport.onRender;
import static mt.abc.game.GdxTestSupport.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import com.alibaba.fastjson.JSONArray;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.ui.Dialog;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.utils.Array;

import in.dalvino.ddz.view.room.ChatView;
import in.dalvino.ddz.view.room.player.PlayerRole;
import in.dalvino.ddz.view.room.util.CardInfo;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;

import mt.abc.game.GdxTestSupport;
import mt.abc.game.ViewMgr;
import mt.abc.game.config.Constant;
import mt.abc.game.godimp.BaseView;
import mt.abc.game.godimp.CloseWidget;
import mt.abc.game.model.Setting;
import mt.abc.game.net.Cmd;
import mt.abc.game.net.SocketIOMgr;
import mt.abc.game.utils.TextUtils;
import mt.abc.game.view.LoadingSmView;
import stub.server.GameServer;
import stub.server.StandIn;

/** A hand at a public table, driven through the hall's field view and the room's own buttons. */
public class RoomViewTest {
	/** The last message of each command seen by the client, and how many arrived. */
	static final Map<Integer, JSONArray> last = new ConcurrentHashMap<>();
	/**
	 * Concurrent maps, because the test thread reads them while the recording handler writes;
	 * counts start again at each toHall.
	 */
	static final Map<Integer, Integer> count = new ConcurrentHashMap<>();
	/**
	 * The latest ChuPai or BuChu message, with the command at index 0, so the reconnect test can
	 * tell whether the last play was a pass; it starts as [0] so that index 0 is never BuChu
	 * before any play.
	 */
	static volatile JSONArray lastPlay = JSONArray.parseArray("[0]");
	static int accounts;
	/**
	 * Guards the one-time registration of the recording handler; start is synchronized so two
	 * classes calling it cannot register it twice.
	 */
	static boolean recording;
	/**
	 * The current test's account, also looked up on the server by setServerScore.
	 */
	static String account;

	@BeforeClass
	public static synchronized void start() throws Exception {
		GdxTestSupport.startGame();
		if (recording)
			return;
		recording = true;
		onRender(() -> {
			// One handler for all the listed commands; it only records messages, next to the
			// game's own handlers.
			SocketIOMgr.register(action -> {
				last.put(action.what, action.jaData);
				if (action.what == Cmd.ChuPai || action.what == Cmd.BuChu)
					lastPlay = action.jaData;
				count.merge(action.what, 1, Integer::sum);
			}, Cmd.JoinRoom, Cmd.PutCard, Cmd.GetBoss, Cmd.Turn, Cmd.BeBoss, Cmd.ChuPai, Cmd.RoomInfo, Cmd.BuChu, Cmd.MatchApply, Cmd.GameOver, Cmd.JjInfo, Cmd.JjTop9, Cmd.JjRanking, Cmd.Robot, Cmd.ExitRoom);
			return null;
		});
	}

	@Before
	public void toHall() throws Exception {
		// Some tests raise the server's move delay, so it is put back to 100 ms each time.
		GameServer.moveDelayMs = 100;
		// A pending award is closed before the hall is left, so it cannot arrive once the hall is
		// gone.
		if (view() instanceof HallView)
			closeAward();
		onRender(() -> { // no message box or spinner left over from before
			for (String name : new String[] { "quitView", "noMoney", "noNetView" })
				if (staticField(ViewMgr.class, name) != null)
					((BaseView) staticField(ViewMgr.class, name)).getView().remove();
			LoadingSmView.closeLoading();
			return null;
		});
		onRender(() -> {
			SocketIOMgr.emitCmdInClientAndExecuteByCmdId(Cmd.ClientLogin, 1);
			return null;
		});
		waitUntil("login view", () -> view() instanceof LoginView);
		// A number from nanoTime modulo 100000 plus a running counter, for example room4242_0,
		// keeps each account new within the run.
		account = "room" + System.nanoTime() % 100000 + "_" + accounts++;
		// Registering also logs the account in, which leads to the hall.
		login(Cmd.Register);
		waitUntil("hall", () -> view() instanceof HallView);
		// a user closes the messages left open
		for (Dialog dialog : onRender(() -> new ArrayList<>(dialogs())))
			if (onRender(() -> dialog.getStage() != null))
				click(find(dialog, com.badlogic.gdx.scenes.scene2d.ui.ImageButton.class));
		// Cleared last, so the counts leave out the login and hall traffic of setup.
		last.clear();
		count.clear();
	}

	static void login(int cmd) throws Exception {
		onRender(() -> {
			// Every account uses the password "pw", sent as its lower-case MD5 hex; cmd picks
			// Register or Login.
			SocketIOMgr.emitCmdForGame(cmd, account, TextUtils.md5("pw").toLowerCase());
			return null;
		});
	}

	/**
	 * Depth-first search for the first actor of the type, the given actor included; null when
	 * there is none.
	 */
	static <T extends Actor> T find(Actor actor, Class<T> type) {
		if (type.isInstance(actor))
			return (T) actor;
		if (actor instanceof Group)
			for (Actor child : ((Group) actor).getChildren())
				if (find(child, type) != null)
					return find(child, type);
		return null;
	}

	static Object view() throws Exception {
		return field(GdxTestSupport.game, "currentView");
	}

	static RoomView room() throws Exception {
		return (RoomView) view();
	}

	static <T> T get(String name) throws Exception {
		// Reads a private field of whichever view is current at the moment of the call; actor
		// reads should happen on the render thread.
		return field(view(), name);
	}

	/**
	 * touchDown then touchUp at one stage point, fired straight at the target, make up a full
	 * click for scene2d listeners; hit testing is skipped, so the target gets the events even if
	 * covered.
	 */
	static void fire(Actor target, Stage stage, float x, float y) {
		for (InputEvent.Type type : new InputEvent.Type[] { InputEvent.Type.touchDown, InputEvent.Type.touchUp }) {
			InputEvent event = new InputEvent();
			event.setType(type);
			event.setStage(stage);
			event.setStageX(x);
			event.setStageY(y);
			target.fire(event);
		}
	}

	static void click(final Actor actor) throws Exception {
		onRender(() -> {
			// Centre in stage coordinates: a 100x40 button at (200,300) under an untransformed
			// root gives (250,320).
			Vector2 p = actor.localToStageCoordinates(new Vector2(actor.getWidth() / 2, actor.getHeight() / 2));
			fire(actor, actor.getStage(), p.x, p.y);
			return null;
		});
	}

	/** Taps the room at a point, on whatever a finger would hit there. */
	static void tap(final float x, final float y) throws Exception {
		onRender(() -> {
			Stage stage = room().getView().getStage();
			// Hit tests touchable actors as a finger would; an empty spot falls back to the root.
			Actor hit = stage.hit(x, y, true);
			fire(hit != null ? hit : stage.getRoot(), stage, x, y);
			return null;
		});
	}

	static void tapCard(CardInfo card) throws Exception {
		Image image = card.getActor();
		// 10 px right and 60 px up from the card's corner lands on the edge not covered by the
		// card drawn over it.
		tap(image.getX() + 10, image.getY() + 60);
	}

	static boolean shown(Actor actor) {
		// An actor counts as shown only if it and every ancestor are visible and it is on a stage,
		// so a removed actor is hidden.
		for (Actor a = actor; a != null; a = a.getParent())
			if (!a.isVisible())
				return false;
		return actor.getStage() != null;
	}

	static boolean shown(String name) throws Exception {
		return shown((Actor) get(name));
	}

	/** A static field of a class. */
	static <T> T staticField(Class<?> owner, String name) throws Exception {
		java.lang.reflect.Field f = owner.getDeclaredField(name);
		f.setAccessible(true);
		return (T) f.get(null);
	}

	static List<Dialog> dialogs() throws Exception {
		List<Dialog> list = new ArrayList<>();
		// Copies ViewMgr's private dialogArray, where the toast and message dialogs are kept.
		for (Dialog dialog : (Array<Dialog>) staticField(ViewMgr.class, "dialogArray"))
			list.add(dialog);
		return list;
	}

	static List<String> toasts() throws Exception {
		List<String> texts = new ArrayList<>();
		// Collects the text of every Label directly inside each dialog, so a test can look for a
		// message without knowing which dialog shows it.
		for (Dialog dialog : dialogs())
			for (Actor a : dialog.getChildren())
				if (a instanceof Label)
					texts.add(((Label) a).getText().toString());
		return texts;
	}

	/** A user closes the login award before going on (it must not arrive after the hall has gone). */
	static void closeAward() throws Exception {
		// Waits up to 3 s (30 times 100 ms) for the award view to exist; if none comes, nothing is
		// clicked.
		for (int i = 0; i < 30 && onRender(() -> get("loginAwardView") == null); i++)
			Thread.sleep(100);
		// The award's CloseWidget is clicked only when the award is actually on screen.
		if (onRender(() -> get("loginAwardView") != null && shown(((BaseView) get("loginAwardView")).getView())))
			click(find(((BaseView) get("loginAwardView")).getView(), CloseWidget.class));
	}

	/** Joins a public room through the hall's field view. */
	static void toRoom(String button) throws Exception {
		closeAward();
		click(get("btnPublicRoom"));
		waitUntil("field view", () -> get("fieldView") != null);
		// button names a room button of the field view, such as btnLow or btnQuick.
		click(field(get("fieldView"), button));
		waitUntil("room", () -> view() instanceof RoomView);
	}

	static String me() {
		return Constant.beanUser.getId();
	}

	static List<CardInfo> myCards() throws Exception {
		// The hand is keyed by my user id, so it is null until cards are dealt.
		return ((Map<String, List<CardInfo>>) get("mapPlayerCards")).get(me());
	}

	static PlayerRole player(String id) throws Exception {
		return ((Map<String, PlayerRole>) get("mapPlayers")).get(id);
	}

	/** The settlement window is up (call on the render thread). */
	static boolean settled() throws Exception {
		BaseView widget = get("jieSuanWidget");
		return widget != null && shown(widget.getView());
	}

	/** My turn to play, with the cards at rest. */
	static boolean myPlayTurn() throws Exception {
		return onRender(() -> {
			if (myCards() == null)
				return false;
			// A card with running actions is still moving, so the turn is not reported until the
			// hand is at rest.
			for (CardInfo card : myCards())
				if (card.getActor().hasActions())
					return false;
			// tabOptions shown with cards still in hand marks my turn to play.
			return shown("tabOptions") && !myCards().isEmpty();
		});
	}

	/** Takes one decision as a plain user: calls, refuses to rob, doubles, follows with the hint, leads the lowest card. */
	static void act(boolean call) throws Exception {
		// Checked in bidding order (call, rob, double), and play only if none of these tables is
		// up.
		if (onRender(() -> shown("tabCallBoss"))) {
			click(get(call ? "btnCallBoss" : "btnNoCallBoss"));
		} else if (onRender(() -> shown("tabGetBoss"))) {
			click(get("btnNoGetBoss"));
		} else if (onRender(() -> shown("tabDouble"))) {
			click(get("btnDouble"));
		} else if (myPlayTurn()) {
			// A touchable hint means some play is possible and hint selects it. With no hint, a
			// play to beat means passing. With nothing to beat, the last card is led alone, the
			// lowest since the hand is sorted high to low.
			if (((Actor) get("btnHint")).isTouchable()) {
				click(get("btnHint"));
			} else if (!((JSONArray) get("lastPutCardTypeExcludeMy")).isEmpty()) {
				click(get("btnNoPut"));
				return;
			} else {
				tapCard(myCards().get(myCards().size() - 1));
			}
			click(get("btnPutCard"));
		}
		// A short pause lets the answer to the click arrive before the next decision.
		Thread.sleep(100);
	}

	static void playUntilSettled(boolean call) throws Exception {
		// A two-minute bound on one whole hand played by act.
		long end = System.currentTimeMillis() + 120000;
		while (!onRender(RoomViewTest::settled)) {
			assertTrue("the hand did not end", System.currentTimeMillis() < end);
			act(call);
		}
	}

	/** Robot play from the menu's checkbox once there is a landlord, and the hand runs to its end. */
	static void robotToEnd() throws Exception {
		long end = System.currentTimeMillis() + 120000;
		// Plays normally until there is a landlord, and also stops if the settlement appears
		// first.
		while (!onRender(() -> (boolean) get("hasBoss")) && !onRender(RoomViewTest::settled)) {
			assertTrue(System.currentTimeMillis() < end);
			act(true);
		}
		// Robot play is turned on from the menu's checkbox only while the hand is still running;
		// the same deadline then bounds the wait for settlement.
		if (!onRender(RoomViewTest::settled)) {
			click(get("btnMenu"));
			click(get("cbxMandate"));
		}
		while (!onRender(RoomViewTest::settled)) {
			assertTrue("no settlement", System.currentTimeMillis() < end);
			Thread.sleep(100);
		}
	}

	@Test
	public void fieldViewRoomsAndQuickStart() throws Exception {
		closeAward();
		click(get("btnPublicRoom"));
		waitUntil("field view", () -> get("fieldView") != null);
		click(field(get("fieldView"), "btnMiddle")); // 10000 is below the middle room's 20000
		// Too little money opens ViewMgr's no-money dialog, and the game stays in the hall.
		waitUntil("no-money dialog", () -> staticField(ViewMgr.class, "noMoney") != null
				&& shown(((BaseView) staticField(ViewMgr.class, "noMoney")).getView()));
		assertTrue(view() instanceof HallView);
		click(field(staticField(ViewMgr.class, "noMoney"), "btnNo"));
		setServerScore(60000); // above the low room's 50000
		click(field(get("fieldView"), "btnLow"));
		// Too much money is refused with a toast, again without leaving the hall.
		waitUntil("too-much message", () -> toasts().contains("金币超过限制,请去更高的场"));
		assertTrue(view() instanceof HallView);
		setServerScore(10000);
		// Quick start with 10000 puts the player in RoomType 1, where two more players sit down,
		// three in all.
		click(field(get("fieldView"), "btnQuick"));
		waitUntil("room", () -> view() instanceof RoomView);
		assertEquals(1, Constant.RoomType);
		waitUntil("two stand-ins seated", () -> ((Map<?, ?>) get("mapPlayers")).size() == 3);
	}

	static void setServerScore(long score) throws Exception {
		// Reaches the server's byName map through GdxTestSupport's private server field and sets
		// this account's score, then sets the client's user too so both agree before the next
		// request.
		Object acc = ((Map<String, ?>) field(staticField(GdxTestSupport.class, "server"), "byName")).get(account);
		java.lang.reflect.Field s = acc.getClass().getDeclaredField("score");
		s.setAccessible(true);
		s.setLong(acc, score);
		Constant.beanUser.setScore(score);
	}

	@Test
	public void wholeHand() throws Exception {
		StandIn.bids = false; // nobody robs: my call makes me the landlord
		toRoom("btnLow");
		// the deal animation holds the queue: the bidding shows only once my 17 cards lie sorted in my hand
		waitUntil("the bidding", () -> shown("tabCallBoss") || count.containsKey(Cmd.GetBoss));
		onRender(() -> {
			List<CardInfo> hand = myCards();
			// 17 cards, each visible, with points never rising along the hand.
			assertEquals(17, hand.size());
			for (int i = 1; i < hand.size(); i++)
				assertTrue("hand sorted high to low", hand.get(i - 1).getPoint() >= hand.get(i).getPoint() && hand.get(i).getActor().isVisible());
			return null;
		});
		// Each feature is checked once during the hand; bottomCards turns true once the 20-card
		// order has been checked.
		boolean touched = false, hinted = false, refused = false, bottomCards = false;
		long end = System.currentTimeMillis() + 120000;
		while (!onRender(RoomViewTest::settled)) {
			assertTrue("the hand did not end", System.currentTimeMillis() < end);
			if (!bottomCards && onRender(() -> myCards().size() == 20)) { // each card is drawn over the one before it in the hand
				bottomCards = onRender(() -> {
					for (int i = 1; i < 20; i++)
						assertTrue("card " + i + " covered", myCards().get(i - 1).getActor().getZIndex() < myCards().get(i).getActor().getZIndex());
					return true;
				});
				StandIn.bids = true;
			}
			if (myPlayTurn()) {
				assertTrue("the clock runs on my turn", onRender(() -> shown((Actor) get("clockView"))));
				JSONArray lastType = get("lastPutCardTypeExcludeMy");
				List<CardInfo> hand = myCards();
				// Tapping the first card lifts it and btnReelect lowers it again.
				if (!touched && onRender(() -> (boolean) get("canTouch"))) { // select, then reselect
					tapCard(hand.get(0));
					assertTrue(onRender(() -> hand.get(0).isMoveUp()));
					click(get("btnReelect"));
					assertFalse(onRender(() -> hand.get(0).isMoveUp()));
					touched = true;
				}
				// Only when leading, with more than two cards, where the lowest two differ and the
				// highest differs from the lowest; the play button must then stay untouchable.
				if (!refused && lastType.isEmpty() && touched && hand.size() > 2 && hand.get(hand.size() - 1).getPoint() != hand.get(hand.size() - 2).getPoint()
						&& hand.get(0).getPoint() != hand.get(hand.size() - 1).getPoint()) {
					tapCard(hand.get(0)); // a high and a low card are no play
					tapCard(hand.get(hand.size() - 1));
					assertFalse("ill-formed play refused", onRender(() -> ((Actor) get("btnPutCard")).isTouchable()));
					click(get("btnReelect"));
					refused = true;
				}
				List<List<CardInfo>> hints = get("myCanPutGroup");
				// With hints.size() + 1 clicks the first two selections must differ and the last
				// must equal the first; with 3 hints, the 4th click returns to the first.
				if (!hinted && !lastType.isEmpty() && hints.size() > 1) { // the hint cycles through the beating plays
					List<String> seen = new ArrayList<>();
					for (int i = 0; i <= hints.size(); i++) {
						click(get("btnHint"));
						seen.add(onRender(() -> {
							List<String> up = new ArrayList<>();
							for (CardInfo c : myCards())
								if (c.isMoveUp())
									up.add(c.getName());
							return up.toString();
						}));
					}
					assertNotEquals(seen.get(0), seen.get(1));
					assertEquals("back to the first", seen.get(0), seen.get(hints.size()));
					hinted = true;
				}
			}
			act(true);
		}
		JSONArray over = last.get(Cmd.GameOver);
		// GameOver index 1 holds one row per player; for my row, index 2 is the new total, which
		// must equal both the client's score and the seat label formatted by addDouHao.
		for (Object row : over.getJSONArray(1)) {
			JSONArray r = (JSONArray) row;
			if (r.getString(0).equals(me())) {
				assertEquals(r.getLongValue(2), Constant.beanUser.getScore());
				assertEquals(TextUtils.addDouHao(r.getLongValue(2)), onRender(() -> ((Label) field(player(me()), "labScore")).getText().toString()));
			}
		}
		assertTrue(touched && bottomCards);
	}

	@Test
	public void redealWhenNobodyCalls() throws Exception {
		GameServer.moveDelayMs = 400; // slow stand-ins leave time to go before a call ends the bidding
		StandIn.bids = false;
		toRoom("btnLow");
		long end = System.currentTimeMillis() + 180000;
		// A one-element GameOver is taken as a hand that ended without a landlord.
		while (!count.containsKey(Cmd.GameOver) || last.get(Cmd.GameOver).size() != 1) { // refuse to call; when somebody calls, leave and sit down again
			assertTrue("no hand without a landlord", System.currentTimeMillis() < end);
			if (onRender(() -> (boolean) get("hasBoss"))) { // too late to leave: robot play to the end
				robotToEnd();
				click(field(get("jieSuanWidget"), "btnBackHall"));
				waitUntil("hall", () -> view() instanceof HallView);
			} else if (last.containsKey(Cmd.GetBoss) && last.get(Cmd.GetBoss).getIntValue(2) == 1) {
				click(get("btnBack"));
				waitUntil("hall or a landlord", () -> view() instanceof HallView || view() instanceof RoomView && (boolean) get("hasBoss"));
			}
			if (onRender(() -> view() instanceof HallView)) {
				// The old call is forgotten so the next room's bidding is judged afresh.
				last.remove(Cmd.GetBoss);
				toRoom("btnLow");
			}
			// Refuses to call, hoping for a hand where nobody calls.
			act(false);
		}
		StandIn.bids = true;
		// After the ending without a landlord a new deal must follow, together with the redeal
		// toast.
		int deals = count.get(Cmd.PutCard);
		waitUntil("dealt again", () -> count.get(Cmd.PutCard) > deals);
		assertTrue(toasts().contains("此局无人叫地主，重新发牌"));
	}

	@Test
	public void robotPlayAgainAndBackToHall() throws Exception {
		toRoom("btnLow");
		long end = System.currentTimeMillis() + 60000;
		while (!onRender(() -> (boolean) get("hasBoss"))) {
			assertTrue(System.currentTimeMillis() < end);
			act(true);
		}
		click(get("btnMenu"));
		click(get("cbxMandate"));
		// Robot mode shows its overlay unless the hand has already ended.
		waitUntil("robot overlay", () -> shown("tuoGuanWidget") || settled());
		if (!onRender(RoomViewTest::settled)) { // cancel it on the overlay, then turn it on again
			// The overlay's first child cancels robot mode; robotToEnd turns it on again.
			click(((Group) get("tuoGuanWidget")).getChildren().first());
			waitUntil("overlay gone", () -> !shown("tuoGuanWidget") || settled());
		}
		robotToEnd();
		Thread.sleep(2500);
		int deals = count.get(Cmd.PutCard);
		click(field(get("jieSuanWidget"), "btnAgain"));
		assertTrue("matching", onRender(() -> shown("imgMatching") && ((Map<?, ?>) get("mapPlayers")).size() == 1));
		waitUntil("dealt again", () -> count.get(Cmd.PutCard) > deals && ((Map<?, ?>) get("mapPlayers")).size() == 3);
		robotToEnd();
		long total = Constant.beanUser.getScore();
		click(field(get("jieSuanWidget"), "btnBackHall"));
		waitUntil("hall", () -> view() instanceof HallView);
		// ExitRoom index 1 is the server's total, which must equal the client's score on leaving.
		assertEquals(total, last.get(Cmd.ExitRoom).getLongValue(1));
		assertEquals(total, Constant.beanUser.getScore());
	}

	@Test
	public void chatInfoStyleAndSettings() throws Exception {
		toRoom("btnLow");
		long end = System.currentTimeMillis() + 60000;
		// Chat is used only once its button shows, and play goes on meanwhile.
		while (!onRender(() -> shown("btnChat"))) {
			assertTrue(System.currentTimeMillis() < end);
			act(true);
		}
		click(get("btnChat"));
		ChatView chat = get("chatView");
		Group phrases = (Group) ((com.badlogic.gdx.scenes.scene2d.ui.ScrollPane) field(chat, "srpLanguage")).getActor();
		click(field(chat, "btnLanguage"));
		// Phrase 3 must appear in my own bubble as ChatView.strLanguages[3].
		click(phrases.getChildren().get(3));
		PlayerRole mine = onRender(() -> player(me()));
		waitUntil("my phrase", () -> shown((Actor) field(mine, "labChatText"))
				&& ChatView.strLanguages[3].equals(((Label) field(mine, "labChatText")).getText().toString()));
		click(get("btnChat"));
		click(field(chat, "btnFace"));
		Group faces = (Group) ((com.badlogic.gdx.scenes.scene2d.ui.ScrollPane) field(chat, "srpFace")).getActor();
		click(faces.getChildren().get(1));
		// A face replaces the text bubble.
		waitUntil("my face", () -> shown((Actor) field(mine, "imgChatFace")) && !shown((Actor) field(mine, "labChatText")));

		String other = onRender(() -> {
			for (String id : ((Map<String, PlayerRole>) get("mapPlayers")).keySet())
				if (!id.equals(me()))
					return id;
			return null;
		});
		// Tapping another player's header opens that player's info view.
		click(field(player(other), "imgHeader"));
		assertTrue("info view", onRender(() -> shown(((BaseView) field(player(other), "infoView")).getView())));

		int style = Setting.getThemeStyle();
		Object background = onRender(() -> ((Image) room().getBackground()).getDrawable());
		click(get("btnMenu"));
		click(get("btnChangeStyle"));
		// The style cycles through three themes (2 goes to 0), and the room background drawable
		// changes.
		assertEquals((style + 1) % 3, Setting.getThemeStyle());
		assertNotEquals(background, onRender(() -> ((Image) room().getBackground()).getDrawable()));
		click(get("btnMenu"));
		click(get("btnSetting"));
		assertTrue("settings", onRender(() -> shown(((BaseView) get("gameSettingView")).getView())));
	}

	@Test
	public void reconnectRebuildsTheHand() throws Exception {
		toRoom("btnLow");
		long end = System.currentTimeMillis() + 120000;
		while (!(myPlayTurn() && lastPlay.getIntValue(0) == Cmd.BuChu)) { // wait for my turn right after somebody passed
			assertTrue(System.currentTimeMillis() < end);
			// A finished hand is restarted with btnAgain until the wanted turn comes up.
			if (onRender(RoomViewTest::settled))
				click(field(get("jieSuanWidget"), "btnAgain"));
			act(true);
		}
		onRender(() -> {
			// Back to the login screen and a plain Login for the same account; the game must then
			// return to the room once a RoomInfo arrives.
			SocketIOMgr.emitCmdInClientAndExecuteByCmdId(Cmd.ClientLogin, 1);
			return null;
		});
		waitUntil("login view", () -> view() instanceof LoginView);
		login(Cmd.Login);
		waitUntil("reconnect", () -> view() instanceof RoomView && count.containsKey(Cmd.RoomInfo));
		JSONArray info = last.get(Cmd.RoomInfo);
		// RoomInfo index 4 holds my cards, so the rebuilt hand must reach that size.
		waitUntil("my cards back", () -> myCards() != null && myCards().size() == info.getJSONArray(4).size());
		Thread.sleep(500);
		onRender(() -> {
			assertTrue((boolean) get("hasBoss"));
			// Index 8 starts with the landlord's id and index 7 with the player whose turn it is,
			// here me.
			assertTrue(field(player(info.getJSONArray(8).getString(0)), "isBoss"));
			assertEquals(me(), info.getJSONArray(7).getString(0));
			for (int k = 5; k <= 6; k++) { // a player with nothing on the table has passed
				JSONArray p = info.getJSONArray(k);
				Image option = field(player(p.getString(0)), "imgOptionType");
				// Indexes 5 and 6 hold the other two seats; a two-element entry shows the option
				// image at full scale and any other entry at zero.
				assertEquals(p.toString(), p.size() == 2 ? 1f : 0f, option.getScaleX(), 0.01f);
			}
			return null;
		});
	}
}
