/*
 * Builds the main lobby screen and drives it from three sources: taps on its actors, socket
 * commands dispatched to execute, and HTTP callbacks for rankings and the login award. The
 * constructor lays out every actor and ends in initDefault, which registers this view for eleven
 * socket commands and asks the server for the guest flag and the current score. Each updateLogic
 * call starts any ranking request not yet started or whose last attempt failed; results are cached
 * in static arrays and turned into rows on the render thread. One shared click listener compares
 * the tapped actor by identity and opens a dialog, first disposing any earlier dialog of that
 * kind. dispose releases the dialogs, the fonts and every collected disposable, then unregisters
 * the same commands.
 */
package in.dalvino.ddz.view;

import static com.badlogic.gdx.scenes.scene2d.actions.Actions.*;

import com.cybetec.ingenuity.ddz.widget.hall.JljbAnimWidget;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.Texture.TextureFilter;
import com.badlogic.gdx.graphics.g2d.Animation;
import com.badlogic.gdx.graphics.g2d.Animation.PlayMode;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.graphics.g2d.freetype.FreeTypeFontGenerator.FreeTypeFontParameter;
import com.badlogic.gdx.math.Interpolation;
import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.actions.RepeatAction;
import com.badlogic.gdx.scenes.scene2d.actions.ScaleToAction;
import com.badlogic.gdx.scenes.scene2d.actions.SequenceAction;
import com.badlogic.gdx.scenes.scene2d.ui.CheckBox;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.ImageButton;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.Label.LabelStyle;
import com.badlogic.gdx.scenes.scene2d.ui.ScrollPane;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable;
import com.badlogic.gdx.utils.Align;
import com.badlogic.gdx.utils.Disposable;
import com.badlogic.gdx.utils.Timer;

import in.dalvino.ddz.view.hall.dialog.ApplyView;
import in.dalvino.ddz.view.hall.dialog.BindView;
import in.dalvino.ddz.view.hall.dialog.CashView;
import in.dalvino.ddz.view.hall.dialog.FieldView;
import in.dalvino.ddz.view.hall.dialog.GameSettingView;
import in.dalvino.ddz.view.hall.dialog.HelpView;
import in.dalvino.ddz.view.hall.dialog.InfoSettingView;
import in.dalvino.ddz.view.hall.dialog.LoginAwardView;
import in.dalvino.ddz.view.hall.dialog.NoticeView;
import in.dalvino.ddz.view.hall.dialog.ShopView;
import in.dalvino.ddz.view.hall.dialog.TaskView;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;

import mt.abc.game.ViewMgr;
import mt.abc.game.assets.loadtype.AssetsHall;
import mt.abc.game.config.Constant;
import mt.abc.game.godimp.BaseView;
import mt.abc.game.logic.TaskSysLogic;
import mt.abc.game.model.User;
import mt.abc.game.net.Cmd;
import mt.abc.game.net.HttpMgr;
import mt.abc.game.net.SocketIOMgr;
import mt.abc.game.net.bean.Action;
import mt.abc.game.net.imp.IActionExecutor;
import mt.abc.game.platform.PlatformTools;
import mt.abc.game.platform.imp.IPlatformUtils.IByteDataCallBack;
import mt.abc.game.utils.LogFast;
import mt.abc.game.utils.TextUtils;
import mt.abc.game.utils.adapter.ScaleEffectClickListener;
import mt.abc.game.utils.graphic.GraphicsUtils;
import mt.abc.game.utils.imp.IBinder;

/**
 * 主页面
 */
public class HallView extends BaseView implements IActionExecutor
{

	/**
	 * Ranking rows from the server, held in static fields so a later HallView instance builds its
	 * tables from them without a new request; scoreArray is filled by the coin ranking and
	 * levelArray by the level ranking.
	 */
	private static JSONArray scoreArray = null;
	private static JSONArray levelArray = null;
	/******************网络请求资源 */
	private BitmapFont btmName_Num_Sort;
	/**
	 * Font for the level text on ranking rows; like btmName_Num_Sort it is replaced on every
	 * ranking rebuild, with the old one kept in listDisposables.
	 */
	private BitmapFont btmLevelSort;

	/**
	 * Tab buttons; each one's user object is the scroll pane it shows, and that pane's user object
	 * is the header image shown with it.
	 */
	private ImageButton btnScoreSort;
	private ImageButton btnLevelSort;
	private Table tabScore;
	private Table tabLevel;
	/**
	 * Hidden until an IsRandUser reply reports a guest account.
	 */
	private Image btnBind;
	/**************** 奖励倒计时 */
	private BitmapFont btmFontAward;
	private Label labAwardTime;
	/**
	 * True while the chest can be claimed; while set, the countdown in labAwardTime stops and the
	 * chest pulses and takes taps.
	 */
	private boolean isCanAward = false;
	/**
	 * Animation clock for btnMatchRoom; a negative value counts up to zero as a pause between
	 * loops.
	 */
	private float stateAnimTime = 0F;
	/**************** 在线奖励倒计时 */
	private float stateAwardTime = 0F;

	/**
	 * Textures and fonts made while the view lives (ranking avatars, renamed-nickname fonts,
	 * replaced ranking fonts); dispose releases and empties it.
	 */
	private List<Disposable> listDisposables = new ArrayList<Disposable>();

