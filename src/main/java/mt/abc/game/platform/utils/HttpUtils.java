/*
 * Sends POST requests through one static AsyncHttpClient shared by all callers; the request runs
 * in the background and the given handler receives the result.
 */
package mt.abc.game.platform.utils;

import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.RequestParams;
import com.loopj.android.http.ResponseHandlerInterface;

/**
 * Android 端的 http 请求 (android-async-http); 回调在发起请求的线程的 Looper 上执行
 */
public class HttpUtils {
	private static final AsyncHttpClient client = new AsyncHttpClient();

	public static void sendHttpRequestDoPost(String url, RequestParams params, ResponseHandlerInterface callback) {
		client.post(url, params, callback);
	}
}
