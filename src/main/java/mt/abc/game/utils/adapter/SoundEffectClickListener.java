/*
 * Plays the common button click sound after the standard click handling; subclasses that override
 * clicked must call super to keep the sound.
 */
package mt.abc.game.utils.adapter;

import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;

import mt.abc.game.assets.loadtype.AssetsSound;

/**
 * 点击时播放按钮音效
 */
public class SoundEffectClickListener extends ClickListener {
	@Override
	public void clicked(InputEvent event, float x, float y) {
		super.clicked(event, x, y);
		AssetsSound.playSound(AssetsSound.SoundCommon.sound点击按钮);
	}
}
