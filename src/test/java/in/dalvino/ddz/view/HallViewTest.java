/*
 * Tests the hall and its dialogs by driving the running game from the test thread. Every look at a
 * view goes through onRender or a waitUntil condition, and fields are read by name with field. The
 * static helpers here are also used by HallShopTaskCashTest: making a user, opening a dialog by
 * its button, reading labels, searching the stage, reading preferences from disk, and editing the
 * server's account record by reflection. Most tests start from a newly registered user. Changes
 * that would need days or minutes to pass are made by writing the server's record and then letting
 * the client ask again.
 */
package in.dalvino.ddz.view;

import static mt.abc.game.GdxTestSupport.click;
import static mt.abc.game.GdxTestSupport.field;
import static mt.abc.game.GdxTestSupport.onRender;
import static mt.abc.game.GdxTestSupport.type;
import static mt.abc.game.GdxTestSupport.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Net;
import com.badlogic.gdx.Preferences;
import com.badlogic.gdx.backends.headless.HeadlessPreferences;
import com.badlogic.gdx.graphics.Pixmap;
import com.badlogic.gdx.graphics.PixmapIO;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.ui.CheckBox;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.Slider;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable;
import com.cybetec.ingenuity.ddz.utils.scene2d.RemoteImage;
import com.cybetec.ingenuity.ddz.widget.hall.JljbAnimWidget;

import in.dalvino.ddz.view.hall.dialog.BindView;
import in.dalvino.ddz.view.hall.dialog.GameSettingView;
import in.dalvino.ddz.view.hall.dialog.HelpView;
import in.dalvino.ddz.view.hall.dialog.InfoSettingView;
import in.dalvino.ddz.view.hall.dialog.LoginAwardView;
import in.dalvino.ddz.view.hall.dialog.NoticeView;

import java.io.File;
import java.io.IOException;
import java.lang.reflect.Proxy;
import java.time.LocalDate;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.atomic.AtomicInteger;

import org.junit.BeforeClass;
import org.junit.Test;

import mt.abc.game.GdxTestSupport;
import mt.abc.game.ViewMgr;
import mt.abc.game.config.Constant;
import mt.abc.game.logic.TaskSysLogic;
import mt.abc.game.model.Setting;
import mt.abc.game.model.TaskStep;
import mt.abc.game.net.Cmd;
import mt.abc.game.net.SocketIOMgr;
import mt.abc.game.utils.TextUtils;
import mt.abc.game.view.LoadingSmView;

/** The hall and its own dialogs, through the game class against the stand-in server. */
public class HallViewTest {

	@BeforeClass
	public static void start() throws Exception {
		GdxTestSupport.startGame();
	}

	/** Registers a new account and waits in its hall, with the day's login award dialog up. */
	static HallView newUserInHall() throws Exception {
		// A fresh name each time gives every test its own account with a new user's score and
		// tasks; the two password fields match so registration goes through.
		LoginViewTest.register(LoginViewTest.loginScreen(), LoginViewTest.newName(), "pass12", "pass12");
		LoginViewTest.waitForHallLoading();
		HallView hall = onRender(() -> (HallView) field(GdxTestSupport.game, "currentView"));
		// A new login shows the day's award dialog; waiting for it means the hall has finished
		// loading before the test acts.
		waitUntil("the login award", () -> field(hall, "loginAwardView") != null);
		return hall;
	}

	/** The stand-in server's record of an account, for what the tests cannot wait for (days, time). */
	static Object account(String name) throws Exception {
		// The server keeps its accounts in a map by user name; the result is null for an unknown
		// name.
		Map<String, Object> byName = field(field(new GdxTestSupport(), "server"), "byName");
		return byName.get(name);
	}

	static void setOnServer(Object account, String name, Object value) throws Exception {
		// Only fields declared on the account's own class are found; once one is set, the server
		// answers from the new value.
		java.lang.reflect.Field f = account.getClass().getDeclaredField(name);
		f.setAccessible(true);
		f.set(account, value);
	}

	static void clickOnRender(Actor actor) throws Exception {
		onRender(() -> {
			click(actor);
			return null;
		});
	}

	/** Opens a dialog of the hall by clicking, and returns it from the hall's field. */
	static <T> T open(HallView hall, String button, String view) throws Exception {
		// The click runs in one render task and the field is read in a second one, after the
		// click's handler has set it.
		clickOnRender(field(hall, button));
		return onRender(() -> field(hall, view));
	}

