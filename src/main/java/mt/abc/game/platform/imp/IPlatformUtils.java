package mt.abc.game.platform.imp;

/**
 * 
 * 声明所有移动平台 共同的行为<br>
 *
 */
public interface IPlatformUtils {

	/**
	 * 是否安装了SD卡
	 * 
	 * @return
	 */
	boolean isSDcardExist();

	/**
	 * 返回外部存储器的路径
	 * 
	 * @return
	 */
	String getExternalStorageDirectory();

	/**
	 * 改变app 亮度
	 * 
	 * @param brightness
	 * 
	 */
	void changeAppBrightness(float brightness);

	/**
	 * Called from a background thread; b is null and length 0 on failure, otherwise length equals
	 * b.length.
	 */
	public interface IByteDataCallBack {
		/**
		 * 服务器返回头像数据
		 * 
		 * @param b
		 */
		void readyBytes(byte[] b, int length);
	}

}
