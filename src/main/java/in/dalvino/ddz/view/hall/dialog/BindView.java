/*
 * Shows a dialog that collects an account name, a password typed twice and a sex choice, checks
 * them locally, and sends a binding command through SocketIOMgr. One anonymous click listener
 * serves the confirm button, both sex checkboxes and the whole view, and it picks its action from
 * the event's listener actor. The constructor registers this view for the SendBinding reply and
 * dispose unregisters it, so execute receives that reply only while the dialog is alive. On
 * success the reply handler hides the bind button passed in, logs out, then logs in again with the
 * new credentials; on failure it shows a toast.
 */
package in.dalvino.ddz.view.hall.dialog;

import com.alibaba.fastjson.JSONArray;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.math.Rectangle;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.ui.CheckBox;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.ImageButton;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.scenes.scene2d.ui.TextField;

import mt.abc.game.ViewMgr;
import mt.abc.game.assets.loadtype.AssetsHall;
import mt.abc.game.config.Constant;
import mt.abc.game.godimp.BaseView;
import mt.abc.game.net.Cmd;
import mt.abc.game.net.SocketIOMgr;
import mt.abc.game.net.bean.Action;
import mt.abc.game.net.imp.IActionExecutor;
import mt.abc.game.utils.TextUtils;
import mt.abc.game.utils.adapter.SoundEffectClickListener;
import mt.abc.game.utils.factory.WidgetFactory;

public class BindView extends BaseView implements IActionExecutor{

    private Image btnBindTag;

    private BitmapFont btmFont;

    private TextField tfName;

    private TextField tfPwd;

    private TextField tfSurePwd;

    private CheckBox cbxSexMan;

    private CheckBox cbxSexWoman;

    private Image imgSexMan;

    private Image imgSexWoman;

    private ImageButton btnSureBind;

    /**
     * Sex value sent with the binding request; it starts as "man" to match the checkbox checked in
     * the constructor, and tapCbx keeps it in step with whichever box is checked.
     */
    private String strSex = "man";

    /**
     * Shared by the confirm button, both checkboxes and the view itself, so each branch below
     * compares the listener actor by identity.
     */
    private SoundEffectClickListener listener = new SoundEffectClickListener() {

        private Rectangle rectangle;

        @Override
        public void clicked(InputEvent event, float x, float y) {
            // Built once from the background's bounds at the first click and reused, so later
            // moves of the background are not reflected here.
            if (rectangle == null){
                rectangle = new Rectangle(getBackground().getX(),getBackground().getY(),getBackground().getWidth(),getBackground().getHeight());
            }

            Actor listenerActor = event.getListenerActor();
            if (listenerActor == btnSureBind)
                requestBinding();
            else if (listenerActor == cbxSexMan)
                tapCbx(cbxSexMan);
            else if (listenerActor == cbxSexWoman)
                tapCbx(cbxSexWoman);
            else {
                // Clicks inside the background do nothing, and the early return also skips
                // super.clicked; any other click on the view closes the dialog through dispose.
                if (rectangle.contains(x,y))
                    return;
                dispose();
            }

            super.clicked(event, x, y);
        }

        // Unchecks both boxes before checking the tapped one, so exactly one stays checked, even
        // when the already checked box is tapped again.
        private void tapCbx(CheckBox cbx){

            cbxSexMan.setChecked(false);
            cbxSexWoman.setChecked(false);

            cbx.setChecked(true);
            strSex = cbx == cbxSexMan?"man":"woman";

        }

        private void requestBinding(){
            String strName = tfName.getText().toString().trim();
            String strPwd = tfPwd.getText().toString().trim();
            String strSurePwd = tfSurePwd.getText().toString().trim();

            // Rules run in order and the first failing one shows its toast and stops; e.g. name
            // "abc12" fails the 6 to 15 length rule, while "player01" with "123456" twice passes
            // length and match but fails the all-digits rule.
            if ("".equals(strName) || "".equals(strPwd) || "".equals(strSurePwd)){
                ViewMgr.showToast("请填写完整的信息！");
                return;
            } else if (strName.length()>15 || strName.length()<6){
                ViewMgr.showToast("账号长度必须必须6位到15位之间");
                return;
            } else if (strSurePwd.length()<6){
                ViewMgr.showToast("密码长度必须大于等于6位");
                return;
            } else if (!strPwd.equals(strSurePwd)){
                ViewMgr.showToast("两次密码输入不一致");
                return;
            } else if (strName.equals(strPwd)){
                ViewMgr.showToast("密码请不要和用户名一样！");
                return;
            } else if (TextUtils.isNumeric(strSurePwd)){
                ViewMgr.showToast("密码不能全为数字");
                return;
            }
            ViewMgr.showToast("绑定中...");
            ViewMgr.showLoading();
            // The password goes out as its lowercase MD5 hex, not as typed, together with the
            // trimmed name and the sex string.
            SocketIOMgr.emitCmdForGame(Cmd.SendBinding, strName, TextUtils.md5(strPwd).toLowerCase(), strSex);
            // Stays disabled until executeBind handles the reply and re-enables it, which blocks
            // repeated requests in the meantime.
            disableSureButton(true);
        }

    };

