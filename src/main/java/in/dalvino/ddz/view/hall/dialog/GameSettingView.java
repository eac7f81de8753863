/*
 * Builds the settings dialog. It reads the stored values from Setting, shows them on checkboxes
 * and a slider, and writes each change straight back to Setting. One shared click listener handles
 * every checkbox and branches on the clicked actor, while a separate listener turns slider
 * movement into a brightness value. Background music, sound effects and mute are kept consistent:
 * turning either sound on clears mute, turning mute on clears both sounds, and turning both sounds
 * off sets mute through passiveMute. The three theme boxes behave as a radio group, and after a
 * theme click an optional binder supplied through setStyleBinder is notified.
 */
package in.dalvino.ddz.view.hall.dialog;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.graphics.g2d.freetype.FreeTypeFontGenerator;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.ui.CheckBox;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.Slider;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;

import mt.abc.game.assets.loadtype.AssetsCommon;
import mt.abc.game.assets.loadtype.AssetsHall;
import mt.abc.game.assets.loadtype.AssetsRoom;
import mt.abc.game.assets.loadtype.AssetsSound;
import mt.abc.game.godimp.BaseView;
import mt.abc.game.godimp.CloseWidget;
import mt.abc.game.model.Setting;
import mt.abc.game.utils.TextUtils;
import mt.abc.game.utils.adapter.SoundEffectClickListener;
import mt.abc.game.utils.imp.IBinder;

public class GameSettingView extends BaseView {

    /**
     * Optional callback for theme changes; it stays null until setStyleBinder is called, and while
     * it is null theme clicks only update Setting.
     */
    private IBinder styleBinder;

    /**
     * Copies the slider position into the luminosity setting both while the knob is dragged and
     * when the slider is clicked; only the click also plays the click sound.
     */
    private ClickListener listenerIntensity = new ClickListener() {
        @Override
        public void touchDragged(InputEvent event, float x, float y, int pointer) {
            super.touchDragged(event, x, y, pointer);
            // getPercent maps the slider's 0 to 100 value to a 0 to 1 fraction, so value 40 is
            // stored as 0.4.
            float percent = slider.getPercent();
            Setting.setLuminosity(percent);
        }

        @Override
        public void clicked(InputEvent event, float x, float y) {
            super.clicked(event, x, y);
            float percent = slider.getPercent();
            Setting.setLuminosity(percent);
            AssetsSound.playSound(AssetsSound.SoundCommon.sound点击);
        }
    };

    private SoundEffectClickListener listener = new SoundEffectClickListener() {
        @Override
        public void clicked(InputEvent event, float x, float y) {
            super.clicked(event, x, y);
            // One listener instance is shared by all seven checkboxes, so the clicked box is found
            // by reference. The setChecked calls in these branches do not re-enter this method,
            // because scene2d only calls clicked for real input.
            Actor listenerActor = event.getListenerActor();
            if (listenerActor == cbxBgMusic) {
                Setting.setPlayBackground(cbxBgMusic.isChecked());
                if (cbxBgMusic.isChecked()) {
                    // Turning music on means sound is wanted, so mute is cleared both on screen
                    // and in Setting.
                    cbxMute.setChecked(false);
                    Setting.setNoMute();
                    AssetsSound.playBgm();
                } else {
                    AssetsSound.stopBgm();
                }
                // If this click left both music and effects off, mute switches itself on.
                passiveMute();
            } else if (listenerActor == cbxEffect) {
                Setting.setPlayEffect(cbxEffect.isChecked());
                if (cbxEffect.isChecked()) {
                    cbxMute.setChecked(false);
                    Setting.setNoMute();
                }
                passiveMute();
            } else if (listenerActor == cbxMute) {
                Setting.setMute(cbxMute.isChecked());
                if (cbxMute.isChecked()) {
                    // Mute forces both sound options off on screen and in Setting, and stops any
                    // music that is playing.
                    cbxBgMusic.setChecked(false);
                    cbxEffect.setChecked(false);
                    Setting.setPlayBackground(false);
                    Setting.setPlayEffect(false);
                    AssetsSound.stopBgm();
                } else {
                    // Unmuting restarts the music and re-checks both sound boxes on screen.
                    AssetsSound.playBgm();
                    cbxBgMusic.setChecked(true);
                    cbxEffect.setChecked(true);
                }
            } else if (listenerActor == cbxStyleBlue) {
                tapCbxTheme(cbxStyleBlue);
            } else if (listenerActor == cbxStyleGreen) {
                tapCbxTheme(cbxStyleGreen);
            } else if (listenerActor == cbxStyleRed) {
                tapCbxTheme(cbxStyleRed);
            } else if (listenerActor == cbxVibration) {
                Setting.setVibrate(cbxVibration.isChecked());
            }

            // The binder fires only for theme clicks, after tapCbxTheme has already stored the new
            // theme index.
            if (styleBinder != null && (listenerActor == cbxStyleBlue || listenerActor == cbxStyleGreen || listenerActor == cbxStyleRed)) {
                styleBinder.doListener();
            }
        }
    };

