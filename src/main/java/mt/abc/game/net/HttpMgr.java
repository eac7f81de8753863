/*
 * Builds libGDX HTTP requests for account, task, login-award, ranking, match-list, avatar and
 * exchange endpoints and reports each outcome to an IHttpCallBackListener. Every public request
 * method assembles a URL and, for POSTs, a body of key=value pairs joined by &, then calls
 * buildRequest and passes the result to sendHttpRequest. buildRequest works on one static
 * HttpRequestBuilder shared by all calls. Requests return at once; results arrive later through
 * the listener's success, error or cancel.
 */
package mt.abc.game.net;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Net;
import com.badlogic.gdx.Net.HttpRequest;
import com.badlogic.gdx.Net.HttpResponse;
import com.badlogic.gdx.Net.HttpResponseListener;
import com.badlogic.gdx.net.HttpRequestBuilder;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

import mt.abc.game.config.Constant;

/**
 * 网络请求工具类
 * 
 */
public class HttpMgr {
	/**
	 * Base for most account and task endpoints; paths are appended straight after it, so it keeps
	 * its trailing slash.
	 */
	private static final String urlCommon = "http://203.0.113.10:8200/";

	/**
	 * GET /exchange/list 获取兑换列表
	 */
	private static final String urlCashList = "http://exchange.example:8081/0.3/exchange/list";
	private static final String urlCashCommon1 = "http://exchange.example:8081/0.3/exchange";
	private static final String urlCashCommon2 = "http://203.0.113.10:7001/duiHuan";

	private static final String urlMatchList = "http://203.0.113.10:7001/getRaces?game=newddz";

	public static final String avatarURL = "http://avatars.example/newavatar/";

	public static final String updateAvatarReady = "http://203.0.113.20:8080/epay/GetInputAvatar";

	/**
	 * Single builder reused by every buildRequest call, which resets it with newRequest before
	 * setting fields.
	 */
	private static HttpRequestBuilder builder = new HttpRequestBuilder();

	/**
	 * 服务器接口回调
	 * 
	 */
	public interface IHttpCallBackListener {
		/**
		 * Gets a String: the failure message, or the status code with the response body.
		 */
		public void error(Object result);

		/**
		 * Gets the response body as a String, only for status 200.
		 */
		public void success(Object result);

		public void cancel(Object result);
	}

	/**
	 * 向服务器修改用户信息
	 * 
	 * @param updateType
	 *            修改项
	 * @param query
	 *            请求参数
	 * */
	public static void requestUpdateUserInfo(UserInfoType updateType,
			String query, final IHttpCallBackListener callBack) {
		// query is inserted as given, without encoding, so callers pass values already encoded;
		// e.g. Sex with query "x=1" requests urlCommon + "modifySex?x=1".
		HttpRequest httpRequest = buildRequest(urlCommon + "modify"
				+ updateType.name + "?" + query, Net.HttpMethods.GET, null);

		sendHttpRequest(callBack, httpRequest);
	}

	/**
	 * 修改用户信息-- 修改项
	 */
	public enum UserInfoType {
		Avatar("Avatar"), Pwd("Pwd"), Sex("Sex"), Nickname("Nickname");

		/**
		 * Path suffix joined after "modify"; it equals the constant's name.
		 */
		public String name;

		private UserInfoType(String info) {
			name = info;
		}
	}

	public static void requestMatchList(final IHttpCallBackListener callBack) {
		HttpRequest httpRequest = buildRequest(urlMatchList,
				Net.HttpMethods.GET, null);
		sendHttpRequest(callBack, httpRequest);
	}

	public static void requestUpdateAvatar(final IHttpCallBackListener callBack) {
		HttpRequest httpRequest = buildRequest(updateAvatarReady,
				Net.HttpMethods.GET, null);
		sendHttpRequest(callBack, httpRequest);
	}

	/**
	 * POST /getCompleteTasks 获取完成的任务
	 * 
	 * @param userName
	 * @param callBack
	 */
	public static void requestGetCompleteTaskByUserName(String userName,
			final IHttpCallBackListener callBack) {
		String url = urlCommon + "getCompleteTasks";
		// Encoding keeps an '&' or '=' inside the name from splitting the body into extra fields.
		String content = "username=" + encode(userName);
		HttpRequest httpRequest = buildRequest(url, Net.HttpMethods.POST, content);
		sendHttpRequest(callBack, httpRequest);
	}

