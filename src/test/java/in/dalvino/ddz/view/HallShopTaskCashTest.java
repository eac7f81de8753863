/*
 * Checks the hall's shop, task and exchange dialogs end to end through the running game. Views are
 * reached by name with field, and clicks run on the render thread. Every test registers a fresh
 * user with newUserInHall, so scores, tasks and gift codes start from a new account, while the
 * game is started once for the whole class. Results are read from the user bean, the hall's
 * labels, toasts, the preferences saved on disk and the server's record of the account.
 */
package in.dalvino.ddz.view;

import static in.dalvino.ddz.view.HallViewTest.account;
import static in.dalvino.ddz.view.HallViewTest.clickOnRender;
import static in.dalvino.ddz.view.HallViewTest.newUserInHall;
import static in.dalvino.ddz.view.HallViewTest.onDisk;
import static in.dalvino.ddz.view.HallViewTest.onStage;
import static in.dalvino.ddz.view.HallViewTest.open;
import static in.dalvino.ddz.view.HallViewTest.step;
import static in.dalvino.ddz.view.HallViewTest.text;
import static in.dalvino.ddz.view.LoginViewTest.waitForToast;
import static mt.abc.game.GdxTestSupport.click;
import static mt.abc.game.GdxTestSupport.field;
import static mt.abc.game.GdxTestSupport.onRender;
import static mt.abc.game.GdxTestSupport.type;
import static mt.abc.game.GdxTestSupport.waitUntil;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.alibaba.fastjson.JSON;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.ScrollPane;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.cybetec.ingenuity.ddz.widget.hall.JljbAnimWidget;

import in.dalvino.ddz.view.hall.dialog.CashView;
import in.dalvino.ddz.view.hall.dialog.ShopView;
import in.dalvino.ddz.view.hall.dialog.TaskView;

import java.util.List;
import java.util.Map;

import org.junit.BeforeClass;
import org.junit.Test;

import mt.abc.game.GdxTestSupport;
import mt.abc.game.ViewMgr;
import mt.abc.game.config.Constant;
import mt.abc.game.desktop.DesktopPayLogin;
import mt.abc.game.logic.TaskSysLogic;
import mt.abc.game.model.Commodity;
import mt.abc.game.model.TaskStep;
import mt.abc.game.view.DialogView;

/** The shop, the tasks and the exchange, through the game class against the stand-in server. */
public class HallShopTaskCashTest {

	@BeforeClass
	public static void start() throws Exception {
		GdxTestSupport.startGame();
	}

	/** The buy button of the first good in a shop list. */
	private static Actor buyButton(Table list) {
		// Looks through each item group of the list and returns the first child whose user object
		// is a Commodity, or null when there is none.
		for (Actor item : list.getChildren())
			for (Actor actor : ((Group) item).getChildren())
				if (actor.getUserObject() instanceof Commodity)
					return actor;
		return null;
	}

	@Test
	public void shopListsCoinsAndTicketsAndBuyingIsNotPaid() throws Exception {
		HallView hall = newUserInHall();
		ShopView shop = open(hall, "btnShop", "shopView");
		// Both lists are read on the render thread, where the shop builds them.
		Table coins = onRender(() -> field(shop, "grpScore")), tickets = onRender(() -> field(shop, "grpDiamond"));
		assertEquals(3, coins.getChildren().size);
		assertEquals(2, tickets.getChildren().size);
		// The icons load asynchronously; five textures cover the three coin goods and the two
		// ticket goods.
		waitUntil("the five icons", () -> ((List<?>) field(shop, "listTexture")).size() == 5);
		// The tickets tab swaps the scroll pane's content to the ticket list.
		clickOnRender(field(shop, "cbxDiamond"));
		assertTrue(onRender(() -> ((ScrollPane) field(shop, "scrollPane")).getActor() == tickets));

		String[] asked = new String[2];
		// Wraps the desktop payment so it records the item and price it was asked for, then lets
		// it run as usual, which ends in the failed-payment toast.
		Constant.platformPayLogin = new DesktopPayLogin() {
			@Override
			public void showPay(String itemId, String price) {
				asked[0] = itemId;
				asked[1] = price;
				super.showPay(itemId, price);
			}
		};
		try {
			clickOnRender(buyButton(tickets));
			assertArrayEquals(new String[] { "ticket_1", "2" }, asked);
			waitForToast("支付未成功");
		} finally {
			// A plain payment is put back in finally, so a failed assertion does not leave the
			// recorder in place for later tests.
			Constant.platformPayLogin = new DesktopPayLogin();
		}
	}

	@Test
	public void noMoneyDialogConfirmOpensTheShop() throws Exception {
		HallView hall = newUserInHall();
		ViewMgr.showNoMoneyDialog();
		waitUntil("the no-money dialog", () -> {
			// The dialog is read from ViewMgr and must be shown and on a stage before its confirm
			// button can be clicked.
			DialogView noMoney = field(new ViewMgr(), "noMoney");
			return noMoney != null && noMoney.isShow() && noMoney.getView().getStage() != null;
		});
		onRender(() -> {
			click(field(field(new ViewMgr(), "noMoney"), "btnYes"));
			return null;
		});
		// Confirming opens the shop: the hall's shopView is set and on a stage.
		waitUntil("the shop", () -> field(hall, "shopView") != null && ((ShopView) field(hall, "shopView")).getView().getStage() != null);
	}

