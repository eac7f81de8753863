/*
 * Builds the login screen's account panel and registration panel, and turns their clicks into
 * server commands. The constructor creates one font and two text field styles. It lays out a login
 * table and a hidden registration table at the right edge of a 1280-wide area, then fills the
 * login fields and check boxes from saved user settings. A single click listener serves every
 * button and check box and tells them apart by comparing the listener actor by identity. It
 * validates input locally and shows a toast on the first failing rule; otherwise it shows loading
 * and emits a Login, Register or Randuser command.
 */
package in.dalvino.ddz.view.login;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.graphics.g2d.freetype.FreeTypeFontGenerator;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.ui.CheckBox;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.ImageButton;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.scenes.scene2d.ui.TextField;
import com.badlogic.gdx.scenes.scene2d.utils.Drawable;
import com.badlogic.gdx.utils.Align;
import com.badlogic.gdx.utils.Disposable;

import in.dalvino.ddz.view.widget.CommonView;

import mt.abc.game.ViewMgr;
import mt.abc.game.config.ConfigSave;
import mt.abc.game.config.Constant;
import mt.abc.game.godimp.BaseView;
import mt.abc.game.model.User;
import mt.abc.game.net.Cmd;
import mt.abc.game.net.SocketIOMgr;
import mt.abc.game.platform.imp.IPlatformPayLogin;
import mt.abc.game.utils.TextUtils;
import mt.abc.game.utils.adapter.SoundEffectClickListener;
import mt.abc.game.utils.factory.WidgetFactory;
import mt.abc.game.utils.imp.ICallBackTextField;

/**
 * Owns the input font it creates and frees it in dispose. The styles and check boxes built here
 * keep referring to that font, so none of these widgets should be drawn after dispose.
 */
public class LgWidgetView extends CommonView implements Disposable {

    private Table tabLogin;
    private TextField tfName, tfPwd;
    private CheckBox cbxRememberPwd, cbxAutoLogin;
    private ImageButton btnRegister, btnLogin, btnLoginOther, btnSingle;

    private Table tabRegister;
    private TextField tfNameR, tfPwdR1, tfPwdR2;
    private CheckBox cbxAgree;
    private ImageButton btnRegisterR, btnBack;
    private ImageButton btnQQR, btnWXR;

    private BitmapFont btmFontInput;
    private Group grpOther;
    private ImageButton btnQqLogin, btnWxLogin, btnRandomLogin;