	/** A label's text; call on the render thread (in onRender or a waitUntil condition). */
	static String text(Object owner, String label) throws Exception {
		// Throws ClassCastException when the field does not hold a Label.
		return ((Label) field(owner, label)).getText().toString();
	}

	/** Whether an actor of the type is on the stage (animations remove themselves when done). */
	static boolean onStage(Class<?> type) throws Exception {
		// The search starts at the stage's root, so actors inside any dialog layer are found as
		// well.
		return onRender(() -> find(((Stage) field(new ViewMgr(), "stage")).getRoot(), type));
	}

	private static boolean find(Group group, Class<?> type) {
		for (Actor actor : group.getChildren())
			if (type.isInstance(actor) || actor instanceof Group && find((Group) actor, type))
				return true;
		return false;
	}

	/** The preferences file as a new process would read it. */
	static Preferences onDisk(String name) throws Exception {
		// A new HeadlessPreferences reads the file in the app's preferences directory afresh, so
		// it sees only values that were flushed.
		return new HeadlessPreferences(name, field(Gdx.app, "preferencesdir"));
	}

	@Test
	public void hallShowsUserAndBothRankings() throws Exception {
		HallView hall = newUserInHall();
		assertEquals(Constant.beanUser.getNickName(), onRender(() -> text(hall, "labName")));
		assertEquals(Constant.beanUser.getDouSpaceSocre(), onRender(() -> text(hall, "labScore")));
		// Each ranking needs more than three rows, which means waiting until both lists have
		// arrived.
		waitUntil("both rankings", () -> ((Table) field(hall, "tabScore")).getRows() > 3 && ((Table) field(hall, "tabLevel")).getRows() > 3);
		waitUntil("the user's avatar", () -> Constant.textureAvatar != null
				&& ((TextureRegionDrawable) ((Image) field(hall, "imgHeader")).getDrawable()).getRegion().getTexture() == Constant.textureAvatar);

		// Each sort button's user object is the marker shown while that ranking is selected;
		// exactly one marker is visible at a time.
		Actor score = onRender(() -> (Actor) ((Actor) field(hall, "btnScoreSort")).getUserObject());
		Actor level = onRender(() -> (Actor) ((Actor) field(hall, "btnLevelSort")).getUserObject());
		assertTrue(score.isVisible() && !level.isVisible());
		clickOnRender(field(hall, "btnLevelSort"));
		assertTrue(level.isVisible() && !score.isVisible());
		clickOnRender(field(hall, "btnScoreSort"));
		assertTrue(score.isVisible() && !level.isVisible());

		// leaving the hall releases the fonts of both rankings
		List<BitmapFont> fonts = onRender(() -> {
			List<BitmapFont> all = new ArrayList<BitmapFont>();
			for (String tab : new String[] { "tabScore", "tabLevel" })
				for (Actor row : ((Table) field(hall, tab)).getChildren())
					for (Actor actor : ((Group) row).getChildren())
						if (actor instanceof Label)
							all.add(((Label) actor).getStyle().font);
			return all;
		});
		LoginViewTest.loginScreen();
		for (BitmapFont font : fonts)
			assertEquals(0, font.getRegion().getTexture().getTextureObjectHandle());
	}

