package mt.abc.game.baidu.sdk.imp;

/** Stand-in for the Baidu sign-in SDK (not rebuilt): what the SDK reports back to the game. */
public interface IBaiduSDKHandler {
	void loginSuccess(String account, String password);

	void loginError();

	void bindSuccess(String account, String password);

	void bindError();

	void shareSuccess(String type);
}
