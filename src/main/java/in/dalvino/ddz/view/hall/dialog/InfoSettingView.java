/*
 * Builds the hall's personal-info dialog, which shows the avatar with upload and account-switch
 * buttons, a table of the user's profile figures, and a password-change form. One click listener
 * handles the image buttons and another handles the two sex check boxes. Nickname, sex and
 * password changes are sent as form strings through HttpMgr, and the HTTP callbacks post their
 * widget updates to the render thread with Gdx.app.postRunnable. The view reads and writes the
 * shared Constant.beanUser and Constant.textureAvatar. It registers with SocketIOMgr for
 * avatar-upload and medal/ticket updates while it is being built, and dispose unregisters both and
 * frees the fonts it created.
 */
package in.dalvino.ddz.view.hall.dialog;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Input;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.ui.CheckBox;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.scenes.scene2d.ui.TextField;
import com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable;
import com.badlogic.gdx.utils.Disposable;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import mt.abc.game.ViewMgr;
import mt.abc.game.assets.loadtype.AssetsCommon;
import mt.abc.game.assets.loadtype.AssetsHall;
import mt.abc.game.config.ConfigSave;
import mt.abc.game.config.Constant;
import mt.abc.game.godimp.BaseView;
import mt.abc.game.godimp.CloseWidget;
import mt.abc.game.model.User;
import mt.abc.game.net.HttpMgr;
import mt.abc.game.net.Cmd;
import mt.abc.game.net.SocketIOMgr;
import mt.abc.game.net.bean.Action;
import mt.abc.game.net.imp.IActionExecutor;
import mt.abc.game.utils.LogFast;
import mt.abc.game.utils.TextUtils;
import mt.abc.game.utils.adapter.ScaleEffectClickListener;
import mt.abc.game.utils.adapter.SoundEffectClickListener;
import mt.abc.game.utils.factory.WidgetFactory;
import mt.abc.game.utils.graphic.GraphicsUtils;
import mt.abc.game.utils.imp.IBinder;

/**
 * Acts as a BaseView dialog and as the SocketIOMgr executor for the two commands registered in
 * initDefault.
 */
public class InfoSettingView extends BaseView implements IActionExecutor{

	/**
	 * Fonts created after construction, one per successful nickname change; dispose frees and
	 * removes them.
	 */
	private List<Disposable> listDisposables;


	/**
	 * Handles the four image buttons (nickname, avatar upload, logout, confirm password) by
	 * comparing the listener actor.
	 */
	private ScaleEffectClickListener listenerScale;
    /**
     * Handles only the two sex check boxes.
     */
    private SoundEffectClickListener listener;

	/**
	 * Notified after a successful nickname change; may be null, so every use is null-checked.
	 */
	private IBinder iBinder;
	/**
	 * 28px font built in the constructor from the characters listed in keys.
	 */
	private BitmapFont btmFont;

	private Image imgHeader;
	private Image btnUpdateHeader,btnLogout,btnUpdateNickName;
	private CheckBox cbxSexMan,cbxSexWoman;
	private Image imgSexMan,imgSexWoman;
	private Label labScore,labJoinRoll,labMedal;
	//修改密码
	private Image btnSure;
	private TextField tfOldPwd,tfNewPwd,tfRepeatPwd;
	private Table tabModifyPwd;

	private BitmapFont btmFontTitle;

	private Label labNickName;
	
