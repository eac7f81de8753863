package mt.abc.game.platform.header;

import java.io.File;

/**
 * 头像管理类
 */
abstract class AlbumStorageDirFactory {
	/**
	 * 获取文件路径
	 * 
	 * @param AlbumDirName
	 * @return File
	 */
	public abstract File getAlbumStorageDir(String AlbumDirName);
}
