package mt.abc.game.net.imp;

import mt.abc.game.net.bean.Action;

/**
 * 命令执行者, 通过 SocketIOMgr.register 注册到命令号上
 */
public interface IActionExecutor {
	/**
	 * Gets the whole message, so arguments start at jaData index 1; exceptions propagate to the
	 * dispatcher.
	 */
	void execute(Action action) throws Exception;
}
