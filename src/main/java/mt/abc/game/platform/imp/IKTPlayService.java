package mt.abc.game.platform.imp;

/**
 * 
 * 声明所有 KT 业务中业务控制类<br>
 *
 */
public interface IKTPlayService {
	/**
	 * Called after the game login succeeds.
	 */
	void loginSuccess(String userName);
	//禁止推送消息
	void disableNotification();
	//允许接收推送消息
	void enableNotification();
	//注销用户
	void logout();
}
