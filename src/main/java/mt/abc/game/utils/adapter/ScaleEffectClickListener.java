/*
 * Gives a pressed widget visual feedback: pressing starts a 0.05-second shrink to 90% around the
 * actor's centre, and releasing starts an equally quick return to full size. ClickListener's own
 * click tracking is kept by calling super.
 */
package mt.abc.game.utils.adapter;

import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;

/**
 * 按下时缩小被监听的控件, 松开时恢复
 */
public class ScaleEffectClickListener extends ClickListener {
	@Override
	public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
		Actor actor = event.getListenerActor();
		// The origin is reset on every press so the scale stays centred even if the actor has been
		// resized since the last press.
		actor.setOrigin(actor.getWidth() / 2, actor.getHeight() / 2);
		actor.addAction(Actions.scaleTo(0.9f, 0.9f, 0.05f));
		return super.touchDown(event, x, y, pointer, button);
	}

	@Override
	public void touchUp(InputEvent event, float x, float y, int pointer, int button) {
		event.getListenerActor().addAction(Actions.scaleTo(1f, 1f, 0.05f));
		super.touchUp(event, x, y, pointer, button);
	}
}
