/*
 * Shows a turn countdown: a background image with a red number that resetCount starts at 20 and
 * act lowers by one each real second. A tick sound plays for the final counts. When the count
 * reaches zero, iBinder.doListener fires only if setTurnMy was called since the last hide, so only
 * the local player's timeout triggers the callback. hide clears that flag and parks the clock at
 * the origin.
 */
package in.dalvino.ddz.view.room;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.utils.Align;
import com.badlogic.gdx.utils.Disposable;

import mt.abc.game.assets.loadtype.AssetsSound;
import mt.abc.game.utils.TextUtils;
import mt.abc.game.utils.imp.IBinder;

public class ClockView extends Group implements Disposable {
	private static final int DefaultTime = 20;
	boolean isShow = false;
	float stateTime = 0;
	int numCount = DefaultTime;
	/**
	 * The font holds only the digits, so the label can display nothing but numbers.
	 */
	BitmapFont btmFont = TextUtils.getFreeTypeBitmapFont(40, "0123456789");
	boolean isMy = false;
	IBinder iBinder;
	Label labTime;

	public ClockView(TextureRegion regionBg, IBinder iBinder) {
		this.iBinder = iBinder;
		Image imgBg = new Image(regionBg);
		// The group's size is 80% of the background, while the image itself keeps its full size.
		setSize(imgBg.getWidth() * 0.8f, imgBg.getHeight() * 0.8f);
		labTime = new Label("", new Label.LabelStyle(btmFont, Color.WHITE));
		labTime.setText(numCount + "");
		labTime.setColor(Color.RED);
		labTime.setAlignment(Align.center);
		labTime.setSize(80, 80);
		labTime.setPosition(imgBg.getWidth() / 2f - labTime.getWidth() / 2f, 20);
		addActor(imgBg);
		addActor(labTime);
		 setVisible(false);
	}

	public void hide() {
		setPosition(0, 0);
		isShow = false;
		setVisible(false);
		isMy = false;
	}

	public void resetCount() {
		numCount = DefaultTime;
		isShow = true;
		 setVisible(true);
		labTime.setText(numCount + "");
	}

	public void setTurnMy() {
		isMy = true;
	}

	@Override
	public void act(float delta) {
		if (isShow) {
			// Accumulates unsmoothed frame time rather than the passed delta.
			stateTime += Gdx.graphics.getRawDeltaTime();
			if (stateTime >= 1 && numCount > 0) {
				// Resets to zero instead of subtracting one, so the fraction of a second past the
				// tick is dropped.
				stateTime = 0;
				numCount--;
				// Plays for counts 5 down to 0, six ticks in total.
				if (numCount < 6 && numCount >= 0) {
					AssetsSound.playSound(AssetsSound.SoundCommon.sound滴答);
				}
				// At zero the label keeps its last value of 1, and the numCount > 0 guard stops
				// later frames from reaching this branch, so the callback fires once per
				// countdown.
				if (numCount <= 0) {
					if (isMy && isShow) {
						iBinder.doListener();
					}
					return;
				} else {
					labTime.setText(numCount + "");
				}
			}
		}
		super.act(delta);
	}

	@Override
	public void dispose() {
		if (btmFont != null) {
			btmFont.dispose();
			btmFont = null;
		}
	}
}
