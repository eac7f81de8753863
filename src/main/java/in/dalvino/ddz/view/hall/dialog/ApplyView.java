/*
 * Shows a match sign-up dialog with a reward table, a description, four buttons sharing one spot,
 * and a read-only slider with labels for head count and countdown. Building it subscribes to four
 * socket replies and sends IsInApplyView with 1 and the race type. The MatchApply reply, handled
 * in executeApplyInfo, sets the seconds left, the head count and which button is visible. The
 * reward table's act override also works as a once-a-second countdown for start types 1 and 3. App
 * pause sends 0, resume sends 1, and the back button sends 0; dispose removes the listeners and
 * subscriptions.
 */
package in.dalvino.ddz.view.hall.dialog;

import com.cybetec.ingenuity.ddz.utils.scene2d.RemoteImage;
import com.alibaba.fastjson.JSONArray;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.LifecycleListener;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.graphics.g2d.freetype.FreeTypeFontGenerator;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.ImageButton;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.ScrollPane;
import com.badlogic.gdx.scenes.scene2d.ui.Slider;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.utils.Align;

import in.dalvino.ddz.view.LoadingView;

import mt.abc.game.ViewMgr;
import mt.abc.game.assets.loadtype.AssetsCommon;
import mt.abc.game.assets.loadtype.AssetsHall;
import mt.abc.game.config.Constant;
import mt.abc.game.godimp.BaseView;
import mt.abc.game.model.room.DaoMatchRoom;
import mt.abc.game.net.Cmd;
import mt.abc.game.net.SocketIOMgr;
import mt.abc.game.net.bean.Action;
import mt.abc.game.net.imp.IActionExecutor;
import mt.abc.game.utils.TextUtils;
import mt.abc.game.utils.adapter.SoundEffectClickListener;
import mt.abc.game.utils.imp.IBinder;

/**
 * <p>Description:比赛报名界面</p >
 */

public class ApplyView extends BaseView implements IActionExecutor {
    /**
     * Accumulates frame time and is reset after each whole second of countdown.
     */
    private float startTime = 0;
    private ImageButton btnBack;


    private DaoMatchRoom matchRoom;
    RemoteImage imgTitle;
    private Slider slider;
    private Label labPerson;
    private Label labTime;
    private Label labTimeHint;
    private ImageButton btnApply;
    private ImageButton btnCancelApply;
    private ImageButton btnBackGame;
    private BitmapFont bitmapFont;
    /**
     * Seconds left before the start. It is seeded with max count minus one in the constructor
     * until executeApplyInfo overwrites it with the server value.
     */
    private int hasTime;
    /**
     * True for statuses 1 to 3. It decides whether back also sends BreakLine and whether an
     * expired countdown re-queries the server.
     */
    private boolean isApplyGame = false;
    /**
     * Called when the back button leaves the dialog; it may be null.
     */
    private IBinder iBinder;