    private BitmapFont btmFont;
    private CheckBox cbxBgMusic;
    private CheckBox cbxEffect;
    private CheckBox cbxVibration;
    private CheckBox cbxMute;
    private Slider slider;
    private CheckBox cbxStyleBlue;
    private CheckBox cbxStyleGreen;
    private CheckBox cbxStyleRed;

    /**
     * isRoom chooses between the room and hall atlas, and later the split texture. The dialog
     * background region is the common one in both cases.
     */
    public GameSettingView(boolean isRoom) {
        super(isRoom ? AssetsRoom.gameAtlas : AssetsHall.gameAtlas, new TextureRegion(AssetsCommon.ttureDialogBg));
        new CloseWidget(this);
        FreeTypeFontGenerator.FreeTypeFontParameter parameter = new FreeTypeFontGenerator.FreeTypeFontParameter();
        parameter.size = 30;
        // The 30-point font's glyph set is built from this string, which holds the texts of the
        // labels below. New label text needs its characters added here so the generated font
        // contains them.
        parameter.characters = TextUtils.getCleanString("背景音乐游戏音效 震动模式 静音模式 屏幕亮度 更换主题");
        btmFont = TextUtils.getFreeTypeBitmapFont(parameter);

        Label.LabelStyle uiLabelStyle = uiLabelStyle(btmFont, new Color(0.3019608F, 0.3019608F, 0.30980393F, 1));
        cbxBgMusic = createCheckBox("close", "open", btmFont);
        cbxEffect = createCheckBox("close", "open", btmFont);
        cbxVibration = createCheckBox("sex0", "sex1", btmFont);
        cbxMute = createCheckBox("sex0", "sex1", btmFont);
        // initial checked states from settings
        cbxBgMusic.setChecked(Setting.canPlayBackground());
        cbxEffect.setChecked(Setting.canPlayEffect());
        cbxVibration.setChecked(Setting.canVibrate());
        cbxMute.setChecked(Setting.canMute());
        // Runs after loading so that a stored state with both sounds off also shows mute as
        // checked, even if the stored mute flag was false.
        passiveMute();
        // listen
        cbxBgMusic.addListener(listener);
        cbxEffect.addListener(listener);
        cbxVibration.addListener(listener);
        cbxMute.addListener(listener);

        Slider.SliderStyle style = new Slider.SliderStyle(
                uiDrawable(ttureAtlas.findRegion("sliderbg")),
                uiDrawable(ttureAtlas.findRegion("knob")));
        // knobBefore draws the filled part of the track to the left of the knob.
        style.knobBefore = uiDrawableNine(ttureAtlas.findRegion("sliderKnob"), 40, 1, 0, 0);
        slider = new Slider(0, 100, 1, false, style);
        slider.setSize(725, 70);
        // The slider runs from 0 to 100 in steps of 1, so a stored luminosity of 0.75 places the
        // knob at 75.
        slider.setValue(Setting.getLuminosity() * 100);
        slider.addListener(listenerIntensity);

        cbxStyleBlue = createCheckBox("styleBule0", "styleBule1", btmFont);
        cbxStyleGreen = createCheckBox("styleGreen0", "styleGreen1", btmFont);
        cbxStyleRed = createCheckBox("styleRed0", "styleRed1", btmFont);
        // A stored theme of 0, 1 or 2 selects blue, green or red. Any other value falls back to
        // blue, and tapCbxTheme then overwrites the stored value with 0.
        switch (Setting.getThemeStyle()) {
            case 0:
                tapCbxTheme(cbxStyleBlue);
                break;
            case 1:
                tapCbxTheme(cbxStyleGreen);
                break;
            case 2:
                tapCbxTheme(cbxStyleRed);
                break;
            default:
                tapCbxTheme(cbxStyleBlue);
                break;
        }
        cbxStyleBlue.addListener(listener);
        cbxStyleGreen.addListener(listener);
        cbxStyleRed.addListener(listener);

        Texture ttureSplit;
        if (isRoom)
            ttureSplit = AssetsRoom.ttureSplit;
        else
            ttureSplit = AssetsHall.ttureSplit;

        // The table is a four-column grid. Each row pairs a label with its control, divider images
        // span all four columns, and the slider takes the three columns after its label at a fixed
        // width of 725.
        Table tabContent = new Table();
        tabContent.defaults().spaceBottom(15);
        tabContent.add(new Label("背景音乐", uiLabelStyle));
        tabContent.add(cbxBgMusic).left();
        tabContent.add(new Label("游戏音效", uiLabelStyle));
        tabContent.add(cbxEffect).left().row();
        tabContent.add(uiImage(ttureSplit)).colspan(4).row();
        tabContent.add(new Label("震动模式", uiLabelStyle));
        tabContent.add(cbxVibration).left();
        tabContent.add(new Label("静音模式", uiLabelStyle));
        tabContent.add(cbxMute).left().row();
        tabContent.add(uiImage(ttureSplit)).colspan(4).row();
        tabContent.add(new Label("屏幕亮度", uiLabelStyle));
        tabContent.add(slider).width(slider.getWidth()).colspan(3).left().row();
        tabContent.add(uiImage(ttureSplit)).colspan(4).row();
        tabContent.add(new Label("更换主题", uiLabelStyle));
        tabContent.add(cbxStyleBlue).left();
        tabContent.add(cbxStyleGreen).left();
        tabContent.add(cbxStyleRed).left();
        // The width is fixed at 1116 and the height comes from the content. Setting y to 520 minus
        // that height puts the table's top edge at 520, below the title at 535.
        tabContent.setSize(1116, tabContent.getPrefHeight());
        tabContent.setPosition(78, 520 - tabContent.getHeight());

        addActorInContentLayer(tabContent);

        Image imgTitle = createImage("title");
        // Centres the title on x 640; a title 300 wide, for example, lands at x 490.
        imgTitle.setPosition(640 - imgTitle.getWidth() / 2, 535);
        addActorInContentLayer(imgTitle);

        addOpenAction(AnimOpenType.SwingOut);
    }

