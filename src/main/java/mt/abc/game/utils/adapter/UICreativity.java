/*
 * Stateless helpers that turn textures, regions and fonts into scene2d drawables, images and style
 * objects, returning a fresh object on each call. Texture overloads wrap the whole texture in a
 * region and then build the same thing the region overloads do. Nine-patch builders keep the given
 * borders from stretching. Style builders either take a ready BitmapFont or generate one through
 * TextUtils.getFreeTypeBitmapFont from a pixel size and a character string.
 */
package mt.abc.game.utils.adapter;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.graphics.g2d.NinePatch;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.scenes.scene2d.ui.CheckBox.CheckBoxStyle;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label.LabelStyle;
import com.badlogic.gdx.scenes.scene2d.ui.TextField.TextFieldStyle;
import com.badlogic.gdx.scenes.scene2d.utils.Drawable;
import com.badlogic.gdx.scenes.scene2d.utils.NinePatchDrawable;
import com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable;

import mt.abc.game.utils.TextUtils;

/**
 * UI创意
 *
 */
public class UICreativity {
	
	/***************   可拉伸   ***************/
	public TextureRegionDrawable uiDrawable(Texture texture){
		// A TextureRegion built from a whole texture covers its full width and height, so the
		// drawable shows the entire image stretched to the widget's size.
		return uiDrawable( new TextureRegion(texture) );
	}
	
	public TextureRegionDrawable uiDrawable(TextureRegion textureRegion){
		return new TextureRegionDrawable(textureRegion);
	}

	/***************   非拉伸   ***************/
	public NinePatchDrawable uiDrawableNine(Texture texture, int left
			, int right, int top, int bottom){
		// The four ints are the pixel widths of the left, right, top and bottom borders, which
		// stay fixed while the center stretches. For example, 10,10,10,10 on a 64×64 texture keeps
		// a 10-pixel frame and stretches the 44×44 middle.
		return new NinePatchDrawable( new NinePatch(texture, left, right, top, bottom) );
	}
	
	/***************   非拉伸   ***************/
	public NinePatchDrawable uiDrawableNine(TextureRegion textureRegion, int left
			, int right, int top, int bottom){
		return new NinePatchDrawable( new NinePatch(textureRegion, left, right, top, bottom) );
	}
	
	/***************   非拉伸   ***************/
	public NinePatchDrawable uiDrawableNine(NinePatch patch){
		return new NinePatchDrawable( patch );
	}
	
	/*************** 文本风格 ***************/
	public LabelStyle uiLabelStyle(BitmapFont font){
		// Text defaults to black when no color is given.
		return new LabelStyle(
			font, Color.BLACK);
	}
	
	/*************** 文本风格 ***************/
	public LabelStyle uiLabelStyle(BitmapFont font, Color fontColor){
		return new LabelStyle(
				font, fontColor);
	}
	
	/*************** 文本风格 ***************/
	public LabelStyle uiLabelStyle(int size, String fontContent, Color fontColor){
		return new LabelStyle(
				TextUtils.getFreeTypeBitmapFont(size, fontContent), fontColor);
	}
	
	/*************** 文本风格 ***************/
	public LabelStyle uiLabelStyle(int size, String fontContent, int r
			, int g, int b, float alpha){
		// r, g and b are given in 0–255 and divided by 255 into libGDX's 0–1 range, while alpha is
		// already 0–1. For example, (255, 128, 0, 1f) becomes about (1.0, 0.502, 0.0, 1.0).
		return new LabelStyle(
				TextUtils.getFreeTypeBitmapFont(size, fontContent), 
				new Color(r/255f, g/255f, b/255f, alpha)
				);
	}
	/*************** 文本风格风格 ***************/
	public CheckBoxStyle uiCheckBoxStyle(Texture off, Texture on){
		// off is the unchecked box image and on is the checked one. Without a font argument, a new
		// default BitmapFont is created on every call, with white text.
		return new CheckBoxStyle( 
				uiDrawable(off), 
				uiDrawable(on), 
				new BitmapFont(), 
				Color.WHITE);
	}
	