	public HallView()
	{
		// The hall atlas and background come from AssetsHall; the two isNeedDispose overrides
		// below keep the base class from disposing them.
		super(AssetsHall.defaultAtlas, new TextureRegion(AssetsHall.ttureBg));
		Constant.ktPlayService.enableNotification();
		Constant.gotyeService.quitAllRoom();

		// The generated font holds only the glyphs in characters, so a label using btmFontUser can
		// show only those characters.
		FreeTypeFontParameter fontParams = new FreeTypeFontParameter();
		String characters = TextUtils.getCleanString(",. 1234567890.加载中..." + Constant.beanUser);
		fontParams.size = 25;
		fontParams.characters = characters;
		fontParams.borderColor = Color.WHITE;
		fontParams.borderWidth = 0.4f;
		btmFontUser = TextUtils.getFreeTypeBitmapFont(fontParams);

		imgBlurBg = uiImage(AssetsHall.ttureBlurBg);

		// The checkbox takes no input; it only alternates between its two task images as a visual
		// hint.
		final CheckBox checkBox = new CheckBox("", uiCheckBoxStyle(AssetsHall.ttureRenwu1, AssetsHall.ttureRenwu2, btmFontUser));
		checkBox.setOrigin( Align.center);
		checkBox.setSize(checkBox.getWidth() * 0.8f, checkBox.getHeight() * 0.8f);
		checkBox.setPosition(730, 15);
		checkBox.setTouchable(Touchable.disabled);
		addActorInContentLayer(checkBox);
		// Every 3.5 seconds the box flips its state, then flips back after 0.5 seconds, so it
		// shows its other image for half a second per cycle.
		RepeatAction action = forever(sequence(delay(3), run(new Runnable()
		{
			@Override
			public void run()
			{
				checkBox.setChecked(!checkBox.isChecked());
			}
		}), delay(0.5f), run(new Runnable()
		{
			@Override
			public void run()
			{
				checkBox.setChecked(!checkBox.isChecked());
			}
		})));
		checkBox.addAction(action);

		imgHeader = new Image(Constant.textureDefaultAvatar);
		imgHeader.addListener(listener);

		String strHeaderURL = Constant.beanUser.getAvatar();
		if (!strHeaderURL.contains("http://"))
			strHeaderURL = "http://avatars.example/newavatar/" + strHeaderURL;
		PlatformTools.getLocalImage(strHeaderURL, new IByteDataCallBack()
		{
			@Override
			public void readyBytes(final byte[] bytes, final int byteLength)
			{
				// Without bytes the default avatar stays in place.
				if (bytes == null || bytes.length <= 0) return;
				// The texture is made on the render thread because the byte callback may arrive on
				// another thread and textures need the GL context.
				Gdx.app.postRunnable(new Runnable()
				{
					@Override
					public void run()
					{
						Texture t = GraphicsUtils.transformTexture(bytes);
						t.setFilter(TextureFilter.Linear, TextureFilter.Linear);
						imgHeader.setDrawable(uiDrawable(t));
						// The previous global avatar texture is disposed before the new one
						// replaces it, so only one is held at a time.
						if (Constant.textureAvatar != null)
						{
							Constant.textureAvatar.dispose();
						}
						Constant.textureAvatar = t;
					}
				});
			}
		});

		Image imgHeaderKnob = createImage("updateInfo");

		labName = new Label(Constant.beanUser.getNickName(), uiLabelStyle(btmFontUser, Color.WHITE));
		labScore = new Label(Constant.beanUser.getDouSpaceSocre(), uiLabelStyle(btmFontUser, Color.YELLOW));

		imgHeader.setPosition(46, 608);
		imgHeader.setSize(90, 90);
		imgHeaderKnob.setPosition(imgHeader.getRight() - imgHeaderKnob.getWidth(), imgHeader.getY());
		labName.setPosition(170, 660);
		labScore.setPosition(210, 600);
		addActorInContentLayer(imgHeader, imgHeaderKnob, labName, labScore);

		// Frames ddz_btnbsc1 to ddz_btnbsc13 make the match-room button animation.
		TextureRegion regions[] = new TextureRegion[13];
		for (int i = 0; i < regions.length; i++)
		{
			regions[i] = ttureAtlas.findRegion("ddz_btnbsc" + (i + 1));
		}
		// 13 frames at 0.05 s make one pass of 0.65 s; the LOOP mode matters little because
		// btnMatchRoom's draw resets the clock after each pass.
		final Animation animation = new Animation(0.05f, regions);
		animation.setPlayMode(PlayMode.LOOP);
		btnSetting = createImageButton("ddz_btnsz", "ddz_btnsz");
		btnSetting.addListener(listener);

		btnFeedBack = createImageButton("ddz_btnfk", "ddz_btnfk");
		btnFeedBack.addListener(listener);
		// The feedback button is built but never shown; a tap on it would only show a toast.
		btnFeedBack.setVisible(false);
		
		final Image imgShopEffect = createImage("ddz_sc2");
		imgShopEffect.addListener(listener);
		btnShop = createImage("ddz_sc1");
		btnShop.addListener(listener);
		// The glow image gets the same listener, and the listener treats taps on btnShop's user
		// object as shop taps.
		btnShop.setUserObject(imgShopEffect);
		btnAward = createImage("ddz_bxclose2");
		btnAward.addListener(listener);

		btnPublicRoom = createImageButton("ddz_btnptc1", "ddz_btnptc2");
		btnPublicRoom.addListener(listener);

		// The chest takes no taps until the countdown in labAwardTime reaches zero.
		btnAward.setTouchable(Touchable.disabled);
		btnAward.setAlign(Align.center);
		btnAward.setOrigin( Align.center);

		// Glyph set is limited to digits, the colon and the words this label and award widget
		// display.
		btmFontAward = TextUtils.getFreeTypeBitmapFont(25, "0123456789: 可领取 金币");
		LabelStyle style2 = uiLabelStyle(btmFontAward, Color.WHITE);
		// This label runs the online-award countdown from its act override, so the countdown
		// advances only while the label is on a stage that is acting.
		labAwardTime = new Label("01:00", style2)
		{
			@Override
			public void act(float delta)
			{
				// Clamping to 1/30 s means a long frame, such as after a pause, advances the
				// countdown by at most 1/30 s.
				delta = Math.min(0.033333335f, delta);
				super.act(delta);
				stateAwardTime += delta;
				// After four claims the chest is hidden and the countdown stops.
				if (Constant.onlineCount >= 4)
				{
					btnAward.setVisible(false);
				} else if (stateAwardTime >= 1)
				{
					stateAwardTime = 0;
					if (!isCanAward)
					{
						// A zero countdown makes the chest claimable: closed image, endless pulse
						// between 0.95 and 1.05 scale, empty label text.
						if (Constant.onlineTime <= 0)
						{
							if (Constant.onlineCount >= 4)
							{
								btnAward.setVisible(false);
							} else
							{
								isCanAward = true;
								Constant.onlineTime = 0;

								btnAward.setTouchable(Touchable.enabled);
								btnAward.setDrawable(createDrawable("ddz_bxclose1"));
								ScaleToAction sta1 = scaleTo(0.95f, 0.95f, 0.2f, Interpolation.linear);
								ScaleToAction sta2 = scaleTo(1.05f, 1.05f, 0.3f, Interpolation.bounceIn);
								final RepeatAction rp = forever(sequence(sta1, sta2));
								btnAward.addAction(rp);
								setText("");
							}
						} else
						{
							// Example: onlineTime 125 drops to 124, giving min 2 and second 4,
							// shown as "02:04"; values under 10 get a leading zero.
							Constant.onlineTime--;
							btnAward.setTouchable(Touchable.disabled);
							int min = Constant.onlineTime / 60;
							int second = Constant.onlineTime % 60;
							String strmin = "";
							String strsecond = "";
							if (min >= 10)
							{
								strmin = min + "";
							} else
							{
								strmin = "0" + min;
							}
							if (second >= 10)
							{
								strsecond = second + "";
							} else
							{
								strsecond = "0" + second;
							}
							setText(strmin + ":" + strsecond);
						}
					}
				}
			}
		};

		labAwardTime.setWidth(btnAward.getWidth());
		labAwardTime.setAlignment(Align.center);
		// The match-room button gets its picture from the animation on every draw rather than from
		// a fixed drawable.
		btnMatchRoom = new Image()
		{
			@Override
			public void draw(Batch batch, float parentAlpha)
			{
				super.draw(batch, parentAlpha);
				// Per-frame time is capped at 0.06 s so a slow frame skips at most about one
				// animation frame.
				stateAnimTime += Math.min(0.06f, Gdx.graphics.getDeltaTime());
				if (stateAnimTime < 0) return;
				TextureRegion region = (TextureRegion) animation.getKeyFrame(stateAnimTime);
				setDrawable(new TextureRegionDrawable(region));
				if (animation.isAnimationFinished(stateAnimTime))
				{
					// After a pass the clock is set to -1, -2 or -3, so the next pass starts after
					// a 1 to 3 second pause (at most 0.06 s counted per draw).
					stateAnimTime = MathUtils.random(1, 3) * -1;
				}
			}
		};
		btnMatchRoom.addListener(listener);
		btnMatchRoom.setSize(302, 132);
		btnSetting.setPosition(1160, 620);
		btnFeedBack.setPosition(1160, btnSetting.getY() - 5);
		btnShop.setPosition(1150, 430);
		imgShopEffect.setPosition(btnShop.getX(), btnShop.getY());
		btnAward.setPosition(1105, 230);
		labAwardTime.setPosition(1105, 235);
		btnMatchRoom.setPosition(930, 28);
		btnPublicRoom.setPosition(600, 28);
		// The glow starts transparent, then fades in over 2 s and out over 3 s forever.
		imgShopEffect.addAction(alpha(0));
		imgShopEffect.addAction(forever(sequence(alpha(1, 2), alpha(0, 3, Interpolation.circle))));

		addActorInContentLayer(btnSetting, btnFeedBack, btnShop, imgShopEffect, btnAward, labAwardTime, btnPublicRoom, btnMatchRoom);

		Image imgBg = createImage("ddz_pmk");
		Image imgTitle = createImage("ddz_hdan1");
		Image imgLeft = createImage("ddz_hdan2");
		Image imgRight = createImage("ddz_hdan3");
		btnScoreSort = createImageButton("ddz_jbpm1", "ddz_jbpm2");
		btnScoreSort.addListener(listener);
		btnLevelSort = createImageButton("ddz_djpm1", "ddz_djpm2");
		btnLevelSort.addListener(listener);
		btnTask = createImage("ddz_bottom_btnrw");
		btnNotice = createImage("ddz_bottom_btngg");
		btnCash = createImage("ddz_bottom_btndh");
		btnHelp = createImage("ddz_bottom_btnbz");

		Table tabBottom = new Table();
		// Each bottom button sits centred in a 120x70 group that carries the listener, giving a
		// larger tap area; the button's user object points back to its group for the listener's
		// identity checks.
		final Group grpTask = new Group();
		grpTask.setSize(120, 70);
		grpTask.addActor(btnTask);
		btnTask.setPosition(grpTask.getWidth() / 2f - btnTask.getWidth() / 2f, grpTask.getHeight() / 2f - btnTask.getHeight() / 2f);
		btnTask.setUserObject(grpTask);
		grpTask.addListener(listener);

		final Group grpNotice = new Group();
		grpNotice.setSize(120, 70);
		grpNotice.addActor(btnNotice);
		// grpTask's size is used for centring here and below; all four groups are 120x70, so the
		// result is the same.
		btnNotice.setPosition(grpTask.getWidth() / 2f - btnNotice.getWidth() / 2f, grpTask.getHeight() / 2f - btnNotice.getHeight() / 2f);
		btnNotice.setUserObject(grpNotice);
		grpNotice.addListener(listener);

		final Group grpCash = new Group();
		grpCash.setSize(120, 70);
		grpCash.addActor(btnCash);
		btnCash.setPosition(grpTask.getWidth() / 2f - btnCash.getWidth() / 2f, grpTask.getHeight() / 2f - btnCash.getHeight() / 2f);
		btnCash.setUserObject(grpCash);
		grpCash.addListener(listener);

		final Group grpHelp = new Group();
		grpHelp.setSize(120, 70);
		grpHelp.addActor(btnHelp);
		btnHelp.setPosition(grpTask.getWidth() / 2f - btnHelp.getWidth() / 2f, grpTask.getHeight() / 2f - btnHelp.getHeight() / 2f);
		btnHelp.setUserObject(grpHelp);
		grpHelp.addListener(listener);

		tabBottom.add(grpTask);
		tabBottom.add(grpNotice).padLeft(10);
		tabBottom.add(grpCash).padLeft(10);
		tabBottom.add(grpHelp).padLeft(20);

		// The table is given its preferred size because it is placed directly on the layer and not
		// laid out by a parent.
		tabBottom.setSize(tabBottom.getPrefWidth(), tabBottom.getPrefHeight());
		tabBottom.setPosition(40, 40);

		LabelStyle style = new LabelStyle(btmFontUser, Color.WHITE);
		tabScore = new Table();
		tabScore.top().center();
		// The loading label stays until initRankViewByNetData clears the table and fills it with
		// rows.
		tabScore.add(new Label("加载中...", style));
		final ScrollPane spaneScore = new ScrollPane(tabScore);

		tabLevel = new Table();
		tabLevel.top().center();
		tabLevel.add(new Label("加载中...", style));
		final ScrollPane spaneLevel = new ScrollPane(tabLevel);

		imgBg.setPosition(20, 10);
		imgTitle.setPosition(imgBg.getX() + imgBg.getWidth() / 2 - imgTitle.getWidth() / 2, imgBg.getY() + 490);
		imgLeft.setPosition(imgTitle.getX(), imgTitle.getY());

		imgRight.setPosition(imgTitle.getRight() - imgRight.getWidth(), imgTitle.getY());
		btnScoreSort.setPosition(imgTitle.getX(), imgTitle.getY());
		btnLevelSort.setPosition(imgTitle.getRight() - btnLevelSort.getWidth(), imgTitle.getY());
		spaneScore.setPosition(imgBg.getX() + 20, imgBg.getY() + 100);
		spaneLevel.setPosition(imgBg.getX() + 20, imgBg.getY() + 100);
		tabScore.setWidth(510);
		tabLevel.setWidth(510);
		spaneScore.setSize(510, 375);
		spaneLevel.setSize(510, 375);
		// Chain used by clickRankingSort: tab button to scroll pane, scroll pane to header image.
		spaneScore.setUserObject(imgLeft);
		spaneLevel.setUserObject(imgRight);
		btnScoreSort.setUserObject(spaneScore);
		btnLevelSort.setUserObject(spaneLevel);

		// The coin ranking with its header is shown first; the level ranking stays hidden until
		// its tab is tapped.
		imgRight.setVisible(false);
		spaneLevel.setVisible(false);

		addActorInContentLayer(imgBg, imgTitle, imgLeft, imgRight, btnLevelSort, btnScoreSort, spaneLevel, spaneScore, tabBottom);
		
		btnBind = new Image(AssetsHall.bindAtlas.findRegion("bindLogo"));
		btnBind.addListener(listener);
		btnBind.setVisible(false);
		btnBind.setPosition(10, 485);
		addActorInContentLayer(btnBind);
		
		// Must run after all actors exist: socket replies queued by initDefault touch btnBind,
		// labScore and imgHeader.
		initDefault();
	}

