/*
 * Drives the running game through its login flow from the JUnit thread. Each UI step runs on the
 * render thread through onRender, and private fields of the game and its views are read by
 * reflection through field. Progress is polled with waitUntil or a sleep loop until the screen
 * changes. loginScreen returns to a login view by injecting a ClientLogin command. login, register
 * and toast type into that view's fields, press its buttons and read the newest dialog label. The
 * game started in start and the accounts counter are shared by every test, so most tests first go
 * back to the login screen through loginScreen.
 */
package in.dalvino.ddz.view;

import static mt.abc.game.GdxTestSupport.click;
import static mt.abc.game.GdxTestSupport.field;
import static mt.abc.game.GdxTestSupport.onRender;
import static mt.abc.game.GdxTestSupport.type;
import static mt.abc.game.GdxTestSupport.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.badlogic.gdx.Input;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.ui.Container;
import com.badlogic.gdx.scenes.scene2d.ui.Dialog;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.TextField;
import com.badlogic.gdx.scenes.scene2d.Stage;

import in.dalvino.ddz.view.login.LgWidgetView;

import java.util.concurrent.atomic.AtomicReference;

import org.junit.BeforeClass;
import org.junit.Test;

import mt.abc.game.GdxTestSupport;
import mt.abc.game.ViewMgr;
import mt.abc.game.config.ConfigSave;
import mt.abc.game.config.Constant;
import mt.abc.game.net.Cmd;
import mt.abc.game.net.SocketIOMgr;
import mt.abc.game.net.imp.IActionExecutor;
import mt.abc.game.view.DialogView;
import mt.abc.game.view.LibgdxToast;
import io.socket.client.Socket;

/** The start and the login screen, through the game class against the stand-in server. */
public class LoginViewTest {
	/**
	 * Appended to generated names so that two names made with the same nanoTime remainder still
	 * differ; it keeps counting across all tests of the class.
	 */
	private static int accounts;

	@BeforeClass
	public static void start() throws Exception {
		// Every helper below assumes GdxTestSupport.game exists and is rendering, so this runs
		// once before any test.
		GdxTestSupport.startGame();
	}

	/** Goes back to a fresh login screen, as switching account does. */
	static LgWidgetView loginScreen() throws Exception {
		onRender(() -> {
			// The command is emitted and handled inside one render-thread task, because scene2d
			// actors are only touched there; the view switch may finish on a later frame, hence
			// the wait below.
			SocketIOMgr.emitCmdInClientAndExecuteByCmdId(Cmd.ClientLogin, 1);
			return null;
		});
		waitUntil("the login screen", () -> field(GdxTestSupport.game, "currentView") instanceof LoginView);
		// lgWidgetView is read through whatever LoginView is current after the wait, so each call
		// hands back the widget of the freshly shown screen.
		return onRender(() -> field(field(GdxTestSupport.game, "currentView"), "lgWidgetView"));
	}

	/** The message of the newest toast dialog on the stage, or "". */
	static String toast() throws Exception {
		return onRender(() -> {
			// The last visible Dialog in stage order wins, so with several dialogs the most
			// recently added one is reported; with none the result stays empty.
			String text = "";
			Stage stage = field(new ViewMgr(), "stage");
			for (Actor actor : stage.getActors())
				if (actor instanceof Dialog && actor.isVisible())
					for (Actor child : ((Group) actor).getChildren())
						if (child instanceof Label)
							text = ((Label) child).getText().toString();
			return text;
		});
	}

	/** Waits for the toast with the message (polled from the test thread). */
	static void waitForToast(String message) throws Exception {
		// Polls every 50 ms for up to 20 seconds, each poll being a full render-thread round trip
		// through toast(); on timeout the error shows the message last seen.
		long end = System.currentTimeMillis() + 20000;
		while (!message.equals(toast())) {
			if (System.currentTimeMillis() > end)
				throw new AssertionError("timed out waiting for the toast " + message + ", saw " + toast());
			Thread.sleep(50);
		}
	}