    public ApplyView(DaoMatchRoom matchRoom, IBinder iBinder) {
        super(AssetsHall.applyAtlas, new TextureRegion(AssetsCommon.ttureDialogBg));
        this.matchRoom = matchRoom;
        this.iBinder = iBinder;
        this.hasTime = matchRoom.getMaxCount() - 1;

        FreeTypeFontGenerator.FreeTypeFontParameter parameter = new FreeTypeFontGenerator.FreeTypeFontParameter();
        parameter.size = 25;
        // The generated font holds only these characters plus the room's toString text, so label
        // text using any other character has no glyph.
        parameter.characters = TextUtils.getCleanString(matchRoom.toString() + "01234567998: :"
                + "定点开赛倒计时，人满开赛加载中..(): ：：: ");
        bitmapFont = TextUtils.getFreeTypeBitmapFont(parameter);

        imgTitle = new RemoteImage(AssetsHall.applyTitleDefault
                , matchRoom.getNewTitleUrl());
        imgTitle.setPosition(640 - imgTitle.getWidth() / 2, 535);
        addActorInContentLayer(imgTitle);

        //region 奖励
        Table tabReward = new Table() {
            @Override
            public void act(float delta) {
                // Delta is capped at 1/30 s, so a long frame advances the countdown by at most
                // that much rather than jumping ahead.
                delta = Math.min(0.033333335f, delta);
                if (matchRoom.getStartType() == 1 || matchRoom.getStartType() == 3) {
                    startTime += delta;
                    // Every whole second hasTime drops by one. While it is 0 or more, the label is
                    // refreshed; once negative, an unapplied user re-sends IsInApplyView every
                    // second. Example: with hasTime 2, the third tick makes it -1 and the query
                    // starts.
                    if (startTime >= 1) {
                        hasTime--;
                        startTime = 0;
                        if (hasTime >= 0) {
                            updateProgressByTime();
                        } else {
                            if (!isApplyGame) {
                                SocketIOMgr.emitCmd(Cmd.IsInApplyView, 1, matchRoom.getRaceType());
                            }
                        }
                    }
                }
                super.act(delta);
            }
        };
        tabReward.top();
        tabReward.columnDefaults(0).width(50).center();
        tabReward.columnDefaults(1).expandX().right();

        ScrollPane rewardPane = new ScrollPane(tabReward);
        rewardPane.setSize(300, 230);
        rewardPane.setScrollingDisabled(true, false);
        // The table width is tied to the pane so the right-aligned second column reaches the pane
        // edge; only vertical scrolling is enabled.
        tabReward.setWidth(rewardPane.getWidth());

        Image imgBg = createImage("type1");
        Label.LabelStyle style = uiLabelStyle(bitmapFont, new Color(210f / 255f, 95f / 255f, 0f, 1));
        Label actor;
        String[] reward = matchRoom.getReward();
        String strInfo;
        for (int i = 0; i < reward.length; i++) {
            strInfo = reward[i];
            // The first three rewards get medal images, and later rows get a numeric rank label,
            // e.g. index 3 shows "4".
            switch (i) {
                case 0:
                    tabReward.add(createImage("ddz_dym")).width(31);
                    break;
                case 1:
                    tabReward.add(createImage("ddz_dem")).width(31);
                    break;
                case 2:
                    tabReward.add(createImage("ddz_dsm")).width(31);
                    break;
                default:
                    actor = new Label("" + (i + 1), style);
                    actor.setAlignment(Align.center);
                    tabReward.add(actor);
                    break;

            }
            tabReward.add(new Label(strInfo, style)).row();
        }

        // The background and pane are offset in opposite directions by 19 and 14, so the pane sits
        // inside the background frame.
        imgBg.setPosition(85 - 19, 210 - 14);
        rewardPane.setPosition(66 + 19, 196 + 14);
        addActorInContentLayer(imgBg, rewardPane);
        //endregion

        //reg 内容
        imgBg = createImage("type2");
        Label.LabelStyle labelStyle = uiLabelStyle(bitmapFont, Color.GRAY);
        // Semicolons in the description become line breaks; wrapping works because the label width
        // is set to the pane width below.
        Label label = new Label(matchRoom.getDesc().replace(";", "\n"),
                labelStyle);
        label.setAlignment(Align.top, Align.left);
        label.setWrap(true);

        ScrollPane descPane = new ScrollPane(label);
        descPane.setSize(500, 230);
        descPane.setScrollingDisabled(true, false);
        label.setWidth(descPane.getWidth());

        imgBg.setPosition(440 - 20, 210 - 14);
        descPane.setPosition(420 + 20, 196 + 14);
        addActorInContentLayer(imgBg, descPane);
        //endregion

        //reg 四个按钮 + 一个滚动条
        btnBack = createImageButton("ddz_btnfhdt1", //返回大厅
                "ddz_btnfhdt2");
        btnBack.addListener(listener);
        btnApply = createImageButton("ddz_btnljbm1", //立即报名
                "ddz_btnljbm2");
        btnApply.addListener(listener);
        btnCancelApply = createImageButton("ddz_btnqxbm1", //取消报名
                "ddz_btnqxbm2");
        btnCancelApply.addListener(listener);
        btnBackGame = createImageButton("ddz_btnchbs1", //返回比赛
                "ddz_btnchbs2");
        btnBackGame.addListener(listener);

        // Apply, cancel and back-to-game share one position; executeApplyInfo and
        // executeCancelApply keep only one of them visible.
        btnBack.setPosition(983, 370);
        btnApply.setPosition(983, 233);
        btnCancelApply.setPosition(983, 233);
        btnBackGame.setPosition(983, 233);

        btnCancelApply.setVisible(false);
        btnBackGame.setVisible(false);
        addActorInContentLayer(btnBack, btnApply, btnCancelApply, btnBackGame);

        Slider.SliderStyle sliderStyle = new Slider.SliderStyle(
                uiDrawable(AssetsHall.gameAtlas.findRegion("sliderbg")),
                uiDrawable(AssetsHall.gameAtlas.findRegion("knob")));
        sliderStyle.knobBefore = uiDrawableNine(AssetsHall.gameAtlas.findRegion("sliderKnob"), 40, 1, 0, 0);
        //滚动条  910                    70
        slider = new Slider(0, 100, 1, false, sliderStyle);
        // Touch is disabled, so the slider only displays progress.
        slider.setTouchable(Touchable.disabled);
        slider.setSize(910, 70);
        slider.setPosition(640 - slider.getWidth() / 2, 130);
        String text = "加载中...";
        Label.LabelStyle uiLabelStyle = uiLabelStyle(bitmapFont, Color.RED);
        labPerson = new Label(text, uiLabelStyle);
        labPerson.setWidth(250);
        labPerson.setPosition(640 - labPerson.getWidth() / 2, slider.getY() - labPerson.getHeight() + 3);
        labTime = new Label("00:00", uiLabelStyle(bitmapFont, Color.BLACK));
        labTime.setWidth(100);
        // The time label is centered on the slider's right end, and the hint sits 10 units to its
        // left. Both stay hidden until executeApplyInfo shows them for non-type-2 matches.
        labTime.setPosition(slider.getRight() - labTime.getWidth() / 2, labPerson.getY());
        labTime.setVisible(false);
        labTimeHint = new Label("开赛倒计时", uiLabelStyle(bitmapFont, Color.BLACK));
        labTimeHint.setPosition(labTime.getX() - labTimeHint.getWidth() - 10, labPerson.getY());
        labTimeHint.setVisible(false);
        addActorInContentLayer(slider, labPerson, labTimeHint, labTime);

        addOpenAction(BaseView.AnimOpenType.SwingOut);

        Gdx.app.addLifecycleListener(lifecycleListener);

        SocketIOMgr.register(Cmd.ExitRoom, this);
        SocketIOMgr.register(Cmd.MatchApply, this);
        SocketIOMgr.register(Cmd.UpdateJjPerson, this);
        SocketIOMgr.register(Cmd.Tip, this);

        // Initial state query; 1 is sent when the view is shown or resumed, and 0 when it is
        // paused or left.
        SocketIOMgr.emitCmd(Cmd.IsInApplyView, 1, matchRoom.getRaceType());
    }