	/**
	 * Called repeatedly; each ranking request starts once, and again only after a failure resets
	 * its flag.
	 */
	@Override
	public void updateLogic()
	{
		super.updateLogic();
		if (!requestRankLevel.get())
		{
			requestRankData(requestRankLevel, true);
		}

		if (!requestRankMoney.get())
		{
			requestRankData(requestRankMoney, false);
		}
	}

	/**
	 * True once a ranking request is started or served from the cache; set back to false on empty
	 * data, an error or a cancel, so the next updateLogic retries.
	 */
	AtomicBoolean requestRankLevel = new AtomicBoolean(false);
	AtomicBoolean requestRankMoney = new AtomicBoolean(false);

	/**
	 * Sets the flag before any work so a repeated updateLogic call does not start a second request
	 * for the same ranking.
	 */
	void requestRankData(final AtomicBoolean atomicBoolean, final boolean level)
	{
		atomicBoolean.set(true);
		// level true selects the level ranking, false the coin ranking, both for the cache and for
		// the request.
		JSONArray jaData = level ? levelArray : scoreArray;
		if (jaData != null)
		{
			initRankViewByNetData(level, jaData);
		} else
		{
			HttpMgr.requestGetRanking(level, new HttpMgr.IHttpCallBackListener()
			{
				@Override
				public void success(Object obj)
				{
					String strdatas = obj.toString();
					// Data that parses to null is treated like a failure: nothing is cached and
					// the flag is cleared for a retry.
					JSONArray objDatas = JSONArray.parseArray(strdatas);
					if (objDatas == null)
					{
						atomicBoolean.set(false);
						Gdx.app.debug("request net ranking is null", strdatas);
					} else
					{
						if (level)
						{
							levelArray = objDatas;
						} else
						{
							scoreArray = objDatas;
						}
						initRankViewByNetData(level, objDatas);
						atomicBoolean.set(true);
					}
				}

				@Override
				public void error(Object obj)
				{
					atomicBoolean.set(false);
					Gdx.app.error("reqeust net ranking", "failed" + obj);
				}

				@Override
				public void cancel(Object obj)
				{
					atomicBoolean.set(false);
				}
			});
		}
	}