	/**
	 * Both fields are filled and login is pressed in one render-thread task, so the view's checks
	 * see both values together; the outcome appears later, so callers wait for a toast or a view.
	 */
	static void login(LgWidgetView widget, String name, String pwd) throws Exception {
		onRender(() -> {
			type(field(widget, "tfName"), name);
			type(field(widget, "tfPwd"), pwd);
			click(field(widget, "btnLogin"));
			return null;
		});
	}

	/**
	 * Opens the register panel, fills the name and both passwords and submits in one task, then
	 * after 300 ms returns whatever toast is up; callers expecting success ignore it and wait for
	 * the hall instead.
	 */
	static String register(LgWidgetView widget, String name, String pwd1, String pwd2) throws Exception {
		onRender(() -> {
			click(field(widget, "btnRegister"));
			type(field(widget, "tfNameR"), name);
			type(field(widget, "tfPwdR1"), pwd1);
			type(field(widget, "tfPwdR2"), pwd2);
			click(field(widget, "btnRegisterR"));
			return null;
		});
		Thread.sleep(300);
		return toast();
	}

	/** A new account name for this run. */
	static String newName() {
		// The modulo keeps the name short: a nanoTime ending in 123456 with accounts at 2 gives
		// user1234562.
		return "user" + System.nanoTime() % 1000000 + (accounts++);
	}

	/** Waits until the game has gone on through the hall's loading (788) to the hall. */
	static void waitForHallLoading() throws Exception {
		waitUntil("the hall", () -> field(GdxTestSupport.game, "currentView") instanceof HallView);
		// Without this pause the next step could act on the hall before its startup answers
		// arrive.
		Thread.sleep(1500); // the hall's own requests come back
	}

	@Test
	public void loadingShowsProgressThenLoginScreenConnected() throws Exception {
		String progress = onRender(() -> {
			SocketIOMgr.emitCmdInClientAndExecuteByCmdId(Cmd.ClientLogin, 1);
			// Read in the same task that issued the command, before another frame runs, so the
			// loading label still holds its progress text.
			return ((Label) field(field(GdxTestSupport.game, "loadingView"), "labHintMsg")).getText().toString();
		});
		// Passing progress as the message shows the actual label text if the prefix check fails.
		assertTrue(progress, progress.startsWith("加载中("));
		LgWidgetView widget = loginScreen();
		assertTrue(SocketIOMgr.isConnect());
		// getStage() != null checks that the name field is attached to the stage, not only
		// created.
		assertTrue(onRender(() -> ((Actor) field(widget, "btnLogin")).isVisible() && ((Actor) field(widget, "tfName")).getStage() != null));
	}

	@Test
	public void registerChecksThenLogsIn() throws Exception {
		LgWidgetView widget = loginScreen();
		// Each case breaks one rule (a three-letter name, two different passwords, an all-digit
		// password); the rejected widget stays on screen, so the same one is reused.
		assertEquals("账号长度必须必须6位到15位之间", register(widget, "abc", "pass12", "pass12"));
		assertEquals("两次密码输入不一致", register(widget, "register1", "pass12", "pass13"));
		assertEquals("密码不能全为数字", register(widget, "register1", "123456", "123456"));
		// A valid registration goes straight on to the hall; the wait below confirms it.
		register(loginScreen(), newName(), "pass12", "pass12");
		waitForHallLoading();
		assertTrue(Constant.beanUser != null);
	}

	@Test
	public void loginChecksNamePasswordAndServerAnswer() throws Exception {
		String name = newName();
		// Registering also logs in, so the account exists when the correct password is tried
		// below.
		register(loginScreen(), name, "secret1", "secret1");
		waitForHallLoading();

		LgWidgetView widget = loginScreen();
		// The first two inputs fail on length; the third has valid lengths, so its rejection is
		// the server's answer.
		login(widget, "abc", "secret1");
		waitForToast("账号长度必须大于等于6位");
		login(widget, name, "abc");
		waitForToast("密码长度必须大于等于6位");
		login(widget, name, "wrong12");
		waitForToast("用户名密码错误");
		login(widget, name, "secret1");
		waitForHallLoading();
		assertEquals(name, Constant.beanUser.getName());
	}

