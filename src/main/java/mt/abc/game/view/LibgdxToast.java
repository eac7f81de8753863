/*
 * Shows a short message banner in its own Group, which the caller must place on a stage via
 * getView(). showMsg posts its work to the render thread, builds a font holding only the message's
 * glyphs, and wraps a yellow label in a nine-patch container. The group then jumps to near the
 * top, slides to the screen centre, waits two seconds and removes itself, freeing the font. Only
 * one font and one message exist at a time: a new message tears down the previous one, and tapping
 * the banner dismisses it early.
 */
package mt.abc.game.view;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.graphics.g2d.NinePatch;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.actions.MoveToAction;
import com.badlogic.gdx.scenes.scene2d.ui.Container;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.scenes.scene2d.utils.Drawable;
import com.badlogic.gdx.scenes.scene2d.utils.NinePatchDrawable;
import com.badlogic.gdx.utils.Align;
import com.badlogic.gdx.utils.Disposable;

import mt.abc.game.assets.loadtype.AssetsCommon;
import mt.abc.game.utils.TextUtils;

public class LibgdxToast implements Disposable {
    private BitmapFont btmFont;
    private Group rootGroup;

    public LibgdxToast() {
        rootGroup = new Group();
        // Starts above the 720-high view, out of sight until the first move action runs.
        rootGroup.setPosition(0, 1020);
        // Tapping the banner frees the font and detaches the group before its timed end.
        rootGroup.addListener(new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                if (btmFont != null) {
                    btmFont.dispose();
                }
                rootGroup.remove();
                super.clicked(event, x, y);
            }
        });
    }

    public void showMsg(final String msg) {
        // postRunnable runs this on the render thread on the next frame, so showMsg may be called
        // from any thread.
        Gdx.app.postRunnable(new Runnable() {
            @Override
            public void run() {
                // Each message gets its own font with only its glyphs, so the previous font is
                // freed first, with the previous message's label and its timed end.
                if (btmFont != null) {
                    btmFont.dispose();
                    btmFont = null;
                }
                rootGroup.clearChildren();
                rootGroup.clearActions();
                btmFont = TextUtils.getFreeTypeBitmapFont(25, msg);
                Label.LabelStyle style = new Label.LabelStyle(btmFont, Color.YELLOW);
                Label labContent = new Label(msg, style);
                labContent.setAlignment(Align.center);
                labContent.setWrap(false);
                labContent.setLayoutEnabled(true);
                // The label is sized to its preferred size so the container measures the real
                // text.
                labContent.setSize(labContent.getPrefWidth(), labContent.getPrefHeight());

                TextureAtlas.AtlasRegion regionToast = AssetsCommon.atlas.findRegion("toast");
                // The patch stretches between 20-pixel left and right borders, with no top or
                // bottom borders.
                Container<Label> wrappedLabel = createWrapLabel(labContent, new NinePatchDrawable(new NinePatch(regionToast, 20, 20, 0, 0)));

                // Instantly places the banner near the top, centred horizontally.
                MoveToAction moveToStart = Actions.moveTo((1280 - wrappedLabel.getWidth()) / 2, 920);
                // Slides to the screen centre in 0.2 s; for example, a 400x80 container ends at x
                // 440, y 320.
                MoveToAction moveToEnd = Actions.moveTo((1280 - wrappedLabel.getWidth()) / 2, (720 - wrappedLabel.getHeight()) / 2, 0.2f);

                // After the two-second pause, the font is freed and the group removed.
                rootGroup.addAction(Actions.sequence(moveToStart, moveToEnd, Actions.delay(2), Actions.run(new Runnable() {
                    @Override
                    public void run() {
                        if (btmFont != null) {
                            btmFont.dispose();
                        }
                        rootGroup.remove();
                    }
                })));

                rootGroup.addActor(wrappedLabel);
            }
        });
    }

    /**
     * Makes the container 150 wider and 30 taller than the text; for example, a 200x40 label gives
     * 350x70. The false flag keeps the background from setting padding, so the pad call below
     * decides it.
     */
    public Container<Label> createWrapLabel(Label l, Drawable background) {
        Container<Label> wrapperContainer = new Container<Label>(l);
        wrapperContainer.setSize(l.getPrefWidth() + 150f, l.getPrefHeight() + 30f);
        wrapperContainer.setBackground(background, false);
        wrapperContainer.setRound(true);
        wrapperContainer.center();
        wrapperContainer.fillY();
        wrapperContainer.fillX();
        return wrapperContainer.pad(8f, 15f, 8f, 15f);
    }

    public Group getView() {
        return rootGroup;
    }

    /**
     * Frees only the current font and leaves the group as it is.
     */
    @Override
    public void dispose() {
        if (btmFont != null) {
            btmFont.dispose();
        }
    }
}