	/*************** 文本风格风格 ***************/
	public CheckBoxStyle uiCheckBoxStyle(Texture off, Texture on,BitmapFont font){
		return new CheckBoxStyle( 
				uiDrawable(off), 
				uiDrawable(on), 
				font, 
				Color.WHITE);
	}
	
	/*************** 文本风格风格 ***************/
	public CheckBoxStyle uiCheckBoxStyle(Texture off, Texture on,BitmapFont font, Color color){
		return new CheckBoxStyle( 
				uiDrawable(off), 
				uiDrawable(on), 
				font, 
				color);
	}
	
	/*************** 文本风格风格 ***************/
	public CheckBoxStyle uiCheckBoxStyle(Texture off, Texture on, int size, String fontContent, Color color){
		return new CheckBoxStyle( 
				uiDrawable(off), 
				uiDrawable(on), 
				TextUtils.getFreeTypeBitmapFont(size, fontContent), 
				color);
	}
	
	/*************** 文本风格风格 ***************/
	public CheckBoxStyle uiCheckBoxStyle(TextureRegion off, TextureRegion on){
		// Same defaults as the texture overload: a new default font and white text.
		return new CheckBoxStyle( 
				uiDrawable(off), 
				uiDrawable(on), 
				new BitmapFont(), 
				Color.WHITE);
	}
	
	/*************** 文本风格风格 ***************/
	public CheckBoxStyle uiCheckBoxStyle(TextureRegion off, TextureRegion on, BitmapFont font){
		return new CheckBoxStyle( 
				uiDrawable(off), 
				uiDrawable(on), 
				font, 
				Color.WHITE);
	}
	
	/*************** 文本风格风格 ***************/
	public CheckBoxStyle uiCheckBoxStyle(TextureRegion off, TextureRegion on,BitmapFont font, Color color){
		return new CheckBoxStyle( 
				uiDrawable(off), 
				uiDrawable(on), 
				font, 
				color);
	}
	
	/*************** 文本风格风格 ***************/
	public CheckBoxStyle uiCheckBoxStyle(TextureRegion off, TextureRegion on, int size, String fontContent, Color color){
		return new CheckBoxStyle( 
				uiDrawable(off), 
				uiDrawable(on), 
				TextUtils.getFreeTypeBitmapFont(size, fontContent), 
				color);
	}
	
	/*************** 图片  ***************/
	public Image uiImage(TextureAtlas atlas, String name){
		// The region is looked up by name, and findRegion gives null when the atlas has no region
		// with that name.
		return new Image(atlas.findRegion(name));
	}
	
	/*************** 图片  ***************/
	public Image uiImage(Drawable drawable){
		return new Image(drawable);
	}
	
	/*************** 图片  ***************/
	public Image uiImage(Texture texture){
		return new Image(texture);
	}
	
	/*************** 图片  ***************/
	public Image uiImage(TextureRegion region){
		return new Image(region);
	}
	
	/*************** 文本域 输入 ***************/
	public TextFieldStyle uiTextFieldStyle(
			BitmapFont font, 
			Color fontColor, 
			Texture cursor, 
			Texture selection, 
			Texture background){
		// The cursor, selection and background textures are each wrapped whole into a stretchable
		// drawable.
		return new TextFieldStyle(
				font, fontColor,
				uiDrawable( cursor ),
				uiDrawable( selection ),
				uiDrawable( background )
				);
	}
	
	/*************** 文本域 输入 ***************/
	public TextFieldStyle uiTextFieldStyle(
			BitmapFont font, 
			Color fontColor, 
			TextureRegion cursor, 
			TextureRegion selection, 
			TextureRegion background){
		return new TextFieldStyle(
				font, fontColor,
				uiDrawable( cursor ),
				uiDrawable( selection ),
				uiDrawable( background )
				);
	}
	
	/*************** 文本域 输入 ***************/
	public TextFieldStyle uiTextFieldStyle(
			BitmapFont font, 
			Color fontColor, 
			Drawable cursor, 
			Drawable selection, 
			Drawable background){
		// The drawables are stored as given. WidgetFactory builds its own TextFieldStyle the same
		// way with null selection and background.
		return new TextFieldStyle(
				font, fontColor,
				cursor,
				selection,
				background
				);
	}
	
}
