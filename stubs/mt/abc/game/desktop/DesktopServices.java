package mt.abc.game.desktop;

import com.badlogic.gdx.Gdx;

import mt.abc.game.platform.imp.IGotyeService;
import mt.abc.game.platform.imp.IKTPlayService;
import mt.abc.game.platform.imp.IUserAnalytics;

/**
 * Desktop stand-in for the analytics and social services, which only log, and for voice chat,
 * which the desktop does not have.
 */
public class DesktopServices implements IUserAnalytics, IKTPlayService, IGotyeService {

	private void log(String msg) {
		Gdx.app.log("services", msg);
	}

	@Override
	public void login(String platform, String id) {
		log("login " + platform + " " + id);
	}

	@Override
	public void loginSuccess(String userName) {
		log("loginSuccess " + userName);
	}

	@Override
	public void logout() {
		log("logout");
	}

	@Override
	public void buy(String item, int itemNumber, double priceInVirtualCurrencys) {
		log("buy " + item);
	}

	@Override
	public void use(String item, int itemNumber, double pricePerUnitInVirtualCurrencys) {
		log("use " + item);
	}

	@Override
	public void bonus(String reason, double virtualCurrencyAmount) {
		log("bonus " + reason);
	}

	@Override
	public void roomStart(int level) {
		log("roomStart " + level);
	}

	@Override
	public void roomFinish(int roomfinishlevel) {
		log("roomFinish " + roomfinishlevel);
	}

	@Override
	public void roomFail(int roomname) {
		log("roomFail " + roomname);
	}

	@Override
	public void playerLevel(long level) {
		log("playerLevel " + level);
	}

	@Override
	public void pay(double cash, String source, int coin, double bonus, PayChannel PaymentChannel) {
		log("pay " + cash);
	}

	@Override
	public void disableNotification() {
	}

	@Override
	public void enableNotification() {
	}

	@Override
	public void quitAllRoom() {
	}

	@Override
	public void showMsgList() {
	}

	@Override
	public void modifyUser(String nickname, String sex) {
	}

	@Override
	public void enterRoom(long roomid) {
	}
}
