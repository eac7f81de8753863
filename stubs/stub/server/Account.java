// Part of the stand-in game server: one account in memory (the fields of the client's model/User plus server state).
package stub.server;

import com.corundumstudio.socketio.SocketIOClient;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

class Account {
	String id, gameId, name, pwd, nickName, sex = "man", avatar, locate = "";
	long score, level, jiangPai, winCount, playCount, quan;
	int zuiDaJiangPai;

	boolean random, standIn, busy;
	String deviceId;
	SocketIOClient client;
	Table table;
	Match match;
	Match.Run run;
	boolean rejoinPending;
	long onlineSince;
	int onlineCount;
	String lastAwardDay;
	int awardDays;
	Set<Integer> tasksDone = new HashSet<>();
	Set<String> codesUsed = new HashSet<>();
	Map<String, String> contact;
	List<Map<String, Object>> records = new ArrayList<>();

	/** The User JSON the client parses (model/User.java field names). */
	Map<String, Object> json() {
		Map<String, Object> m = new LinkedHashMap<>();
		m.put("id", id);
		m.put("gameId", gameId);
		m.put("name", name);
		m.put("pwd", pwd);
		m.put("nickName", nickName);
		m.put("sex", sex);
		m.put("avatar", avatar);
		m.put("locate", locate);
		m.put("score", score);
		m.put("level", level);
		m.put("jiangPai", jiangPai);
		m.put("zuiDaJiangPai", zuiDaJiangPai);
		m.put("winCount", winCount);
		m.put("playCount", playCount);
		m.put("quan", quan);
		return m;
	}

	boolean online() {
		return client != null && client.isChannelOpen();
	}
}