	public InfoSettingView(IBinder iBinder) {
		super(AssetsHall.infoAtlas,new TextureRegion(AssetsCommon.ttureDialogBg));
		
		listDisposables = new ArrayList<Disposable>();
		listenerScale = new ScaleEffectClickListener(){
			@Override
			public void clicked(InputEvent event, float x, float y) {
				super.clicked(event, x, y);
				Actor listenerActor = event.getListenerActor();
				// One listener instance is shared by four buttons, so the branch is chosen by
				// identity of the actor the listener is attached to.
				if (listenerActor == btnUpdateNickName) {
					modifyNickName();
				}else if (listenerActor == btnUpdateHeader) {
					Constant.platformCommon.selectImage();
				}else if (listenerActor == btnLogout) {
					ViewMgr.showLoading();
					SocketIOMgr.emitCmd(Cmd.Logout);
				}else if (listenerActor == btnSure) {
					modifyPwd();
				}

			}

			// Checks run in a fixed order and the first failure shows a toast and stops: all three
			// fields non-empty, then both new fields at least 6 characters, then equal, then not
			// all digits. For example, "123456" in both new fields passes length and equality but
			// is rejected as numeric. The old password's length is not checked.
			private void modifyPwd() {
				String strNewPwd = tfNewPwd.getText().toString().trim();
				String strOldPwd = tfOldPwd.getText().toString().trim();
				String strRepeatPwd = tfRepeatPwd.getText().toString().trim();
				if (!"".equals(strNewPwd) && !"".equals(strOldPwd) && !"".equals(strRepeatPwd)) {
					if (strNewPwd.length() >= 6 && strRepeatPwd.length() >= 6) {
						if (strNewPwd.equals(strRepeatPwd)) {
							
							//新密码不能为纯数字密码
							if (TextUtils.isNumeric(strRepeatPwd)) {
								ViewMgr.showToast("密码不能全为数字");
								return ;
							}
							
							// The body is form-style text, "username=...&pwd=...&newpwd=...",
							// where both passwords are sent as lowercase MD5 hex rather than as
							// typed.
							StringBuffer buffer = new StringBuffer();
							buffer.append("username=").append(Constant.beanUser.getName());
							String oldPwd = TextUtils.md5(strOldPwd).toLowerCase();
							buffer.append("&pwd=").append(oldPwd);
							final  String newPwd = TextUtils.md5(strNewPwd).toLowerCase();
							buffer.append("&newpwd=").append(newPwd);
							HttpMgr.requestUpdateUserInfo(HttpMgr.UserInfoType.Pwd, buffer.toString(), new HttpMgr.IHttpCallBackListener() {
								@Override
								public void success(Object obj) {
									// The response is parsed on the callback's thread, and every
									// widget and user-bean change is deferred to the render
									// thread.
									final JSONObject parseObject = JSONObject.parseObject(obj.toString());
									LogFast.info("InfoSettingView",parseObject);
									Gdx.app.postRunnable(new Runnable() {
										@Override
										public void run() {
											  // A status of exactly 1 counts as success. Any other
											  // value, including a missing key (getIntValue yields
											  // 0), goes to fail.
											  if (parseObject.getIntValue("status") == 1) {
												  success(newPwd);
												  
											  }else{
												  fail(parseObject);
											  }
											
										}
										private void success(final String newPwd){
											tfNewPwd.setText("");
											tfOldPwd.setText("");
											tfRepeatPwd.setText("");
											// Storing the new hash matters because
											// requestModifyUserInfo sends beanUser.getPwd() as
											// pwd. Saving it persists the bean with that hash.
											Constant.beanUser.setPwd(newPwd);
											ConfigSave.saveUserBean(Constant.beanUser);
											ViewMgr.showToast("修改成功");
										}
										private void fail(JSONObject parseObject){
											  if (parseObject.containsKey("msg")) {
													  ViewMgr.showToast(parseObject.getString("msg"));
												   }else{
													    ViewMgr.showToast("修改失败");
												   }
											
										}
									});
								
								}

								@Override
								public void error(Object obj) {
									ViewMgr.showToast("修改失败");
									// On a transport error, only the sex check boxes are restored
									// from the user bean. The password fields keep their text.
									resetInfoOnRender();
								}

								@Override
								public void cancel(Object obj) {
									
								}
							});
						}else{
							ViewMgr.showToast("两次密码输入不一致");
						}
						
					}else{
						ViewMgr.showToast("密码长度必须大于等于6位");
					}
				}else{
					ViewMgr.showToast("请填写完整的信息！");
				}
				
			}

			// Opens the platform text-input dialog. The trimmed text is ignored when empty,
			// rejected when longer than 8 characters or when it contains a word from
			// User.BAD_WORD, and otherwise sent as a Nickname update.
			private void modifyNickName() {
				Gdx.input.getTextInput(new Input.TextInputListener() {
					@Override
					public void input(String text) {
						String inputContent = text.trim();
						if (!"".equals(inputContent)) {
							 
							 if (inputContent.length()>8) {
								ViewMgr.showToast("昵称长度不能大于8");
								return;
							 }
							 
							 if ( User.BAD_WORD.isContain(inputContent)) {
								 ViewMgr.showToast("包含使用敏感字符");
								 return;
							 }
							 requestModifyUserInfo(HttpMgr.UserInfoType.Nickname, inputContent);
						 }
					}
					@Override
					public void canceled() {}
				}, "输入内容", "", "请输入昵称");
			}
		};
		listener = new SoundEffectClickListener(){
			@Override
			public void clicked(InputEvent event, float x, float y) {
				super.clicked(event, x, y);
				  Actor listenerActor = event.getListenerActor();
				  // The check box switches at once. A request is sent only when the stored sex
				  // differs, so tapping the already-selected sex sends nothing.
				  if (listenerActor == cbxSexMan) {
					     tapCbx(cbxSexMan);
					     if (!"man".equals(Constant.beanUser.getSex())) {
					    	 requestModifyUserInfo(HttpMgr.UserInfoType.Sex,"man");
					     }
				  }else if(listenerActor == cbxSexWoman){
					     tapCbx(cbxSexWoman);
					     if (!"woman".equals(Constant.beanUser.getSex())) {
					    	 requestModifyUserInfo(HttpMgr.UserInfoType.Sex,"woman");
					     }
				  }
			}
			// Keeps the pair mutually exclusive like radio buttons. If the request fails,
			// resetInfo puts the state back from beanUser, because setSex runs only on success.
			private void tapCbx(CheckBox cbx){
				cbxSexMan.setChecked(false);
				cbxSexWoman.setChecked(false);
				cbx.setChecked(true);
			}
		};
		this.iBinder = iBinder;
		new CloseWidget(this);
		Image imgTitle = createImage("title");
		// Centres the title horizontally on x = 640.
		imgTitle.setPosition(640-imgTitle.getWidth()/2, 535);
		addActorInContentLayer(imgTitle);

		btmFontTitle = TextUtils.getFreeTypeBitmapFont(45,"修改密码");
        // The glyph set is the user bean's toString text plus fixed digits, Latin letters,
        // punctuation and the label characters the dialog draws.
        String keys = Constant.beanUser.toString()+"第三方账号0123456789abcdefghijklmnopqrstuvwxyzABCDEFGHIJKLMNOPQRSDTUVWXYZ*.账号新确认,:输入旧密码新重复胜负/ ";
        btmFont = TextUtils.getFreeTypeBitmapFont(28,keys,true);

		// Falls back to the default avatar region while no avatar texture has been loaded.
		TextureRegion textureHeaderTemp = Constant.textureAvatar == null ? Constant.textureDefaultAvatar:new TextureRegion(Constant.textureAvatar);
		imgHeader = new Image(textureHeaderTemp);
		Image imgHeaderBg = createImage("touxiang");
		btnUpdateHeader = createImage("sctx");
		btnUpdateHeader.addListener(listenerScale);
		btnLogout = createImage("qhzh");
		btnLogout.addListener(listenerScale);
		imgHeader.setSize(184, 184);
		imgHeaderBg.setPosition(83, 287);
		imgHeader.setPosition(95, 301);
		btnUpdateHeader.setPosition(85, 200);
		btnLogout.setPosition(85, 113);
		addActorInContentLayer(imgHeaderBg,imgHeader,btnUpdateHeader, btnLogout);
		

		
		Image imgInfoBg = createImage("soce");
		imgInfoBg.setPosition(340, 130);
		addActorInContentLayer(imgInfoBg);
		btnUpdateNickName = createImage("xgnc");
		btnUpdateNickName.addListener(listenerScale);
		
		cbxSexMan = createCheckBox("sex0","sex1",btmFont);
		cbxSexMan.addListener(listener);
		cbxSexWoman = createCheckBox("sex0","sex1",btmFont);
		cbxSexWoman.addListener(listener);
		imgSexMan    = createImage("nan");
		imgSexWoman  = createImage("ssz_nv");
		Label.LabelStyle uiLabelStyle = uiLabelStyle(btmFont, new Color(0.3019608f,0.3019608f, 0.3019608f, 1f));
		labNickName = new Label(Constant.beanUser.getNickName(),uiLabelStyle);
		//第三方账号的处理
		String name = Constant.beanUser.getName();
		// A name longer than 15 characters that does not start with "qhn" is shown as the fixed
		// third-party account label. A 20-character name without that prefix shows the label,
		// while "qhn" followed by 17 characters is shown as is.
		if (!name.startsWith("qhn") && name.length()>15) {
			name = "第三方账号";
		}
		Label labName = new Label(name,uiLabelStyle);
		Label labId = new Label(Constant.beanUser.getGameId(),uiLabelStyle);
		Label labLevel = new Label(Constant.beanUser.getDouSpaceLevel(),uiLabelStyle);
		  labScore = new Label(Constant.beanUser.getDouSpaceSocre(),uiLabelStyle);
		labJoinRoll = new Label(Constant.beanUser.getDouSpaceQuan(),uiLabelStyle);
		labMedal = new Label(Constant.beanUser.getDouSpaceJiangPai(),uiLabelStyle);
		// Losses are derived as play count minus win count: 10 played and 4 won gives "4胜/6负".
		Label labRecord = new Label(Constant.beanUser.getWinCount()+"胜/"+(Constant.beanUser.getPlayCount()-Constant.beanUser.getWinCount())+"负",uiLabelStyle);
		
		labNickName.setEllipsis(true);
		labName.setEllipsis(true);
		labId.setEllipsis(true);
		labLevel.setEllipsis(true);
		labScore.setEllipsis(true);
		labJoinRoll.setEllipsis(true);
		labMedal.setEllipsis(true);
		labRecord.setEllipsis(true);
		
		// Four logical columns: most rows hold two cells spanning 2 columns each, the sex row
		// holds four single cells, and the record spans all 4.
		Table table = new Table();
		table.top().defaults().left();
		int widthCell = 150;
		table.add(labNickName).colspan(2).width(210);
		table.add(btnUpdateNickName).colspan(2).width(widthCell).center().expandX().row();
		table.add(imgSexMan).right();
		table.add(cbxSexMan).left();
		table.add(imgSexWoman).right();
		table.add(cbxSexWoman).left().row();
		table.add(labName).colspan(2).width(widthCell);
		table.add(labId).colspan(2).height(66).width(widthCell).padLeft(50).row();;
		table.add(labLevel).colspan(2).width(widthCell);
		table.add(labScore).colspan(2).width(widthCell).height(66).padLeft(50).row();
		table.add(labJoinRoll).colspan(2).width(widthCell);
		table.add(labMedal).colspan(2).height(66).width(widthCell).padLeft(50).row();
		table.add(labRecord).colspan(4).height(66).width(300).row();
		// Width is fixed at 420 and height comes from the rows' preferred height.
		table.setSize(420, table.getPrefHeight());
		table.setPosition(imgInfoBg.getX()+90, 110);
		addActorInContentLayer(table);
		Label labTitle = new Label("修改密码", uiLabelStyle(btmFontTitle, new Color(0.29803923f,0.30588236f, 0.3019608f, 1f)));
		btnSure = createImage("qrxg");
		btnSure.addListener(listenerScale);
		TextField.TextFieldStyle uiFieldStyleName = uiTextFieldStyle(btmFont, Color.WHITE,null, null, createDrawable("shurukuang"));
		// Insets the text 30 units from the left of the field background. The style object is
		// shared by all three password fields.
		uiFieldStyleName.background.setLeftWidth(30);
		uiFieldStyleName.messageFontColor = Color.GRAY;
		tfOldPwd = WidgetFactory.createTextField(uiFieldStyleName, "输入旧密码", "*.输入账号密码旧新确认,:输入旧密码新重复胜负/第三方账号 ", false, null);
		tfNewPwd = WidgetFactory.createTextField(uiFieldStyleName, "输入新密码", "*.输入账号密码旧新确认,:输入旧密码新重复胜负/第三方账号 ", true, null);
		tfRepeatPwd = WidgetFactory.createTextField(uiFieldStyleName, "重复密码", "*.输入账号密码旧新确认,:输入旧密码新重复胜负/第三方账号 ", true, null);
		
		tabModifyPwd = new Table();
		tabModifyPwd.center().defaults().space(10);
		tabModifyPwd.add(labTitle).spaceBottom(20).row();
		tabModifyPwd.add(tfOldPwd).fillX().row();
		tabModifyPwd.add(tfNewPwd).fillX().row();
		tabModifyPwd.add(tfRepeatPwd).fillX().expandX().row();
		tabModifyPwd.add(btnSure).row();
		// Width is fixed at 310 and height comes from the preferred height of the five rows.
		tabModifyPwd.setSize(310, tabModifyPwd.getPrefHeight());
		tabModifyPwd.setPosition(870, 130);
		
		addActorInContentLayer(tabModifyPwd);
		
		addOpenAction(BaseView.AnimOpenType.SwingOut);
		// Must run last, since resetInfo touches widgets created above.
		initDefault();


	}