    private LifecycleListener lifecycleListener = new LifecycleListener() {
        @Override
        public void resume() {
            SocketIOMgr.emitCmd(Cmd.IsInApplyView, 1, matchRoom.getRaceType());
        }

        @Override
        public void pause() {
            SocketIOMgr.emitCmd(Cmd.IsInApplyView, 0, matchRoom.getRaceType());
        }

        @Override
        public void dispose() {

        }
    };

    /**
     * All four buttons share this listener, which tells them apart by the listener actor.
     */
    private SoundEffectClickListener listener = new SoundEffectClickListener() {
        @Override
        public void clicked(InputEvent event, float x, float y) {
            super.clicked(event, x, y);
            Actor listenerActor = event.getListenerActor();
            if (listenerActor == btnApply) {//立即报名
                LoadingView.strLoadingMsg = "进入比赛中";
                SocketIOMgr.emitCmd(Cmd.JoinRoom, matchRoom.getRaceType());
            } else if (listenerActor == btnBack) {//返回大厅
                // A signed-up user is warned and BreakLine is sent before leaving. Every path then
                // reports 0, notifies the binder and disposes this view.
                if (isApplyGame) {
                    ViewMgr.showToast("您已报名本比赛，\n请在比赛开始前回到报名界面进入比赛！");
                    SocketIOMgr.emitCmd(Cmd.BreakLine);
                }
                SocketIOMgr.emitCmd(Cmd.IsInApplyView, 0, matchRoom.getRaceType());
                if (iBinder != null)
                    iBinder.doListener();

                dispose();
            } else if (listenerActor == btnBackGame) {//返回比赛
                LoadingView.strLoadingMsg = "回到比赛中";
                SocketIOMgr.emitCmd(Cmd.JoinRoom, matchRoom.getRaceType());
            } else if (listenerActor == btnCancelApply) {//取消报名
                ViewMgr.showLoading();
                SocketIOMgr.emitCmd(Cmd.ExitRoom);
            }
        }
    };

