/*
 * Creates textures from bundled files, from encoded image bytes, or from a solid white 2x30 pixmap
 * used as a text cursor. Each temporary pixmap is disposed once its texture is uploaded. The
 * caller owns each returned texture and must dispose it.
 */
package mt.abc.game.utils.graphic;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.Pixmap;
import com.badlogic.gdx.graphics.Texture;

/**
 * 纹理工具
 */
public class GraphicsUtils {

	/** 读取内部图片, 使用线性过滤 */
	public static Texture textureOptimize(String internalPath) {
		Texture texture = new Texture(Gdx.files.internal(internalPath));
		texture.setFilter(Texture.TextureFilter.Linear, Texture.TextureFilter.Linear);
		return texture;
	}

	/** 图片数据(png/jpg)转纹理 */
	public static Texture transformTexture(byte[] bytes) {
		Pixmap pixmap = new Pixmap(bytes, 0, bytes.length);
		Texture texture = new Texture(pixmap);
		pixmap.dispose();
		return texture;
	}

	/** 输入框光标 */
	public static Texture createCursorTexture() {
		Pixmap pixmap = new Pixmap(2, 30, Pixmap.Format.RGBA8888);
		pixmap.setColor(Color.WHITE);
		pixmap.fill();
		Texture texture = new Texture(pixmap);
		pixmap.dispose();
		return texture;
	}
}
