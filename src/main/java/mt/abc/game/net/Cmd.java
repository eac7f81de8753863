/*
 * Numeric protocol codes exchanged with the server, plus codes from 786 up whose descriptions
 * begin with 本地, each tagged with a FieldMeta description. ActionToString.getNameByWhat turns a
 * code into that description through a static map that readerField fills by reflection on the
 * first lookup. Only annotated constants enter the map.
 */
package mt.abc.game.net;

import java.lang.reflect.Field;
import java.util.HashMap;
import java.util.Map;

import mt.abc.game.utils.reflect.FieldMeta;

/**
 * 交互协议
 * 
 */
public class Cmd {
	/**
	 * Carries no FieldMeta, so it stays out of the map; getNameByWhat(1) therefore gives
	 * JoinRoom's description.
	 */
	public static final int Status_Ok = 1;

	@FieldMeta(description = "登录")
	public static final int Login = 0;

	@FieldMeta(description = "进入房间")
	public static final int JoinRoom = 1;

	@FieldMeta(description = "再来一局")
	public static final int AgainGame = 2;

	@FieldMeta(description = "发牌")
	public static final int PutCard = 3;

	@FieldMeta(description = "领取在线奖励")
	public static final int GetScore = 4;

	@FieldMeta(description = "系统广播")
	public static final int SystemMsg = 5;

	@FieldMeta(description = "抢庄")
	public static final int GetBoss = 6;

	/** 房间里谁的回合 */
	@FieldMeta(description = "谁的回合")
	public static final int Turn = 7;

	/** 更新比赛场里，人数变化 */
	@FieldMeta(description = "更新比赛报名人数")
	public static final int UpdateJjPerson = 8;

	@FieldMeta(description = "成为庄家")
	public static final int BeBoss = 9;

	@FieldMeta(description = "出牌")
	public static final int ChuPai = 10;

	@FieldMeta(description = "断线重练")
	public static final int RoomInfo = 11;

	@FieldMeta(description = "不出牌")
	public static final int BuChu = 12;

	/**
	 * 比赛场报名相关
	 */
	@FieldMeta(description = "比赛报名情况")
	public static final int MatchApply = 13;

	@FieldMeta(description = "游戏结束")
	public static final int GameOver = 14;

	@FieldMeta(description = "添加玩家")
	public static final int AddPlayer = 15;

	@FieldMeta(description = "比赛场信息")
	public static final int JjInfo = 16;

	@FieldMeta(description = "移除玩家")
	public static final int RemovePlayer = 17;

	@FieldMeta(description = "更新金币")
	public static final int UpdateScore = 19;

	@FieldMeta(description = "注册")
	public static final int Register = 20;

	@FieldMeta(description = "比赛场前9名")
	public static final int JjTop9 = 21;

	@FieldMeta(description = "比赛场当前排名")
	public static final int JjRanking = 22;

	@FieldMeta(description = "托管")
	public static final int Robot = 23;

	@FieldMeta(description = "聊天")
	public static final int LiaoTian = 24;

	@FieldMeta(description = "随机登录")
	public static final int Randuser = 25;

	@FieldMeta(description = "是否加倍")
	public static final int IsDouble = 26;

	@FieldMeta(description = "在线人数")
	public static final int Population = 27;

	@FieldMeta(description = "注销")
	public static final int Logout = 29;

	@FieldMeta(description = "退出房间")
	public static final int ExitRoom = 30;

	@FieldMeta(description = "提示")
	public static final int Tip = 31;

	@FieldMeta(description = "用户断线了")
	public static final int BreakLine = 37;

	@FieldMeta(description = "修改头像")
	public static final int ModifyAvatar = 38;

	/**
	 * Codes are listed out of numeric order and the list skips values such as 18, 28 and 32 to 34;
	 * a new code must differ from every annotated one, since the map is keyed by value.
	 */
	@FieldMeta(description = "更新奖牌报名卷")
	public static final int UpdateJiangpaiBaoMingQuan = 35;

	@FieldMeta(description = "是否在报名界面")
	public static final int IsInApplyView = 45;

	@FieldMeta(description = "是否是随机用户")
	public static final int IsRandUser = 503;

	@FieldMeta(description = "位置")
	public static final int Locate = 505;

	@FieldMeta(description = "修改昵称")
	public static final int ModifyNickName = 506;

	@FieldMeta(description = "修改性别")
	public static final int ModifySex = 507;

	@FieldMeta(description = "修改密码")
	public static final int ModifyPwd = 508;

	@FieldMeta(description = "绑定用户")
	public static final int SendBinding = 509;

	@FieldMeta(description = "本地-上传头像")
	public static final int ClientUploadingAvatar = 786;

	@FieldMeta(description = "本地-切换到登录")
	public static final int ClientLogin = 787;

	@FieldMeta(description = "本地-切换到大厅")
	public static final int ClientHall = 788;

	@FieldMeta(description = "本地—切换到房间")
	public static final int ClientRoom = 789;

	@FieldMeta(description = "本地—打开商城")
	public static final int ClientOpenShop = 790;

	@FieldMeta(description = "本地—继续比赛")
	public static final int ClientAgainMatch = 791;

	@FieldMeta(description = "本地—比赛报名界面")
	public static final int ClientMatchApply = 792;

	/**
	 * Maps code to description; empty until the first getNameByWhat call.
	 */
	private static Map<Integer, String> parseCmdNameArray = new HashMap<Integer, String>();

	private static void readerField() {
		try {
			Class<Cmd> cls = Cmd.class;
			// getInt on a static field ignores its argument, so this instance only satisfies the
			// call; the implicit public constructor lets newInstance succeed.
			Cmd inst = cls.newInstance();
			Field[] fm = cls.getDeclaredFields();
			for (Field f : fm) {
				FieldMeta meta = f.getAnnotation(FieldMeta.class);
				if (meta != null) {
					// Two annotated fields with the same value would overwrite each other, and
					// getDeclaredFields gives no fixed order, so which one remains is not defined.
					parseCmdNameArray.put(f.getInt(inst), meta.description());
				}
			}
		} catch (InstantiationException e) {

			// Failures are only printed: entries put before the failure stay, and an empty map
			// makes the next lookup try again.
			e.printStackTrace();
		} catch (IllegalAccessException e) {

			e.printStackTrace();
		} catch (IllegalArgumentException e) {

			e.printStackTrace();
		}
	}

	/**
	 * 根据协议号查找协议名称
	 * 
	 */
	public static class ActionToString {
		public static String getNameByWhat(int what) {
			// Lazy fill on first use; once any entry exists the reflection never runs again.
			if (parseCmdNameArray.size() <= 0) {
				readerField();
			}
			String flag = parseCmdNameArray.get(what);
			if (flag == null) {
				// Codes with no annotated constant, e.g. 18 or 600, yield 不存在.
				flag = "不存在";
			}
			return flag;
		}
	}
}