    /**
     * Formats hasTime as HH:MM:SS when at least an hour remains, otherwise as MM:SS. Example: 3725
     * gives 1 h and 125 s left, so "01:02:05"; 59 gives "00:59". Negative values clamp each part
     * to 0, so -5 shows "00:00".
     */
    public void updateProgressByTime() {
        int hour = hasTime / 3600;
        if (hour < 0) hour = 0;
        int time = hour > 0 ? hasTime % 3600 : hasTime;
        int fen = time / 60;
        if (fen < 0) fen = 0;
        int miao = time % 60;
        if (miao < 0) miao = 0;
        String hourS = (hour < 10 ? "0" : "") + hour;
        String fenS = (fen < 10 ? "0" : "") + fen;
        String miaoS = (miao < 10 ? "0" : "") + miao;
        /*
        * 比赛开始倒计时
        * */
        String timeText = hour > 0 ? hourS + ":" + fenS + ":" + miaoS : fenS + ":" + miaoS;
        labTime.setText(timeText);
    }

    public void updateProgressByPersonCount(int personCount) {
        // Only type 2 uses the "full house" wording with count/max; other types show the count
        // alone. The slider spans 0 to max count, so 30 of 100 fills 30%.
        boolean isTimeType = matchRoom.getStartType() != 2;
        if (isTimeType) {
            labPerson.setText("定时开赛 (" + personCount + ") 人");
        } else {
            labPerson.setText("人满开赛 (" + personCount + "/" + matchRoom.getMaxCount() + ") 人");
        }
        slider.setRange(0, matchRoom.getMaxCount());
        slider.setValue(personCount);
    }

    @Override
    public boolean isFillScreen() {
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
        if (bitmapFont != null) {
            bitmapFont.dispose();
            bitmapFont = null;
        }
        if (imgTitle != null) {
            imgTitle.dispose();
            imgTitle = null;
        }
        Gdx.app.removeLifecycleListener(lifecycleListener);

        SocketIOMgr.unregister(Cmd.ExitRoom, this);
        SocketIOMgr.unregister(Cmd.MatchApply, this);
        SocketIOMgr.unregister(Cmd.UpdateJjPerson, this);
        SocketIOMgr.unregister(Cmd.Tip, this);


        // Restores back-key catching, which a fresh sign-up (status 1) turns off.
        Gdx.input.setCatchBackKey(true);
    }

