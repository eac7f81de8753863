/*
 * Declares the hall screen's atlases and textures as static fields, each with its asset path in
 * FieldMeta, for AssetsUtils to queue, fill and unload by reflection. Each field is null until
 * initAssetsFromAssetManager copies in the loaded asset, and null again once unloadAssets releases
 * it.
 */
package mt.abc.game.assets.loadtype;

import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;

import mt.abc.game.utils.reflect.FieldMeta;

/** 大厅 */
public class AssetsHall {
	/**  提现图集*/
	@FieldMeta(description = "data/hall/apply/apply.atlas")
	public static TextureAtlas applyAtlas;
	@FieldMeta(description = "data/hall/apply/titleDefault.png")
	public static Texture applyTitleDefault;
	// ---------------------------------------------------------
	
	/** 消息中奖的图集 */
	@FieldMeta(description = "data/hall/award/award.atlas")
	public static TextureAtlas awardAtlas;
	
	/** 微信绑定图集 */ 
	@FieldMeta(description = "data/hall/bind/bind.atlas")
	public static TextureAtlas bindAtlas;
	
	/**  奖金图集*/
	@FieldMeta(description = "data/hall/cash/cash.atlas")
	public static TextureAtlas cashAtlas;
	
	@FieldMeta(description = "data/hall/default/default.atlas")
	public static TextureAtlas defaultAtlas;
	
	/** 意见反馈图集 */
	@FieldMeta(description = "data/hall/feedback/feedback.atlas")
	public static TextureAtlas feedbackAtlas;
	
	/** 选场图集 */
	@FieldMeta(description = "data/hall/field/field.atlas")
	public static TextureAtlas  fieldAtlas;
	
	/**
	 * This and infoAtlas come from the same setting folder but are separate paths, so each is its
	 * own AssetManager entry and can be loaded or unloaded alone.
	 */
	@FieldMeta(description = "data/hall/setting/gamesetting.atlas")
	public static TextureAtlas gameAtlas;
	
	@FieldMeta(description = "data/hall/help/help.atlas")
	public static TextureAtlas helpAtlas;
	
	@FieldMeta(description = "data/hall/setting/infosetting.atlas")
	public static TextureAtlas infoAtlas;

	@FieldMeta(description = "data/hall/shop/shop.atlas")
	public static TextureAtlas shopAtlas;
 
	@FieldMeta(description = "data/hall/task/task.atlas")
	public static TextureAtlas taskAtlas;
	// ---------------------------------------------------------

	@FieldMeta(description = "data/hall/helpGameRule.png")
	public static Texture helpGameRule;
	
	/**
	 * A .jpg loads the same way as a .png here, because the loader is chosen by the field's
	 * Texture type rather than by the file extension.
	 */
	@FieldMeta(description = "data/hall/blur.jpg")
	public static Texture ttureBlurBg;
	
	/**
	 * This texture sits in the same folder as fieldAtlas but is a separate file with its own
	 * entry.
	 */
	@FieldMeta(description = "data/hall/field/ddz_ptck1.png")
	public static Texture fieldBg;
	
	@FieldMeta(description = "data/hall/notice.png")
	public static Texture ttureNotice;
	
	@FieldMeta(description = "data/hall/dakuang.png")
	public static Texture shopCashBg;
	
	@FieldMeta(description = "data/hall/setting/split.png")
	public static Texture ttureSplit;
	
	@FieldMeta(description = "data/hall/ddz_dtbj.jpg")
	public static Texture ttureBg;
	
	/** 系统消息 */
	@FieldMeta(description = "data/hall/ddz_tongzhilan.png")
	public static Texture ttureSysMsg;
	
	@FieldMeta(description = "data/hall/ddz_rw1.png")
	public static Texture ttureRenwu1;
	
	@FieldMeta(description = "data/hall/ddz_rw2.png")
	public static Texture ttureRenwu2;

	@FieldMeta(description = "data/hall/helpMatchRule.png")
	public static  Texture helpMatchRule;
	
	@FieldMeta(description = "data/hall/helpProblem.png")
	public static  Texture helpProblem;
	
}