	@Test
	public void loginAwardIsCollectedOnceAndDayFiveWorks() throws Exception {
		HallView hall = newUserInHall();
		LoginAwardView award = onRender(() -> field(hall, "loginAwardView"));
		long before = Constant.beanUser.getScore();
		// the network fails at the first claim: no loading left over the dialog, one claim sent
		// until the pause is over, then the claim again
		Net net = Gdx.net;
		AtomicInteger claims = new AtomicInteger();
		// Swaps Gdx.net for a proxy that fails only the award claim, on another thread as a real
		// request would, and passes every other call on to the saved Net.
		Gdx.net = (Net) Proxy.newProxyInstance(Net.class.getClassLoader(), new Class<?>[] { Net.class }, (proxy, method, args) -> {
			if (method.getName().equals("sendHttpRequest") && ((Net.HttpRequest) args[0]).getUrl().endsWith("/getComLoginAward")) {
				claims.incrementAndGet();
				new Thread(() -> ((Net.HttpResponseListener) args[1]).failed(new IOException("no network"))).start();
				// sendHttpRequest returns nothing, so null answers the intercepted call.
				return null;
			}
			return method.invoke(net, args);
		});
		try {
			clickOnRender(field(award, "btnGet"));
			// After a second, the failed claim must have removed the small loading view and left
			// the dialog on the stage, with exactly one claim sent.
			Thread.sleep(1000);
			java.lang.reflect.Field loading = LoadingSmView.class.getDeclaredField("view");
			loading.setAccessible(true);
			assertTrue(onRender(() -> loading.get(null) == null && award.getView().getStage() != null));
			assertEquals(1, claims.get());
		} finally {
			// The real network is put back in finally, which lets the repeated claim through.
			Gdx.net = net;
		}
		// Day one pays 600 coins.
		waitUntil("the day's coins", () -> Constant.beanUser.getScore() == before + 600);
		assertTrue(onStage(JljbAnimWidget.class));
		assertFalse(onRender(() -> ((Actor) field(award, "btnGet")).isVisible()));
		assertEquals(TextUtils.addDouHao(before + 600), onRender(() -> text(hall, "labScore")));

		LoginAwardView again = onRender(() -> {
			// A second day-one dialog claims again on the same day and gets the repeat-claim
			// toast.
			LoginAwardView view = new LoginAwardView(1);
			hall.addActorInDialogLayer(view.getView());
			click(field(view, "btnGet"));
			return view;
		});
		LoginViewTest.waitForToast("重复领取");

		// the fifth day in a row: the server's record says four days up to yesterday
		Object account = account(Constant.beanUser.getName());
		// lastAwardDay is written as yesterday's ISO date and awardDays as 4, so today's claim is
		// the fifth day in a row.
		setOnServer(account, "lastAwardDay", LocalDate.now().minusDays(1).toString());
		setOnServer(account, "awardDays", 4);
		LoginAwardView day5 = onRender(() -> {
			again.dispose();
			LoginAwardView view = new LoginAwardView(5);
			hall.addActorInDialogLayer(view.getView());
			click(field(view, "btnGet"));
			return view;
		});
		// Day five adds 1400 on top of the first 600.
		waitUntil("day five's coins", () -> Constant.beanUser.getScore() == before + 600 + 1400);
		List<Group> days = field(day5, "listGroup");
		assertEquals(5, days.size());
		// The fifth day's marker is shown once its award is taken.
		assertTrue(onRender(() -> ((Actor) days.get(4).getUserObject()).isVisible()));
	}

	@Test
	public void onlineAwardCountsDownOpensAndPays() throws Exception {
		HallView hall = newUserInHall();
		Label countdown = onRender(() -> field(hall, "labAwardTime"));
		// The time is set on the render thread; one tick later 125 seconds has become 124, shown
		// as 02:04.
		onRender(() -> Constant.onlineTime = 125);
		waitUntil("the countdown", () -> countdown.getText().toString().equals("02:04"));

		// the server's minute has passed; the client's countdown ends
		setOnServer(account(Constant.beanUser.getName()), "onlineSince", System.currentTimeMillis() - 61000);
		// With one second left, the client's countdown reaches zero at once and the chest becomes
		// touchable.
		onRender(() -> Constant.onlineTime = 1);
		Image chest = onRender(() -> field(hall, "btnAward"));
		waitUntil("the chest open", chest::isTouchable);
		long before = Constant.beanUser.getScore();
		clickOnRender(chest);
		waitUntil("the coins", () -> Constant.beanUser.getScore() == before + 100 && text(hall, "labScore").equals(TextUtils.addDouHao(before + 100)));
		assertTrue(onStage(JljbAnimWidget.class));
		// After paying, one award is counted, a new countdown of more than 200 seconds starts, and
		// the chest closes.
		waitUntil("the next countdown", () -> Constant.onlineCount == 1 && Constant.onlineTime > 200 && !chest.isTouchable());
		assertEquals(1, step(TaskSysLogic.领取5分钟在线奖励));
	}

	/**
	 * Returns the step of a task still being done, or 0 when the id is not among them.
	 */
	static int step(int taskId) {
		for (TaskStep.TaskDoingStepItem item : Constant.taskStep.getDoingTask())
			if (item.getId() == taskId)
				return item.getStep();
		return 0;
	}

