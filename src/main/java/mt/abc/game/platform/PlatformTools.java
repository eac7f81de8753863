package mt.abc.game.platform;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.security.MessageDigest;

import mt.abc.game.config.Constant;
import mt.abc.game.platform.imp.IPlatformUtils;
import mt.abc.game.utils.LogFast;

/**
 * 专门处理平台代码的工具类
 */
public class PlatformTools {

	/* log tag */
	private static final String Tag = "平台工具实现类";

	/**
	 * app保存数据的文件夹
	 */
	private static final String appSaveDirName = "ddz";

	/**
	 * 把数据写到外部存储设备
	 * 
	 * @param fileName
	 * @param b
	 * @param byteCount
	 */
	public static void writeFileToExternalStorage(final String fileName,
			final byte[] b, final int byteCount) {

		// With no external storage the bytes are dropped silently and no thread is started.
		if (!Constant.platformUtils.isSDcardExist()) {
			LogFast.info("上传头像时，保存头像到本地。外部存储设置不可用，不保存");
			return;
		}

		// Disk work runs on its own thread so the caller never blocks; failures are only logged.
		new Thread(new Runnable() {

			@Override
			public void run() {

				try {
					// 创建文件夹和文件
					String fileDirectoryName = Constant.platformUtils
							.getExternalStorageDirectory() + appSaveDirName;
					File fileDirectory = new File(fileDirectoryName);
					// The directory is getExternalStorageDirectory() plus "ddz" with no separator
					// added, so that path must already end in a separator.
					File file = new File(fileDirectoryName + File.separator
							+ fileName);

					if (!fileDirectory.exists()) {
						LogFast.info("平台工具实现类-保存文件", "创建文件夹  " + fileDirectoryName);
						fileDirectory.mkdirs();
					}

					// An existing file is never overwritten, so a cached image stays as first
					// written even if the source changes.
					if (!file.exists()) {
						LogFast.info("平台工具实现类-保存文件", "创建文件  " + fileName);
						// Written to a file of its own and renamed to the cache name only when
						// complete: a reader never finds it part-written, and a failed write
						// leaves no cache file behind.
						File tempFile = File.createTempFile(fileName, null, fileDirectory);

						// 文件不存在时才创建并写入
						FileOutputStream fileOutputStream = new FileOutputStream(
								tempFile);
						try {
							// Only the first byteCount bytes are written; byteCount larger than
							// b.length throws and is caught below.
							fileOutputStream.write(b, 0, byteCount);
							fileOutputStream.close();
							tempFile.renameTo(file);
						} finally {
							// Closed and removed also when the write fails (once renamed, there
							// is nothing left to remove).
							fileOutputStream.close();
							tempFile.delete();
						}
					}
				} catch (Exception e) {
					LogFast.info("平台工具实现类-保存文件", "写入 外部存储设置失败");
					e.printStackTrace();
				}

			}
		}).start();
	}

	/**
	 * 从sd卡获取，或者从网查获取，并保存到本地
	 * 
	 * @param avatarUrl
	 *            : 图片地址
	 * @param byteDataCallBack
	 */
	public static void getLocalImage(final String avatarUrl,
			final IPlatformUtils.IByteDataCallBack byteDataCallBack) {

		// Without external storage the picture comes from the network, uncached.
		if (!Constant.platformUtils.isSDcardExist()) {
			LogFast.info("读取图片，外部存储设置不可用");
			getImageFromNet(avatarUrl, byteDataCallBack);
			return;
		}

		new Thread(new Runnable() {

			@Override
			public void run() {

				// 获取文件路径
				String fileDirectoryName = Constant.platformUtils
						.getExternalStorageDirectory() + appSaveDirName;
				// The cache file name is the MD5 hex of the URL, matching the name getImageFromNet
				// saves under.
				File file = new File(fileDirectoryName + File.separator
						+ md5(avatarUrl));

				// 本地存在，从本地读取
				if (file.exists()) {
					LogFast.info("平台工具实现类", "读取本地图片:" + file.getAbsolutePath());

					FileInputStream inputStream = null;
					try {
						inputStream = new FileInputStream(file);
						byte[] data = readInputStream(inputStream);
						// An empty cached file is passed on as a zero-length array, not treated as
						// a miss.
						byteDataCallBack.readyBytes(data, data.length);
					} catch (Exception e) {
						// Any read failure reports (null, 0) to the callback.
						byteDataCallBack.readyBytes(null, 0);
						e.printStackTrace();
					} finally {
						try {
							if (inputStream != null) {
								inputStream.close();
							}
						} catch (IOException e) {
							e.printStackTrace();
						}
					}
				} else {
					// 本地不存在，从网络读取
					getImageFromNet(avatarUrl, byteDataCallBack);
				}

			}
		}).start();
	}

