package mt.abc.game.platform.imp;

/**
 * 
 * 声明所有 用户数据分析相关的行为<br>
 *
 */
public interface IUserAnalytics {

	/**
	 * 登录平台
	 * 
	 * @param platform
	 *            : 平台类型
	 * @param id
	 *            : 用户id
	 */
	void login(String platform, String id);

	/**
	 * 注销登录
	 */
	void logout();

	/**
	 * 购买商品
	 * 
	 * @param item
	 *            : 要购买的商品名称
	 * @param itemNumber
	 *            ：商品数量
	 * @param priceInVirtualCurrencys
	 *            ： 商品单价
	 */
	void buy(String item, int itemNumber, double priceInVirtualCurrencys);

	/**
	 * 使用物品
	 * 
	 * @param item
	 *            :物品名称
	 * @param itemNumber
	 *            ：物品数量
	 * @param pricePerUnitInVirtualCurrencys
	 *            ： 单价
	 */
	void use(String item, int itemNumber,
			double pricePerUnitInVirtualCurrencys);

	/**
	 * 奖励
	 * 
	 * @param reason
	 * @param virtualCurrencyAmount
	 */
	void bonus(String reason, double virtualCurrencyAmount);

	/**
	 * 房间开始
	 * 
	 * @param level
	 *            : 房间级别
	 */
	void roomStart(int level);

	/**
	 * 房间结束
	 * 
	 * @param roomfinishlevel
	 *            : 房间结束级别
	 */
	void roomFinish(int roomfinishlevel);

	/**
	 * 房间失败
	 * 
	 * @param roomname
	 *            : 房间名称
	 */
	void roomFail(int roomname);

	/**
	 * 玩家等级
	 * 
	 * @param level
	 *            : 玩家级别
	 */
	void playerLevel(long level);

	/**
	 * 支付信息
	 * 
	 * @param cash
	 *            ： 现金
	 * @param source
	 *            ： 支付来源
	 * @param coin
	 *            ： 获取金币数量
	 * @param bonus
	 *            ： 赠送游戏币
	 * @param PaymentChannel
	 *            ： 支付渠道
	 */
	void pay(double cash, String source, int coin, double bonus,
			PayChannel PaymentChannel);

	/**
	 * 支付渠道
	 */
	enum PayChannel {
		/**
		 * Each channel has a fixed numeric code that is passed to analytics; keep existing codes
		 * unchanged when adding channels.
		 */
		GooglePlay(1), Zhifubao(2), WangYing(3), Caifutong(4), Ydhf(5), Lthf(6), Dxhf(
				7), Paypal(8);

		/**
		 * The field is public and not final, so any caller can change a channel's code.
		 */
		public int channelCode;

		private PayChannel(int channelCode) {
			this.channelCode = channelCode;
		}
	}

}