	/**
	 * Rebuilds one ranking table on the render thread, as it is called from an HTTP callback and
	 * touches actors and GL resources.
	 */
	void initRankViewByNetData(final boolean isLevel, final JSONArray jaArray)
	{
		Gdx.app.postRunnable(new Runnable()
		{
			@Override
			public void run()
			{
				StringBuffer sBuffer = new StringBuffer();
				// Element 0 of the array is skipped, here and in the row loop; rows start at index
				// 1, which is also the displayed rank.
				for (int i = 1; i < jaArray.size(); i++)
				{
					JSONObject objData = jaArray.getJSONObject(i);
					// All names are joined so the generated font contains every glyph the name
					// labels need.
					sBuffer.append(objData.getString("userName"));
				}
				// Each call creates new fonts; the fields keep the latest ones, and the earlier ones,
				// which the other ranking's labels still draw with, go to listDisposables. Dispose
				// releases both.
				if (btmName_Num_Sort != null) listDisposables.add(btmName_Num_Sort);
				if (btmLevelSort != null) listDisposables.add(btmLevelSort);
				btmName_Num_Sort = TextUtils.getFreeTypeBitmapFont(24, sBuffer.toString() + ". ,* 1234567890");
				btmLevelSort = TextUtils.getFreeTypeBitmapFont(19, "0123345567789,等级. :");
				LabelStyle nameSty = new LabelStyle(btmName_Num_Sort, new Color(103f / 255f, 93f / 255f, 81f / 255f, 1));
				LabelStyle coin = new LabelStyle(btmName_Num_Sort, new Color(255f / 255f, 134f / 255F, 1f / 255f, 1));
				LabelStyle level = new LabelStyle(btmLevelSort, Color.WHITE);
				Table tab = isLevel ? tabLevel : tabScore;
				// Clearing drops the loading label or the rows of an earlier build.
				tab.clear();

				final TextureAtlas.AtlasRegion region = ttureAtlas.findRegion("ddz_pmt");
				TextureAtlas.AtlasRegion[] nums = new TextureAtlas.AtlasRegion[10];
				for (int i2 = 0; i2 < nums.length; i2++)
				{
					nums[i2] = ttureAtlas.findRegion("ddz_pm" + i2);
				}

				for (int i = 1; i < jaArray.size(); i++)
				{
					JSONObject objData = jaArray.getJSONObject(i);
					Image imgBg = uiImage(region);
					Group grp = new Group();
					grp.setSize(48, 32);
					// Ranks 1 to 3 use medal images, 4 to 9 a single centred digit, and from 10
					// two digit images; for rank 12 that is nums[1] at x 0 and nums[2] at x 24.
					if (i == 1)
					{
						Image imgFirst = uiImage(ttureAtlas.findRegion("ddz_dym"));
						imgFirst.setX(2);
						grp.addActor(imgFirst);
					} else if (i == 2)
					{
						Image imgSec = uiImage(ttureAtlas.findRegion("ddz_dem"));
						grp.addActor(imgSec);
					} else if (i == 3)
					{
						Image imgTh = uiImage(ttureAtlas.findRegion("ddz_dsm"));
						grp.addActor(imgTh);
					} else if (i < 10)
					{
						Image imgNum = uiImage(nums[i]);
						imgNum.setX(grp.getWidth() / 2 - imgNum.getWidth() / 2);
						grp.addActor(imgNum);
					} else
					{
						Image imgTens = uiImage(nums[i / 10]);
						Image imgOnes = uiImage(nums[i % 10]);
						grp.addActor(imgTens);
						imgOnes.setX(24);
						grp.addActor(imgOnes);
					}
					Image imgHeaderR = uiImage(Constant.textureDefaultAvatar);
					imgHeaderR.setSize(62, 62);
					getAvatar(objData.getString("avatar"), imgHeaderR);
					// Words matched by User.BAD_WORD are replaced with "*" before the name is
					// shown.
					Label labName = new Label(User.BAD_WORD.replace(objData.getString("userName"), "*"), nameSty);
					Label labScore = new Label(TextUtils.addDouHao(objData.getLongValue("userScore")), coin);
					Label labLevel = new Label("等级:" + TextUtils.addDouHao(objData.getLong("level")), level);
					grp.setPosition(10, 28);
					imgHeaderR.setPosition(64, 14);
					labName.setPosition(140, 45);
					labScore.setPosition(167, 10);
					labLevel.setPosition(392, 32);
					Group grpBottom = new Group();
					// Each row is as wide as the table (510) and as tall as the row background
					// image.
					grpBottom.setSize(tab.getWidth(), imgBg.getHeight());
					grpBottom.addActor(imgBg);
					grpBottom.addActor(grp);
					grpBottom.addActor(imgHeaderR);
					grpBottom.addActor(labName);
					grpBottom.addActor(labScore);
					grpBottom.addActor(labLevel);
					tab.add(grpBottom).row();
				}
				// The height is set to the preferred height so the scroll pane can scroll through
				// all rows.
				tab.setHeight(tab.getPrefHeight());
			}
		});
	}