    public BindView(Image btnBind) {
        super(AssetsHall.bindAtlas,AssetsHall.bindAtlas.findRegion("bindbg"));

        btnBindTag = btnBind;

        // Passes the user's text, digits, Latin letters and the hint characters as the characters
        // the generated font must cover.
        btmFont = TextUtils.getFreeTypeBitmapFont(28, Constant.beanUser.toString() + "0123456789abcdefghijklmnopqrstuvwxyzABCDEFGHIJKLMNOPQRSDTUVWXYZ*.输入账号密码重复", true);

        TextField.TextFieldStyle uiFieldStyleName = uiTextFieldStyle( btmFont, Color.WHITE, null, null, createDrawable("shurukuang"));
        // Left inset of 30 keeps typed text away from the box's left edge.
        uiFieldStyleName.background.setLeftWidth(30);
        uiFieldStyleName.messageFontColor = Color.GRAY;

        tfName = WidgetFactory.createTextField(uiFieldStyleName, "输入账号", "*输入账号密码重复 ", false, null);
        tfPwd = WidgetFactory.createTextField(uiFieldStyleName, "输入密码", "*输入账号密码重复 ", true, null);
        tfSurePwd = WidgetFactory.createTextField(uiFieldStyleName, "重复密码", "*输入账号密码重复 ", true, null);

        cbxSexMan = createCheckBox("sex0", "sex1", btmFont);
        cbxSexMan.addListener(listener);

        cbxSexWoman = createCheckBox("sex0", "sex1", btmFont);
        cbxSexWoman.addListener(listener);

        cbxSexMan.setChecked(true);
        cbxSexWoman.setChecked(false);

        imgSexMan = createImage("nan");
        imgSexWoman = createImage("ssz_nv");

        btnSureBind = createImageButton("bangding1","bangding2");
        btnSureBind.addListener(listener);

        Table table = new Table();
        table.center().defaults().spaceTop(15);
        table.setWidth(320);

        // Four columns: each text field spans all four, and the last row holds checkbox, image,
        // checkbox, image.
        table.add(tfName).colspan(4).fillX().expandX().row();
        table.add(tfPwd).colspan(4).fillX().row();
        table.add(tfSurePwd).colspan(4).fillX().row();
        table.add(cbxSexMan);
        table.add(imgSexMan).padRight(20);
        table.add(cbxSexWoman).padLeft(20);
        table.add(imgSexWoman).row();

        // The table has no layout parent here, so it is sized to its preferred height by hand
        // before being placed at fixed coordinates.
        table.setHeight(table.getPrefHeight());
        table.setPosition(550, 200);

        btnSureBind.setPosition(640 - btnSureBind.getWidth()/2, 100);

        addActorInContentLayer(btnSureBind,table);

        addOpenAction(AnimOpenType.SwingOut);

        getView().addListener(listener);

        SocketIOMgr.register(Cmd.SendBinding, this);
    }

    /**
     * clearActions drops any pending alpha action first so the new one is not overridden; disabled
     * means 0.8 alpha and no touch input.
     */
    public void disableSureButton( boolean isDisable){
        btnSureBind.clearActions();
        btnSureBind.addAction(Actions.alpha(isDisable?0.8f:1));
        btnSureBind.setTouchable(isDisable?Touchable.disabled : Touchable.enabled);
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
        // Null check and reset make a second dispose skip the font instead of disposing it twice.
        if (btmFont != null){
            btmFont.dispose();
            btmFont = null;
        }

        SocketIOMgr.unregister(Cmd.SendBinding, this);
    }

    @Override
    public void execute(Action action) throws Exception {
        if (action.what == Cmd.SendBinding)
            executeBind(action.jaData);
    }

    private void executeBind(JSONArray jaData){
        // The element at index 1 of the reply array holds the success flag.
        boolean isSuccess = jaData.getBooleanValue(1);

        ViewMgr.hideLoading();
        disableSureButton(false);

        if (isSuccess) {
            ViewMgr.showToast("绑定成功！正在重新登录!请稍后...");
            btnBindTag.setVisible(false);

            // Logs out before logging in again so the session is rebuilt with the account just
            // bound, using the same lowercase MD5 of the trimmed password as the bind request.
            SocketIOMgr.emitCmd(Cmd.Logout);

            SocketIOMgr.emitCmdForGame(Cmd.Login, tfName.getText(), TextUtils.md5(tfPwd.getText().toString().trim()).toLowerCase());
            return;
        }
        ViewMgr.showToast("用户名被占用,绑定失败");
    }
}
