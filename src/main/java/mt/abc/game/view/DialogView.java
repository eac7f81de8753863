/*
 * Builds a modal dialog in one of three kinds: lost connection, not enough coins or tickets, or
 * quit. The first instance loads a font, atlas and background into static fields that every later
 * dialog reuses. The constructor picks the message for the type and lays out the background,
 * title, buttons and label, then leaves the dialog hidden until show() plays its swing-out
 * animation. One shared click listener handles both buttons. No closes the dialog, while Yes
 * either shuts the app down (NoNet, Quit) or closes and sends the client command that opens the
 * shop (NoEnoughMoneyPay).
 */
package mt.abc.game.view;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.ImageButton;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.utils.Align;

import mt.abc.game.config.Constant;
import mt.abc.game.godimp.BaseView;
import mt.abc.game.net.Cmd;
import mt.abc.game.net.SocketIOMgr;
import mt.abc.game.utils.TextUtils;
import mt.abc.game.utils.adapter.SoundEffectClickListener;
import mt.abc.game.utils.graphic.GraphicsUtils;

public class DialogView extends BaseView {

    public enum DialogType {
        NoNet,//没网
        NoEnoughMoneyPay,//余额不足是否充值
        Quit//退出
    }

    /**
     * Shared by every DialogView and built by the first constructor call only, so later dialogs
     * reuse the same font, atlas and background.
     */
    private static BitmapFont btmFont;
    private static TextureAtlas textureAtlas;
    private static Texture ttureBg;
    private static Label.LabelStyle labelStyle;

    private ImageButton btnNo, btnYes;
    private DialogType type;

    public DialogView(DialogType type) {
        super(null, null);
        // Set before the switch because createCommon reads it to choose the button layout, and the
        // click listener reads it to choose the action.
        this.type = type;
        if (btmFont == null) {
            // The font is generated only for the characters in this string, so any new message
            // text must also have its characters added here, or those glyphs will be missing.
            btmFont = TextUtils.getFreeTypeBitmapFont(35, "您与服务器已断开!请重新进入游戏!您的金币或报名券不足是否充值！？您确定要退出游戏吗？");
            btmFont.setColor(new Color(0.3019608f, 0.3019608f, 0.3019608f, 1));
            labelStyle = new Label.LabelStyle(btmFont, btmFont.getColor());

            textureAtlas = new TextureAtlas("data/common/common.atlas");
            ttureBg = GraphicsUtils.textureOptimize("data/common/bg.png");
        }
        switch (type) {
            case NoNet: {
                Label labNoNetMsg = new Label("您与服务器已断开！\n请重新进入游戏！", labelStyle);
                createCommon(labNoNetMsg);
            }
            break;
            case NoEnoughMoneyPay: {
                Label labMsg = new Label("您的金币或报名券不足！\n是否充值？", labelStyle);
                createCommon(labMsg);
            }
            break;
            case Quit: {
                Label labQuitMsg = new Label("您确定要退出游戏吗？", labelStyle);
                createCommon(labQuitMsg);
            }
            break;
            default:
                break;
        }
        // Every dialog starts hidden, so the caller must call show() to display it.
        hide();
    }

    /**
     * Lays out on a 1280x720 screen centred at (640, 360); for example, the background forced to
     * 500 high sits at y = 360 - 250 = 110, with the title just above at y 505.
     */
    private void createCommon(Label label) {
        Image imgBg = new Image(ttureBg);
        imgBg.setHeight(500);
        imgBg.setPosition(640 - imgBg.getWidth() / 2f, 360 - imgBg.getHeight() / 2f);
        addActorInContentLayer(imgBg);

        Image imgTitle = new Image(textureAtlas.findRegion("titleSm"));
        imgTitle.setPosition(640 - imgTitle.getWidth() / 2f, 505);
        addActorInContentLayer(imgTitle);

        // Both buttons are created for every type, but No is only added to the view when the
        // dialog offers a choice.
        btnYes = createImageButton(textureAtlas, "ddz_btnqd1", "ddz_btnqd2");
        // Both buttons share one listener, which tells them apart by the listener actor.
        btnYes.addListener(listener);

        btnNo = createImageButton(textureAtlas, "ddz_btnqx1", "ddz_btnqx2");
        btnNo.addListener(listener);

        if (type == DialogType.NoEnoughMoneyPay || type == DialogType.Quit) {
            // Leaves a 40-pixel gap around the centre: with 200-wide buttons, Yes sits at x 420
            // and No at x 660.
            btnYes.setPosition(640 - btnYes.getWidth() - 20, 160);

            btnNo.setPosition(640 + 20, 160);
            addActorInContentLayer(btnYes);
            addActorInContentLayer(btnNo);
        } else {
            // NoNet has only Yes, centred alone.
            btnYes.setPosition(640 - btnYes.getWidth() / 2, 160);
            addActorInContentLayer(btnYes);
        }

        label.setAlignment(Align.center);
        label.setPosition(640 - label.getWidth() / 2f, 360 - label.getHeight() / 2);
        addActorInContentLayer(label);
    }

    @Override
    public boolean isDrawShade() {
        return true;
    }

    @Override
    public boolean isNeedDisposeTextureAtlas() {
        return false;
    }

    @Override
    public boolean show() {
        boolean show = super.show();
        // Plays the swing-out open animation on every show and returns the base result unchanged.
        addOpenAction(AnimOpenType.SwingOut);
        return show;
    }

    /**
     * Hides the dialog and detaches its root, while the static font and textures stay loaded for
     * the next dialog.
     */
    private void close() {
        hide();
        getView().remove();
    }

    /**
     * A field initializer runs before the constructor body, so this listener already exists when
     * createCommon attaches it.
     */
    private SoundEffectClickListener listener = new SoundEffectClickListener() {
        @Override
        public void clicked(InputEvent event, float x, float y) {
            super.clicked(event, x, y);
            Actor listenerActor = event.getListenerActor();
            if (listenerActor == btnNo) {
                close();
            } else if (listenerActor == btnYes) {
                // For these types, the game is disposed, the platform and libGDX are asked to
                // exit, and System.exit(1) finally ends the JVM.
                if (type == DialogType.NoNet || type == DialogType.Quit) {//没网或者退出游戏时直接退出应用
                    Constant.gdxGame.dispose();
                    System.gc();
                    Constant.platformCommon.exitApp();
                    Gdx.app.exit();
                    System.exit(1);
                } else if (type == DialogType.NoEnoughMoneyPay) {
                    // The dialog is closed before the shop command is sent.
                    close();
                    SocketIOMgr.emitCmdInClientAndExecuteByCmdId(Cmd.ClientOpenShop);
                }
            }
        }
    };

}