	/**
	 * Loads a ranking avatar into imgTarget; the image keeps the default avatar until bytes
	 * arrive, and nothing changes if none do.
	 */
	private void getAvatar(String sUrl, final Image imgTarget)
	{
		if (!sUrl.contains("http://")) sUrl = "http://avatars.example/newavatar/" + sUrl;
		PlatformTools.getLocalImage(sUrl, new IByteDataCallBack()
		{
			public void readyBytes(final byte[] bytes, int byteLength)
			{
				if (bytes != null && bytes.length > 0)
				{
					Gdx.app.postRunnable(new Runnable()
					{
						@Override
						public void run()
						{
							Texture header = GraphicsUtils.transformTexture(bytes);
							header.setFilter(TextureFilter.Linear, TextureFilter.Linear);
							imgTarget.setDrawable(uiDrawable(header));
							// The texture is owned by this view and freed in dispose with the
							// other collected items.
							listDisposables.add(header);
						}
					});
				}
			};
		});
	}

	/**
	 * The atlas comes from AssetsHall, so the base class is told not to dispose it.
	 */
	@Override
	public boolean isNeedDisposeTextureAtlas()
	{
		return false;
	}

	/**
	 * Likewise the background texture comes from AssetsHall.ttureBg and is not disposed here.
	 */
	@Override
	public boolean isNeedDisposeTextureBg()
	{
		return false;
	}

	@Override
	public void dispose()
	{
		super.dispose();
		Constant.ktPlayService.disableNotification();
		if (infoSettingView != null)
		{
			infoSettingView.dispose();
			infoSettingView = null;
		}
		if (gameSettingView != null)
		{
			gameSettingView.dispose();
			gameSettingView = null;
		}

		if (loginAwardView != null)
		{
			loginAwardView.dispose();
			loginAwardView = null;
		}

		if (fieldView != null)
		{
			fieldView.dispose();
			fieldView = null;
		}

		if (taskView != null)
		{
			taskView.dispose();
			taskView = null;
		}

		if (cashView != null)
		{
			cashView.dispose();
			cashView = null;
		}
		if (helpView != null)
		{
			helpView.dispose();
			helpView = null;
		}
		if (noticeView != null)
		{
			noticeView.dispose();
			noticeView = null;
		}

		if (shopView != null)
		{
			shopView.dispose();
			shopView = null;
		}
		if (btmFontUser != null)
		{
			btmFontUser.dispose();
			btmFontUser = null;
		}

		if (btmLevelSort != null)
		{
			btmLevelSort.dispose();
			btmLevelSort = null;
		}
		if (btmName_Num_Sort != null)
		{
			btmName_Num_Sort.dispose();
			btmName_Num_Sort = null;
		}
		if (btmFontAward != null)
		{
			btmFontAward.dispose();
			btmFontAward = null;
		}
		if (bindView != null)
		{
			bindView.dispose();
			bindView = null;
		}

		if (applyView != null)
		{
			applyView.dispose();
			applyView = null;
		}
		
		// This releases avatar textures, rename fonts and the first ranking fonts collected during
		// the view's lifetime.
		Iterator<Disposable> iterator = listDisposables.iterator();
		while (iterator.hasNext())
		{
			Disposable disposable = iterator.next();
			disposable.dispose();
			iterator.remove();
		}
		// Unregisters the same command list that initDefault registered, so this view receives no
		// more socket actions.
		SocketIOMgr.unregisterS(this, Cmd.GetScore, Cmd.UpdateScore, Cmd.Logout, Cmd.JoinRoom, Cmd.UpdateJiangpaiBaoMingQuan,Cmd.IsRandUser, Cmd.ClientUploadingAvatar, Cmd.ClientAgainMatch, Cmd.ClientMatchApply, Cmd.ClientOpenShop, Cmd.JjInfo);
	}

