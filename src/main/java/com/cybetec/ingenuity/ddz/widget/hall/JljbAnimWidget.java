/*
 * A self-removing full-screen overlay that plays a coin reward effect and then cleans up after
 * itself. The constructor queues every action: eight coins burst outward and fade, a "金币 +N" label
 * rises and fades, and the group removes itself after 2.5 s. The label's font is generated only
 * for this text. It is freed in setStage when the group leaves a stage, whether by its own removal
 * or because the view holding it is torn down.
 */
package com.cybetec.ingenuity.ddz.widget.hall;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.graphics.g2d.freetype.FreeTypeFontGenerator.FreeTypeFontParameter;
import com.badlogic.gdx.math.Interpolation;
import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.utils.Align;

import mt.abc.game.assets.loadtype.AssetsHall;
import mt.abc.game.godimp.BaseView;
import mt.abc.game.utils.TextUtils;

/**
 * 奖励金币动画: 屏幕中央金币散开, "金币 +N" 上浮后淡出, 结束后移除自己并释放字体.
 */
public class JljbAnimWidget extends Group {
	/**
	 * The self-removal delay. It is later than both the coin fade (ending at 2.0 s) and the label
	 * fade (ending at 2.4 s).
	 */
	private static final float TIME = 2.5f;
	private BitmapFont font;

	public JljbAnimWidget(long coins) {
		setSize(BaseView.WIDTH, BaseView.HEIGHT);
		// Touch is disabled, so taps reach the widgets under the overlay.
		setTouchable(Touchable.disabled);
		float cx = BaseView.WIDTH / 2f, cy = BaseView.HEIGHT / 2f;
		for (int i = 0; i < 8; i++) {
			// Region names cycle 1 to 4; for example, i = 5 uses "ddz_jljb2".
			Image coin = new Image(AssetsHall.awardAtlas.findRegion("ddz_jljb" + (i % 4 + 1)));
			coin.setOrigin(Align.center);
			coin.setPosition(cx - coin.getWidth() / 2f, cy - coin.getHeight() / 2f);
			coin.setScale(0.3f);
			// The eight coins are spread 45° apart. Each moves 260 horizontally and 180 vertically
			// at full cosine or sine, so together they trace an ellipse.
			float angle = i * 45f;
			// Scale 0.3 to 0.8 in 0.4 s and movement in 0.8 s run together. The fade waits 1.2 s
			// and lasts 0.8 s.
			coin.addAction(Actions.parallel(Actions.scaleTo(0.8f, 0.8f, 0.4f),
					Actions.moveBy(MathUtils.cosDeg(angle) * 260f, MathUtils.sinDeg(angle) * 180f, 0.8f, Interpolation.pow2Out),
					Actions.sequence(Actions.delay(1.2f), Actions.fadeOut(0.8f))));
			addActor(coin);
		}
		String text = "金币 +" + coins;
		FreeTypeFontParameter parameter = new FreeTypeFontParameter();
		parameter.size = 48;
		// The font is built only for the characters of this text, so changing the label text later
		// needs a new font.
		parameter.characters = TextUtils.getCleanString(text);
		parameter.borderColor = new Color(0.45f, 0.2f, 0.05f, 1f);
		parameter.borderWidth = 3;
		font = TextUtils.getFreeTypeBitmapFont(parameter);
		Label label = new Label(text, new Label.LabelStyle(font, Color.YELLOW));
		label.setPosition(cx - label.getPrefWidth() / 2f, cy - label.getPrefHeight() / 2f);
		// The label rises 120 in 1.2 s, holds 0.6 s, then fades in 0.6 s, finishing at 2.4 s.
		label.addAction(Actions.sequence(Actions.moveBy(0, 120, 1.2f, Interpolation.pow2Out), Actions.delay(0.6f), Actions.fadeOut(0.6f)));
		addActor(label);
		addAction(Actions.sequence(Actions.delay(TIME), Actions.removeActor()));
	}

	/** 离开舞台(动画结束或所在界面被销毁)时释放字体 */
	@Override
	protected void setStage(Stage stage) {
		// This runs only on the change from some stage to none. At that point getStage() is still
		// the old stage, because super.setStage comes after. A later re-add finds font null and
		// does not free it twice.
		if (stage == null && getStage() != null && font != null) {
			font.dispose();
			font = null;
		}
		super.setStage(stage);
	}
}
