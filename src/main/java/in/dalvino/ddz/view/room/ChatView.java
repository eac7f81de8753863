/*
 * Builds the in-room chat popup, which holds a grid of 23 emoticon images and a list of preset
 * phrases in two scroll panes of the same size and position. Two tab buttons choose which pane is
 * visible. Clicking an emoticon or a phrase sends its user object under Cmd.LiaoTian to the
 * server, also emits a local copy carrying the current user's id, and hides the popup. show() and
 * each tab tap restart an action sequence that hides the view after a short fade-in and a 3-second
 * delay. The font is generated only for the characters that appear in the phrase list.
 */
package in.dalvino.ddz.view.room;

import com.alibaba.fastjson.JSONArray;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.graphics.g2d.freetype.FreeTypeFontGenerator;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.ImageButton;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.ScrollPane;
import com.badlogic.gdx.scenes.scene2d.ui.Table;

import java.util.Arrays;

import mt.abc.game.assets.loadtype.AssetsRoom;
import mt.abc.game.config.Constant;
import mt.abc.game.godimp.BaseView;
import mt.abc.game.net.Cmd;
import mt.abc.game.net.SocketIOMgr;
import mt.abc.game.utils.TextUtils;
import mt.abc.game.utils.adapter.SoundEffectClickListener;

public class ChatView extends BaseView {
	/**
	 * A phrase's index in this array is its payload when sent, and the font glyphs come from this
	 * array, so phrases added here get their characters rendered automatically.
	 */
	public static final String[] strLanguages = { "你的牌打得太好了！", "不要吵了,有什么好吵的,专心打牌吧！",
			"不要走决战到天亮！", "大家好,很高兴认识各位！", "各位真是不好意思,我要离开一会儿！",
			"和你合作,真是太愉快了！", "快点啊,我等的花儿都谢了！", "投降输一半，速速投降吧！",
			"下次再玩吧,我要走了！", "再见了,我会想念大家的！", "怎么又断线了,网络怎么这么差啊！",
			"怎么炸弹这么多，我都被炸晕了@.@！", "美女出来露个脸，不要怕有风险！", "出啊，好牌都留在下蛋呀！",
			"打牌不怕炸，你胆子真够大！", "捡了这块肥皂，我们还是好朋友！", "不怕神一样的对手，就怕猪一样的队友！" };

	private ImageButton btnFace, btnLanguage;
	private ScrollPane srpFace, srpLanguage;
	private BitmapFont bitmapFont;

	public ChatView() {
		super(AssetsRoom.atlasDefault, AssetsRoom.atlasDefault.findRegion("ddz_ltk"));
		getView().setSize(getBackground().getWidth(), getBackground().getHeight()); // 聊天框按背景大小布局和摆放
		FreeTypeFontGenerator.FreeTypeFontParameter parameter = new FreeTypeFontGenerator.FreeTypeFontParameter();
		parameter.size = 24;
		// Glyphs are limited to the characters of the joined phrase list, so text that is not in
		// strLanguages may not render with this font.
		parameter.characters = TextUtils.getCleanString(Arrays.asList(strLanguages).toString());
		parameter.borderStraight = true;
		parameter.borderWidth = 1;
		parameter.borderColor = Color.PINK;
		parameter.shadowColor = Color.BLACK;
		parameter.shadowOffsetY = 1;
		parameter.shadowOffsetX = 1;
		bitmapFont = TextUtils.getFreeTypeBitmapFont(parameter);
		btnFace = createImageButton("ddz_lt", "ddz_lt2");
		btnFace.addListener(listener);
		btnLanguage = createImageButton("ddz_lt3", "ddz_lt4");
		btnLanguage.addListener(listener);
		btnFace.setPosition(55f, 32f);
		btnLanguage.setPosition(getView().getWidth() - btnLanguage.getWidth() - 55f, 32f);
		buildFaceGroup();
		buildLanguageGroup();
		// Must run after both build methods, because tapContent dereferences srpFace and
		// srpLanguage; the popup opens on the emoticon tab.
		tapContent(btnFace);
		addActorInContentLayer(btnFace, btnLanguage, srpFace, srpLanguage);
		hide();
	}

