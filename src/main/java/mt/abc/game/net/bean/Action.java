package mt.abc.game.net.bean;

import com.alibaba.fastjson.JSONArray;

/**
 * 一条服务器(或客户端)命令: jaData 为整条消息, 第0个元素为命令号 what
 */
public class Action {
	/**
	 * what carries the command number; arguments in jaData start at index 1.
	 */
	public int what;
	public JSONArray jaData;
}
