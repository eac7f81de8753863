/*
 * Shows a spinner overlay through a single shared instance. showLoading creates the instance on
 * first use and attaches it in front on the given stage. closeLoading disposes it and clears the
 * reference, so the next call builds a fresh one. The spinner is two copies of one atlas region
 * turning in opposite directions, the inner one at 80% size, over a drawn shade. The atlas comes
 * from AssetsCommon, which other views read as well, so neither it nor the background is marked
 * for disposal.
 */
package mt.abc.game.view;

import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable;
import com.badlogic.gdx.utils.Align;

import mt.abc.game.assets.loadtype.AssetsCommon;
import mt.abc.game.godimp.BaseView;

public class LoadingSmView extends BaseView {
    /**
     * Null when no spinner has been created or after closeLoading.
     */
    private static LoadingSmView view;

    public static void showLoading(Stage stage) {
        if (view == null) {
            view = new LoadingSmView();
        }
        // Added to the given stage each time (moving over from another one), then brought to the
        // front.
        stage.addActor(view.getView());
        view.getView().toFront();
    }

    /**
     * Does nothing when no instance exists.
     */
    public static void closeLoading() {
        if (view != null) {
            view.dispose();
            view = null;
        }
    }

    private LoadingSmView() {
        super(AssetsCommon.atlas, null);
        initWidget();
    }

    private void initWidget() {
        Image imgLoadingBg = new Image(new TextureRegionDrawable(AssetsCommon.atlas.findRegion("jiazaiquan")));
        imgLoadingBg.setPosition((WIDTH - imgLoadingBg.getWidth()) / 2f, (HEIGHT - imgLoadingBg.getHeight()) / 2f);
        imgLoadingBg.setOrigin(Align.center);
        // Turns fully in 2 s, then snaps back to 0 so the endless loop repeats without a jump.
        imgLoadingBg.addAction(Actions.forever(Actions.sequence(Actions.rotateTo(360, 2), Actions.rotateTo(0))));
        Image imgLoading = new Image(new TextureRegionDrawable(AssetsCommon.atlas.findRegion("jiazaiquan")));
        // Shrunk to 80% and then re-centred, because the position depends on the new size.
        imgLoading.setSize(imgLoading.getWidth() * 0.8f, imgLoading.getHeight() * 0.8f);
        imgLoading.setPosition((WIDTH - imgLoading.getWidth()) / 2f, (HEIGHT - imgLoading.getHeight()) / 2f);
        imgLoading.setOrigin(Align.center);
        imgLoading.addAction(Actions.forever(Actions.sequence(Actions.rotateTo(-360, 2), Actions.rotateTo(0))));
        // The inner ring is added first, so the outer ring draws on top of it.
        addActorInContentLayer(imgLoading);
        addActorInContentLayer(imgLoadingBg);
    }

    @Override
    public boolean isDrawShade() {
        return true;
    }

    @Override
    public boolean isNeedDisposeTextureAtlas() {
        // The atlas given to the base view is the shared AssetsCommon one.
        return false;
    }

    @Override
    public boolean isNeedDisposeTextureBg() {
        return false;
    }
}
