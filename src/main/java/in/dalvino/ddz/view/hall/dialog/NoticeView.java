/*
 * Shows a notice dialog with a title and a notice image. A default texture is shown first and is
 * replaced once the platform returns image bytes. A click anywhere on the view outside the
 * background's bounds disposes the dialog. The downloaded texture belongs to the dialog and is
 * freed in dispose.
 */
package in.dalvino.ddz.view.hall.dialog;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.math.Rectangle;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.ui.Image;

import mt.abc.game.assets.loadtype.AssetsCommon;
import mt.abc.game.assets.loadtype.AssetsHall;
import mt.abc.game.godimp.BaseView;
import mt.abc.game.platform.PlatformTools;
import mt.abc.game.platform.imp.IPlatformUtils;
import mt.abc.game.utils.adapter.SoundEffectClickListener;
import mt.abc.game.utils.graphic.GraphicsUtils;

public class NoticeView extends BaseView {

    /**
     * Shows AssetsHall.ttureNotice until the platform bytes arrive, then shows the created
     * texture.
     */
    private Image image;
    /**
     * Texture created from the platform bytes; it is null until they arrive and again after
     * dispose.
     */
    private Texture textureNotice;
    private SoundEffectClickListener listener = new SoundEffectClickListener(){
        // Built from the background's bounds on the first click and then reused for every later
        // click.
        private Rectangle rectangle;
        @Override
        public void clicked(InputEvent event, float x, float y) {

            if (rectangle == null){
                rectangle = new Rectangle(getBackground().getX(), getBackground().getY(), getBackground().getWidth(), getBackground().getHeight());
            }

            // Clicks inside the background's bounds are ignored, with no sound; only a click
            // outside closes the dialog and plays the click effect.
            if (!rectangle.contains(x, y)){
                dispose();
                super.clicked(event, x, y);
            }
        }
    };

    public NoticeView() {
        super(AssetsCommon.atlas, new TextureRegion(AssetsCommon.ttureCommonBg));
        Image imgTitle = createImage("title");
        imgTitle.setPosition(640f-imgTitle.getWidth()/2f, 535);
        addActorInContentLayer(imgTitle);

        image = new Image(AssetsHall.ttureNotice);
        image.setPosition(390,215);
        addActorInContentLayer(image);

        PlatformTools.getLocalImage("", new IPlatformUtils.IByteDataCallBack() {
            @Override
            public void readyBytes(final byte[] dataBytes, int byteLength) {
                // Null or empty data leaves the default image in place.
                if (dataBytes != null && dataBytes.length > 0){
                    // The texture is made on the render thread: this callback comes on a download
                    // thread. It is kept for dispose, and not made once the dialog is disposed.
                    Gdx.app.postRunnable(new Runnable() {
                        @Override
                        public void run() {
                            if (getView().getStage() == null) return;
                            textureNotice = GraphicsUtils.transformTexture(dataBytes);
                            textureNotice.setFilter(Texture.TextureFilter.Linear, Texture.TextureFilter.Linear);
                            image.setDrawable(uiDrawable(textureNotice));
                            // Only the height follows the new texture; the width stays what the
                            // default image gave it.
                            image.setHeight(textureNotice.getHeight());
                        }
                    });
                }

            }
        });

        addOpenAction(AnimOpenType.SwingOut);

        // The listener sits on the whole view, not on the background, so clicks outside the
        // background reach it.
        getView().addListener(listener);
    }

    @Override
    public boolean isDrawShade() {
        return true;
    }

    @Override
    public boolean isCenterLayout() {
        return true;
    }

    @Override
    public boolean isNeedDisposeTextureAtlas() {
        return false;
    }

    @Override
    public boolean isNeedDisposeTextureBg() {
        return false;

    }

    @Override
    public void dispose() {
        super.dispose();
        // Cleared after disposing so a second dispose call skips it.
        if (textureNotice != null) {
            textureNotice.dispose();
            textureNotice = null;
        }
    }
}