    @Override
    public void execute(Action action) throws Exception {
        switch (action.what) {
            case Cmd.MatchApply: {
                executeApplyInfo(action.jaData);
                break;
            }

            case Cmd.ExitRoom:
                executeCancelApply(action.jaData);
                break;

            case Cmd.UpdateJjPerson:
                executeUpdateApplyPerson(action.jaData);
                break;

            case Cmd.Tip: {
                String msg = action.jaData.getString(1);
                ViewMgr.showToast(msg);
                break;
            }
        }
    }

    private void executeUpdateApplyPerson(JSONArray jaData) {
        int person = jaData.getIntValue(1);
        updateProgressByPersonCount(person);
        // When sign-ups reach the maximum, the state is queried again.
        if (person >= matchRoom.getMaxCount()) {
            SocketIOMgr.emitCmd(Cmd.IsInApplyView, 1, matchRoom.getRaceType());
        }
    }

    private void executeApplyInfo(JSONArray jaData) {
        // Reply layout: index 1 status, 2 seconds left, 3 current head count, 4 screening count
        // (read as int, then widened to long).
        int status = jaData.getIntValue(1);
        hasTime = jaData.getIntValue(2);

        int numHasPeople = jaData.getIntValue(3);
        long numCounts = jaData.getIntValue(4);
        matchRoom.setNumScreeningCount(numCounts);
        // Type 2 updates only the head count. Type 1 and every other type also reveal the
        // countdown labels and refresh the time.
        if (matchRoom.getStartType() == 2) {
            updateProgressByPersonCount(numHasPeople);
        } else if (matchRoom.getStartType() == 1) {
            labTime.setVisible(true);
            labTimeHint.setVisible(true);
            updateProgressByTime();
            updateProgressByPersonCount(numHasPeople);
        } else {
            labTime.setVisible(true);
            labTimeHint.setVisible(true);
            updateProgressByTime();
            updateProgressByPersonCount(numHasPeople);
        }

        // Status 0 means not signed up, so the apply button shows. 1 means just signed up: cancel
        // shows, vouchers and score are refreshed, and the fee is shown and logged. 2 shows
        // back-to-game, and 3 shows cancel without the refresh. Any other status leaves the
        // buttons unchanged.
        switch (status) {
            case 0: {
                isApplyGame = false;
                btnCancelApply.setVisible(false);
                btnApply.setVisible(true);
                btnBackGame.setVisible(false);
                break;
            }

            case 1:
                Gdx.input.setCatchBackKey(false);
                isApplyGame = true;
                btnCancelApply.setVisible(true);
                btnApply.setVisible(false);
                btnBackGame.setVisible(false);
                SocketIOMgr.emitCmd(Cmd.UpdateJiangpaiBaoMingQuan);
                SocketIOMgr.emitCmd(Cmd.UpdateScore);
                ViewMgr.showToast("报名成功,报名费:" +
                        matchRoom.getApplyInfo());

                Constant.userAnalytics.use(matchRoom.getApplyInfo(), 1, 1);
                break;
            case 2: {
                isApplyGame = true;
                btnCancelApply.setVisible(false);
                btnApply.setVisible(false);
                btnBackGame.setVisible(true);
                break;
            }

            case 3: {
                isApplyGame = true;
                btnCancelApply.setVisible(true);
                btnApply.setVisible(false);
                btnBackGame.setVisible(false);
                break;
            }
        }
    }

    private void executeCancelApply(JSONArray jaData) {
        // Index 1 carries the user's new score. The view then returns to the unapplied state with
        // the apply button and back-key catching restored.
        Long score = jaData.getLong(1);
        Constant.beanUser.setScore(score);
        ViewMgr.hideLoading();
        ViewMgr.showToast("退赛成功");

        btnApply.setVisible(true);
        btnBackGame.setVisible(false);
        btnCancelApply.setVisible(false);
        isApplyGame = false;

        Gdx.input.setCatchBackKey(true);
    }
}