	/**
	 * 模式转换为：http 的标注模式
	 * @param modifyType
	 * @param paramValue
	 */
	private void requestModifyUserInfo(final HttpMgr.UserInfoType modifyType,final String paramValue){
		// Builds "username=<name>&pwd=<stored hash>&<type name lowercased>=<value>". Only a
		// nickname is URL-encoded as UTF-8, because sex values are the plain ASCII strings "man"
		// or "woman".
		StringBuffer buffer = new StringBuffer();
		buffer.append("username=").append(Constant.beanUser.getName());
		buffer.append("&pwd=").append(Constant.beanUser.getPwd());
		buffer.append("&").append(modifyType.name.toLowerCase());
		if (HttpMgr.UserInfoType.Nickname == modifyType) {
			try {
				buffer.append("=").append(URLEncoder.encode(paramValue, "utf-8"));
			} catch (UnsupportedEncodingException e1) {
			}
		}else{
			buffer.append("=").append(paramValue);
		}
		
		HttpMgr.requestUpdateUserInfo(modifyType,buffer.toString(), new HttpMgr.IHttpCallBackListener() {
			@Override
			public void success(Object obj) {
				final JSONObject parseObject = JSONObject.parseObject(obj.toString());
				Gdx.app.postRunnable(new Runnable() {
					@Override
					public void run() {
						  if (parseObject.getIntValue("status") == 1) {
							  success(modifyType,paramValue);
						  }else{
							  fail(parseObject);
						  }
						
					}
					// The bean changes only after the server reports success. Both current
					// nickname and sex are then passed to Constant.gotyeService.modifyUser,
					// whichever one changed.
					private void success(HttpMgr.UserInfoType modifyType,final String paramValue){
						if (HttpMgr.UserInfoType.Sex == modifyType) {
							Constant.beanUser.setSex(paramValue);
							Constant.gotyeService.modifyUser(Constant.beanUser.getNickName(), Constant.beanUser.getSex());
						}else if (HttpMgr.UserInfoType.Nickname == modifyType) {
							Constant.beanUser.setNickName(paramValue);
							Constant.gotyeService.modifyUser(Constant.beanUser.getNickName(), Constant.beanUser.getSex());
							
							if (iBinder != null) {
								iBinder.doListener();
							}
							// A fresh font is built from the new nickname's characters, since
							// btmFont only covers characters known at construction. It is tracked
							// in listDisposables so dispose frees it, and each rename adds one
							// more font.
							BitmapFont btmFontTemp = TextUtils.getFreeTypeBitmapFont(28,paramValue);
							listDisposables.add(btmFontTemp);
							labNickName.setStyle(new Label.LabelStyle(btmFontTemp,new Color(0.3019608f,0.3019608f, 0.3019608f, 1f)));
							labNickName.setText(paramValue);
						}
						 ViewMgr.showToast("修改成功");
					}
					private void fail(JSONObject parseObject){
						  if (parseObject.containsKey("msg")) {
								  ViewMgr.showToast(parseObject.getString("msg"));
						  }else{
							    ViewMgr.showToast("修改失败");
						  }
						  // Already on the render thread here, so resetInfo is called directly,
						  // unlike error, which posts it.
						  resetInfo();
					}
				});
			
			}

			@Override
			public void error(Object obj) {
				ViewMgr.showToast("修改失败");
				resetInfoOnRender();
			}

			@Override
			public void cancel(Object obj) {
				
			}
		});
		
		
	}
	
