/*
 * A close button that places itself near the top-right of a view's background, adds itself to the
 * view's top layer and disposes the view when clicked.
 */
package mt.abc.game.godimp;

import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.ui.ImageButton;
import com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable;

import mt.abc.game.assets.loadtype.AssetsCommon;
import mt.abc.game.utils.adapter.SoundEffectClickListener;

/**
 * 关闭按钮: 放在界面背景的右上角, 点击时销毁该界面
 */
public class CloseWidget extends ImageButton {

	public CloseWidget(final BaseView view) {
		super(new TextureRegionDrawable(AssetsCommon.atlas.findRegion("btnClose1")),
				new TextureRegionDrawable(AssetsCommon.atlas.findRegion("btnClose2")));
		Actor bg = view.getBackground();
		// Without a background, the button keeps its default position.
		if (bg != null)
			setPosition(Math.min(bg.getX() + bg.getWidth() - getWidth() * 0.75f, BaseView.WIDTH - getWidth()),
					Math.min(bg.getY() + bg.getHeight() - getHeight() * 0.75f, BaseView.HEIGHT - getHeight()));
		addListener(new SoundEffectClickListener() {
			@Override
			public void clicked(InputEvent event, float x, float y) {
				super.clicked(event, x, y);
				// dispose removes the view's root, which takes this button off the stage with it.
				view.dispose();
			}
		});
		// In the top layer, the button draws above every dialog layer.
		view.addActorInTopLayer(this);
	}
}
