package mt.abc.game.model.room;

/**
 * 游戏场类型
 * 
 */
public interface RoomType {
	/**
	 * 单机场类型id
	 */
	public static final int 单机场 = -1;
	/**
	 * 大众场类型ID
	 */
	public static final int P大众场 = 1;
	/**
	 * 精英场类型ID
	 */
	public static final int P精英场 = 2;
	/**
	 * 大师场类型ID
	 */
	public static final int P大师场 = 3;
}
