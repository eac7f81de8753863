package mt.abc.game.assets.loadtype;

import com.badlogic.gdx.graphics.g2d.TextureAtlas;

import mt.abc.game.utils.reflect.FieldMeta;

/** 登录界面需要加载的东西 */
public class AssetsLogin {

	/** 登录界面的小图 */
	@FieldMeta(description = "data/login/login.atlas")
	public static TextureAtlas atlasPack;
}