	/**
	 * md5 加密
	 * 
	 * @param str
	 * @return
	 */
	public static String md5(String str) {
		// On any digest failure the raw string is returned, so the file name could then contain
		// path characters.
		try {
			MessageDigest md = MessageDigest.getInstance("MD5");
			md.update(str.getBytes());
			return byteToHexString(md.digest());
		} catch (Exception e) {
		}
		return str;
	}

	private static String byteToHexString(byte[] bytes) {
		StringBuffer sb = new StringBuffer();
		for (int i = 0; i < bytes.length; i++) {
			// Masking with 0xFF turns a negative byte into 0 to 255 before formatting, e.g. -1
			// gives "ff", not "ffffffff".
			String hex = Integer.toHexString(0xFF & bytes[i]);
			// Single-digit values are zero-padded so every byte gives two characters, e.g. 0x0A
			// gives "0A"; a 16-byte MD5 gives 32 characters.
			if (hex.length() == 1) {
				hex = '0' + hex;
			}
			sb.append(hex.toUpperCase());
		}
		return sb.toString();
	}

	/**
	 * 从网络获取图片
	 * 
	 * @param avatarUrl
	 * @param avatarRev
	 */
	private static void getImageFromNet(final String avatarUrl,
			final IPlatformUtils.IByteDataCallBack avatarRev) {
		// Starts another thread even when already called from a worker thread in getLocalImage.
		new Thread(new Runnable() {

			@Override
			public void run() {

				LogFast.info("平台工具实现类", "从网络读取图片 " + avatarUrl);

				byte[] data = download(avatarUrl);

				// Null and empty downloads are both treated as failures.
				if (data != null && data.length > 0) {
					avatarRev.readyBytes(data, data.length);

					// 不存在就保存
					writeFileToExternalStorage(md5(avatarUrl), data,
							data.length);
				} else {
					LogFast.info("平台工具实现类", "读取失败 " + avatarUrl);
					avatarRev.readyBytes(null, 0);
				}
			}
		}).start();
	}

	/**
	 * 从网络获取数据
	 * 
	 * @param urlStr
	 * @return
	 */
	private static byte[] download(String urlStr) {
		HttpURLConnection urlConnection = null;
		InputStream inputStream = null;
		byte[] data = null;
		// Any error (bad URL, connection, non-2xx status) yields null.
		try {
			URL url = new URL(Constant.serverUrl(urlStr));
			urlConnection = (HttpURLConnection) url.openConnection();
			urlConnection.setDoInput(true);
			urlConnection.setDoOutput(false);
			urlConnection.setUseCaches(true);
			urlConnection.connect();
			inputStream = urlConnection.getInputStream();
			// readInputStream also closes the stream, so the close in finally runs a second time.
			data = readInputStream(inputStream);
			urlConnection.disconnect();
		} catch (Exception e) {
		} finally {
			if (inputStream != null) {
				try {
					inputStream.close();
				} catch (Exception e) {
				}
			}
		}
		return data;
	}

	/**
	 * 从流中读取数据
	 * 
	 * @param is
	 * @return
	 */
	private static byte[] readInputStream(InputStream is) {

		ByteArrayOutputStream baos = new ByteArrayOutputStream();
		byte[] buffer = new byte[1024];
		int length = 0;
		try {
			// A read error mid-stream drops the bytes read so far: an empty array comes back, which
			// callers take as a failure, not a part of the data as if complete.
			while ((length = is.read(buffer)) != -1) {
				baos.write(buffer, 0, length);
			}
			baos.flush();
		} catch (IOException e) {
			e.printStackTrace();
			baos.reset();
		}

		byte[] data = baos.toByteArray();

		try {
			is.close();
			baos.close();
		} catch (IOException e) {
			e.printStackTrace();
		}

		return data;
	}

}