	private void initDefault()
	{
		// Feeds the current level and medal count into the task progress before the task dialog
		// can be opened.
		long level = Constant.beanUser.getLevel();
		int win = Constant.beanUser.getZuiDaJiangPai();
		// A level above Integer.MAX_VALUE is recorded as 100; any other level is cast as is.
		TaskSysLogic.taskProSet(TaskSysLogic.等级达到100, (int) (level > Integer.MAX_VALUE ? 100 : level));
		TaskSysLogic.taskProSet(TaskSysLogic.获取10张奖牌, win);
		TaskSysLogic.taskProSet(TaskSysLogic.获取100张奖牌, win);
		TaskSysLogic.taskProSet(TaskSysLogic.获取300张奖牌, win);
		TaskSysLogic.taskProSet(TaskSysLogic.获取500张奖牌, win);
		TaskSysLogic.taskProSet(TaskSysLogic.获取1000张奖牌, win);
		TaskSysLogic.taskProSet(TaskSysLogic.获取2000张奖牌, win);
		TaskSysLogic.taskProSet(TaskSysLogic.获取5000张奖牌, win);
		// Registration comes before the two emits so their replies reach execute.
		SocketIOMgr.register(this, Cmd.GetScore, Cmd.UpdateScore, Cmd.Logout, Cmd.JoinRoom, Cmd.UpdateJiangpaiBaoMingQuan, Cmd.IsRandUser, Cmd.ClientUploadingAvatar, Cmd.ClientAgainMatch, Cmd.ClientMatchApply, Cmd.ClientOpenShop, Cmd.JjInfo);
		queryLoginAward();
		SocketIOMgr.emitCmd(Cmd.IsRandUser);
		SocketIOMgr.emitCmd(Cmd.UpdateScore);
	}

	/**
	 * 查询登录奖励
	 */
	private void queryLoginAward()
	{
		// Asks the server whether a login award is due and shows its dialog if so.
		final User user = Constant.beanUser;
		// On error the query is reissued after a pause, with no retry limit.
		HttpMgr.requestGetLoginAwardTime(user.getName(), user.getPwd(), new HttpMgr.IHttpCallBackListener()
		{

			@Override
			public void success(Object obj)
			{
				LogFast.info("登录奖励查询", "请求成功:" + obj.toString());
				// Element 0 equal to 1 means an award is due; element 1 is passed to the dialog.
				// Any other value shows nothing.
				final JSONArray jaData = JSONArray.parseArray(obj.toString());
				final int success = jaData.getIntValue(0);
				if (success == 1)
				{
					// The dialog is built on the render thread: this callback comes on an HTTP thread.
					Gdx.app.postRunnable(new Runnable()
					{
						@Override
						public void run()
						{
							if (loginAwardView != null)
							{
								loginAwardView.dispose();
								loginAwardView = null;
							}
							loginAwardView = new LoginAwardView(jaData.getIntValue(1));
							addActorInDialogLayer(loginAwardView.getView());
						}
					});
				}
			}

			@Override
			public void error(Object obj)
			{
				LogFast.info("登录奖励查询", "请求失败:" + obj);
				// Retried after a pause on the render thread while the hall is still on the stage.
				Timer.schedule(new Timer.Task()
				{
					@Override
					public void run()
					{
						if (getView().getStage() != null) queryLoginAward();
					}
				}, 3);
			}

			@Override
			public void cancel(Object obj)
			{
			}
		});
	}

	/**
	 * Dispatches the socket commands registered in initDefault by action.what; element 0 of jaData
	 * is not read by any branch.
	 */
	@Override
	public void execute(Action action) throws Exception
	{
		switch (action.what)
		{
		case Cmd.JoinRoom:
			executeJoinRoom(action.jaData);
			break;
		case Cmd.UpdateScore:
			executeUpdateScore(action.jaData);
			break;
		case Cmd.Logout:
			executeLogout(action.jaData);
			break;
		case Cmd.GetScore:
			executeGetOnlineScore(action.jaData);
			break;
		case Cmd.UpdateJiangpaiBaoMingQuan:
			executeJpAndJuan(action.jaData);
			break;
		case Cmd.JjInfo:
			SocketIOMgr.emitCmdInClient(action.jaData);
			break;
		// Same steps as a shop tap: pay items are prepared before the shop dialog replaces any
		// earlier one.
		case Cmd.ClientOpenShop:
			Constant.platformPayLogin.initPayCommodity();
			if (shopView != null)
			{
				shopView.dispose();
				shopView = null;
			}
			shopView = new ShopView();
			addActorInDialogLayer(shopView.getView());
			break;
		// executeAgainMatch builds the field view and queues 792, which hides it and opens the
		// apply dialog for the same room type.
		case Cmd.ClientAgainMatch:
			executeAgainMatch(action.jaData);
			break;
		case Cmd.ClientMatchApply:
			// The field view is hidden, not disposed, so the apply dialog's callback can show it
			// again.
			if (fieldView != null)
			{
				fieldView.hide();
			}
			final int roomType = action.jaData.getIntValue(1);
			if (applyView != null)
			{
				applyView.dispose();
				applyView = null;
			}
			// Room settings are looked up in Constant.mapMatchRooms by the room type from element
			// 1.
			applyView = new ApplyView(Constant.mapMatchRooms.get(roomType), new IBinder()
			{
				@Override
				public void doListener()
				{
					if (fieldView != null)
					{
						fieldView.show();
					}
				}
			});
			addActorInDialogLayer(applyView.getView());
			break;
		case Cmd.IsRandUser:
			// Element 1 controls the bind button's visibility. The global flag and the guest user
			// type are only ever switched on here, for a guest, never back to false.
			final boolean isRandUser = action.jaData.getBooleanValue(1);
			btnBind.setVisible(isRandUser);
			if (!Constant.isRandUser && isRandUser)
			{
				Constant.isRandUser=isRandUser;
				Constant.userType="sj";
			}

			// An account that is not a guest counts as bound for the bind-account task.
			if (!isRandUser)
			{
				TaskSysLogic.taskProSet(TaskSysLogic.绑定账号, 1);
			}
			break;
		case Cmd.ClientUploadingAvatar:
			// Builds a texture from the uploaded avatar bytes and shows it in the header image; it
			// becomes the global avatar texture.
			final Texture textureAvatar = GraphicsUtils.transformTexture(Constant.bytesAvatar);
			textureAvatar.setFilter(TextureFilter.Linear, TextureFilter.Linear);
			Constant.textureAvatar = textureAvatar;
			imgHeader.setDrawable(new TextureRegionDrawable(new TextureRegion(textureAvatar)));
			break;
		}
	}

