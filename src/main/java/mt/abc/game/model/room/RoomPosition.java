/*
 * Three seats, each with a number and a fixed screen coordinate, plus a 3×3 seat lookup table and
 * a number-to-seat mapping.
 */
package mt.abc.game.model.room;

import com.badlogic.gdx.math.Vector2;

/**
 * 房间里位置枚举
 * 
 */
public enum RoomPosition {
	Right(1, new Vector2(1070, 335)), // 右
	Left(2, new Vector2(30, 335)), // 左
	Default(0, new Vector2(30, 0)); // 默认

	/**
	 * 座位位置对照表
	 */
	public static int[][] gamePos = new int[][] { new int[] { 0, 2, 1 },
			new int[] { 1, 0, 2 }, new int[] { 2, 1, 0 } };

	public int position;
	public Vector2 xyPos;

	private RoomPosition(int position, Vector2 pos) {
		this.position = position;
		xyPos = pos;
	}

	/**
	 * Input 1 gives Left, 2 gives Right, and any other value, 0 or negative included, gives
	 * Default.
	 */
	public static RoomPosition checkPosition(int position) {
		RoomPosition temp = RoomPosition.Default;
		switch (position) {
		case 1:
			temp = RoomPosition.Left;
			break;

		case 2:
			temp = RoomPosition.Right;
			break;
		}
		return temp;
	}
}
