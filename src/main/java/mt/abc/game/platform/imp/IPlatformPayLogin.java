package mt.abc.game.platform.imp;

/**
 * 
 * 声明所有移动平台 pay 和 login 相关的行为<br>
 *
 */
public interface IPlatformPayLogin {
	/**
	 * 登录
	 */
	void login(LoginType loginType);

	/**
	 * 显示支付系统
	 * 
	 * @param itemId
	 *            ： 商品id
	 * @param price
	 *            ： 商品价格
	 */
	void showPay(String itemId, String price);

	/**
	 * 第三方登录类型。如q、wechat等
	 */
	public enum LoginType {
		/**
		 * Adding a value here requires every login(LoginType) implementation to handle it.
		 */
		QQ, WX
	}

	/**
	 * 初始化应用内商品数据，以方便查询用。进入app时，就要初始化好
	 */
	boolean initPayCommodity();

	/**
	 * 是否安装微信，并支持微信支付
	 * 
	 * @return
	 */
	boolean isSupportWxPay();
}