	@Override
	public boolean isDrawShade() {
		// Requests the background shade behind the dialog.
		return true;
	}
	@Override
	public boolean isCenterLayout() {
		return true;
	}
	
	@Override
	public boolean isNeedDisposeTextureAtlas() {
		// The atlas and dialog background come from AssetsHall and AssetsCommon rather than being
		// created by this view.
		return false;
	}
	@Override
	public boolean isNeedDisposeTextureBg() {
		return false;
	}
	
	@Override
	public void dispose() {
		// Fonts are nulled and the list is emptied through the iterator, so a second dispose call
		// finds nothing left to free. The unregister calls pair with the register calls in
		// initDefault.
		super.dispose();
		if (btmFont != null) {
			btmFont.dispose();
			btmFont = null;
		}
		if (btmFontTitle != null) {
			btmFontTitle.dispose();
			btmFontTitle = null;
		}
		Iterator<Disposable> iterator = listDisposables.iterator();
		while(iterator.hasNext()){
			Disposable disposable = iterator.next();
			disposable.dispose();
			iterator.remove();
		}
		
		SocketIOMgr.unregister(Cmd.ClientUploadingAvatar, this);
		SocketIOMgr.unregister(Cmd.UpdateJiangpaiBaoMingQuan, this);
		
	}