	private void buildFaceGroup() {
		Table grpFace = new Table();
		grpFace.defaults().space(5);
		Image[] imgFaces = new Image[23];
		Image uiImage;
		for (int i = 0; i < imgFaces.length; i++) {
			uiImage = uiImage(AssetsRoom.atlasFace, "icon" + (i + 1));
			// Emoticons carry 1001 to 1023 (icon5 gives 1005) and phrases carry 0 to 16, so the
			// payload alone tells the two apart.
			uiImage.setUserObject(i + 1 + 1000);
			uiImage.addListener(listener);
			imgFaces[i] = uiImage;
			grpFace.add(uiImage);
			// Breaks the row after every fifth image, so 23 images make four full rows plus a row
			// of three.
			if ((i + 1) % 5 == 0) {
				grpFace.row();
			}
		}
		grpFace.setSize(grpFace.getPrefWidth(), grpFace.getPrefHeight());
		srpFace = new ScrollPane(grpFace);
		// The height is fixed at 250, so content taller than that scrolls.
		srpFace.setSize(grpFace.getWidth(), 250);
		srpFace.setPosition((getView().getWidth() / 2f) - srpFace.getWidth() / 2f,
				getView().getHeight() - 25f - srpFace.getHeight());
	}

	private void buildLanguageGroup() {
		Label.LabelStyle uiLabelStyle = uiLabelStyle(bitmapFont, Color.WHITE);
		String text;
		Label label;
		Table grpLanguage = new Table();
		grpLanguage.defaults().space(10).left();
		for (int i = 0; i < strLanguages.length; i++) {
			text = strLanguages[i];
			label = new Label(text, uiLabelStyle);
			label.setUserObject(i);
			label.addListener(listener);
			grpLanguage.add(label).row();
		}
		grpLanguage.setSize(grpLanguage.getPrefWidth(), grpLanguage.getPrefHeight());
		srpLanguage = new ScrollPane(grpLanguage);
		srpLanguage.setSize(grpLanguage.getWidth(), 250);
		srpLanguage.setPosition((getView().getWidth() / 2f) - srpLanguage.getWidth() / 2f,
				getView().getHeight() - 25f - srpLanguage.getHeight());
	}

	/**
	 * Only ImageButtons switch tabs: both panes are hidden, then only the one that belongs to the
	 * tapped button is shown.
	 */
	private void tapContent(Actor target) {
		if (target instanceof ImageButton) {
			srpFace.setVisible(false);
			srpLanguage.setVisible(false);
			if (btnFace == target) {
				srpFace.setVisible(true);
			} else {
				srpLanguage.setVisible(true);
			}
		}
	}

	private SoundEffectClickListener listener = new SoundEffectClickListener() {
		@Override
		public void clicked(InputEvent event, float x, float y) {
			super.clicked(event, x, y);
			Actor listenerActor = event.getListenerActor();
			if (listenerActor == btnFace || listenerActor == btnLanguage) {
				tapContent(listenerActor);
				// Cancels the pending auto-close sequence before a new one starts, so the popup
				// stays open for a full delay after the last tab tap.
				getView().clearActions();
				initCloseTimer();
			} else {
				// Only emoticon images and phrase labels carry a user object; any other clicked
				// actor sends nothing.
				Object userObject = listenerActor.getUserObject();
				if (userObject != null) {
					SocketIOMgr.emitCmd(Cmd.LiaoTian, userObject);
					// The local message has the form [command, own user id, payload].
					JSONArray jaArray = new JSONArray();
					jaArray.add(Cmd.LiaoTian);
					jaArray.add(Constant.beanUser.getId());
					jaArray.add(userObject);
					// 客户端自身广播对话
					SocketIOMgr.emitCmdInClient(jaArray);
					hide();
				}
			}
		}
	};

	@Override
	public boolean isNeedDisposeTextureAtlas() {
		return false;
	}

	@Override
	public boolean isNeedDisposeTextureBg() {
		return false;
	}

	@Override
	public boolean show() {
		boolean show = super.show();
		getView().clearActions();
		addOpenAction(BaseView.AnimOpenType.SwingOut);
		initCloseTimer();
		return show;
	}

	private void initCloseTimer() {
		// Makes the view visible, fades it to full alpha over 0.3s, waits 3s, then hides it, about
		// 3.3 seconds in all.
		getView().addAction(Actions.sequence(Actions.visible(true), Actions.alpha(1, 0.3f), Actions.delay(3), Actions.run(new Runnable() {
			@Override
			public void run() {
				hide();
			}
		})));
	}

	@Override
	public void dispose() {
		super.dispose();
		// The generated font is owned by this view and is released exactly once.
		if (bitmapFont != null) {
			bitmapFont.dispose();
			bitmapFont = null;
		}
	}
}