	/**
	 * 再来一场比赛
	 * 
	 * @param jaData
	 */
	private void executeAgainMatch(JSONArray jaData)
	{
		// Element 1 is the room type; a fresh field view opens directly on the apply screen for
		// that type, over the blurred background.
		int roomtype = jaData.getIntValue(1);
		if (fieldView != null)
		{
			fieldView.dispose();
		}
		addActorInDialogLayer(imgBlurBg);
		fieldView = new FieldView(fieldBinder);
		fieldView.topTab(false, false);
		fieldView.openApplyByType(roomtype);
		addActorInDialogLayer(fieldView.getView());
	}
	
	/**
	 * Element 1 is the medal count and element 3 the ticket count; element 2 is not read.
	 */
	private void executeJpAndJuan(JSONArray jaData)
	{
		int jiangpai = jaData.getIntValue(1);
		int juan = jaData.getIntValue(3);
		User user = Constant.beanUser;
		user.setJiangPai(jiangpai);
		user.setQuan(juan);
	}

	/**
	 * 进入房间
	 * 
	 * @param jaData
	 */
	private void executeJoinRoom(JSONArray jaData)
	{
		// Element 1 is the join result and element 2 the seat index; 1 enters the room, 2 means
		// too many coins for this room, 3 fails silently, 0 opens the low-coin dialog.
		int state = jaData.getIntValue(1);
		int roomIndex = jaData.getIntValue(2);
		ViewMgr.hideLoading();
		switch (state)
		{
		case 3:
			Constant.userAnalytics.roomFail(Constant.RoomType);
			break;
		case 2:
			ViewMgr.showToast("金币超过限制,请去更高的场");
			Constant.userAnalytics.roomFail(Constant.RoomType);
			break;
		case 1:
			// Element 4, the room id, is only read when the reply has at least five elements.
			if (jaData.size() >= 5)
			{
				final int roomid = jaData.getIntValue(4);
				Constant.gotyeService.enterRoom(roomid);
			}
			Constant.roomPosIndex = roomIndex;
			// The socket manager is locked and the loading text set before the client-side
			// ClientRoom command is emitted.
			SocketIOMgr.lock();
			LoadingView.strLoadingMsg = "进入房间中";
			SocketIOMgr.emitCmdInClientAndExecuteByCmdId(Cmd.ClientRoom, 1);
			Constant.userAnalytics.roomFinish(Constant.RoomType);
			break;
		case 0:
			ViewMgr.showNoMoneyDialog();
			Constant.userAnalytics.roomFail(Constant.RoomType);
		default:
			break;
		}
	}

	/**
	 * 注销
	 * 
	 * @param jaData
	 */
	private void executeLogout(JSONArray jaData)
	{
		// Ends the session: the client-side login command is emitted, then analytics,
		// notifications and the other services are logged out.
		ViewMgr.hideLoading();
		LoadingView.strLoadingMsg = "注销中";
		SocketIOMgr.emitCmdInClientAndExecuteByCmdId(Cmd.ClientLogin, 1);
		Constant.userAnalytics.logout();
		Constant.ktPlayService.logout();
		Constant.ktPlayService.disableNotification();
		Constant.gotyeService.logout();
	}

	/**
	 * 更新分数
	 * 
	 * @param jaData
	 */
	private void executeUpdateScore(JSONArray jaData)
	{
		// Element 1 is the new score; the user is updated first so the label shows its formatted
		// value.
		long score = jaData.getLongValue(1);
		Constant.beanUser.setScore(score);
		labScore.setText(Constant.beanUser.getDouSpaceSocre());
	}

	/**
	 * 领取在线时间金币奖励
	 * 
	 * @param jaData
	 */
	private void executeGetOnlineScore(JSONArray jaData)
	{
		// Element 1 is the coins won and element 2 the next countdown in seconds; 300 and 2700
		// also advance the 5-minute and 45-minute tasks.
		final int coins = jaData.getIntValue(1);
		final int time = jaData.getIntValue(2);
		if (time == 300)
		{
			TaskSysLogic.taskProAdd(TaskSysLogic.领取5分钟在线奖励);
		}

		if (time == 2700)
		{
			TaskSysLogic.taskProAdd(TaskSysLogic.领取45分钟在线奖励);
		}
		// Requests the new score so labScore reflects the award.
		SocketIOMgr.emitCmd(Cmd.UpdateScore);
		btnAward.setTouchable(Touchable.disabled);
		btnAward.clearActions();
		btnAward.setDrawable(createDrawable("ddz_bxOpen"));
		final Image imgBg = createImage("ddz_bxlight");
		imgBg.setAlign(Align.center);
		imgBg.setOrigin(Align.center);
		ScaleToAction scaleby = scaleTo(0.1f, 0.1f);
		ScaleToAction scaleby2 = scaleTo(1f, 1f, 0.5f);
		SequenceAction sequence = sequence(rotateTo(360, 2), rotateTo(0));
		// The light shrinks to 0.1 at once, grows back over 0.5 s, then spins a full turn every 2
		// s.
		imgBg.addAction(sequence(scaleby, scaleby2, forever(sequence)));
		imgBg.setPosition(btnAward.getX(), btnAward.getY());
		addActorInContentLayer(imgBg);
		JljbAnimWidget widget = new JljbAnimWidget(coins);
		addActorInDialogHigherLayer(widget);
		Constant.userAnalytics.bonus("online award", coins);
		// After 3 s the claim count rises, the next countdown starts from the server's time, and
		// the chest closes; labAwardTime then resumes counting, or hides the chest after four
		// claims.
		btnAward.addAction(sequence(delay(3), run(new Runnable()
		{
			@Override
			public void run()
			{
				Constant.onlineCount++;
				Constant.onlineTime = time;
				imgBg.clearActions();
				imgBg.remove();
				isCanAward = false;
				btnAward.clearActions();
				btnAward.setDrawable(createDrawable("ddz_bxclose2"));
			}
		})));
	}

	private Image imgBlurBg;
	private ShopView shopView;
	private Label labName;
	private Label labScore;
	private ImageButton btnSetting;
	private ImageButton btnFeedBack;
	private InfoSettingView infoSettingView;
	private GameSettingView gameSettingView;
	private BitmapFont btmFontUser;
	private Image imgHeader;
	private Image btnShop;
	private Image btnAward;
	private LoginAwardView loginAwardView;
	private ImageButton btnPublicRoom;
	private Image btnMatchRoom;
	private FieldView fieldView;
	private TaskView taskView;
	private CashView cashView;
	private NoticeView noticeView;
	private HelpView helpView;
	private Image btnTask;
	private Image btnNotice;
	private Image btnCash;
	private Image btnHelp;
	private BindView bindView;
	private ApplyView applyView;
	