	@Test
	public void gameSettingsAreKeptAcrossARestart() throws Exception {
		HallView hall = newUserInHall();
		GameSettingView settings = open(hall, "btnSetting", "gameSettingView");
		// The starting values are kept so the checks hold whichever way the defaults go.
		boolean music = Setting.canPlayBackground(), vibrate = Setting.canVibrate();
		clickOnRender(field(settings, "cbxBgMusic"));
		clickOnRender(field(settings, "cbxVibration"));
		clickOnRender(field(settings, "cbxStyleRed"));
		onRender(() -> {
			((Slider) field(settings, "slider")).setValue(80);
			((ClickListener) field(settings, "listenerIntensity")).clicked(new InputEvent(), 0, 0);
			return null;
		});
		Preferences disk = onDisk("ddz.setting2");
		assertEquals(!music, disk.getBoolean("canPlayBackgroud"));
		assertEquals(!vibrate, disk.getBoolean("canVibrate"));
		assertEquals(2, disk.getInteger("themeStyle"));
		// 80 on the slider is stored as 0.8.
		assertEquals(0.8f, disk.getFloat("luminosity"), 0.001f);

		// mute turns music and effects off; a new dialog shows what was kept
		clickOnRender(field(settings, "cbxMute"));
		// Each check reads the file anew, which shows the mute was flushed at once.
		assertTrue(onDisk("ddz.setting2").getBoolean("canMute"));
		assertFalse(onDisk("ddz.setting2").getBoolean("canPlayEffect"));
		GameSettingView again = open(hall, "btnSetting", "gameSettingView");
		assertTrue(onRender(() -> ((CheckBox) field(again, "cbxMute")).isChecked() && !((CheckBox) field(again, "cbxBgMusic")).isChecked()
				&& ((CheckBox) field(again, "cbxStyleRed")).isChecked() && ((CheckBox) field(again, "cbxVibration")).isChecked() == !vibrate));
		clickOnRender(field(again, "cbxMute"));
		// Unmuting turns background music and effects back on, whatever the music box showed
		// before.
		assertTrue(Setting.canPlayBackground() && Setting.canPlayEffect() && !Setting.canMute());
	}

	@Test
	public void userInfoChangesNameSexPasswordAvatarAndSwitchesAccount() throws Exception {
		HallView hall = newUserInHall();
		InfoSettingView info = open(hall, "imgHeader", "infoSettingView");
		Object server = account(Constant.beanUser.getName());

		// GdxTestSupport.typed is the text the nickname prompt receives; this first name is
		// refused with the sensitive-word toast.
		GdxTestSupport.typed = "fuck8";
		clickOnRender(field(info, "btnUpdateNickName"));
		LoginViewTest.waitForToast("包含使用敏感字符");
		GdxTestSupport.typed = "新名字";
		clickOnRender(field(info, "btnUpdateNickName"));
		waitUntil("the new name", () -> "新名字".equals(Constant.beanUser.getNickName()) && "新名字".equals(text(hall, "labName")));
		// The server's record holds the new nickname too.
		assertEquals("新名字", field(server, "nickName"));

		CheckBox man = onRender(() -> field(info, "cbxSexMan")), woman = onRender(() -> field(info, "cbxSexWoman"));
		clickOnRender(woman);
		waitUntil("the sex", () -> "woman".equals(Constant.beanUser.getSex()) && "woman".equals(field(server, "sex")));
		assertTrue(woman.isChecked() && !man.isChecked());
		// a refused change puts the boxes back to the kept sex, one box checked
		String pwd = field(server, "pwd");
		// Once the server's password differs, the next change is refused as a wrong login.
		setOnServer(server, "pwd", "changed elsewhere");
		clickOnRender(man);
		LoginViewTest.waitForToast("用户名或密码错误");
		waitUntil("the boxes back", () -> woman.isChecked() && !man.isChecked());
		// The real password is put back so this user's later requests succeed.
		setOnServer(server, "pwd", pwd);

		assertEquals("两次密码输入不一致", changePassword(info, "pass12", "newpass1", "newpass2"));
		// new1 has four characters, below the minimum of six.
		assertEquals("密码长度必须大于等于6位", changePassword(info, "pass12", "new1", "new1"));
		assertEquals("密码不能全为数字", changePassword(info, "pass12", "123456", "123456"));
		// An empty old password is caught as incomplete information.
		assertEquals("请填写完整的信息！", changePassword(info, "", "newpass1", "newpass1"));
		assertEquals("修改成功", changePassword(info, "pass12", "newpass1", "newpass1"));
		// The kept password is the lowercase MD5 hex of the new one, and the server stores the
		// same value.
		assertEquals(TextUtils.md5("newpass1").toLowerCase(), Constant.beanUser.getPwd());
		assertEquals(Constant.beanUser.getPwd(), field(server, "pwd"));

		// An 8 by 8 PNG is written on the render thread; its width tells it apart from any other
		// avatar.
		File picture = File.createTempFile("avatar", ".png");
		onRender(() -> {
			Pixmap pixmap = new Pixmap(8, 8, Pixmap.Format.RGBA8888);
			PixmapIO.writePNG(Gdx.files.absolute(picture.getPath()), pixmap);
			pixmap.dispose();
			return null;
		});
		// The avatar button takes its picture from the ddz.avatar property, which is cleared in
		// finally.
		System.setProperty("ddz.avatar", picture.getPath());
		try {
			// Cleared so the wait can only pass on bytes read from this picture.
			Constant.bytesAvatar = null;
			clickOnRender(field(info, "btnUpdateHeader"));
			waitUntil("the picture shown", () -> Constant.bytesAvatar != null
					&& ((TextureRegionDrawable) ((Image) field(info, "imgHeader")).getDrawable()).getRegion().getTexture().getWidth() == 8
					&& ((TextureRegionDrawable) ((Image) field(hall, "imgHeader")).getDrawable()).getRegion().getTexture().getWidth() == 8);
		} finally {
			System.clearProperty("ddz.avatar");
		}

		clickOnRender(field(info, "btnLogout"));
		waitUntil("the login screen", () -> field(GdxTestSupport.game, "currentView") instanceof LoginView);
	}