    /**
     * Unchecks all three theme boxes, checks the target, then stores its index 0, 1 or 2. This
     * keeps exactly one theme box checked whatever state the click left it in.
     */
    private void tapCbxTheme(CheckBox cbx) {
        cbxStyleBlue.setChecked(false);
        cbxStyleGreen.setChecked(false);
        cbxStyleRed.setChecked(false);
        cbx.setChecked(true);
        if (cbx == cbxStyleBlue)
            Setting.setThemeStyle(0);
        else if (cbx == cbxStyleGreen)
            Setting.setThemeStyle(1);
        else if (cbx == cbxStyleRed)
            Setting.setThemeStyle(2);
    }

    public void setStyleBinder(IBinder binder) {
        this.styleBinder = binder;
    }

    /**
     * Only ever turns mute on and never clears it; the click branches for music and effects clear
     * mute themselves.
     */
    private void passiveMute() {
        if (!Setting.canPlayBackground() && !Setting.canPlayEffect()) {
            cbxMute.setChecked(true);
            Setting.setMute(true);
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

    /**
     * Both this method and isNeedDisposeTextureBg answer false. The atlas and background texture
     * passed to super come from static asset classes and are not created by this view.
     */
    @Override
    public boolean isNeedDisposeTextureAtlas() {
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
        // The generated font belongs to this view, so it is released here. Nulling the field makes
        // a repeated dispose skip it.
        super.dispose();
        if (btmFont != null) {
            btmFont.dispose();
            btmFont = null;
        }
    }
}
