/*
 * Base class for the client's views, all laid out on a 1280x720 stage. The constructor builds a
 * root group that calls updateLogic once per act, after its children. Inside it sit an optional
 * shade and a panel holding the background and four layers, added in drawing order. Subclasses add
 * actors through the layer methods and tune the build through the overridable is* queries. dispose
 * removes the root and frees the atlas and background texture unless told not to.
 */
package mt.abc.game.godimp;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.math.Interpolation;
import com.badlogic.gdx.scenes.scene2d.Action;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.ui.CheckBox;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.ImageButton;
import com.badlogic.gdx.scenes.scene2d.utils.Drawable;
import com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable;

import mt.abc.game.assets.loadtype.AssetsCommon;
import mt.abc.game.utils.adapter.UICreativity;

/**
 * 所有界面的基类 (按 1280x720 舞台布局).
 * 根节点下依次为: 遮罩(可选), 面板 (背景, 内容层, 对话框层, 高层对话框层, 顶层).
 */
public class BaseView extends UICreativity {
	public static final float WIDTH = 1280, HEIGHT = 720;

	public enum AnimOpenType {
		SwingOut
	}

	/**
	 * Used by the create* helpers and freed in dispose when isNeedDisposeTextureAtlas is true.
	 */
	protected TextureAtlas ttureAtlas;
	private TextureRegion regionBackground;
	private Image imgBackground;
	private final Group rootGroup;
	private final Group panel = new Group();
	private final Group contentLayer = new Group(), dialogLayer = new Group(), dialogHigherLayer = new Group(),
			topLayer = new Group();
	/**
	 * Makes dispose run only once.
	 */
	private boolean isDisposed;

	public BaseView(TextureAtlas atlas, TextureRegion background) {
		this.ttureAtlas = atlas;
		this.regionBackground = background;
		// updateLogic runs after the children have acted in the same frame.
		rootGroup = new Group() {
			@Override
			public void act(float delta) {
				super.act(delta);
				updateLogic();
			}
		};
		rootGroup.setSize(WIDTH, HEIGHT);
		// isDrawShade, isFillScreen and isCenterLayout are called during this constructor, before
		// subclass fields are set, so overrides must return constants.
		if (isDrawShade()) {
			Image imgShade = new Image(AssetsCommon.ttureShadeBg);
			imgShade.setSize(WIDTH, HEIGHT);
			rootGroup.addActor(imgShade);
		}
		panel.setSize(WIDTH, HEIGHT);
		// The panel's origin is its center, so the open animation scales around the middle of the
		// screen.
		panel.setOrigin(WIDTH / 2, HEIGHT / 2);
		rootGroup.addActor(panel);
		if (background != null) {
			imgBackground = new Image(background);
			if (isFillScreen())
				imgBackground.setSize(WIDTH, HEIGHT);
			if (isCenterLayout())
				imgBackground.setPosition(WIDTH / 2 - imgBackground.getWidth() / 2, HEIGHT / 2 - imgBackground.getHeight() / 2);
			panel.addActor(imgBackground);
		}
		// Layers added later draw above earlier ones: content, then dialogs, then higher dialogs,
		// then top.
		panel.addActor(contentLayer);
		panel.addActor(dialogLayer);
		panel.addActor(dialogHigherLayer);
		panel.addActor(topLayer);
	}

	public Group getView() {
		return rootGroup;
	}

	public Actor getBackground() {
		return imgBackground;
	}

	public void setBackground(Drawable drawable) {
		// Needs a background passed to the constructor, because imgBackground stays null
		// otherwise.
		imgBackground.setDrawable(drawable);
	}

	public void addActorInContentLayer(Actor... actors) {
		addToFront(contentLayer, actors);
	}

	public void addActorInDialogLayer(Actor... actors) {
		addToFront(dialogLayer, actors);
	}

	public void addActorInDialogHigherLayer(Actor... actors) {
		addToFront(dialogHigherLayer, actors);
	}

	public void addActorInTopLayer(Actor... actors) {
		addToFront(topLayer, actors);
	}

	/** 已在该层的 actor 移到最前 (不失去焦点), 与旧版 Group.addActor 相同 */
	private static void addToFront(Group layer, Actor... actors) {
		for (Actor actor : actors) {
			layer.addActor(actor);
			actor.toFront();
		}
	}

	public void addOpenAction(AnimOpenType type) {
		addOpenAction(type, null);
	}

	/** 打开动画, after 在动画结束后执行 */
	public void addOpenAction(AnimOpenType type, Action after) {
		// The type argument does not change the animation. Clearing actions first restarts the
		// open effect if it is still running.
		panel.clearActions();
		// The panel grows from half size to full in 0.3 s with a swingOut overshoot.
		panel.setScale(0.5f);
		Action open = Actions.scaleTo(1f, 1f, 0.3f, Interpolation.swingOut);
		panel.addAction(after == null ? open : Actions.sequence(open, after));
	}

	public Image createImage(String regionName) {
		return new Image(ttureAtlas.findRegion(regionName));
	}

	public Drawable createDrawable(String regionName) {
		return new TextureRegionDrawable(ttureAtlas.findRegion(regionName));
	}

	public ImageButton createImageButton(String up, String down) {
		return createImageButton(ttureAtlas, up, down);
	}

	public ImageButton createImageButton(TextureAtlas atlas, String up, String down) {
		return new ImageButton(new TextureRegionDrawable(atlas.findRegion(up)),
				new TextureRegionDrawable(atlas.findRegion(down)));
	}

	public CheckBox createCheckBox(String off, String on, BitmapFont font) {
		return new CheckBox("", new CheckBox.CheckBoxStyle(createDrawable(off), createDrawable(on), font, Color.WHITE));
	}

	/** @return 调用前是否为隐藏状态 */
	public boolean show() {
		// Returns whether the view was hidden before this call.
		boolean hidden = !rootGroup.isVisible();
		rootGroup.setVisible(true);
		return hidden;
	}

	public void hide() {
		rootGroup.setVisible(false);
	}

	public boolean isShow() {
		return rootGroup.isVisible();
	}

	/** 每帧调用 */
	public void updateLogic() {
	}

	public boolean isNeedDisposeTextureAtlas() {
		return true;
	}

	public boolean isNeedDisposeTextureBg() {
		return true;
	}

	public boolean isDrawShade() {
		return false;
	}

	public boolean isCenterLayout() {
		return false;
	}

	public boolean isFillScreen() {
		return false;
	}

	public void dispose() {
		if (isDisposed)
			return;
		isDisposed = true;
		// Removing the root detaches the view from the stage before its textures are freed.
		rootGroup.remove();
		if (isNeedDisposeTextureAtlas() && ttureAtlas != null)
			ttureAtlas.dispose();
		if (isNeedDisposeTextureBg() && regionBackground != null)
			regionBackground.getTexture().dispose();
	}
}