	static String changePassword(InfoSettingView info, String old, String pwd, String repeat) throws Exception {
		onRender(() -> {
			type(field(info, "tfOldPwd"), old);
			type(field(info, "tfNewPwd"), pwd);
			type(field(info, "tfRepeatPwd"), repeat);
			click(field(info, "btnSure"));
			return null;
		});
		// Waits half a second for the check or the server's reply, then returns the toast's text.
		Thread.sleep(500);
		return LoginViewTest.toast();
	}

	/** Logs in as a new guest and waits in the hall. */
	static HallView guestInHall() throws Exception {
		// Removing the saved device id and flushing makes the guest login act as a new device.
		Preferences device = Gdx.app.getPreferences("ddz_device");
		device.remove("deviceId");
		device.flush();
		in.dalvino.ddz.view.login.LgWidgetView widget = LoginViewTest.loginScreen();
		clickOnRender(field(widget, "btnLoginOther"));
		LoginViewTest.waitForHallLoading();
		return onRender(() -> (HallView) field(GdxTestSupport.game, "currentView"));
	}

	@Test
	public void guestSeesControlsHiddenAndBindsAnAccount() throws Exception {
		HallView hall = guestInHall();
		Image bind = onRender(() -> field(hall, "btnBind"));
		waitUntil("the bind button", bind::isVisible);
		// A guest's user type is "sj".
		assertEquals("sj", Constant.userType);

		InfoSettingView info = open(hall, "imgHeader", "infoSettingView");
		// A guest cannot change avatar, nickname or password, so those controls are hidden.
		assertFalse(onRender(() -> ((Actor) field(info, "btnUpdateHeader")).isVisible() || ((Actor) field(info, "btnUpdateNickName")).isVisible()
				|| ((Actor) field(info, "tabModifyPwd")).isVisible()));
		onRender(() -> {
			// The info dialog is disposed before the bind dialog opens over the hall.
			info.dispose();
			return null;
		});

		String name = LoginViewTest.newName();
		BindView view = open(hall, "btnBind", "bindView");
		onRender(() -> {
			type(field(view, "tfName"), name);
			type(field(view, "tfPwd"), "bound12");
			type(field(view, "tfSurePwd"), "bound12");
			click(field(view, "cbxSexWoman"));
			click(field(view, "btnSureBind"));
			return null;
		});
		// Binding logs in again as the new account and builds a new hall.
		waitUntil("logged in as the bound account", () -> Constant.beanUser != null && name.equals(Constant.beanUser.getName())
				&& field(GdxTestSupport.game, "currentView") instanceof HallView);
		HallView bound = onRender(() -> (HallView) field(GdxTestSupport.game, "currentView"));
		// The pause lets the new hall finish setting up before the check that the bind button
		// stays hidden.
		Thread.sleep(1500);
		assertFalse(onRender(() -> ((Actor) field(bound, "btnBind")).isVisible()));
		assertEquals("woman", Constant.beanUser.getSex());
		assertEquals("normal", Constant.userType);
		assertFalse(Constant.isRandUser);
	}

