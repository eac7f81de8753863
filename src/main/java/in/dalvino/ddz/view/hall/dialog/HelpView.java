/*
 * Builds a help dialog with three tab checkboxes down the left side and a scroll pane on the right
 * that shows one large image per tab. A shared click listener routes each tab click to tapCbx,
 * which keeps exactly one tab checked and swaps the displayed image. The game-rule tab is selected
 * when the dialog opens. The scroll position resets to the top only when the displayed image
 * actually changes.
 */
package in.dalvino.ddz.view.hall.dialog;

import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.ui.CheckBox;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.ScrollPane;
import com.badlogic.gdx.scenes.scene2d.ui.VerticalGroup;
import com.badlogic.gdx.scenes.scene2d.utils.Drawable;
import com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable;

import mt.abc.game.assets.loadtype.AssetsCommon;
import mt.abc.game.assets.loadtype.AssetsHall;
import mt.abc.game.godimp.BaseView;
import mt.abc.game.godimp.CloseWidget;
import mt.abc.game.utils.adapter.SoundEffectClickListener;

public class HelpView extends BaseView {

    private SoundEffectClickListener listener = new SoundEffectClickListener() {
        @Override
        public void clicked(InputEvent event, float x, float y) {
            super.clicked(event, x, y);
            Actor listenerActor = event.getListenerActor();
            // Only the three tab boxes carry this listener, so the type check is enough to route
            // the click.
            if (listenerActor instanceof CheckBox)
                tapCbx((CheckBox) listenerActor);
        }
    };

    private BitmapFont font;
    private CheckBox cbxGameRule;
    private CheckBox cbxMatchRule;
    private CheckBox cbxProblem;
    private TextureRegionDrawable drawableGameRule, drawableMatchRule, drawableProblem;
    private Image imgContent;
    private ScrollPane scrollPane;

    public HelpView() {
        super(AssetsHall.helpAtlas, new TextureRegion(AssetsCommon.ttureDialogBg));
        new CloseWidget(this);

        Image imgTitle = createImage("ddz_bzbt");
        imgTitle.setPosition(640 - imgTitle.getWidth() / 2, 535);
        addActorInContentLayer(imgTitle);

        Image imgBorder = createImage("left_border");
        // Default font handed to each checkbox. It is owned by this view and released in dispose.
        font = new BitmapFont();
        cbxGameRule = createCheckBox("ddz_yxgz1", "ddz_yxgz2", font);
        cbxGameRule.addListener(listener);
        cbxMatchRule = createCheckBox("ddz_btnbsgz1", "ddz_btnbsgz2", font);
        cbxMatchRule.addListener(listener);
        cbxProblem = createCheckBox("ddz_cjwt1", "ddz_cjwt2", font);
        cbxProblem.addListener(listener);
        VerticalGroup grpContent = new VerticalGroup();
        grpContent.padTop(50);
        grpContent.space(15);
        grpContent.addActor(cbxGameRule);
        grpContent.addActor(cbxMatchRule);
        grpContent.addActor(cbxProblem);
        imgBorder.setPosition(40, 85);
        // The group takes the border's width and its own preferred height. It is then placed so
        // its top lines up with the border's top, and the 50 top padding leaves space above the
        // first tab.
        grpContent.setSize(imgBorder.getWidth(), grpContent.getPrefHeight());
        grpContent.setPosition(imgBorder.getX(), imgBorder.getTop() - grpContent.getHeight());
        addActorInContentLayer(imgBorder, grpContent);
        // The initial checked state matches the content image created below, which starts on the
        // game-rule drawable.
        cbxGameRule.setChecked(true);
        cbxMatchRule.setChecked(false);
        cbxProblem.setChecked(false);

        drawableGameRule = uiDrawable(AssetsHall.helpGameRule);
        drawableMatchRule = uiDrawable(AssetsHall.helpMatchRule);
        drawableProblem = uiDrawable(AssetsHall.helpProblem);

        // The image width is fixed to the pane's 828 width. With horizontal scrolling disabled,
        // taller content scrolls only vertically inside the 415-high view.
        imgContent = new Image(drawableGameRule);
        imgContent.setWidth(828);
        scrollPane = new ScrollPane(imgContent);
        scrollPane.setSize(828, 415);
        scrollPane.setScrollingDisabled(true, false);
        scrollPane.setPosition(360, 95);
        addActorInContentLayer(scrollPane);

        addOpenAction(AnimOpenType.SwingOut);
    }

    /**
     * Unchecks every tab and re-checks the target, so clicking the tab that is already selected
     * cannot leave no tab checked.
     */
    private void tapCbx(CheckBox cbxTarget) {
        cbxGameRule.setChecked(false);
        cbxMatchRule.setChecked(false);
        cbxProblem.setChecked(false);
        cbxTarget.setChecked(true);
        if (cbxTarget == cbxGameRule) {
            changeContent(drawableGameRule);
        } else if (cbxTarget == cbxMatchRule) {
            changeContent(drawableMatchRule);
        } else if (cbxTarget == cbxProblem) {
            changeContent(drawableProblem);
        }
    }

    private void changeContent(Drawable drawable) {
        // The drawables are compared by reference. Clicking the current tab keeps its scroll
        // position, while switching to another tab scrolls back to the top.
        if (imgContent.getDrawable() != drawable) {
            imgContent.setDrawable(drawable);
            scrollPane.setScrollY(0);
        }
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
        // Both disposal flags answer false because the help atlas and dialog background come from
        // static asset classes shared outside this view.
        return false;
    }

    @Override
    public boolean isNeedDisposeTextureBg() {
        return false;
    }

    /**
     * Releases all resources of this object.
     */
    @Override
    public void dispose() {
        // The default font was created in the constructor, so it is released here. Nulling the
        // field keeps a second dispose from touching it again.
        super.dispose();
        if (font != null) {
            font.dispose();
            font = null;
        }
    }
}
