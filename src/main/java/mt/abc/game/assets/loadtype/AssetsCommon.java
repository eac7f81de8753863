/*
 * Lists shared textures and an atlas by asset path, so AssetsUtils can queue, fill and unload
 * these static fields by reflection.
 */
package mt.abc.game.assets.loadtype;

import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;

import mt.abc.game.utils.reflect.FieldMeta;

/** 公共资源 */
public class AssetsCommon {
	/** 公共图集 */
	@FieldMeta(description = "data/common/common.atlas")
	public static TextureAtlas atlas;
	
	/** 背景图 */
	@FieldMeta(description = "data/common/bg.png")
	public static Texture ttureCommonBg;
	
	@FieldMeta(description = "data/common/dialogBg.png")
	public static Texture ttureDialogBg;
	
	@FieldMeta(description = "data/common/imgShade_bg.png")
	public static Texture ttureShadeBg;
		
}