	@Test
	public void guestLoginGoesToTheHall() throws Exception {
		LgWidgetView widget = loginScreen();
		onRender(() -> {
			click(field(widget, "btnLoginOther"));
			return null;
		});
		waitForHallLoading();
		// Guest login is told apart by Constant.userType being "sj".
		assertEquals("sj", Constant.userType);
	}

	@Test
	public void rememberedAccountFillsInAndLogsInByItself() throws Exception {
		String name = newName();
		register(loginScreen(), name, "secret2", "secret2");
		waitForHallLoading();
		// The restart below depends on both flags being left on by registration.
		assertTrue(ConfigSave.isRememberPwd && ConfigSave.isAutoLogin);

		// a restart: the first login screen of the process logs in by itself; what its name field
		// shows is read when the login's answer comes back, before the login screen goes away
		AtomicReference<String> filledIn = new AtomicReference<String>();
		// Runs as an extra handler when the Login answer arrives, while the login screen is still
		// current, and records what its name field showed at that moment.
		IActionExecutor reader = action -> filledIn.set(((TextField) field(
				field(field(GdxTestSupport.game, "currentView"), "lgWidgetView"), "tfName")).getText());
		SocketIOMgr.register(Cmd.Login, reader);
		// Marks this as the process's first login screen, which LoginView uses to log in without a
		// click.
		LoginView.firstLogin = true;
		onRender(() -> {
			SocketIOMgr.emitCmdInClientAndExecuteByCmdId(Cmd.ClientLogin, 1);
			return null;
		});
		waitForHallLoading();
		// Removed so that later logins do not keep running the reader.
		SocketIOMgr.unregister(Cmd.Login, reader);
		assertEquals(name, filledIn.get());
		assertEquals(name, Constant.beanUser.getName());
	}

	@Test
	public void backShowsQuitDialogAndLosingServerShowsNoNetDialog() throws Exception {
		onRender(() -> {
			Stage stage = field(new ViewMgr(), "stage");
			// BACK is sent through the stage's key handling, the same path a device key press
			// takes.
			stage.keyDown(Input.Keys.BACK);
			return null;
		});
		waitUntil("the quit dialog", () -> ((DialogView) field(new ViewMgr(), "quitView")).isShow());

		Socket socket = field(new SocketIOMgr(), "socket");
		// Dropping the client's socket makes the game see a lost server; reconnecting afterwards
		// lets later tests use the network again.
		socket.disconnect();
		waitUntil("the no-network dialog", () -> {
			DialogView noNet = field(new ViewMgr(), "noNetView");
			return noNet != null && noNet.isShow();
		});
		socket.connect();
		waitUntil("the connection again", SocketIOMgr::isConnect);
	}

	@Test
	public void aToastShowsItsNewestMessageAloneForItsFullTime() throws Exception {
		loginScreen(); // the common pictures are loaded
		// The toast is driven by hand: its view is put under a bare Group so it has a parent, and
		// act runs ten 0.1 s steps, one second in all.
		LibgdxToast toast = new LibgdxToast();
		Group view = toast.getView();
		toast.showMsg("第一条消息");
		onRender(() -> {
			new Group().addActor(view);
			for (int frame = 0; frame < 10; frame++)
				view.act(0.1f);
			return null;
		});
		// a second message a second later, then two more seconds: the first one's time is up
		toast.showMsg("第二条消息");
		onRender(() -> {
			for (int frame = 0; frame < 20; frame++)
				view.act(0.1f);
			return null;
		});
		// Only the newest message's container is left, and the view is still attached two seconds
		// after the second message.
		assertEquals(1, view.getChildren().size);
		assertEquals("第二条消息", ((Container<Label>) view.getChild(0)).getActor().getText().toString());
		assertTrue(view.hasParent());
	}
}
