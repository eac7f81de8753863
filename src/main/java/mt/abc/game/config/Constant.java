/*
 * Process-wide state that is read and written directly by the whole client. It holds the optional
 * server override and ports, the platform services a launcher fills in before the game starts, and
 * the logged-in session. serverUrl rewrites built-in HTTP addresses to the override. resetConfig
 * returns session fields to their start values and frees the avatar texture.
 */
package mt.abc.game.config;

import com.badlogic.gdx.ApplicationListener;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.TextureRegion;

import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import mt.abc.game.model.Commodity;
import mt.abc.game.model.TaskStep;
import mt.abc.game.model.User;
import mt.abc.game.model.room.DaoMatchRoom;
import mt.abc.game.platform.imp.IGotyeService;
import mt.abc.game.platform.imp.IKTPlayService;
import mt.abc.game.platform.imp.IPlatformCommon;
import mt.abc.game.platform.imp.IPlatformPayLogin;
import mt.abc.game.platform.imp.IPlatformUtils;
import mt.abc.game.platform.imp.IUserAnalytics;

/**
 * 全局配置与会话数据
 */
public class Constant {
	/** 服务器地址设置(系统属性 ddz.server 或环境变量 DDZ_SERVER), 为空时使用代码中写的地址 */
	public static final String SERVER = System.getProperty("ddz.server", System.getenv("DDZ_SERVER"));
	/** socket.io 与 http 端口 */
	public static final int SOCKET_PORT = 9092, HTTP_PORT = 9093;

	/**
	 * Set by GdxGame.create.
	 */
	public static ApplicationListener gdxGame;

	public static IPlatformCommon platformCommon;
	public static IPlatformUtils platformUtils;
	public static IPlatformPayLogin platformPayLogin;
	public static IUserAnalytics userAnalytics;
	public static IKTPlayService ktPlayService;
	public static IGotyeService gotyeService;

	public static User beanUser;
	/** 房间类型: -1,1,2,3 为普通场, 其余为比赛的 raceType */
	public static int RoomType = -1;
	/**
	 * A LinkedHashMap keeps match rooms in the order they were added.
	 */
	public static Map<Integer, DaoMatchRoom> mapMatchRooms = new LinkedHashMap<Integer, DaoMatchRoom>();
	public static Texture textureAvatar;
	public static TextureRegion textureDefaultAvatar;
	public static byte[] bytesAvatar;
	public static List<Commodity> listCommodities;
	/** 在线奖励倒计时(秒)与已领次数 */
	public static int onlineTime = 60;
	public static int onlineCount;
	public static boolean isRandUser;
	public static String userType = "normal";
	public static TaskStep taskStep;
	public static int roomPosIndex;

	/** 把代码中写的地址指向设置的服务器, 保留路径和参数 */
	public static String serverUrl(String url) {
		if (SERVER == null || SERVER.length() == 0)
			return url;
		int start = url.indexOf("://") + 3;
		int end = url.indexOf('/', start);
		return "http://" + SERVER + ":" + HTTP_PORT + (end < 0 ? "/" : url.substring(end));
	}

	/** 重置登录会话数据 */
	public static void resetConfig() {
		beanUser = null;
		RoomType = -1;
		onlineTime = 60;
		onlineCount = 0;
		isRandUser = false;
		userType = "normal";
		taskStep = null;
		roomPosIndex = 0;
		bytesAvatar = null;
		// Only the user avatar texture is freed. The default avatar, commodities, match rooms and
		// platform services are left as they are.
		if (textureAvatar != null) {
			textureAvatar.dispose();
			textureAvatar = null;
		}
	}
}
