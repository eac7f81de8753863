package mt.abc.game.desktop;

import com.alibaba.fastjson.JSON;
import com.badlogic.gdx.Gdx;

import mt.abc.game.ViewMgr;
import mt.abc.game.config.Constant;
import mt.abc.game.model.Commodity;
import mt.abc.game.platform.imp.IPlatformPayLogin;

/**
 * Desktop stand-in for billing and the QQ/WeChat sign-in (not rebuilt): a purchase always
 * answers unpaid, unless a test sets paid itself.
 */
public class DesktopPayLogin implements IPlatformPayLogin {
	/** only a test's own call sets this */
	public static boolean paid;

	@Override
	public void login(LoginType loginType) {
		ViewMgr.showToast("桌面版不支持" + loginType + "登录");
	}

	@Override
	public void showPay(String itemId, String price) {
		Gdx.app.log("pay", "showPay " + itemId + " " + price + " paid=" + paid);
		if (!paid)
			ViewMgr.showToast("支付未成功");
	}

	@Override
	public boolean initPayCommodity() {
		Constant.listCommodities = JSON.parseArray(Gdx.files.internal("data/commodity.json").readString("UTF-8"), Commodity.class);
		return true;
	}

	@Override
	public boolean isSupportWxPay() {
		return false;
	}
}