	/** resetInfo from an HTTP thread: the widgets change on the render thread */
	private void resetInfoOnRender(){
		Gdx.app.postRunnable(new Runnable() {
			@Override
			public void run() {
				resetInfo();
			}
		});
	}

	/**
	 * Rebuilds the sex and visibility state from Constant.beanUser. For a random user, avatar
	 * upload, nickname editing and the password form are hidden and only the current sex option
	 * stays visible. Any sex other than "man", null included, is treated as woman.
	 */
	private void resetInfo(){
		String sex = Constant.beanUser.getSex();
		if (Constant.isRandUser) {
			btnUpdateHeader.setVisible(false);
			btnUpdateNickName.setVisible(false);
			tabModifyPwd.setVisible(false);
			if ("man".equals(sex)) {
				cbxSexWoman.setVisible(false);
				imgSexWoman.setVisible(false);
				cbxSexMan.setChecked(true);
			}else {
				cbxSexMan.setVisible(false);
				imgSexMan.setVisible(false);
				cbxSexWoman.setChecked(true);
			}
		}else{
			cbxSexMan.setChecked("man".equals(sex));
			cbxSexWoman.setChecked(!"man".equals(sex));
		}
		
		 
	}
	
	private void initDefault() {
		resetInfo();
		// Registered only after resetInfo, once all widgets exist, so execute can safely update
		// the labels and the avatar.
		SocketIOMgr.register(Cmd.ClientUploadingAvatar, this);
		SocketIOMgr.register(Cmd.UpdateJiangpaiBaoMingQuan, this);
	}
	@Override
	public void execute(Action action) throws Exception {
			int what = action.what;
			if (what ==Cmd.ClientUploadingAvatar) {
				Texture textureAvatar = GraphicsUtils.transformTexture(Constant.bytesAvatar);
				textureAvatar.setFilter(Texture.TextureFilter.Linear, Texture.TextureFilter.Linear);
				Constant.textureAvatar = textureAvatar;
				imgHeader.setDrawable(new TextureRegionDrawable(new TextureRegion(textureAvatar)));
				
			}else if (what ==Cmd.UpdateJiangpaiBaoMingQuan) {
					executeJpAndJuan(action.jaData);
			}
		 

	}
	// 更新奖牌和券的数量
	private void executeJpAndJuan(JSONArray jaData) {
		// Only indexes 1 (medals) and 3 (tickets) of the array are read. The counts go into the
		// shared user bean and the labels are refreshed from the bean's formatted getters.
		int numJiangPai = jaData.getIntValue(1);
		int numJuan	    = jaData.getIntValue(3);
		User beanUser = Constant.beanUser;
		beanUser.setJiangPai(numJiangPai);
		beanUser.setQuan(numJuan);
		labJoinRoll.setText(beanUser.getDouSpaceQuan());
		labMedal.setText(beanUser.getDouSpaceJiangPai());
	}
	
}