	/**
	 * POST /completeTask
	 * 
	 * */
	public static void requestGetTaskAward(String userName, String taskId,
			final IHttpCallBackListener callBack) {
		String url = urlCommon + "completeTask";
		String content = "username=" + encode(userName) + "&taskId=" + taskId;
		HttpRequest httpRequest = buildRequest(url, Net.HttpMethods.POST, content);
		sendHttpRequest(callBack, httpRequest);
	}

	/**
	 * 修改用户接口 POST
	 * 
	 * @param oldName
	 *            原用户名 old user name
	 * @param newName
	 *            新用户名-new user name
	 * @param newPwd
	 *            新密码new password
	 * @param pwd
	 *            密码old password
	 * 
	 * */
	public static void requestBindUser(String oldName, String newName,
			String newPwd, String pwd, final IHttpCallBackListener callBack) {
		StringBuffer sb = new StringBuffer();
		sb.append("username=").append(encode(oldName));
		sb.append("&newUsername=").append(encode(newName));
		sb.append("&pwd=").append(encode(pwd));
		sb.append("&newPwd=").append(encode(newPwd));
		// The game key is fixed to ddz for all three account calls that send it.
		sb.append("&game=").append("ddz");
		String url = urlCommon + "modifyUser";
		HttpRequest httpRequest = buildRequest(url, Net.HttpMethods.POST,
				sb.toString());
		sendHttpRequest(callBack, httpRequest);
	}

	/**
	 * 领取登陆奖 POST
	 * 
	 * @param userName
	 *            用户名
	 * @param pwd
	 *            密码
	 * */
	public static void requestGetComLoginAward(String userName, String pwd,
			final IHttpCallBackListener callBack) {
		StringBuffer sb = new StringBuffer();
		// This endpoint and getComLoginAwardTime use the key userName, while the other POSTs here
		// send username.
		sb.append("userName=").append(encode(userName));
		sb.append("&pwd=").append(encode(pwd));
		sb.append("&game=").append("ddz");
		String url = urlCommon + "getComLoginAward";
		HttpRequest httpRequest = buildRequest(url, Net.HttpMethods.POST,
				sb.toString());
		sendHttpRequest(callBack, httpRequest);
	}

	/**
	 * 查询登陆奖领取时间 POST
	 * 
	 * @param userName
	 *            用户账号
	 * @param pwd
	 *            --密码
	 * */
	public static void requestGetLoginAwardTime(String userName, String pwd,
			final IHttpCallBackListener callBack) {
		StringBuffer sb = new StringBuffer();
		sb.append("userName=").append(encode(userName));
		sb.append("&pwd=").append(encode(pwd));
		sb.append("&game=").append("ddz");
		String url = urlCommon + "getComLoginAwardTime";
		HttpRequest httpRequest = buildRequest(url, Net.HttpMethods.POST,
				sb.toString());
		sendHttpRequest(callBack, httpRequest);
	}

	/**
	 * 查询该用户是否为随机用户
	 * 
	 * @param userName
	 *            用户名
	 * */
	public static void requestIsRandUser(String userName,
			final IHttpCallBackListener callBack) {
		String url = urlCommon + "isRandUser";
		String content = "username=" + encode(userName);
		HttpRequest httpRequest = buildRequest(url, Net.HttpMethods.POST, content);
		sendHttpRequest(callBack, httpRequest);
	}

	/**
	 * 获取排行（第1页，每页50个）
	 * 
	 * @param level
	 *            true 等级排行，false 积分排行
	 * */
	public static void requestGetRanking(boolean level,
			final IHttpCallBackListener callBack) {
		// true selects getLevelRanking, false getScoreRanking.
		String url = urlCommon + (level ? "getLevelRanking" : "getScoreRanking");
		// Always page 1 with 50 entries; no other page can be requested here.
		String content = "page=" + 1 + "&size=50";
		HttpRequest httpRequest = buildRequest(url, Net.HttpMethods.POST, content);
		sendHttpRequest(callBack, httpRequest);
	}

