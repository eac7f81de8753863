/*
 * An Image that shows a placeholder first and swaps in a texture built from bytes fetched by
 * PlatformTools.getLocalImage. The fetch callback only posts work to the render thread, where the
 * texture is created and set as the drawable. dispose sets a flag so that a download finishing
 * later is ignored, and it frees any texture already made.
 */
package com.cybetec.ingenuity.ddz.utils.scene2d;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable;
import com.badlogic.gdx.utils.Disposable;

import mt.abc.game.platform.PlatformTools;
import mt.abc.game.platform.imp.IPlatformUtils;
import mt.abc.game.utils.graphic.GraphicsUtils;

/**
 * 先显示占位图, 下载完成后显示网络图片
 */
public class RemoteImage extends Image implements Disposable {
	/**
	 * This texture is owned by this actor and freed in dispose; the placeholder is not freed here.
	 */
	private Texture texture;
	/**
	 * Set by dispose and read by the posted runnable, so no texture is created after disposal.
	 */
	private boolean isDisposed;

	public RemoteImage(Texture placeholder, String url) {
		super(placeholder);
		load(url);
	}

	public RemoteImage(TextureRegion placeholder, String url) {
		super(placeholder);
		load(url);
	}

	private void load(String url) {
		// A null or empty url starts no fetch, so the placeholder stays.
		if (url == null || url.length() == 0)
			return;
		PlatformTools.getLocalImage(url, new IPlatformUtils.IByteDataCallBack() {
			@Override
			public void readyBytes(final byte[] bytes, int length) {
				// A null result or zero length leaves the placeholder in place.
				if (bytes == null || length == 0)
					return;
				// 纹理须在渲染线程中创建
				Gdx.app.postRunnable(new Runnable() {
					@Override
					public void run() {
						// The widget may be disposed between the download finishing and this
						// runnable running.
						if (isDisposed)
							return;
						texture = GraphicsUtils.transformTexture(bytes);
						texture.setFilter(Texture.TextureFilter.Linear, Texture.TextureFilter.Linear);
						setDrawable(new TextureRegionDrawable(new TextureRegion(texture)));
					}
				});
			}
		});
	}

	@Override
	public void dispose() {
		isDisposed = true;
		if (texture != null) {
			texture.dispose();
			texture = null;
		}
	}
}
