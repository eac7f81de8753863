/*
 * Holds the room screen's atlases and textures as static fields keyed by FieldMeta paths, which
 * AssetsUtils loads and assigns by reflection.
 */
package mt.abc.game.assets.loadtype;

import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;

import mt.abc.game.utils.reflect.FieldMeta;

public class AssetsRoom {

	@FieldMeta(description = "data/room/anime/anime.atlas")
	public static TextureAtlas atlasAnimeLogo;
	
	@FieldMeta(description = "data/room/card/card.atlas")
	public static TextureAtlas atlasCard;
	
	@FieldMeta(description = "data/room/default/default.atlas")
	public static TextureAtlas atlasDefault;
	
	@FieldMeta(description = "data/room/face/face.atlas")
	public static TextureAtlas atlasFace;
	
	@FieldMeta(description = "data/room/over/over.atlas")
	public static TextureAtlas atlasOver;
	
	/**
	 * Shares its name with AssetsHall.gameAtlas but is a distinct static field with a different
	 * path, so loading one class never fills the other.
	 */
	@FieldMeta(description = "data/room/setting/gamesetting.atlas")
	public static TextureAtlas gameAtlas;
	
	@FieldMeta(description = "data/room/default/ddz_tg2.png")
	public static Texture ttureMandateBg;
	
	@FieldMeta(description = "data/room/setting/split.png")
	public static Texture ttureSplit;
	
	/**
	 * The style names do not follow the file numbers: blue uses dpbj3, green dpbj1 and red dpbj2.
	 */
	@FieldMeta(description = "data/room/ddz_dpbj3.jpg")
	public static Texture ttureStyleBlue;
	
	@FieldMeta(description = "data/room/ddz_dpbj1.jpg")
	public static Texture ttureStyleGreen;
	
	@FieldMeta(description = "data/room/ddz_dpbj2.jpg")
	public static Texture ttureStyleRed;
	
}