    /**
     * Shared by all buttons and check boxes, and branches test the actor the listener is attached
     * to. Adding a widget therefore needs both an addListener call with this instance and a
     * matching branch here. super.clicked runs first for every actor, including those with no
     * action of their own.
     */
    private SoundEffectClickListener listener = new SoundEffectClickListener() {

        @Override
        public void clicked(InputEvent event, float x, float y) {
            super.clicked(event, x, y);
            Actor listenerActor = event.getListenerActor();
            if (listenerActor == btnQqLogin) {//QQ登录
                Constant.platformPayLogin.login(IPlatformPayLogin.LoginType.QQ);
            } else if (listenerActor == btnWxLogin) {//微信登录
                if (Constant.platformPayLogin.isSupportWxPay()) {
                    Constant.platformPayLogin.login(IPlatformPayLogin.LoginType.WX);
                } else {
                    Constant.platformCommon.hideProgress();
                }
            } else if (listenerActor == btnRandomLogin) {//随机登录
                handlerOneKey();
            } else if (listenerActor == grpOther) {//隐藏其他登录方式
                grpOther.setVisible(false);
            } else if (listenerActor == btnRegister) {//注册帐号
                tabLogin.setVisible(false);
                tabRegister.setVisible(true);
            } else if (listenerActor == btnLogin) {//登录帐号
                clickLogin();
            } else if (listenerActor == btnLoginOther) {//其他登录
                handlerOneKey();
            } else if (listenerActor == btnSingle) {//单机按钮，不做处理
            } else if (listenerActor == cbxRememberPwd) {//记住密码
                // Keeps the rule that auto-login implies a remembered password. Turning remember
                // off also clears auto-login, both in the box and in ConfigSave, and turning
                // auto-login on below forces remember on.
                if (!cbxRememberPwd.isChecked()) {
                    cbxAutoLogin.setChecked(false);
                    ConfigSave.isAutoLogin = false;
                }
                ConfigSave.isRememberPwd = cbxRememberPwd.isChecked();
            } else if (listenerActor == cbxAutoLogin) {//自动登录
                if (cbxAutoLogin.isChecked()) {
                    cbxRememberPwd.setChecked(true);
                    ConfigSave.isRememberPwd = true;
                }
                ConfigSave.isAutoLogin = cbxAutoLogin.isChecked();
            } else if (listenerActor == btnRegisterR) {//注册帐号
                clickRegister();
            } else if (listenerActor == btnBack) {       //返回
                tabLogin.setVisible(true);
                tabRegister.setVisible(false);
            } else if (listenerActor == btnQQR) {        //qq
                Constant.platformPayLogin.login(IPlatformPayLogin.LoginType.QQ);
            } else if (listenerActor == btnWXR) { //wx
                Constant.platformPayLogin.login(IPlatformPayLogin.LoginType.WX);
            }
        }


        // Checks run in a fixed order and stop at the first failure, so only one toast shows:
        // empty fields, account length 6 to 15, both passwords at least 6, passwords equal,
        // password not all digits, password differs from account. For example, name "abc12" (5
        // characters) fails the length check even if the passwords would also fail. The agreement
        // box is not read here, and only the lowercase MD5 of the first password is sent.
        private void clickRegister() {
            String name = tfNameR.getText().toString().trim();
            String pwd1 = tfPwdR1.getText().toString().trim();
            String pwd2 = tfPwdR2.getText().toString().trim();
            if ("".equals(name) || "".equals(pwd1) || "".equals(pwd2)) {
                ViewMgr.showToast("请填写完整的注册信息！");
                return;
            }
            if (name.length() > 15 || name.length() < 6) {
                ViewMgr.showToast("账号长度必须必须6位到15位之间");
                return;
            }
            // Both lengths are checked before equality, so a short, mismatched pair reports the
            // length rule rather than the mismatch.
            if (pwd1.length() < 6 || pwd2.length() < 6) {
                ViewMgr.showToast("密码长度必须大于等于6位");
                return;
            }
            if (!pwd2.equals(pwd1)) {
                ViewMgr.showToast("两次密码输入不一致");
                return;
            }

            // Reached only with equal passwords of at least 6 characters; what counts as numeric
            // is decided by TextUtils.isNumeric.
            if (TextUtils.isNumeric(pwd1)) {
                ViewMgr.showToast("密码不能全为数字");
                return;
            }

            if (name.equals(pwd1)) {
                ViewMgr.showToast("密码请不要和用户名一样！");
                return;
            }
            ViewMgr.showLoading();
            SocketIOMgr.emitCmdForGame(Cmd.Register, name, TextUtils.md5(pwd1).toLowerCase());
        }

        // Only the visible text is checked, with a minimum length of 6 and no upper bound. The
        // password actually sent is the field's user object, which holds either the hash set by
        // the field's callback or the saved password placed by setUserConfig, so the checked text
        // and the sent value can differ.
        private void clickLogin() {
            String userName = tfName.getText().toString().trim();
            String pwd = tfPwd.getText().toString().trim();
            if ("".equals(userName) || "".equals(pwd)) {
                ViewMgr.showToast("请输入用户名和密码");
                return;
            }
            if (userName.length() < 6) {
                ViewMgr.showToast("账号长度必须大于等于6位");
                return;
            }
            if (pwd.length() < 6) {
                ViewMgr.showToast("密码长度必须大于等于6位");
                return;
            }
            ViewMgr.showLoading();
            // No hashing happens here: the user object is sent in its stored form, and it must be
            // non-null because toString is called on it.
            SocketIOMgr.emitCmdForGame(Cmd.Login, userName, tfPwd.getUserObject().toString().trim());
        }

    };