	/** The task items on the list (each a group in the scroll pane). */
	private static int taskCount(TaskView view) throws Exception {
		// Counted on the render thread, where the list is built.
		return onRender(() -> ((Group) field(view, "grpContent")).getChildren().size);
	}

	@Test
	public void finishedTaskIsClaimedOnceAndKept() throws Exception {
		HallView hall = newUserInHall();
		// a named account counts as bound (503): the bind task is finished
		waitUntil("the bind task done", () -> step(TaskSysLogic.绑定账号) == 1);
		TaskView tasks = open(hall, "btnTask", "taskView");
		int listed = taskCount(tasks);
		// A new user sees every system task listed.
		assertEquals(TaskSysLogic.syslistTasks.size(), listed);
		// Picks the list item whose user object is the bind task's id.
		Actor bindTask = onRender(() -> {
			for (Actor item : ((Group) field(tasks, "grpContent")).getChildren())
				if (Integer.valueOf(TaskSysLogic.绑定账号).equals(item.getUserObject()))
					return item;
			return null;
		});
		long before = Constant.beanUser.getScore();
		clickOnRender(bindTask);
		// Claiming adds 8000 coins, and the hall's score label is refreshed to match.
		waitUntil("the task's coins", () -> Constant.beanUser.getScore() == before + 8000 && text(hall, "labScore").equals(Constant.beanUser.getDouSpaceSocre()));
		assertTrue(onStage(JljbAnimWidget.class));
		// The task progress is read from disk as a new process would see it, which shows the
		// finished id was saved.
		String saved = onDisk("ddz_config").getString("task_" + Constant.beanUser.getName());
		assertTrue(JSON.parseObject(saved, TaskStep.class).getFinshTaskIds().contains(TaskSysLogic.绑定账号));

		TaskView again = open(hall, "btnTask", "taskView");
		// A claimed task leaves the list, so the reopened dialog shows one item fewer.
		assertEquals(listed - 1, taskCount(again));
	}

	@Test
	public void giftCodeAddsItsRewardOnceAndRecordsListIt() throws Exception {
		HallView hall = newUserInHall();
		CashView cash = open(hall, "btnCash", "cashView");
		// An empty code is refused before anything changes.
		redeem(cash, "");
		waitForToast("请输入正确的兑换码");

		long score = Constant.beanUser.getScore();
		redeem(cash, "WELCOME888");
		waitForToast("恭喜你得到了:2000金币+5奖牌");
		// The reward reaches both the user bean and the exchange dialog's own score label.
		waitUntil("the score and medals", () -> Constant.beanUser.getScore() == score + 2000 && Constant.beanUser.getJiangPai() == 5
				&& text(cash, "labScore").equals(Constant.beanUser.getDouSpaceSocre()));
		redeem(cash, "WELCOME888");
		waitForToast("该兑换码已被使用");
		redeem(cash, "NO-SUCH-CODE");
		waitForToast("兑换码不存在");
		redeem(cash, "GIFTONCE0001"); // a code for one user in all, typed through the field's own glyphs
		waitForToast("恭喜你得到了:20000金币");

		CashView again = open(hall, "btnCash", "cashView");
		clickOnRender(field(again, "cbxRecord"));
		// The records tab lists each redeemed reward by its text; the wait ends once the first
		// code's reward appears.
		waitUntil("the record", () -> {
			for (Actor actor : ((Group) field(again, "grpRecord")).getChildren())
				if (actor instanceof Label && "2000金币+5奖牌".equals(((Label) actor).getText().toString()))
					return true;
			return false;
		});
		// the item-exchange and contact tabs are built but stay off the side bar
		assertFalse(onRender(() -> ((Actor) field(again, "cbxMedal")).hasParent() || ((Actor) field(again, "cbxContact")).hasParent()));

		// contact details with "&" and "=" in them reach the server as typed, for this user
		onRender(() -> {
			type(field(again, "tfLinkman"), "张三&uname=x");
			type(field(again, "tfQQ"), "12345");
			type(field(again, "tfPhone"), "13800138000");
			type(field(again, "tfAddress"), "1号楼 A=B&C");
			return null;
		});
		clickOnRender(field(again, "btnSubmit"));
		waitForToast("提交成功");
		// The server's account record keeps the contact map, and exact equality shows the "&" and
		// "=" neither split nor cut the values.
		Map<String, String> contact = field(account(Constant.beanUser.getName()), "contact");
		assertEquals("张三&uname=x", contact.get("name"));
		assertEquals("1号楼 A=B&C", contact.get("address"));
	}

	/** Types the code and presses redeem. */
	private static void redeem(CashView cash, String code) throws Exception {
		// Typing and clicking share one render task, so the click sees the typed code.
		onRender(() -> {
			type(field(cash, "tfCashNum"), code);
			click(field(cash, "btnNumCash"));
			return null;
		});
	}
}
