/*
 * Holds the settings of the room the player entered, picked by roomType: display name, base score,
 * multiplier, bankruptcy reset score, maximum count and the player's score. Rooms -1, 1, 2 and 3
 * use fixed values. Any other type is a match room, whose values come from the global match-room
 * map and whose starting chips overwrite the global user's score. The same roomType also decides
 * which task-progress counters a win or a finished game advances.
 */
package in.dalvino.ddz.view.room;

import mt.abc.game.config.Constant;
import mt.abc.game.logic.TaskSysLogic;
import mt.abc.game.model.room.DaoMatchRoom;

public class FieldControl {

	private long lowGrade, doubleBase,lowDoubleScore;//底分  倍数,破产重置分数
	private long userScore;
	private String roomName;
	private boolean isMatch = false;
	private int roomType;
	/**
	 * Non-match rooms keep 3; match rooms take the value from their DaoMatchRoom.
	 */
	private int maxCount = 3;

	public FieldControl(int roomType) {
		this.roomType = roomType;
		userScore = Constant.beanUser.getScore();
		switch (roomType) {
		case -1:
			roomName = "单机场";
			lowGrade = 100L;
			doubleBase = 3L;
			lowDoubleScore = 100L;
			break;
		case 1:
			roomName = "大众场";
			lowGrade = 10L;
			doubleBase = 3L;
			lowDoubleScore = 2000L;
			break;
		case 2:
			roomName = "精英场";
			lowGrade = 100L;
			doubleBase = 3L;
			lowDoubleScore = 20000L;
			break;
		case 3:
			roomName = "大师场";
			lowGrade = 1000L;
			doubleBase = 3L;
			lowDoubleScore = 200000L;
			break;
		default:
			// The lookup key is the global Constant.RoomType, not the constructor argument.
			DaoMatchRoom daoMatchRoom = Constant.mapMatchRooms.get(Constant.RoomType);
			roomName = daoMatchRoom.getTitle();
			lowGrade = daoMatchRoom.getDiFen();
			doubleBase = daoMatchRoom.getBeiShu();
			maxCount = daoMatchRoom.getMaxCount();
			// A value of 0 marks a match room as giving no bankruptcy top-up.
			lowDoubleScore = 0L;//不补助
			userScore = daoMatchRoom.getStartChips();
			// Writes the match's starting chips into the shared user object, so later reads of the
			// user's score see the match stack.
			Constant.beanUser.setScore(userScore);
			isMatch = true;
			break;
		}
	}

	public String getRoomName() {
		return roomName;
	}

	public int getMaxCount() {
		return maxCount;
	}

	public long getLowGrade() {
		return lowGrade;
	}

	public long getDoubleBase() {
		return doubleBase;
	}

	public long getLowDoubleScore() {
		return lowDoubleScore;
	}

	public long getUserScore() {
		return userScore;
	}

	public void setUserScore(long userScore) {
		this.userScore = userScore;
	}

	public boolean isMatch() {
		return isMatch;
	}

	/**
	 * 赢牌后推进本场次的任务进度
	 */
	public void doTaskFieldForBeat() {
		doTaskField(true);
	}
	/**
	 * 打完一局后推进本场次的任务进度
	 */
	public void doTaskFieldForPlay() {
		doTaskField(false);
	}

	/**
	 * true means a won game and false means a finished game; each of rooms 1 to 3 advances two
	 * counters, the single-player room advances none, and match rooms count finished games only.
	 */
	private void doTaskField(boolean isBeatOrPlay) {
		switch (roomType) {
		case 1:// 大众
			if (isBeatOrPlay) {
				TaskSysLogic.taskProAdd(TaskSysLogic.在大众场赢3局);
				TaskSysLogic.taskProAdd(TaskSysLogic.在大众场赢10局);
			} else {
				TaskSysLogic.taskProAdd(TaskSysLogic.大众场玩15局);
				TaskSysLogic.taskProAdd(TaskSysLogic.大众场玩20局);
			}
			break;
		case 2:// 精英
			if (isBeatOrPlay) {
				TaskSysLogic.taskProAdd(TaskSysLogic.在精英场赢3局);
				TaskSysLogic.taskProAdd(TaskSysLogic.在精英场赢10局);
			} else {
				TaskSysLogic.taskProAdd(TaskSysLogic.在精英场玩15局);
				TaskSysLogic.taskProAdd(TaskSysLogic.在精英场玩20局);
			}
			break;
		case 3:// 大师
			if (isBeatOrPlay) {
				TaskSysLogic.taskProAdd(TaskSysLogic.在大师场赢3局);
				TaskSysLogic.taskProAdd(TaskSysLogic.在大师场赢10局);
			} else {
				TaskSysLogic.taskProAdd(TaskSysLogic.在大师场玩10局);
				TaskSysLogic.taskProAdd(TaskSysLogic.在大师场玩20局);
			}
			break;
		case -1://单机场
			
			break;
		default://比赛场
			// Wins in match rooms do not advance any task.
			if (!isBeatOrPlay) {
				TaskSysLogic.taskProAdd(TaskSysLogic.完成比赛场1次);
				TaskSysLogic.taskProAdd(TaskSysLogic.完成比赛场3次);
			} 
			break;
		}
	}

}