	@Test
	public void helpNoticeAndBindOpenAndClose() throws Exception {
		HallView hall = newUserInHall();
		HelpView help = open(hall, "btnHelp", "helpView");
		Image content = onRender(() -> field(help, "imgContent"));
		for (String tab : new String[] { "cbxMatchRule", "cbxProblem", "cbxGameRule" }) {
			Object before = content.getDrawable();
			clickOnRender(field(help, tab));
			// Each tab must become checked and swap in a different picture.
			assertTrue(onRender(() -> ((CheckBox) field(help, tab)).isChecked()) && content.getDrawable() != before);
		}
		clickOnRender(onRender(() -> closeWidget(help.getView())));
		// Clicking the close widget takes the dialog off the stage.
		assertTrue(help.getView().getStage() == null);

		// a click inside stays open, a click outside closes
		NoticeView notice = open(hall, "btnNotice", "noticeView");
		// 640, 360 lies inside the dialog, and 20, 20 lies outside it, where a click closes it.
		clickAt(notice.getView(), 640, 360);
		assertNotNull(notice.getView().getStage());
		clickAt(notice.getView(), 20, 20);
		assertTrue(notice.getView().getStage() == null);
		BindView bind = open(hall, "btnBind", "bindView");
		clickAt(bind.getView(), 640, 360);
		assertNotNull(bind.getView().getStage());
		clickAt(bind.getView(), 20, 20);
		assertTrue(bind.getView().getStage() == null);
	}

	private static Actor closeWidget(Group group) {
		// Depth-first, it returns the first CloseWidget found, or null.
		for (Actor actor : group.getChildren()) {
			if (actor instanceof mt.abc.game.godimp.CloseWidget)
				return actor;
			Actor inner = actor instanceof Group ? closeWidget((Group) actor) : null;
			if (inner != null)
				return inner;
		}
		return null;
	}

	/** A user's click at a point of the screen where the view is on top. */
	static void clickAt(Group view, float x, float y) throws Exception {
		onRender(() -> {
			// Finds the topmost touchable actor under the point, then fires touchDown and touchUp
			// at it with the stage coordinates set, as a finger would.
			Actor hit = view.hit(x, y, true);
			for (InputEvent.Type type : new InputEvent.Type[] { InputEvent.Type.touchDown, InputEvent.Type.touchUp }) {
				InputEvent event = new InputEvent();
				event.setType(type);
				event.setStage(view.getStage());
				event.setStageX(x);
				event.setStageY(y);
				hit.fire(event);
			}
			return null;
		});
	}

	@Test
	public void remoteImageShowsItsPlaceholderThenThePicture() throws Exception {
		Texture placeholder = onRender(() -> new Texture(new Pixmap(4, 4, Pixmap.Format.RGBA8888)));
		// System.nanoTime gives each run its own image address.
		RemoteImage image = onRender(() -> new RemoteImage(placeholder, "http://pictures.example/race/tile_" + System.nanoTime() + ".png"));
		assertTrue(((TextureRegionDrawable) image.getDrawable()).getRegion().getTexture() == placeholder);
		// The loaded picture is 300 pixels wide and replaces the 4 by 4 placeholder.
		waitUntil("the picture", () -> ((TextureRegionDrawable) image.getDrawable()).getRegion().getTexture().getWidth() == 300);
		onRender(() -> {
			// Both textures are freed on the render thread.
			image.dispose();
			placeholder.dispose();
			return null;
		});
	}

	@Test
	public void scoreMedalsAndTicketsFollowTheServer() throws Exception {
		HallView hall = newUserInHall();
		Object account = account(Constant.beanUser.getName());
		setOnServer(account, "score", 123456L);
		setOnServer(account, "jiangPai", 7L);
		setOnServer(account, "quan", 3L);
		// The hall picks up the changed figures only after these two update commands are sent.
		SocketIOMgr.emitCmd(Cmd.UpdateScore);
		SocketIOMgr.emitCmd(Cmd.UpdateJiangpaiBaoMingQuan);
		// The score label groups thousands with commas.
		waitUntil("the server's figures", () -> "123,456".equals(text(hall, "labScore")) && Constant.beanUser.getJiangPai() == 7
				&& Constant.beanUser.getQuan() == 3);
	}
}
