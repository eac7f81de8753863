package mt.abc.game.platform.imp;

/**
 * 
 * 声明所有移动平台 共同的行为<br>
 *
 */
public interface IPlatformCommon {

	/**
	 * 打印一个短暂显示的提示符
	 * 
	 * @param content
	 */
	void toast(String content);

	/* 上传头像 */
	/**
	 * 选择照片（系统相册和相机）
	 */
	void selectImage();

	/**
	 * 获取手机唯一标识，用于判断用户未登录前身份
	 * 
	 * @return
	 */
	String getDeviceId();

	/**
	 * 获取手机机型，比如魅族和三星s6等型号
	 * 
	 * @return
	 */
	String getPhoneType();

	/* 页面显示相关 */
	/**
	 * 显示读取中的界面
	 */
	void showProgress(String content);

	/**
	 * 隐藏读取中的界面
	 */
	void hideProgress();

	/**
	 * 退出程序
	 */
	void exitApp();

	/**
	 * 获取app版本号
	 * 
	 * @return
	 */
	String getAppVersion();

	/**
	 * 进行友盟统计的函数
	 * 
	 * @param keyId
	 */
	void umengEvent(String keyId);

	/**
	 * 显示H5更多游戏页面
	 */
	void showWebMoreGame();

	/**
	 * 隐藏H5更多游戏页面
	 */
	void hideWebMoreGame();

}