	/**
	 * One listener serves every tappable actor; the actor it was added to is matched by identity,
	 * so a new button needs a branch here and listener added to it.
	 */
	private ScaleEffectClickListener listener = new ScaleEffectClickListener()
	{
		@Override
		public void clicked(InputEvent event, float x, float y)
		{
			super.clicked(event, x, y);
			final Actor listenActor = event.getListenerActor();
			if (listenActor == imgHeader)
			{
				clickInfoSetting();
			} else if (listenActor == btnSetting)
			{
				clickGameSetting();
			} else if (listenActor == btnFeedBack)
			{
				ViewMgr.showToast("反馈功能已关闭");
			} else if (listenActor == btnShop || listenActor == btnShop.getUserObject())
			{
				clickShop();
			} else if (listenActor == btnAward)
			{
				SocketIOMgr.emitCmd(Cmd.GetScore);
			} else if (listenActor == btnPublicRoom)
			{
				clickPublicRoom();
			} else if (listenActor == btnMatchRoom)
			{
				clickMatchRoom();
			} else if (listenActor == btnScoreSort)
			{
				clickRankingSort(btnScoreSort, btnLevelSort);
			} else if (listenActor == btnLevelSort)
			{
				clickRankingSort(btnLevelSort, btnScoreSort);
			} else if (listenActor == btnTask.getUserObject())
			{
				clickTask();
			} else if (listenActor == btnNotice.getUserObject())
			{
				clickNotice();
			} else if (listenActor == btnCash.getUserObject())
			{
				clickCash();
			} else if (listenActor == btnHelp.getUserObject())
			{
				clickHelp();
			} else if (listenActor == btnBind)
			{
				clickBind();
			}
		}

		private void clickBind()
		{
			if(bindView!=null){
				bindView.dispose();
				bindView = null;
			}
			// The bind dialog receives btnBind itself.
			bindView= new BindView(btnBind);
			addActorInDialogLayer(bindView.getView());
		}

		// Shows the pane and header image of the tapped tab and hides those of the other,
		// following the user-object chain set in the constructor.
		private void clickRankingSort(Actor curActor, Actor otherActor)
		{
			Actor spaneTab1 = (Actor) curActor.getUserObject();
			Actor spaneTab2 = (Actor) otherActor.getUserObject();
			spaneTab1.setVisible(true);
			spaneTab2.setVisible(false);
			Actor imgTab1 = (Actor) spaneTab1.getUserObject();
			Actor imgTab2 = (Actor) spaneTab2.getUserObject();
			imgTab1.setVisible(true);
			imgTab2.setVisible(false);
		}

		private void clickHelp()
		{
			// Each dialog opener disposes an earlier instance of its dialog before making a new
			// one, so at most one of each kind is held.
			if (helpView != null)
			{
				helpView.dispose();
				helpView = null;
			}
			helpView = new HelpView();
			addActorInDialogLayer(helpView.getView());
		}

		private void clickCash()
		{
			if (cashView != null)
			{
				cashView.dispose();
				cashView = null;
			}
			cashView = new CashView();
			addActorInDialogLayer(cashView.getView());
		}

		private void clickNotice()
		{
			if (noticeView != null)
			{
				noticeView.dispose();
				noticeView = null;
			}
			noticeView = new NoticeView();
			addActorInDialogLayer(noticeView.getView());
		}

		private void clickTask()
		{
			if (taskView != null)
			{
				taskView.dispose();
				taskView = null;
			}
			taskView = new TaskView();
			addActorInDialogLayer(taskView.getView());
		}

		/**
		 * 进入比赛场
		 */
		private void clickMatchRoom()
		{
			// Disposing the earlier field view keeps only one instance held.
			if (fieldView != null)
			{
				fieldView.dispose();
				fieldView = null;
			}

			// The blurred background is added before the field view so it lies beneath it;
			// fieldBinder removes it.
			addActorInDialogLayer(imgBlurBg);
			fieldView = new FieldView(fieldBinder);
			// Differs from clickPublicRoom only in the first topTab argument, false here and true
			// there.
			fieldView.topTab(false, false);
			addActorInDialogLayer(fieldView.getView());
		}

		/**
		 * 进入公共房间
		 */
		private void clickPublicRoom()
		{
			if (fieldView != null)
			{
				fieldView.dispose();
				fieldView = null;
			}

			addActorInDialogLayer(imgBlurBg);
			fieldView = new FieldView(fieldBinder);
			fieldView.topTab(true, false);
			addActorInDialogLayer(fieldView.getView());
		}

		/**
		 * 商城
		 */
		private void clickShop()
		{
			Constant.platformPayLogin.initPayCommodity();
			if (shopView != null)
			{
				shopView.dispose();
				shopView = null;
			}
			shopView = new ShopView();
			addActorInDialogLayer(shopView.getView());
		}

		/**
		 * 设置
		 */
		private void clickGameSetting()
		{
			if (gameSettingView != null)
			{
				gameSettingView.dispose();
				gameSettingView = null;
			}

			gameSettingView = new GameSettingView(false);
			addActorInDialogLayer(gameSettingView.getView());
		}

		/**
		 * 用户信息设置
		 */
		private void clickInfoSetting()
		{
			if (infoSettingView != null)
			{
				infoSettingView.dispose();
				infoSettingView = null;
			}
			infoSettingView = new InfoSettingView(new IBinder()
			{
				@Override
				public void doListener()
				{
					// Called back by the info dialog; when the nickname changed, a new font is
					// made for its characters, since btmFontUser was generated for a fixed
					// character set.
					String strName = Constant.beanUser.getNickName();
					if (!labName.getText().toString().equals(strName))
					{
						final BitmapFont font = TextUtils.getFreeTypeBitmapFont(25, strName);
						listDisposables.add(font);
						labName.setStyle(uiLabelStyle(font, Color.WHITE));
						labName.setText(strName);
					}
				}
			});
			addActorInDialogLayer(infoSettingView.getView());
		}
	};

	/**
	 * Given to every FieldView; its callback removes the blurred background added when the field
	 * view opened.
	 */
	private IBinder fieldBinder = new IBinder()
	{
		@Override
		public void doListener()
		{
			imgBlurBg.remove();
		}
	};

}
