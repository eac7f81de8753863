package mt.abc.game.platform.imp;

/**
 * 
 * 声明所有 亲加IM 业务中业务控制类<br>
 *
 */
public interface IGotyeService {
	//亲加登录成功后做的事
	public void loginSuccess(String name);
	//删除本地缓存，退出亲加
	public void logout();
	//退出所有房间
	public void quitAllRoom();
	//显示最近联系人消息列表
	public void showMsgList();
	//更新亲加用户信息
	public void modifyUser(String nickname, String sex);
	// 加入房间
	public void enterRoom(long roomid);
}
