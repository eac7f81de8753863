/*
 * Builds bitmap fonts from the bundled TrueType file and offers small string and number helpers.
 * The font path first removes duplicate characters from the requested set and can switch to linear
 * filtering. It then renders every glyph at once with a generator that is disposed right after
 * use.
 */
package mt.abc.game.utils;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.graphics.g2d.freetype.FreeTypeFontGenerator;
import com.badlogic.gdx.graphics.g2d.freetype.FreeTypeFontGenerator.FreeTypeFontParameter;

import java.text.DecimalFormat;
import java.util.LinkedHashSet;
import java.util.Set;

import mt.abc.game.platform.PlatformTools;

/**
 * 文字工具: FreeType 字体, 字符串处理
 */
public class TextUtils {
	/** 游戏字体 */
	public static final String FONT_FILE = "data/font/font.ttf";

	public static BitmapFont getFreeTypeBitmapFont(int size, String characters) {
		return getFreeTypeBitmapFont(size, characters, false);
	}

	/** @param isLinear 是否使用线性过滤(缩放时更平滑) */
	public static BitmapFont getFreeTypeBitmapFont(int size, String characters, boolean isLinear) {
		FreeTypeFontParameter parameter = new FreeTypeFontParameter();
		parameter.size = size;
		// FreeType renders one glyph for each listed character, so duplicates are removed first.
		parameter.characters = getCleanString(characters);
		if (isLinear) {
			parameter.magFilter = Texture.TextureFilter.Linear;
			parameter.minFilter = Texture.TextureFilter.Linear;
		}
		return getFreeTypeBitmapFont(parameter);
	}

	public static BitmapFont getFreeTypeBitmapFont(FreeTypeFontParameter parameter) {
		FreeTypeFontGenerator generator = new FreeTypeFontGenerator(Gdx.files.internal(FONT_FILE));
		// Incremental mode is turned off so that all glyphs are rendered now; this is what allows
		// the generator to be disposed straight after.
		parameter.incremental = false;
		BitmapFont font = generator.generateFont(parameter);
		generator.dispose();
		return font;
	}

	/** 去掉重复字符 */
	public static String getCleanString(String str) {
		// LinkedHashSet keeps the first occurrence of each code point in its original order, so
		// "aab" becomes "ab". Working on code points keeps surrogate pairs whole.
		Set<Integer> set = new LinkedHashSet<Integer>();
		str.codePoints().forEach(set::add);
		StringBuilder sb = new StringBuilder();
		for (int c : set)
			sb.appendCodePoint(c);
		return sb.toString();
	}

	/** 千位分隔符: 1234567 -> 1,234,567 */
	public static String addDouHao(long num) {
		return new DecimalFormat("#,###").format(num);
	}

	public static String md5(String str) {
		return PlatformTools.md5(str);
	}

	public static boolean isNumeric(String str) {
		// Only unsigned runs of ASCII digits pass, so null, "", "-5" and "1.5" all give false; a
		// digit string too long for a long still passes.
		return str != null && str.matches("[0-9]+");
	}

	/** 保留两位小数, 非有限数原样返回 */
	public static float onlyFloatNum(float num) {
		if (Float.isNaN(num) || Float.isInfinite(num))
			return num;
		// Example: 3.14159 * 100 = 314.159, which rounds to 314 and then divides back to 3.14. The
		// result is still a float, so it can carry binary rounding error.
		return Math.round(num * 100) / 100f;
	}
}
