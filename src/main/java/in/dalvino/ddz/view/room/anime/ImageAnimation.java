/*
 * Image that shows a fixed sequence of drawables, one every aniTime seconds, after play is called.
 * Frames come either from given drawables or from the png files of a directory, which this class
 * loads as textures and frees in dispose. A non-looping run removes the actor from its parent
 * after the last frame.
 */
package in.dalvino.ddz.view.room.anime;

import com.badlogic.gdx.files.FileHandle;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.utils.Drawable;
import com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable;
import com.badlogic.gdx.utils.Disposable;

import java.util.Arrays;
import java.util.Comparator;

/**
 * 动作图片播放控件
 *
 */
public class ImageAnimation extends Image implements Disposable {
	private int index;
	private float stateTime = 0;
	private boolean isStart = false;
	private float aniTime = 0.1f;
	private boolean loop = false;
	private Drawable[] trds;
	private Texture[] ts;

	/**
	 * Needs at least one drawable; the actor is sized to the first one's minimum size.
	 */
	public ImageAnimation(float aniTime, boolean loop, Drawable... drawables) {
		super();
		this.aniTime = aniTime;
		this.loop = loop;
		this.trds = drawables;
		setDrawable(trds[0]);
		setSize(drawables[0].getMinWidth(), drawables[0].getMinHeight());
	}

	/**
	 * 资源中图片名字从小到大
	 * 
	 * @param fh
	 *            必须指定一个目录
	 */
	public ImageAnimation(FileHandle fh, float aniTime, boolean loop) {
		super();
		// Only png files directly in the directory are loaded, in name order.
		if (fh == null || !fh.isDirectory()) {
			throw new RuntimeException("必须指定一个目录");
		}
		this.aniTime = aniTime;
		this.loop = loop;
		FileHandle[] fhs = fh.list();
		Arrays.sort(fhs, new Comparator<FileHandle>() {
			@Override
			public int compare(FileHandle a, FileHandle b) {
				return a.name().compareTo(b.name());
			}
		});
		// Arrays are sized for every entry and cut to the frames loaded once the loop is done.
		ts = new Texture[fhs.length];
		trds = new Drawable[fhs.length];
		int pos = 0;
		for (int i = 0; i < fhs.length; i++) {
			FileHandle f = fhs[i];
			if (f.isDirectory()) {
				continue;
			}
			// The extension check is case-sensitive.
			if (f.extension().equals("png")) {
				ts[pos] = new Texture(f);
				trds[pos] = new TextureRegionDrawable(new TextureRegion(ts[pos]));
				pos++;
			}
		}
		ts = Arrays.copyOf(ts, pos);
		trds = Arrays.copyOf(trds, pos);
		// At least one png is needed, since frame 0 sets both the drawable and the size.
		setDrawable(trds[0]);
		setSize(ts[0].getWidth(), ts[0].getHeight());
	}

	@Override
	public void act(float delta) {
		if (isStart) {
			stateTime += delta;
			// Leftover time is dropped at each step. Example: 5 frames at 0.2 s show frames 1-4 at
			// 0.2-0.8 s; at 1.0 s the index wraps, and without loop the run stops and the actor is
			// removed, still showing the last frame, because changeDrawable does nothing once
			// stopped.
			if (stateTime >= aniTime) {
				stateTime = 0;
				index++;
				if (index >= trds.length) {
					index = 0;
					if (!loop) {
						isStart = false;
						this.remove();
					}
				}
				changeDrawable();
			}
		}
		super.act(delta);
	}

	private void changeDrawable() {
		if (isStart) {
			setDrawable(trds[index]);
		}
	}

	public void stop() {
		isStart = false;
		index = 0;
		stateTime = 0;
	}

	public void pause() {
		isStart = false;
	}

	/**
	 * Always restarts at frame 0, so after pause there is no resume from the paused frame.
	 */
	public void play() {
		isStart = true;
		index = 0;
		stateTime = 0;
		setDrawable(trds[0]);
	}

	@Override
	public void dispose() {
		// Only the directory constructor fills ts; drawables passed in are not disposed here.
		if (ts != null) {
			for (int i = 0; i < ts.length; i++) {
				if (ts[i] != null) {
					ts[i].dispose();
				}
			}
		}
	}
}