	public static void requestCashList(final IHttpCallBackListener callBack) {
		HttpRequest httpRequest = buildRequest(urlCashList,
				Net.HttpMethods.GET, null);
		sendHttpRequest(callBack, httpRequest);
	}

	public static void requestCashById(String userName, String id,
			final IHttpCallBackListener callBack) {
		// Exchange endpoints take the user as uname in the query string rather than in a POST
		// body.
		String url = urlCashCommon1 + "?uname=" + encode(userName) + "&id=" + id;
		HttpRequest httpRequest = buildRequest(url, Net.HttpMethods.GET, null);
		sendHttpRequest(callBack, httpRequest);
	}

	/**
	 * 请求兑换
	 * 
	 * */
	public static void requestCashCode(String content,
			final IHttpCallBackListener callBack) {

		// content goes out exactly as given, so the caller builds and encodes the whole body.
		HttpRequest httpRequest = buildRequest(urlCashCommon2,
				Net.HttpMethods.POST, content);
		sendHttpRequest(callBack, httpRequest);

	}

	public static void requestCashRecord(String userName,
			final IHttpCallBackListener callBack) {
		String url = urlCashCommon1 + "/records?uname=" + encode(userName);
		HttpRequest httpRequest = buildRequest(url, Net.HttpMethods.GET, null);
		sendHttpRequest(callBack, httpRequest);
	}

	public static void requestCashLinkman(String userName,
			final IHttpCallBackListener callBack) {
		// userName becomes the whole query string as passed, with no key and no encoding; "a=b"
		// requests urlCashCommon1 + "/uinfo?a=b".
		String url = urlCashCommon1 + "/uinfo?" + userName;
		HttpRequest httpRequest = buildRequest(url, Net.HttpMethods.GET, null);
		sendHttpRequest(callBack, httpRequest);
	}

	/**
	 * A value (a user's name or password, a contact detail) as a form or query value, URL-encoded
	 * as UTF-8 so that Chinese text, '&', '=', '%', '+' and spaces reach the server as typed.
	 */
	public static String encode(String value) {
		try {
			// String.valueOf sends a null value as the text null; e.g. "a b&c" becomes "a+b%26c".
			// UTF-8 is a charset every JVM supports, so the catch does not occur in practice.
			return URLEncoder.encode(String.valueOf(value), "UTF-8");
		} catch (UnsupportedEncodingException e) {
			throw new RuntimeException(e);
		}
	}

	/**
	 * 构建httpRequest请求
	 * 
	 * @param url
	 * @param httpMethods
	 * @param content
	 * @return
	 */
	private static HttpRequest buildRequest(String url, String httpMethods,
			String content) {
		// newRequest comes first so that URL, method or body from the previous request never carry
		// over; each URL passes through Constant.serverUrl and the timeout is 3000 ms.
		builder.newRequest().url(Constant.serverUrl(url)).method(httpMethods)
				.timeout(3000);
		// A null or all-whitespace content sets no body, which is the case for every GET here.
		if (content != null && content.trim().length() != 0) {
			builder.content(content);
		}

		return builder.build();
	}

	/**
	 * 发送http请求并获取响应
	 * 
	 * @param callBack
	 * @param httpRequest
	 */
	private static void sendHttpRequest(final IHttpCallBackListener callBack,
			HttpRequest httpRequest) {
		Gdx.net.sendHttpRequest(httpRequest, new HttpResponseListener() {
			public void handleHttpResponse(HttpResponse httpResponse) {
				int status = httpResponse.getStatus().getStatusCode();
				// Only 200 counts as success; any other code, 204 included, goes to error, e.g.
				// 500 gives "请求失败(状态码异常)500    " followed by the body.
				if (status == 200) {
					callBack.success(httpResponse.getResultAsString());
				} else {

					callBack.error("请求失败(状态码异常)" + status + "    "
							+ httpResponse.getResultAsString());
				}
			}

			public void failed(Throwable t) {
				// Passes the exception's message, which can be null.
				callBack.error(t.getMessage());

			}

			public void cancelled() {
				// Cancellation reports the fixed text 取消.
				callBack.cancel("取消");

			}
		});
	}
}