    public LgWidgetView(BaseView mView) {
        // The default view from CommonView is added to the content layer before either table.
        mView.addActorInContentLayer(addDefView(true));
        FreeTypeFontGenerator.FreeTypeFontParameter parameter = new
                FreeTypeFontGenerator.
                        FreeTypeFontParameter();
        // Glyphs are generated at size 25 only for the set that getCleanString returns for these
        // digits, ASCII letters, the asterisk and the hint characters.
        parameter.size = 25;
        parameter.characters = TextUtils.getCleanString("0123456789abcdefghijklmnopqrstuvwxyzABCDEFGHIJKLMNOPQRSDTUVWXYZ*输入确认用户密码");
        parameter.borderStraight = true;
        parameter.borderWidth = 0.2f;
        parameter.borderColor = Color.WHITE;
        btmFontInput = TextUtils.getFreeTypeBitmapFont(parameter);

        Drawable texDraw = mView.createDrawable("cursor");
        // Account fields on both panels share one style and password fields share another. The
        // left width set on each background below therefore applies to login and registration
        // fields alike, reserving 100 units before the text.
        TextField.TextFieldStyle uiFieldStyleName = uiTextFieldStyle(btmFontInput, Color.WHITE, texDraw, null, mView.createDrawable("ssz_shuruzhanghaokuang"));
        uiFieldStyleName.background.setLeftWidth(100f);
        TextField.TextFieldStyle uiFieldStylePwd = uiTextFieldStyle(btmFontInput, Color.WHITE, texDraw, null, mView.createDrawable("ssz_shurumimakuang"));
        uiFieldStylePwd.background.setLeftWidth(100f);

        //登录窗口
        tabLogin = new Table();
        tabLogin.defaults().pad(5, 10, 5, 5);

        Image imgTitle = mView.createImage("img_yxdl");
        tfName = WidgetFactory.createTextField(uiFieldStyleName, "输入用户", "*输入确认用户密码 ", false, null);
        // The callback stores the lowercase MD5 of the field's current user object back into that
        // user object, and clickLogin sends this value. The registration password fields get no
        // callback, since clickRegister hashes their text itself.
        tfPwd = WidgetFactory.createTextField(uiFieldStylePwd, "输入密码", "*输入确认用户密码 ", true, new ICallBackTextField() {
            @Override
            public void doThing(TextField textField) {
                tfPwd.setUserObject(TextUtils.md5(textField.getUserObject().toString()).toLowerCase());
            }
        });
        // Starts as an empty string, so clickLogin's toString never meets null before the callback
        // or setUserConfig has set a value.
        tfPwd.setUserObject("");

        Drawable drRemember = mView.createDrawable("ssz_jizhumima");
        Drawable drRemember1 = mView.createDrawable("ssz_jizhumima1");

        CheckBox.CheckBoxStyle cbxStyle = new CheckBox.CheckBoxStyle(drRemember, drRemember1, btmFontInput, Color.WHITE);
        cbxRememberPwd = new CheckBox("", cbxStyle);
        cbxRememberPwd.addListener(listener);
        // This default is overwritten at the end of the constructor, where setUserConfig applies
        // the saved flag.
        cbxRememberPwd.setChecked(true);

        Drawable drAuto = mView.createDrawable("zidongdenglu");
        Drawable drAuto1 = mView.createDrawable("zidongdenglu1");

        CheckBox.CheckBoxStyle cbxAutoStyle = new CheckBox.CheckBoxStyle(drAuto, drAuto1, btmFontInput, Color.WHITE);
        cbxAutoLogin = new CheckBox("", cbxAutoStyle);
        cbxAutoLogin.addListener(listener);

        btnRegister = mView.createImageButton("img_zhuce1", "img_zhuce2");
        btnRegister.addListener(listener);
        btnLogin = mView.createImageButton("img_dengl1", "img_dengl2");
        btnLogin.addListener(listener);
        btnLoginOther = mView.createImageButton("img_youkedengl1", "img_youkedengl2");
        btnLoginOther.addListener(listener);
        btnSingle = mView.createImageButton("img_danji1", "img_danji2");
        btnSingle.addListener(listener);

        tabLogin.add(imgTitle).colspan(2).padBottom(20).row();
        tabLogin.add(tfName).colspan(2).padBottom(25).width(380).row();
        tabLogin.add(tfPwd).colspan(2).padBottom(25).width(380).row();
        tabLogin.add(cbxRememberPwd).padBottom(40);
        tabLogin.add(cbxAutoLogin).padBottom(40).row();
        tabLogin.add(btnRegister).padBottom(25);
        tabLogin.add(btnLogin).padBottom(25).row();
        tabLogin.add(btnLoginOther).padBottom(25).colspan(2).row();
        // Height is fixed at 720, and the table sits against the right edge with a 20-unit margin;
        // for example, a preferred width of 420 gives x = 1280 - 420 - 20 = 840.
        tabLogin.setSize(tabLogin.getPrefWidth(), 720);
        tabLogin.setX(1280 - tabLogin.getWidth() - 20);
        mView.addActorInContentLayer(tabLogin);

        //注册窗口
        tabRegister = new Table();
        tabRegister.defaults().pad(5, 10, 5, 5);

        imgTitle = mView.createImage("img_yxzc");
        tfNameR = WidgetFactory.createTextField(uiFieldStyleName, "输入用户", "*输入确认用户密码  ", false, null);
        tfPwdR1 = WidgetFactory.createTextField(uiFieldStylePwd, "输入密码", "*输入确认用户密码  ", true, null);
        tfPwdR2 = WidgetFactory.createTextField(uiFieldStylePwd, "确认密码", "*输入确认用户密码  ", true, null);

        Drawable drAgree = mView.createDrawable("ssz_tyyhxy");
        Drawable drAgree1 = mView.createDrawable("ssz_tyyhxy1");

        CheckBox.CheckBoxStyle cbxAgreeStyle = new CheckBox.CheckBoxStyle(drAgree, drAgree1, btmFontInput, Color.WHITE);
        cbxAgree = new CheckBox("", cbxAgreeStyle);
        // Always checked and not touchable, so the user cannot untick it and registration never
        // depends on it.
        cbxAgree.setChecked(true);
        cbxAgree.setTouchable(Touchable.disabled);
        cbxAgree.align(Align.center);

        btnRegisterR = mView.createImageButton("img_zhuce1", "img_zhuce2");
        btnRegisterR.addListener(listener);

        btnBack = mView.createImageButton("img_fanhui1", "img_fanhui2");
        btnBack.addListener(listener);

        btnQQR = mView.createImageButton("img_qqdengl1", "img_qqdengl2");
        btnQQR.addListener(listener);
        btnWXR = mView.createImageButton("img_wenxin1", "img_wenxin2");
        btnWXR.addListener(listener);


        tabRegister.add(imgTitle).colspan(2).padBottom(20).row();
        tabRegister.add(tfNameR).colspan(2).padBottom(20).width(380).row();
        tabRegister.add(tfPwdR1).colspan(2).padBottom(20).width(380).row();
        tabRegister.add(tfPwdR2).colspan(2).padBottom(20).width(380).row();
        tabRegister.add(cbxAgree).padBottom(10).align(Align.center).colspan(2).center().row();
        tabRegister.add(btnRegisterR).padBottom(10);
        tabRegister.add(btnBack).padBottom(10).row();
        tabRegister.setSize(tabRegister.getPrefWidth(), 720);
        tabRegister.setX(1280 - tabRegister.getWidth() - 20);
        // Starts hidden. The register and back buttons swap the visibility of the two tables, so
        // after either click exactly one of them is shown.
        tabRegister.setVisible(false);
        mView.addActorInContentLayer(tabRegister);

        setUserConfig();
    }

