/*
 * Drives an AssetManager from classes whose public fields carry a FieldMeta path and have one of
 * the types in listAssetsType. All three methods walk the same fields with the same filter.
 * loadToAssetManager queues each path, initAssetsFromAssetManager copies each finished asset into
 * its static field, and unloadAssets releases loaded paths and sets their fields to null. For a
 * given class they run in that order, and the manager's own loading must finish between the first
 * two.
 */
package mt.abc.game.assets;

import com.badlogic.gdx.assets.AssetManager;
import com.badlogic.gdx.audio.Music;
import com.badlogic.gdx.audio.Sound;
import com.badlogic.gdx.graphics.Pixmap;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.graphics.g2d.ParticleEffect;
import com.badlogic.gdx.graphics.g2d.PolygonRegion;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.scenes.scene2d.ui.Skin;
import com.badlogic.gdx.utils.I18NBundle;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

import mt.abc.game.utils.LogFast;
import mt.abc.game.utils.reflect.FieldMeta;

public class AssetsUtils {
	private final static String Tag = "加载资源";
	private final static boolean isDebug = false;
	/** 可使用 AssetsManager 自动加载卸载的资源类型 */
	private static List<Class<?>> listAssetsType = new ArrayList<Class<?>>();

	static {
		// Matching is by exact Class equality, so a field declared as a subclass or supertype of
		// these is skipped. Both the 2D and the 3D ParticleEffect are listed because they are
		// unrelated classes.
		listAssetsType.add(BitmapFont.class);
		listAssetsType.add(Music.class);
		listAssetsType.add(Pixmap.class);
		listAssetsType.add(Sound.class);
		listAssetsType.add(TextureAtlas.class);
		listAssetsType.add(Texture.class);
		listAssetsType.add(Skin.class);
		listAssetsType.add(ParticleEffect.class);
		listAssetsType.add(com.badlogic.gdx.graphics.g3d.particles.ParticleEffect.class);
		listAssetsType.add(PolygonRegion.class);
		listAssetsType.add(I18NBundle.class);
	}

	/** 将指定类中包括的 资源 加入到 AssetsManager 中 */
	public static void loadToAssetManager(Class<?> clsAssets, AssetManager mAssetManager) {
		Field fAssetFields[] = null;
		LogFast.info( "加载资源", "添加 " + clsAssets.getSimpleName() + " 到 AssetManager  Start", false);
		
		// getFields returns public fields only, inherited ones included, so a private or
		// package-level asset field is never queued.
		fAssetFields = clsAssets.getFields();
		for (int i = 0; i < fAssetFields.length; i++) {
			Field field = fAssetFields[i];
			field.setAccessible(true);
			FieldMeta fDescription = field.getAnnotation(FieldMeta.class);
			// Fields without FieldMeta have no path and are left alone by all three methods.
			if (fDescription == null) {
  				continue;
 			}
			if (listAssetsType.contains(field.getType())) {
				LogFast.info("加载资源    addToAssetManager", field.getType().getSimpleName() + "    " + field.getName() + "    " + fDescription.description(), false);
				// load only queues the path, with the field's type choosing the loader; nothing is
				// read until the manager's update or finishLoading runs.
				mAssetManager.load(fDescription.description(), field.getType());
			}
 		}
		LogFast.info( "加载资源", "添加 " + clsAssets.getSimpleName() + " 到 AssetManager  Ent\n", false);
	}

	/** 将指定类中包括的 资源 从 AssetsManager 中加载值 */
	public static void initAssetsFromAssetManager(Class<?> clsAssets, AssetManager mAssetManager) {
		Field fAssetFields[] = null;
		LogFast.info("加载资源", "赋值 " + clsAssets.getSimpleName() + " 从 AssetManager  Start", false);

		fAssetFields = clsAssets.getFields();
		for (int i = 0; i < fAssetFields.length; i++) {
			Field field = fAssetFields[i];
			field.setAccessible(true);
			FieldMeta fDescription = field.getAnnotation(FieldMeta.class);
			if (fDescription == null) {
				continue;
			}
			if (listAssetsType.contains(field.getType())) {
				String strAssetDesc = fDescription.description();
				// get throws if this path has not finished loading, so this method must follow the
				// manager's loading of every queued path.
				Object obj = mAssetManager.get(strAssetDesc, field.getType());
				LogFast.info("加载资源    initValueFromAssetManager", field.getType().getSimpleName() + "    " + field.getName() + "    " + fDescription.description(), false);
				try {
					// The null target works only for static fields, which is how the asset classes
					// declare them; a failed set is printed and the field keeps its old value.
					field.set(null, obj);
				} catch (IllegalArgumentException e) {
					e.printStackTrace();
				} catch (IllegalAccessException e) {
					e.printStackTrace();
				}
			}
 		}
		LogFast.info("加载资源", "赋值 " + clsAssets.getSimpleName() + " 从 AssetManager  End\n", false);
	}

	/** 将指定类中包括的 资源 从 AssetsManager 中卸载资源并赋null */
	public static void unloadAssets(Class<?> clsAssets, AssetManager mAssetManager) {
		LogFast.info("加载资源", "卸载资源 " + clsAssets.getSimpleName() + " 从 AssetManager  Start", false);

		Field fAssetFields[] = null;
		fAssetFields = clsAssets.getFields();
		for (int i = 0; i < fAssetFields.length; i++) {
			Field field = fAssetFields[i];
			field.setAccessible(true);
			FieldMeta fDescription = field.getAnnotation(FieldMeta.class);
			if (fDescription == null) {
				continue;
			}
			if (listAssetsType.contains(field.getType())) {
				String strAssetDesc = fDescription.description();
				boolean isLoaded = false;
				// Paths still queued or never loaded are skipped, so their fields keep whatever
				// they held.
				isLoaded = mAssetManager.isLoaded(strAssetDesc);
				if (isLoaded) {
					// AssetManager counts references per path, so if another class loaded the same
					// path, the asset stays in memory until its last reference is unloaded.
					mAssetManager.unload(strAssetDesc);
					LogFast.info("加载资源    unloadAssetFromAssetsManager ", field.getType().getSimpleName() + "    " + field.getName() + "    " + fDescription.description(), false);
					try {
						field.set(null, null);
					} catch (IllegalArgumentException e) {
						e.printStackTrace();
					} catch (IllegalAccessException e) {
						e.printStackTrace();
					}
				}
			}
 		}
		LogFast.info("加载资源", "卸载资源 " + clsAssets.getSimpleName() + " 从 AssetManager  End\n", false);
	}
}