    /**
     * A saved name or password is applied only when it is non-null and non-empty, so an empty
     * record leaves the fields at their hints. The saved password goes into both the field text
     * and its user object, so clickLogin sends it as stored without hashing it again. The flags
     * are set with setChecked, which does not pass through the click listener, so the remember and
     * auto-login coupling is not reapplied here.
     */
    private void setUserConfig() {
        User user = ConfigSave.readUser();
        boolean isName = false, isPwd = false;
        if (user.getName() != null && !"".equals(user.getName())) {
            isName = true;
        }
        if (user.getPwd() != null && !"".equals(user.getPwd())) {
            isPwd = true;
        }
        if (isName) tfName.setText(user.getName());
        if (isPwd) {
            String pw = user.getPwd();
            tfPwd.setText(pw);
            tfPwd.setUserObject(pw);
        }
        cbxAutoLogin.setChecked(ConfigSave.isAutoLogin);
        cbxRememberPwd.setChecked(ConfigSave.isRememberPwd);
    }

    @Override
    public void dispose() {
        // Frees the generated font owned by this view; the drawables come from mView and are not
        // released here.
        btmFontInput.dispose();
    }


    /**
     * 一键登录
     */
    private void handlerOneKey() {
        // Shared by the random-login and other-login branches. It shows the loading indicator and
        // sends the device id and phone type with Randuser.
        ViewMgr.showLoading();
        SocketIOMgr.emitCmdForGame(Cmd.Randuser, Constant.platformCommon.getDeviceId(), Constant.platformCommon.getPhoneType());
    }
}
