/*
 * Runs the card-table screen: it builds every widget in the constructor, registers with
 * SocketIOMgr for a fixed list of Cmd ids, and execute() routes each incoming Action to an
 * executeX handler that redraws the table. The handlers share state: mapPlayers (seat views by
 * player id), mapPlayerCards (hand cards), mapCurPutCards (cards on the table), and the flags
 * hasBoss, isFirstBoss, canTouch and isTurnMy. They also share lastPutCardTypeExcludeMy, the play
 * the local player must beat. Button clicks and card touches only emit commands; the server's
 * reply drives the view. Long animations hold SocketIOMgr.lock() until their final step calls
 * unlock().
 */
package in.dalvino.ddz.view;

import com.cybetec.ingenuity.ddz.widget.ChattingWidgetHelper;
import com.cybetec.ingenuity.ddz.widget.room.JieSuanWidget;
import com.cybetec.ingenuity.ddz.widget.room.TuoGuanWidget;
import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.graphics.g2d.freetype.FreeTypeFontGenerator;
import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.actions.MoveToAction;
import com.badlogic.gdx.scenes.scene2d.actions.RotateToAction;
import com.badlogic.gdx.scenes.scene2d.actions.ScaleToAction;
import com.badlogic.gdx.scenes.scene2d.actions.SizeToAction;
import com.badlogic.gdx.scenes.scene2d.ui.CheckBox;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.ImageButton;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable;
import com.badlogic.gdx.utils.Align;

import in.dalvino.ddz.view.hall.dialog.GameSettingView;
import in.dalvino.ddz.view.room.ChatView;
import in.dalvino.ddz.view.room.ClockView;
import in.dalvino.ddz.view.room.FieldControl;
import in.dalvino.ddz.view.room.anime.GameAnimation;
import in.dalvino.ddz.view.room.match.MatchAwardView;
import in.dalvino.ddz.view.room.match.MatchEliminatedView;
import in.dalvino.ddz.view.room.match.MatchRankingView;
import in.dalvino.ddz.view.room.player.PlayerRole;
import in.dalvino.ddz.view.room.util.CardInfo;
import in.dalvino.ddz.view.room.util.CardTips;
import in.dalvino.ddz.view.room.util.PokerUtils;
import in.dalvino.ddz.view.room.util.RuleUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import mt.abc.game.ViewMgr;
import mt.abc.game.assets.loadtype.AssetsRoom;
import mt.abc.game.assets.loadtype.AssetsSound;
import mt.abc.game.config.Constant;
import mt.abc.game.godimp.BaseView;
import mt.abc.game.model.Setting;
import mt.abc.game.model.User;
import mt.abc.game.model.room.DaoMatchRoom;
import mt.abc.game.model.room.RoomPosition;
import mt.abc.game.net.Cmd;
import mt.abc.game.net.SocketIOMgr;
import mt.abc.game.net.bean.Action;
import mt.abc.game.net.imp.IActionExecutor;
import mt.abc.game.utils.CmdLogReplay;
import mt.abc.game.utils.TextUtils;
import mt.abc.game.utils.adapter.SoundEffectClickListener;
import mt.abc.game.utils.imp.IBinder;

/**
 * Receives server commands through IActionExecutor.execute. Every handler assumes the local
 * player's seat is already in mapPlayers, which the constructor ensures.
 */
public class RoomView extends BaseView implements IActionExecutor {

    /**
     * Used in two ways. showCurPutCards multiplies the size by it, and showCurPutCardsNoAnime
     * applies it as a scale action to the local player's played cards.
     */
    private static final float numParamMyPutCardScale = 0.9f; //我出牌的扑克缩放系数
    /**
     * Spacing between played cards as a fraction of card width. For example, a 100 px wide card
     * gives an 80 px step. showCurPutCardsNoAnime also shrinks opponents' cards by this factor
     * when isShowAll is set.
     */
    private static final float numParamEnemyPutCardSpacePercent = 0.8f; //敌人出牌 卡牌间距 百分比
    /**
     * Derived from Constant.RoomType. Supplies the room name, low grade, double base, minimum
     * score for doubling and the match flag read throughout this class.
     */
    private FieldControl fieldControl = new FieldControl(Constant.RoomType);
    /**
     * Overlay shown while the local player is on mandate. While it is visible,
     * showHintNoCardMoreBigger refuses to show its hint, and showDisablePutCards keeps canTouch
     * false.
     */
    private TuoGuanWidget tuoGuanWidget = new TuoGuanWidget(AssetsRoom.ttureMandateBg);
    private ChatView chatView = new ChatView();
    /**
     * The IBinder runs when the countdown ends. It hides every option table and lowers any raised
     * hand cards, so no half-made selection stays on screen.
     */
    private ClockView clockView = new ClockView(ttureAtlas.findRegion("ddz_nz"), new IBinder() {

        @Override
        public void doListener() {
            //倒计时结束处理
            hideOptionPanel();
            resetHandCardYPos();
        }
    });
    /**
     * Seat views keyed by player id; the local player sits under strMyPlayerId. putCardAnim and
     * related methods read keySet() and values() of this same map as parallel arrays, which line
     * up because the map is not changed between the two reads.
     */
    private Map<String, PlayerRole> mapPlayers = new HashMap<>();
    /**
     * Hand cards per player id. Only the local player's CardInfo objects carry names; opponents'
     * entries are created with a null name as face-down placeholders until they play.
     */
    private Map<String, List<CardInfo>> mapPlayerCards = new HashMap<>();
    /**
     * Cards currently lying face up on the table, per player. Each list is emptied by
     * clearCurPutCardsById when that player plays again or their turn comes round.
     */
    private Map<String, List<CardInfo>> mapCurPutCards = new HashMap<>();
    private GameSettingView gameSettingView;

    /**
     * The three boss-card slots at the top centre. executeBeBoss and executeRoomInfo turn them
     * face up; clearDesk resets them to the back image.
     */
    private List<Image> listBossCards = new ArrayList<>();
    /**
     * Match clock. stateTime collects frame deltas. totalBsjxTime counts whole seconds.
     * hasSetBsjxTime is set by the first JjRanking reply that carries an elapsed time, and the
     * clock only ticks after that.
     */
    float stateTime = 0;
    boolean hasSetBsjxTime = false;
    int totalBsjxTime = 0;

    /**
     * Current elimination score shown in labMatchProgress. Stays at 10 until a JjRanking reply
     * supplies one.
     */
    private int numMatchEliminatedScore = 10;

    private MatchRankingView matchRankingView = new MatchRankingView(fieldControl);
    private MatchAwardView matchAwardView;
    private JieSuanWidget jieSuanWidget;
    private MatchEliminatedView matchEliminatedView;

    /**
     * True until someone accepts in the bidding. Decides whether a GetBoss reply is shown as a
     * call or a rob, and which bidding table executeTurn opens.
     */
    private boolean isFirstBoss = true;

    /**
     * Gates button-state checks, mandate requests, leaving the room and crying faces. Reset by
     * clearDesk; set by executeBeBoss and executeRoomInfo.
     */
    private boolean hasBoss = false; //当前房间是否存在地主

    /**
     * Master switch for the card touch listener. Each of touchDown, touchDragged and touchUp does
     * nothing with cards while it is false.
     */
    private boolean canTouch = false;

    /**
     * Read once when the view is built; every "is this me" test in the class compares against it.
     */
    private String strMyPlayerId = Constant.beanUser.getId();

    /**
     * Holds the card-type array that RuleUtils returned for the latest play. An empty array means
     * the local player leads freely. The local player's own plays clear it right after they are
     * shown.
     */
    private JSONArray lastPutCardTypeExcludeMy = new JSONArray(); // 排除我自己出牌后 上次出牌信息

    /**
     * My seat's hand anchor, copied at the end of the constructor. yCardUp is the y of a raised
     * card: 34.25 px above that anchor.
     */
    private Vector2 cardPosHand;
    private float yCardUp;

    /**
     * Hint groups computed by CardTips.tips in executeTurn. indexHint is the group showHint raises
     * next; it wraps back to 0 after the last group.
     */
    private List<List<CardInfo>> myCanPutGroup = new ArrayList<>();
    private int indexHint = 0;
    /**
     * Suffix of the rob sound file name. Starts at 1, increases by one with each rob, and
     * clearDesk sets it back to 1.
     */
    private int numGetBossCount = 1;

    /**
     * Set in executeTurn. Read when mandate is switched off to decide whether the play panel must
     * reappear.
     */
    private boolean isTurnMy = false;

    public RoomView() {
        // Starts on the green background; changeThemeStyle(false) further down replaces it with
        // the saved theme.
        super(AssetsRoom.atlasDefault, new TextureRegion(AssetsRoom.ttureStyleGreen));

        // A FreeType font only bakes the glyphs listed in characters. Any label text using a
        // character outside this set plus the room name will not render.
        FreeTypeFontGenerator.FreeTypeFontParameter parameter = new FreeTypeFontGenerator.FreeTypeFontParameter();
        parameter.size = 30;
        parameter.borderColor = new Color(0.8862745f, 0.7254902f, 0.5058824f, 1f);
        parameter.borderWidth = 2;
        parameter.characters = TextUtils.getCleanString("底分：:倍数 0123456789  第xxx场  淘汰分 / 当前排第 1 名名: 比赛已进行:--淘汰赛9进66进3总决赛 等待续局中... 还剩 %s 桌正在比赛中"
                + fieldControl.getRoomName());
        btmFontRoomInfo = TextUtils.getFreeTypeBitmapFont(parameter);
        // Same reset clearDesk performs between rounds, done here so a new table starts from fresh
        // PokerUtils state.
        PokerUtils.resetValue();

        // Waiting label spans the full 1280 px width with centred text. It stays hidden until
        // clearDesk(true) shows it, and JoinRoom or PutCard hide it again.
        labWaitTables = new Label("", new Label.LabelStyle(btmFontRoomInfo, Color.YELLOW));
        labWaitTables.setAlignment(Align.center);
        labWaitTables.setWidth(1280);
        labWaitTables.setVisible(false);
        labWaitTables.setY(70);
        addActorInDialogLayer(labWaitTables);

        // Every child of the mandate overlay requests mandate off with Cmd.Robot 0. The overlay
        // itself only hides when the server's Robot reply reaches executeMandate.
        for (Actor child : tuoGuanWidget.getChildren()) {
            child.addListener(new SoundEffectClickListener() {
                @Override
                public void clicked(InputEvent event, float x, float y) {
                    super.clicked(event, x, y);
                    SocketIOMgr.emitCmd(Cmd.Robot, 0);
                }
            });
        }

        addActorInDialogLayer(tuoGuanWidget);

        // May be null when the room type has no match entry. The ranking label then falls back to
        // a total of 10.
        DaoMatchRoom daoMatchRoom = Constant.mapMatchRooms.get(Constant.RoomType);

        Label.LabelStyle uiLabelStyle = uiLabelStyle(btmFontRoomInfo, Color.WHITE);

        Label labRoomName = new Label(fieldControl.getRoomName(), uiLabelStyle);
        labRoomName.setWidth(250);
        labRoomName.setAlignment(Align.center);

        btnRanking = createImageButton("btnRankin1", "btnRanking2");
        btnRanking.addListener(listener);

        labMyRanking = new Label("当前排名:第 1 名", uiLabelStyle);
        labMyRanking.setWidth(300);
        labMyRanking.setAlignment(Align.center);

        // Starts as "1/total", the same "rank/total" format that showInitMatchRanking later
        // splits.
        labRanking = new Label(1 + "/" + (daoMatchRoom != null ? daoMatchRoom.getMaxCount() : 10), uiLabelStyle);
        labRanking.setWidth(btnRanking.getWidth());
        labRanking.setAlignment(Align.center);

        labMatchCount = new Label("第xxxx场", uiLabelStyle);
        labMatchCount.setWidth(230);
        labMatchCount.setAlignment(Align.right);

        labMatchProgress = new Label("淘汰分:5000", uiLabelStyle);
        labMatchProgress.setWidth(230);
        labMatchProgress.setAlignment(Align.left);

        labBsjxTime = new Label("比赛已进行:--", uiLabelStyle);
        labBsjxTime.setWidth(300);
        labBsjxTime.setAlignment(Align.center);

        // Layout uses a 1280 x 720 design space, with x = 640 as the horizontal centre.
        btnRanking.setPosition(336, 637);
        labRanking.setPosition(btnRanking.getX(), btnRanking.getY() - labRanking.getHeight());

        labMatchCount.setPosition(640 - labMatchCount.getWidth() - 20, 365);
        labMatchProgress.setPosition(660, 365);

        labBsjxTime.setPosition(640 - labBsjxTime.getWidth() / 2, 310);

        labRoomName.setPosition(640 - labRoomName.getWidth() / 2, 420);
        labMyRanking.setPosition(640 - labMyRanking.getWidth() / 2, 475);

        addActorInContentLayer(labRoomName, btnRanking, labRanking, labBsjxTime, labMyRanking, labMatchCount, labMatchProgress);

        // Only match rooms show the ranking, progress, elapsed-time and screening labels plus the
        // ranking popup; other rooms hide them all.
        if (fieldControl.isMatch()) {
            showInitMatchCount();
            addActorInDialogHigherLayer(matchRankingView.getView());
        } else {
            labMatchCount.setVisible(false);
            labMatchProgress.setVisible(false);
            btnRanking.setVisible(false);
            labRanking.setVisible(false);
            labBsjxTime.setVisible(false);
            labMyRanking.setVisible(false);
        }

        btnBack = createImageButton("ddz_fanhui1", "ddz_fanhui2");
        btnMenu = createImageButton("ddz_caidan1", "ddz_caidan2");
        btnBack.addListener(listener);
        btnBack.setVisible(false);
        btnMenu.addListener(listener);

        // Transform is on so that the alpha actions in showMenu apply to the whole table. The menu
        // starts fully transparent and invisible, directly under btnMenu.
        tabMenuContent = new Table();
        tabMenuContent.setTransform(true);
        tabMenuContent.top();
        tabMenuContent.setSize(170, 332);
        tabMenuContent.setBackground(createDrawable("ddz_cdnrk"));
        btnSetting = createImageButton("ddz_sz1", "ddz_sz1");
        cbxMandate = createCheckBox("ddz_tg1", "ddz_qxtg", btmFontRoomInfo);
        btnChangeStyle = createImageButton("ddz_hj1", "ddz_hj1");
        tabMenuContent.add(btnSetting).padTop(55).row();
        tabMenuContent.add(cbxMandate).padTop(45).row();
        tabMenuContent.add(btnChangeStyle).padTop(45).row();
        btnSetting.addListener(listener);
        cbxMandate.addListener(listener);
        btnChangeStyle.addListener(listener);

        btnBack.setPosition(1150, 650);
        btnMenu.setPosition(100, 650);

        tabMenuContent.setPosition(btnMenu.getX() + btnMenu.getWidth() / 2 - tabMenuContent.getWidth() / 2, btnMenu.getY() - tabMenuContent.getHeight());
        tabMenuContent.addAction(Actions.alpha(0.0f));
        tabMenuContent.setVisible(false);

        addActorInContentLayer(btnBack, btnMenu);
        addActorInDialogLayer(tabMenuContent);

        // Bidding and play tables all sit centred at y = 210. showOptionPanel keeps at most one of
        // them visible.
        tabDouble = new Table();
        tabDouble.defaults().space(30);
        btnDouble = createImage("ddz_btn_jb1");
        btnDouble.addListener(listener);
        btnNoDouble = createImage("ddz_btn_bjb1");
        btnNoDouble.addListener(listener);
        tabDouble.add(btnDouble);
        tabDouble.add(btnNoDouble);
        tabDouble.setSize(tabDouble.getPrefWidth(), tabDouble.getPrefHeight());
        tabDouble.setPosition(640 - tabDouble.getWidth() / 2, 210);
        addActorInContentLayer(tabDouble);

        tabCallBoss = new Table();
        tabCallBoss.defaults().space(30);
        btnCallBoss = createImage("ddz_btn_jdz");
        btnCallBoss.addListener(listener);
        btnNoCallBoss = createImage("ddz_btn_bj");
        btnNoCallBoss.addListener(listener);
        tabCallBoss.add(btnCallBoss);
        tabCallBoss.add(btnNoCallBoss);
        tabCallBoss.setSize(tabCallBoss.getPrefWidth(), tabCallBoss.getPrefHeight());
        tabCallBoss.setPosition(640 - tabCallBoss.getWidth() / 2, 210);
        addActorInContentLayer(tabCallBoss);

        tabGetBoss = new Table();
        tabGetBoss.defaults().space(30);
        btnGetBoss = createImage("ddz_btn_qdz");
        btnGetBoss.addListener(listener);
        btnNoGetBoss = createImage("ddz_btn_bq");
        btnNoGetBoss.addListener(listener);
        tabGetBoss.add(btnGetBoss);
        tabGetBoss.add(btnNoGetBoss);
        tabGetBoss.setSize(tabGetBoss.getPrefWidth(), tabGetBoss.getPrefHeight());
        tabGetBoss.setPosition(640 - tabGetBoss.getWidth() / 2, 210);
        addActorInContentLayer(tabGetBoss);

        tabOptions = new Table();
        tabOptions.defaults().space(15);
        btnNoPut = createImage("ddz_btn_bc");
        btnNoPut.addListener(listener);
        btnReelect = createImage("ddz_btn_cx");
        btnReelect.addListener(listener);
        btnHint = createImage("ddz_btn_ts");
        btnHint.addListener(listener);
        btnPutCard = createImage("ddz_btn_cp");
        btnPutCard.addListener(listener);
        tabOptions.add(btnNoPut);
        tabOptions.add(btnReelect);
        tabOptions.add(btnHint);
        tabOptions.add(btnPutCard);
        tabOptions.setSize(tabOptions.getPrefWidth(), tabOptions.getPrefHeight());
        // Shifted 80 px right of centre, unlike the other three tables.
        tabOptions.setPosition(640 - tabOptions.getWidth() / 2 + 80, 210);
        addActorInContentLayer(tabOptions);

        listBossCards = new ArrayList<>();
        // Three back-facing boss cards centred on x = 640. For example, a 60 px card gives offsetX
        // 550, so the slots sit at 550, 610 and 670.
        for (int i = 0; i < 3; i++) {
            Image imgCard = createImage("ddz_pai1");
            imgCard.setOrigin(Align.center);
            float offsetX = 640 - imgCard.getWidth() * 3 / 2;
            imgCard.setPosition(offsetX + i * imgCard.getWidth(), 695 - imgCard.getHeight());
            listBossCards.add(imgCard);
            addActorInContentLayer(imgCard);
        }

        // The user object of labDouble holds the current multiplier. showDoubleInfo parses it back
        // with Integer.valueOf, so it must always be set to an integer value.
        uiLabelStyle = uiLabelStyle(btmFontRoomInfo, Color.WHITE);
        labDouble = new Label("倍数:", uiLabelStyle);
        Label labLowGrade = new Label("底分:", uiLabelStyle);
        labLowGrade.setText("底分:" + fieldControl.getLowGrade());
        labDouble.setText("倍数:" + fieldControl.getDoubleBase());
        labDouble.setUserObject(fieldControl.getDoubleBase());
        Image imageRighter = listBossCards.get(listBossCards.size() - 1);
        // Low-grade and multiplier labels are stacked to the right of the rightmost boss-card
        // slot, aligned with its top and bottom.
        labLowGrade.setPosition(imageRighter.getRight() + 10, imageRighter.getTop() - labLowGrade.getHeight());
        labDouble.setPosition(labLowGrade.getX(), imageRighter.getY());
        addActorInContentLayer(labLowGrade, labDouble);

        imgNoCardOutweigh = createImage("tip1");
        imgMatching = createImage("tip2");

        imgNoCardOutweigh.setPosition(640 - imgNoCardOutweigh.getWidth() / 2, 68 - imgNoCardOutweigh.getHeight() / 2);
        imgMatching.setPosition(640 - imgMatching.getWidth() / 2, 250);

        addActorInDialogLayer(imgNoCardOutweigh, imgMatching);
        clockView.hide();
        addActorInDialogLayer(clockView);

        btnChat = createImageButton("ddz_lticon1", "ddz_lticon2");
        btnChat.addListener(listener);
        btnChat.setPosition(1090, 230);
        addActorInContentLayer(btnChat);
        btnChat.setVisible(false);

        Group view = chatView.getView();
        view.setPosition(btnChat.getX() - view.getWidth() - 20, btnChat.getY() + 20);
        addActorInDialogHigherLayer(view);

        // The card listener sits on the whole view, not on card images. Hits are found by
        // comparing touch coordinates with card positions.
        getView().addListener(listenerCards);

        // false applies the saved theme without moving to the next one.
        changeThemeStyle(false);

        hideOptionPanel();
        showHintNoCardMoreBigger(false);
        showHintFindPlayer(false);
        cbxMandate.setChecked(false);

        // This command list must match the one unregisterS receives in dispose; otherwise commands
        // keep arriving after the view is gone.
        SocketIOMgr.register(this, Cmd.Robot, Cmd.AddPlayer, Cmd.RemovePlayer, Cmd.PutCard, Cmd.Turn, Cmd.GetBoss, Cmd.GameOver, Cmd.IsDouble, Cmd.BuChu, Cmd.ExitRoom, Cmd.ChuPai, Cmd.RoomInfo, Cmd.BeBoss, Cmd.JoinRoom, Cmd.LiaoTian, Cmd.AgainGame, Cmd.JjInfo, Cmd.JjRanking, Cmd.JjTop9);

        executeAddPlayerRole(null);

        SocketIOMgr.unlock();

        ChattingWidgetHelper.getInstance().installWidget(this);

        cardPosHand = mapPlayers.get(strMyPlayerId).getCardPosHand();
        // Raised cards sit 34.25 px above the hand line. touchDown and touchDragged add 137, the
        // card height, to this for their hit band.
        yCardUp = cardPosHand.y + 34.25f;
    }

    /**
     * 展示当前排名
     */
    private void showInitMatchRanking(String info) {
        // info has the form "rank/total". For example, "3/10" shows 3/10 on the ranking button and
        // rank 3 in the centre label.
        labRanking.setText(info);
        labMyRanking.setText("当前排名:第 " + info.split("/")[0] + " 名");
    }

    /**
     * 展示开局比赛类型
     */
    private void showInitMatchPro(String type) {
        labMatchProgress.setText(type);
    }

    /***
     * 设置第x场
     */
    private void showInitMatchCount() {
        DaoMatchRoom daoMatchRoom = Constant.mapMatchRooms.get(Constant.RoomType);
        // With no match entry the label falls back to 10. Otherwise it shows the stored screening
        // count plus one, so a count of 4 displays as screening 5.
        long screeningCount = daoMatchRoom == null ? 10 : daoMatchRoom.getNumScreeningCount() + 1;
        labMatchCount.setText("第" + screeningCount + "场次");
    }

    private void showHintNoCardMoreBigger(boolean isYes) {
        // While mandate is active, showing the hint is suppressed, but hiding it still goes
        // through.
        if (tuoGuanWidget.isVisible()) {
            if (isYes) return;
        }
        imgNoCardOutweigh.setVisible(isYes);
    }

    private void showHintFindPlayer(boolean isYes) {
        imgMatching.setVisible(isYes);
    }

    //计算底部按钮状态
    private void calcButtonDisableInfo() {
        // Runs only after a boss exists, because the play buttons are meaningless during bidding.
        // It returns early if the local hand has not been dealt.
        if (!hasBoss)
            return;
        List<CardInfo> listHandCards = mapPlayerCards.get(strMyPlayerId);
        if (listHandCards == null)
            return;

        boolean hasMoveUp = false;
        for (int i = 0; i < listHandCards.size(); i++) {
            CardInfo cardInfo = listHandCards.get(i);
            if (cardInfo.isMoveUp()) {
                hasMoveUp = true;
                break;
            }
        }

        // With nothing raised, both Reselect and Play are disabled and no rule check runs.
        if (hasMoveUp) {
            disableBtnOption(btnReelect, false);
        } else {
            disableBtnOption(btnReelect, true);
            disableBtnOption(btnPutCard, true);
            return;
        }

        // Collects the raised card names and sorts them with PokerUtils, the same ordering used
        // when cards are played.
        ArrayList<String> listSelect = new ArrayList<>();
        for (CardInfo card : listHandCards) {
            if (card.isMoveUp())
                listSelect.add(card.getName());
        }
        PokerUtils.sorts(listSelect);

        JSONArray info;
        // A free lead only needs a recognised card type; otherwise the selection must beat
        // lastPutCardTypeExcludeMy. A result of size 2 counts as valid here and in doChuPai.
        if (lastPutCardTypeExcludeMy.size() == 0) { // 我能出 任何牌
            info = RuleUtils.calcCardType(listSelect);
        } else {
            info = RuleUtils.calcCanPutCard(lastPutCardTypeExcludeMy, listSelect);
        }
        disableBtnOption(btnPutCard, info.size() == 2 ? false : true);
    }

    /**
     * Clears the in-gesture mark: restores colour and scale and unchecks the card. It does not
     * change whether the card is raised.
     */
    protected void touchUpCard(CardInfo cardInfo) {
        Image image = cardInfo.getActor();
        image.setColor(Color.WHITE);
        image.addAction(Actions.scaleTo(1f, 1f));
        cardInfo.setChecked(false);
    }

    /**
     * Marks a card as touched during the current gesture: grey tint, 5% enlargement, checked.
     * touchUp later flips the raised state of every checked card.
     */
    protected void touchDownCard(CardInfo cardInfo) {
        Image image = cardInfo.getActor();
        image.setColor(Color.GRAY);
        image.addAction(Actions.scaleTo(1.05f, 1.05f));
        cardInfo.setChecked(true);
    }

    //禁用底部禁止出牌等按钮状态
    private void disableBtnOption(Image imageButton, boolean isDisable) {
        // Pending actions are cleared first, so an earlier alpha fade cannot undo the new state.
        // Disabled buttons become untouchable, grey and 80% opaque.
        imageButton.clearActions();
        if (isDisable) {
            imageButton.setTouchable(Touchable.disabled);
            imageButton.setColor(Color.GRAY);
            imageButton.addAction(Actions.alpha(0.8f));
        } else {
            imageButton.setTouchable(Touchable.enabled);
            imageButton.setColor(Color.WHITE);
            imageButton.addAction(Actions.alpha(1f));
        }
    }

    /**
     * 隐藏选项
     */
    void hideOptionPanel() {
        tabCallBoss.setVisible(false);
        tabDouble.setVisible(false);
        tabGetBoss.setVisible(false);
        tabOptions.setVisible(false);
    }

    /**
     * 按类型显示选项UI
     */
    private void showOptionPanel(BtnPanelType panelType) {
        // Hides every table and clears the local seat's option bubble before opening the requested
        // one.
        hideOptionPanel();
        mapPlayers.get(strMyPlayerId).showOption(null);

        switch (panelType) {
            case Double:
                tabDouble.setVisible(true);
                break;
            case CallBoss:
                tabCallBoss.setVisible(true);
                break;
            case GetBoss:
                tabGetBoss.setVisible(true);
                break;
            case Option:
                tabOptions.setVisible(true);
                break;
        }
    }

    /**
     * With needAdd the theme advances by one and wraps after 2. For example, stored 2 becomes 3,
     * wraps to 0 and gives the blue background. The value is saved before being read back, and a
     * value outside 0 to 2 leaves the background unchanged.
     */
    private void changeThemeStyle(boolean needAdd) {
        int tempIndex = Setting.getThemeStyle();
        int indexThemeStyle = needAdd ? (tempIndex + 1) : tempIndex;
        if (indexThemeStyle > 2)
            indexThemeStyle = 0;
        Setting.setThemeStyle(indexThemeStyle);
        int currentThemeStyle = Setting.getThemeStyle();
        switch (currentThemeStyle) {
            case 0:
                setBackground(uiDrawable(AssetsRoom.ttureStyleBlue));
                break;
            case 1:
                setBackground(uiDrawable(AssetsRoom.ttureStyleGreen));
                break;
            case 2:
                setBackground(uiDrawable(AssetsRoom.ttureStyleRed));
                break;
        }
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
        // Each owned view is disposed and nulled; jieSuanWidget is disposed but not nulled. The
        // Cmd list unregistered at the end mirrors the constructor's register call.
        super.dispose();
        ChattingWidgetHelper.getInstance().unInstallWidget();
        // Flushes the command log written by execute, so the last actions of the room are kept.
        CmdLogReplay.newInstance().writingFlush();

        if (btmFontRoomInfo != null) {
            btmFontRoomInfo.dispose();
            btmFontRoomInfo = null;
        }

        tuoGuanWidget.hide();

        if (chatView != null) {
            chatView.dispose();
            chatView = null;
        }

        if (clockView != null) {
            clockView.dispose();
            clockView = null;
        }

        if (gameSettingView != null) {
            gameSettingView.dispose();
            gameSettingView = null;
        }

        if (jieSuanWidget != null)
            jieSuanWidget.dispose();

        if (matchRankingView != null) {
            matchRankingView.dispose();
            matchRankingView = null;
        }

        if (matchAwardView != null) {
            matchAwardView.dispose();
            matchAwardView = null;
        }

        if (matchEliminatedView != null) {
            matchEliminatedView.dispose();
            matchEliminatedView = null;
        }

        SocketIOMgr.unregisterS(this, Cmd.Robot, Cmd.AddPlayer, Cmd.RemovePlayer, Cmd.PutCard, Cmd.Turn, Cmd.GetBoss, Cmd.GameOver, Cmd.IsDouble, Cmd.BuChu, Cmd.ExitRoom, Cmd.ChuPai, Cmd.RoomInfo, Cmd.BeBoss, Cmd.JoinRoom, Cmd.LiaoTian, Cmd.AgainGame, Cmd.JjInfo, Cmd.JjRanking, Cmd.JjTop9);
    }

    // region 界面重置
    /**
     * 重置手牌 触摸到的 抬头 牌
     */
    public void resetHandCardYPos() {
        // Lowers only raised cards, back to the hand line over 0.1 s. Reselect and Play are then
        // disabled, since nothing is selected.
        List<CardInfo> list = mapPlayerCards.get(strMyPlayerId);
        for (int j = 0; j < list.size(); j++) {
            CardInfo cardInfo = list.get(j);
            if (cardInfo.isMoveUp()) {
                cardInfo.setMoveUp(false);
                Image actor = cardInfo.getActor();
                actor.addAction(Actions.scaleTo(1, 1));
                actor.addAction(Actions.moveTo(actor.getX(), cardPosHand.y, 0.1f));
            }
        }
        disableBtnOption(btnReelect, true);
        disableBtnOption(btnPutCard, true);
    }

    private void showDisablePutCards(boolean isDisable) {
        showHintNoCardMoreBigger(isDisable);
        // Mandate overrides the argument: while the overlay is visible, touch stays off even when
        // cards are re-enabled.
        if (tuoGuanWidget.isVisible()) {
            canTouch = false;
        } else {
            canTouch = !isDisable;
        }

        List<CardInfo> listCardInfos = mapPlayerCards.get(strMyPlayerId);
        // Before dealing there is no local hand, so only canTouch and the hint change.
        if (listCardInfos == null)
            return;
        for (CardInfo cardInfo : listCardInfos) {
            if (isDisable) {
                cardInfo.disableTouchable();
            } else {
                cardInfo.unDisableTouchable();
            }
        }
    }
    //endregion

    @Override
    public void execute(Action action) throws Exception {
        // Every incoming action is written to the replay log before it is dispatched; command ids
        // with no case here are logged and otherwise ignored.
        CmdLogReplay.newInstance().writing(action.jaData);

        int what = action.what;
        JSONArray jaData = action.jaData;

        switch (what) {
            case Cmd.JoinRoom:
                executeJoinRoom(jaData);
                break;
            case Cmd.AgainGame:
                executeAgainGame(jaData);
                break;
            case Cmd.PutCard:
                executePutCard(jaData);
                break;
            case Cmd.GetBoss:
                executeGetBoss(jaData);
                break;
            case Cmd.Turn:
                executeTurn(jaData);
                break;
            case Cmd.BeBoss:
                executeBeBoss(jaData);
                break;
            case Cmd.ChuPai:
                executeChuPai(jaData);
                break;
            case Cmd.RoomInfo:
                executeRoomInfo(jaData);
                break;
            case Cmd.BuChu:
                executeBuChu(jaData);
                break;
            case Cmd.GameOver:
                executeGameOver(jaData);
                break;
            case Cmd.AddPlayer:
                executeAddPlayerRole(jaData);
                break;
            case Cmd.JjInfo:
                executeMatchInfo(jaData);
                break;
            case Cmd.RemovePlayer:
                executeRemovePlayerRole(jaData);
                break;
            case Cmd.JjTop9:
                executeMatchTop9(jaData);
                break;
            case Cmd.JjRanking:
                executeMatchCurRanking(jaData);
                break;
            case Cmd.Robot:
                executeMandate(jaData);
                break;
            case Cmd.LiaoTian:
                executeChat(jaData);
                break;
            case Cmd.IsDouble:
                executeDouble(jaData);
                break;
            case Cmd.ExitRoom:
                executeExitRoom(jaData);
                break;
        }
    }

    private void executeMatchTop9(JSONArray jaData) {
        matchRankingView.update(jaData);
    }

    /**
     * Formats a count of seconds into the elapsed-time label. For example, 3725 gives hour 1,
     * remainder 125, minute 2, second 5, shown as "01:02:05". 125 gives "02:05". Negative parts
     * are clamped to 0.
     */
    void time2FriendStr(int totalTime) {

        // 要传换的小时
        int hour = totalTime / 3600;
        if (hour < 0)
            hour = 0;

        // 要转换的分钟
        int ftotalTime;
        if (hour > 0) {
            ftotalTime = totalTime % 3600;
        } else {
            ftotalTime = totalTime;
        }

        int fen = ftotalTime / 60;
        if (fen < 0)
            fen = 0;

        // 要转换的秒钟
        int miao = ftotalTime % 60;
        if (miao < 0)
            miao = 0;

        // 补零
        // xx:44:44
        String hourS = (hour < 10 ? "0" : "") + hour;
        // 1:44:xx
        String fenS = (fen < 10 ? "0" : "") + fen;
        // 1:xx:11
        String miaoS = (miao < 10 ? "0" : "") + miao;

        String strTime = null;
        // 大于1小时
        if (hour > 0) {
            strTime = hourS + ":" + fenS + ":" + miaoS;
        } else {// 小于1小时
            strTime = fenS + ":" + miaoS;
        }

        labBsjxTime.setText("比赛已进行:" + strTime);
    }

    @Override
    public void updateLogic() {
        super.updateLogic();
        // Ticks only in match rooms once the start time is known. Each full second bumps the
        // count; resetting stateTime to 0 drops the fraction past one second.
        if (fieldControl != null && fieldControl.isMatch() && hasSetBsjxTime) {
            stateTime += Gdx.graphics.getDeltaTime();
            if (stateTime >= 1) {
                time2FriendStr(++totalBsjxTime); // 设置成秒
                stateTime = 0;
            }
        }
    }

    private void executeMatchCurRanking(JSONArray jaData) {
        // Expected layout is [cmd, "rank/total", elimination score, optional elapsed seconds].
        // Index 3 seeds the clock only once, and later replies leave the running clock alone.
        String strMyRanking = jaData.getString(1);
        showInitMatchRanking(strMyRanking);
        if (jaData.size() >= 4 && !hasSetBsjxTime) {
            hasSetBsjxTime = true;
            totalBsjxTime = jaData.getIntValue(3);
            time2FriendStr(totalBsjxTime);
        }

        // The elimination score is refreshed only while the progress label still shows the
        // elimination-stage text set by executeMatchInfo. Later stages keep their stage name.
        if (labMatchProgress.getText().toString().contains("淘汰")) { // 设置当前淘汰分
            numMatchEliminatedScore = jaData.getIntValue(2);
            showInitMatchPro("淘汰分:" + numMatchEliminatedScore);
        }

        final String strCurRanking = strMyRanking.split("/")[0];

        matchRankingView.updateMyRanking(strCurRanking);
    }

    private void executeMatchInfo(JSONArray jaData) {
        // Stages 2 to 5 map to stage names. Any other value gives an empty label. Stage 2 is then
        // replaced by the current elimination score.
        int type = jaData.getIntValue(1);
        String typeString = "";
        switch (type) {
            case 2:
                typeString = "淘汰赛";
                break;
            case 3:
                typeString = "9进6";
                break;
            case 4:
                typeString = "6进3";
                break;
            case 5:
                typeString = "总决赛";
                break;
        }

        if (type == 2) { // 展示淘汰分
            typeString = "淘汰分:" + numMatchEliminatedScore;
        }

        showInitMatchPro(typeString);
    }

    private void executeAgainGame(JSONArray jaData) {
        // Clears the table and drops every opponent seat, keeping only the local one, then shows
        // the matching hint while new players are found.
        clearDesk(false);
        Iterator<Map.Entry<String, PlayerRole>> iterator = mapPlayers.entrySet().iterator();
        while (iterator.hasNext()) {
            Map.Entry<String, PlayerRole> entry = iterator.next();
            if (!strMyPlayerId.equals(entry.getKey())) {
                PlayerRole removed = entry.getValue();
                removed.remove();
                iterator.remove();
            }
        }

        showHintFindPlayer(true);
    }

    private void executeChat(JSONArray jaData) {
        // Index 2 is a chat code that the sender's seat displays; the sender must already have a
        // seat in mapPlayers.
        String playerId = jaData.getString(1);
        int code = jaData.getIntValue(2);
        PlayerRole playerRole = mapPlayers.get(playerId);
        playerRole.showChatContent(code);
    }

    private void executeJoinRoom(JSONArray jaData) {
        labWaitTables.setVisible(false);

        // Status 0 and 2 send the player back to the hall with a toast. Status 1 means seated.
        // Status 3 ends a match with the final rank at index 2.
        final int status = jaData.getIntValue(1);
        final int numRoomPosition = jaData.getIntValue(2);
        switch (status) {
            case 0:
                LoadingView.strLoadingMsg = "退出房间中";
                SocketIOMgr.emitCmd(Cmd.UpdateScore);
                SocketIOMgr.emitCmdInClientAndExecuteByCmdId(Cmd.ClientHall, 1);
                ViewMgr.showToast("您的金币或报名券不足！");
                Constant.userAnalytics.roomFinish(Constant.RoomType);
                break;
            case 1:
                // Optional fields are read only when present: index 4 is passed to enterRoom and
                // index 5 is the local player's score.
                if (jaData.size() >= 5)
                    Constant.gotyeService.enterRoom(jaData.getIntValue(4));

                if (jaData.size() >= 6)
                    mapPlayers.get(strMyPlayerId).setScore(jaData.getIntValue(5));

                // Must be stored before later AddPlayer replies, because executeAddPlayerRole maps
                // their seats through Constant.roomPosIndex.
                Constant.roomPosIndex = numRoomPosition;

                clearDesk(false);
                if (jieSuanWidget != null) {
                    jieSuanWidget.dispose();
                    jieSuanWidget = null;
                }

                Iterator<Map.Entry<String, PlayerRole>> iterator = mapPlayers.entrySet().iterator();
                while (iterator.hasNext()) {
                    Map.Entry<String, PlayerRole> entry = iterator.next();
                    String key = entry.getKey();
                    if (!strMyPlayerId.equals(key)) {
                        PlayerRole removed = entry.getValue();
                        removed.remove();
                        iterator.remove();
                    }
                }
                break;
            case 2:
                LoadingView.strLoadingMsg = "退出房间中";
                SocketIOMgr.emitCmdInClientAndExecuteByCmdId(Cmd.ClientHall, 1);
                ViewMgr.showToast("金币超过限制,请去更高的场");
                Constant.userAnalytics.roomFinish(Constant.RoomType);
                break;
            case 3:
                final int noRanking = jaData.getIntValue(2);

                // After 3 s any settlement widget is dropped and either the award view or the
                // eliminated view opens; each replaces an earlier instance of itself.
                getView().addAction(Actions.sequence(
                        Actions.delay(3f),
                        Actions.run(new Runnable() {
                            @Override
                            public void run() {
                                if (jieSuanWidget != null) {
                                    jieSuanWidget.dispose();
                                    jieSuanWidget = null;
                                }
                                DaoMatchRoom daoMatchRoom = Constant.mapMatchRooms.get(Constant.RoomType);
                                // A rank within the reward list gets the award view. For example,
                                // with 3 rewards, rank 2 opens the award and rank 5 the eliminated
                                // view.
                                if (noRanking <= daoMatchRoom.getReward().length) {
                                    //显示第N名的奖励信息
                                    if (matchAwardView != null)
                                        matchAwardView.dispose();
                                    matchAwardView = new MatchAwardView(noRanking);
                                    addActorInDialogHigherLayer(matchAwardView.getView());

                                } else {
                                    //显示当前赛场，第X名且被淘汰
                                    if (matchEliminatedView != null)
                                        matchEliminatedView.dispose();
                                    matchEliminatedView = new MatchEliminatedView();
                                    addActorInDialogHigherLayer(matchEliminatedView.getView());
                                }


                            }
                        })));
                break;
        }
    }

    private void executeBeBoss(JSONArray jaData) {
        // Layout is [cmd, boss id, JSON list of the boss cards]. hasBoss is set first so the later
        // button logic treats the round as under way.
        hasBoss = true;
        final String bossId = jaData.getString(1);
        final List<String> tempBossCards = JSON.parseArray(jaData.getString(2), String.class);

        final PlayerRole playerRole = mapPlayers.get(bossId);
        playerRole.showOption(null);
        final RoomPosition position = playerRole.getPosition();

        Vector2 bossLogoPos = playerRole.getBossLogoPos();
        final Vector2 cardPosHand = playerRole.getCardPosHand();

        final Image imgLogo = createImage("bossLogo");
        imgLogo.setPosition(640 - imgLogo.getWidth() / 2, 360 - imgLogo.getHeight() / 2);
        // The logo flies from the table centre to the boss seat in 0.3 s. It then marks the seat
        // as boss, sets its card count to 20 and removes itself.
        imgLogo.addAction(Actions.sequence(Actions.moveTo(bossLogoPos.x, bossLogoPos.y, 0.3f), Actions.run(new Runnable() {
            @Override
            public void run() {
                playerRole.showBeBoss(true);
                playerRole.showHasCards(20);
                imgLogo.remove();
            }
        })));
        addActorInContentLayer(imgLogo);

        clockView.hide();

        // Sorting first makes the boss-card slots show the cards in hand order.
        PokerUtils.sorts(tempBossCards);

        // 翻开底牌
        for (int j = 0; j < tempBossCards.size(); j++) {
            final Image imgCard = listBossCards.get(j);
            // Each slot squeezes to half width over 0.2 s, swaps to the real card face, then
            // expands back, which looks like a flip. The slot index comes from indexOf because the
            // closure holds the image, not j.
            imgCard.addAction(Actions.sequence(Actions.scaleTo(1, 1), Actions.scaleTo(0.5f, 1, 0.2f), Actions.run(new Runnable() {
                @Override
                public void run() {
                    String name = tempBossCards.get(listBossCards.indexOf(imgCard));
                    imgCard.setDrawable(new TextureRegionDrawable(AssetsRoom.atlasCard.findRegion(name)));
                    imgCard.addAction(Actions.sequence(Actions.scaleTo(1, 1, 0.2f)));
                }
            })));
        }

        final List<CardInfo> listCardInfos = mapPlayerCards.get(bossId);
        // When another player becomes boss, three face-down placeholders join that player's hand
        // at its anchor. Local touch opens at once and the doubling decision follows.
        if (!strMyPlayerId.equals(bossId)) {
            canTouch = true;
            showDoubleOptionView(bossId, false);
            for (int i = 0; i < tempBossCards.size(); i++) {
                CardInfo cardInfo = new CardInfo(null);
                cardInfo.setBossCard(true);
                Image image = cardInfo.getActor();
                image.setSize(image.getPrefWidth(), image.getPrefHeight());
                image.setOrigin(position == RoomPosition.Left ? Align.right : Align.left);
                image.setPosition(cardPosHand.x, cardPosHand.y);
                listCardInfos.add(cardInfo);
            }
            btnChat.setVisible(true);
        } else {
            // When the local player becomes boss, the socket queue is locked. The new cards appear
            // at the table centre, and sortActor merges them into the hand before the lay-out
            // loop.
            SocketIOMgr.lock();
            for (int i = 0; i < tempBossCards.size(); i++) {
                String name = tempBossCards.get(i);
                CardInfo cardInfo = new CardInfo(name);
                cardInfo.setBossCard(true);
                cardInfo.setActor();
                Image imgBossCard = cardInfo.getActor();
                imgBossCard.setSize(103, 137);
                float xStart = 640 - imgBossCard.getWidth() * 3 / 2;
                imgBossCard.setPosition(xStart + imgBossCard.getWidth() * i, 360 - imgBossCard.getHeight() / 2);
                listCardInfos.add(cardInfo);
            }
            PokerUtils.sortActor(listCardInfos);
            for (int i = 0; i < listCardInfos.size(); i++) {
                final CardInfo cardInfo = listCardInfos.get(i);
                final Image imgCard = cardInfo.getActor();
                float x = PokerUtils.getCardPosition(cardPosHand, i, listCardInfos);

                // Every card slides to its sorted hand slot; the boss cards stop 110 px above the
                // line so they stand out.
                imgCard.addAction(Actions.sequence(Actions.moveTo(x, cardInfo.isBossCard() ? cardPosHand.y + 110 : cardPosHand.y, 0.5f), Actions.run(
                        new Runnable() {
                            @Override
                            public void run() {
                                // Only the card that ends up last runs the follow-up. After 1.5 s
                                // it lowers all cards, reopens touch, unlocks the socket, shows
                                // chat and offers doubling.
                                if (listCardInfos.indexOf(cardInfo) == listCardInfos.size() - 1) {
                                    imgCard.addAction(Actions.sequence(Actions.delay(1.5f), Actions.run(new Runnable() {
                                        @Override
                                        public void run() {
                                            for (int j = 0; j < listCardInfos.size(); j++) {
                                                Image image = listCardInfos.get(j).getActor();
                                                image.addAction(Actions.moveTo(image.getX(), cardPosHand.y, 0.2f));
                                            }
                                            canTouch = true;
                                            SocketIOMgr.unlock();
                                            btnChat.setVisible(true);
                                            showDoubleOptionView(bossId, true);
                                        }
                                    })));
                                }
                            }
                        })));
                addActorInContentLayer(imgCard);
            }
        }
    }

    //显示加倍按钮面板
    private void showDoubleOptionView(String bossId, boolean isMyBoss) {
        // Match rooms always offer doubling; other rooms check scores first.
        if (fieldControl.isMatch()) {
            showOptionPanel(BtnPanelType.Double);
            return;
        }

        PlayerRole[] playerRoles = mapPlayers.values().toArray(new PlayerRole[3]);
        boolean isCanDouble = true;
        long curRoomDoubleScore = fieldControl.getLowDoubleScore();
        // As boss, every seat must hold at least the room's minimum doubling score. Otherwise only
        // the local player and the boss are checked. For example, with a minimum of 1000 and a
        // local score of 800, no table opens and IsDouble 0 is sent at once.
        if (isMyBoss) {
            for (PlayerRole playerRole : playerRoles) {
                if (playerRole.getUserBean().getScore() < curRoomDoubleScore) {
                    isCanDouble = false;
                    break;
                }
            }
        } else {
            long myScore = fieldControl.getUserScore();
            long bossScore = mapPlayers.get(bossId).getUserBean().getScore();
            if (myScore < curRoomDoubleScore || bossScore < curRoomDoubleScore) {
                isCanDouble = false;
            }
        }

        if (isCanDouble) {
            showOptionPanel(BtnPanelType.Double);
        } else {
            SocketIOMgr.emitCmd(Cmd.IsDouble, 0);
        }
    }

    /**
     * 无动效方式显示已出牌
     */
    private void showCurPutCardsNoAnime(String playerId, List<String> listCardNames, boolean isShowAll, boolean rightNextLine) {
        // Places cards with no flight, for rejoining and for the game-over reveal. It replaces
        // whatever that player had on the table.
        PokerUtils.sorts(listCardNames);

        clearCurPutCardsById(playerId);

        List<CardInfo> listPutCards = new ArrayList<>();
        mapCurPutCards.put(playerId, listPutCards);

        PlayerRole playerRole = mapPlayers.get(playerId);
        RoomPosition position = playerRole.getPosition();
        Vector2 cardPosPut = playerRole.getCardPosPut();
        float totalWidth = 51.5f * listCardNames.size() + 51.5f;

        for (int i = 0; i < listCardNames.size(); i++) {
            CardInfo cardInfo = new CardInfo(null);
            cardInfo.setActor(listCardNames.get(i));
            Image image = cardInfo.getActor();
            // isShowAll shrinks opponents' cards to 80%; the local player's cards are resized
            // separately in the Default case.
            if (isShowAll) {
                if (position != RoomPosition.Default)
                    image.setSize(image.getWidth() * numParamEnemyPutCardSpacePercent, image.getHeight() * numParamEnemyPutCardSpacePercent);
            }

            float cardX = 0, cardY = cardPosPut.y;
            float xOffset = image.getWidth() * numParamEnemyPutCardSpacePercent;
            switch (position) {
                case Right:
                    // Right-aligned: the last card ends at cardPosPut.x. For example, with 3 cards
                    // and a 40 px step, they sit at x-80, x-40 and x. rightNextLine drops the row
                    // by one card height plus 30 px.
                    cardX = cardPosPut.x - listCardNames.size() * xOffset + (listPutCards.size() + 1) * xOffset;
                    if (rightNextLine) cardY = cardY - image.getHeight() - 30;
                    break;
                case Left:
                    // Left-aligned: cards grow rightwards from cardPosPut.x by one step each.
                    cardX = cardPosPut.x + listPutCards.size() * xOffset;
                    break;
                case Default:
                    image.setSize(103, 137);
                    image.addAction(Actions.scaleTo(numParamMyPutCardScale, numParamMyPutCardScale));
                    cardX = 640 - totalWidth / 2 + 51.5f;
                    break;
            }
            image.setPosition(cardX, cardY);
            // Brought to the front so later cards overlap earlier ones.
            image.toFront();
            addActorInContentLayer(image);
            listPutCards.add(cardInfo);
        }
    }

    /**
     * 飞行当前出牌效果
     */
    private void showCurPutCards(String playerId, final List<String> listCardNames) {
        // Shows a live play: it clears the player's old table cards, lowers their card count and
        // plays the voice line. For the local player the voice depends on whether a play had to be
        // beaten.
        PokerUtils.sorts(listCardNames);

        clearCurPutCardsById(playerId);

        final List<CardInfo> listPutCards = new ArrayList<>();
        mapCurPutCards.put(playerId, listPutCards);

        PlayerRole playerRole = mapPlayers.get(playerId);
        playerRole.showHasCardsMinus(listCardNames.size());
        RoomPosition position = playerRole.getPosition();
        Vector2 cardPosPut = playerRole.getCardPosPut();
        final List<CardInfo> listCardInfos = mapPlayerCards.get(playerId);

        if (strMyPlayerId.equals(playerId)) {
            AssetsSound.playChuPaiSound(lastPutCardTypeExcludeMy.size() != 0, listCardNames, playerRole.getUserBean());
        } else {
            AssetsSound.playChuPaiSound(false, listCardNames, playerRole.getUserBean());
        }

        // The local player's played cards are moved out of the hand by name. For opponents, the
        // first n face-down placeholders are taken and given the played names in sorted order.
        Iterator<CardInfo> iterator = listCardInfos.iterator();
        while (iterator.hasNext()) {
            CardInfo cardInfo = iterator.next();

            if (strMyPlayerId.equals(playerId)) {
                if (listCardNames.contains(cardInfo.getName())) {
                    listPutCards.add(cardInfo);
                    iterator.remove();
                }
            } else {
                if (listPutCards.size() < listCardNames.size()) {
                    cardInfo.setActor(listCardNames.get(listPutCards.size()));
                    cardInfo.setActor();
                    cardInfo.showActor();
                    listPutCards.add(cardInfo);
                    iterator.remove();
                }
            }

        }

        // Stores the card type of this play: for an opponent's play it is what the local player
        // must beat next. Index 1 is the type code; "ab" and "4" double the multiplier.
        lastPutCardTypeExcludeMy = RuleUtils.calcCardType(listCardNames);
        String type = lastPutCardTypeExcludeMy.getString(1);
        if (type.equals("ab") || type.equals("4")) {
            showDoubleInfo(playerId, playerRole.isBoss());
        }

        PokerUtils.sortActor(listPutCards);
        float totalWidth = 51.5f * listCardNames.size() + 51.5f;

        // Local cards shrink to 0.9; opponent cards grow to 1.2 while flying.
        float scaleX, scaleY;
        if (strMyPlayerId.equals(playerId)) {
            scaleX = numParamMyPutCardScale;
            scaleY = numParamMyPutCardScale;
        } else {
            scaleX = 1.2f;
            scaleY = 1.2f;
        }

        for (int i = 0; i < listPutCards.size(); i++) {
            CardInfo cardInfo = listPutCards.get(i);
            Image image = cardInfo.getActor();
            image.clearActions();
            float cardX = 0;
            float xOffset = image.getWidth() * numParamEnemyPutCardSpacePercent;
            switch (position) {
                case Right:
                    cardX = cardPosPut.x - listCardNames.size() * xOffset + (i + 1) * xOffset;
                    break;
                case Left:
                    cardX = cardPosPut.x + i * xOffset;
                    break;
                case Default:
                    image.setSize(103, 137);
                    // Centred row with 51.5 px steps. For example, 3 cards give totalWidth 206, so
                    // x = 537, 588.5 and 640.
                    cardX = 640 - totalWidth / 2 + 51.5f * i;
                    break;
            }
            // Size and position change together over 0.2 s; clearActions above stops any hand
            // animation still running on these images.
            image.addAction(Actions.parallel(Actions.sizeTo(image.getWidth() * scaleX, image.getHeight() * scaleY, 0.2f), Actions
                    .moveTo(cardX, cardPosPut.y, 0.2f)));
            addActorInContentLayer(image);
        }

        parseAnimByCardType(listCardNames);

        if (strMyPlayerId.equals(playerId)) {
            AssetsSound.playSoundByFileName("chupai");
            // Re-spreads the remaining hand, then clears the type, because the local player's own
            // play never has to be beaten by themselves.
            PokerUtils.sortCardsAnime(playerRole.getCardPosHand(), listCardInfos, 0.2f, true);
            lastPutCardTypeExcludeMy.clear();
        }
    }

    /**
     * 解析当前出牌动画信息
     */
    private void parseAnimByCardType(List<String> listCardNames) {
        // Maps the type code to an effect. Exact codes are tested first, then prefixes in order.
        // For example, "3-3-..." becomes a plane and "1-1-1-1-1" a straight. An unmatched code
        // gives -1 and no animation.
        int type = -1;
        JSONArray info = RuleUtils.calcCardType(listCardNames);

        if (info.getString(1).equals("3-1")) {
            type = GameAnimation.type三带一;
        } else if (info.getString(1).equals("3-2")) {
            type = GameAnimation.type三带二;
        } else if (info.getString(1).equals("4-2-2") || info.getString(1).equals("4-1-1")) {
            type = GameAnimation.type四带二;
        } else if (info.getString(1).indexOf("3-3") == 0) {
            type = GameAnimation.type飞机;
        } else if (info.getString(1).indexOf("2-2-2") == 0) {
            type = GameAnimation.type连对;
        } else if (info.getString(1).indexOf("1-1") == 0) {
            type = GameAnimation.type顺子;
        } else if (info.getString(1).equals("4")) {
            type = GameAnimation.type炸弹;
        } else if (info.getString(1).indexOf("ab") == 0) {
            type = GameAnimation.type火箭;
        }

        if (type != -1) {
            GameAnimation anim = new GameAnimation(type);
            addActorInContentLayer(anim);
        }
    }

    /**
     * Rebuilds a game in progress after a reconnect. Layout: index 2 multiplier, 3 local score, 4
     * local hand, 5 and 6 the opponents, 7 whose turn, and an optional 8 with boss details.
     */
    private void executeRoomInfo(JSONArray jaData) {
        ViewMgr.showToast("重新回到本局！");
        btnChat.setVisible(true);
        // Set early from the array size, because the opponent blocks below show a pass bubble only
        // when the round is past bidding.
        hasBoss = jaData.size() > 8; // 下面显示"不出"前须先知道是否已有地主

        String strCurDouble = jaData.getString(2);
        labDouble.setText("倍数:" + strCurDouble);
        // The multiplier string must parse as an integer; showDoubleInfo relies on this user
        // object.
        labDouble.setUserObject(Integer.valueOf(strCurDouble));

        long numMyScore = jaData.getLongValue(3);
        mapPlayers.get(strMyPlayerId).setScore(numMyScore);

        List<String> listMyCards = JSON.parseArray(jaData.getString(4), String.class);
        List<CardInfo> listCardInfos = new ArrayList<>();
        mapPlayerCards.put(strMyPlayerId, listCardInfos);

        for (int i = 0; i < listMyCards.size(); i++) {
            String name = listMyCards.get(i);
            CardInfo cardInfo = new CardInfo(name);

            Image actor = cardInfo.getActor();
            actor.setSize(103, 137);
            addActorInContentLayer(actor);

            listCardInfos.add(cardInfo);
        }

        // Duration 0 lays the hand out instantly.
        PokerUtils.sortCardsAnime(mapPlayers.get(strMyPlayerId).getCardPosHand(), listCardInfos, 0, true);

        JSONArray jaPlayer1 = jaData.getJSONArray(5);
        String player1Id = jaPlayer1.getString(0);
        int num1HasCards = jaPlayer1.getIntValue(1);
        PlayerRole playerRole = mapPlayers.get(player1Id);
        Vector2 cardPosHand = playerRole.getCardPosHand();
        playerRole.showHasCards(num1HasCards);
        listCardInfos = new ArrayList<>();
        // Opponent hands are rebuilt as hidden, face-down placeholders at the seat anchor, one per
        // card still held.
        for (int j = 0; j < num1HasCards; j++) {
            CardInfo cardInfo = new CardInfo(null);
            cardInfo.setActor();
            cardInfo.hideActor();
            listCardInfos.add(cardInfo);

            Image actor = cardInfo.getActor();
            actor.setPosition(cardPosHand.x, cardPosHand.y);
            addActorInContentLayer(actor);
        }
        mapPlayerCards.put(player1Id, listCardInfos);

        // A third element means cards are on the table; otherwise, once a boss exists, the seat
        // shows a pass bubble.
        if (jaPlayer1.size() > 2) {
            List<String> listCurPutCards = JSON.parseArray(jaPlayer1.getString(2), String.class);
            showCurPutCardsNoAnime(player1Id, listCurPutCards, false, false);
        } else if (hasBoss) {
            playerRole.showOption(PlayerRole.OptionType.不出);
        }

        JSONArray jaPlayer2 = jaData.getJSONArray(6);
        String player2Id = jaPlayer2.getString(0);
        int num2HasCards = jaPlayer2.getIntValue(1);
        playerRole = mapPlayers.get(player2Id);
        cardPosHand = playerRole.getCardPosHand();
        playerRole.showHasCards(num2HasCards);
        listCardInfos = new ArrayList<>();
        for (int j = 0; j < num2HasCards; j++) {
            CardInfo cardInfo = new CardInfo(null);
            cardInfo.setActor();
            cardInfo.hideActor();
            listCardInfos.add(cardInfo);

            Image actor = cardInfo.getActor();
            actor.setPosition(cardPosHand.x, cardPosHand.y);
            addActorInContentLayer(actor);
        }
        mapPlayerCards.put(player2Id, listCardInfos);

        if (jaPlayer2.size() > 2) {
            List<String> listCurPutCards = JSON.parseArray(jaPlayer2.getString(2), String.class);
            showCurPutCardsNoAnime(player2Id, listCurPutCards, false, false);
        } else if (hasBoss) {
            playerRole.showOption(PlayerRole.OptionType.不出);
        }

        // hasBoss is recomputed here, and index 8 also reopens touch, marks the boss seat, and
        // turns the boss-card slots face up by slot index.
        hasBoss = false;
        if (jaData.size() > 8) {
            canTouch = true;
            hasBoss = true;
            JSONArray jaCouncilInfo = jaData.getJSONArray(8);
            String bossId = jaCouncilInfo.getString(0);
            JSONArray jsonArray = jaCouncilInfo.getJSONArray(1);
            final PlayerRole bossRole = mapPlayers.get(bossId);
            bossRole.showBeBoss(true);

            for (Image imgCard : listBossCards) {
                imgCard.setDrawable(new TextureRegionDrawable(AssetsRoom.atlasCard.findRegion(jsonArray.getString(listBossCards.indexOf(imgCard)))));
            }

            // An optional third element restores the play the local player must beat.
            if (jaCouncilInfo.size() > 2) { //当前出牌信息
                lastPutCardTypeExcludeMy = jaCouncilInfo.getJSONArray(2);
            }
        }

        JSONArray jaTurnInfo = jaData.getJSONArray(7);
        String turnPlayerId = jaTurnInfo.getString(0);

        // Builds a Turn action [Cmd.Turn, id] and runs it, so the clock and panels are set up
        // exactly as for a live turn.
        JSONArray jsonArray = new JSONArray();
        jsonArray.add(Cmd.Turn);
        jsonArray.add(turnPlayerId);

        executeTurn(jsonArray);
    }

    /**
     * Converts the raised cards to names in hand order, the form sent with ChuPai.
     */
    List<String> selectCardInfo2Names(List<CardInfo> selectCardInfos) {
        List<String> tempStrings = new ArrayList<>();
        for (CardInfo cardInfo : selectCardInfos) {
            tempStrings.add(cardInfo.getName());
        }
        return tempStrings;
    }

    /**
     * Selection is every raised card in the local hand, in hand order.
     */
    List<CardInfo> obtainSelectCardInfos() {
        List<CardInfo> tempCardInfos = new ArrayList<>();
        List<CardInfo> listHandCards = mapPlayerCards.get(strMyPlayerId);
        for (CardInfo card : listHandCards) {
            if (card.isMoveUp())
                tempCardInfos.add(card);
        }
        return tempCardInfos;
    }

    private void executeChuPai(JSONArray jaData) {
        String playerId = jaData.getString(1);
        List<String> listPutCards = JSON.parseArray(jaData.getString(2), String.class);
        // For the local player, played cards lose their touch mark before moving, the panel is
        // hidden, and the type stored by showCurPutCards is cleared.
        if (strMyPlayerId.equals(playerId)) {
            List<CardInfo> listCardInfos = mapPlayerCards.get(playerId);
            for (int i = 0; i < listPutCards.size(); i++) {
                for (CardInfo cardInfo : listCardInfos) {
                    if (cardInfo.getName().equals(listPutCards.get(i)))
                        touchUpCard(cardInfo);
                }
            }
            hideOptionPanel();
            showCurPutCards(playerId, listPutCards);
            if (tuoGuanWidget.isVisible())
                hideOptionPanel();
            lastPutCardTypeExcludeMy.clear();
        } else {
            // For opponents the type stored by showCurPutCards stays, so the local player's next
            // turn must beat it.
            showCurPutCards(playerId, listPutCards);
        }
    }

    private void executeExitRoom(JSONArray jaData) {
        ViewMgr.hideLoading();
        // Leaving is refused while a boss exists, that is, during a round.
        if (hasBoss) {
            ViewMgr.showToast("正在游戏中，无法退出！");
            return;
        }
        // Index 1 carries the new score, applied only outside match rooms. Score and voucher
        // refreshes are requested before switching to the hall.
        if (jaData != null && !fieldControl.isMatch())
            Constant.beanUser.setScore(jaData.getLongValue(1));
        SocketIOMgr.emitCmd(Cmd.UpdateJiangpaiBaoMingQuan);
        SocketIOMgr.emitCmd(Cmd.UpdateScore);
        LoadingView.strLoadingMsg = "退出房间中";
        SocketIOMgr.emitCmdInClientAndExecuteByCmdId(Cmd.ClientHall, 1);
    }

    private void executeBuChu(JSONArray jaData) {
        String playerId = jaData.getString(1);
        if (strMyPlayerId.equals(playerId))
            hideOptionPanel();
        PlayerRole playerRole = mapPlayers.get(playerId);
        playerRole.showOption(PlayerRole.OptionType.不出);
        // Picks one of four pass voice lines; MathUtils.random(1, 4) includes both ends.
        AssetsSound.playSoundByFileName("buchu_" + playerRole.getUserBean().getSex() + "_" + MathUtils.random(1, 4));
    }

    private void executeDouble(JSONArray jaData) {
        String playerId = jaData.getString(1);
        int status = jaData.getIntValue(2);
        if (strMyPlayerId.equals(playerId))
            hideOptionPanel();
        // Status 0 means no double; any other value is shown as a double.
        boolean isNoDouble = status == 0;
        PlayerRole playerRole = mapPlayers.get(playerId);
        playerRole.showOption(isNoDouble ? PlayerRole.OptionType.不加倍 : PlayerRole.OptionType.加倍);
        AssetsSound.playSoundByFileName((isNoDouble ? "bujiabei_" : "jiabei_") + playerRole.getUserBean().getSex());
    }

    /**
     * 清理桌面
     *
     * @param showWait 是否显示等待续局提示
     */
    private void clearDesk(boolean showWait) {
        // With showWait, the waiting label appears and the settlement widget is dropped. Without
        // it, the settlement stays.
        if (showWait) {
            labWaitTables.setVisible(true);
            labWaitTables.setText("等待续局中...");
            if (jieSuanWidget != null) {
                jieSuanWidget.dispose();
                jieSuanWidget = null;
            }
        }
        isTurnMy = false;
        btnChat.setVisible(false);
        numGetBossCount = 1;
        cbxMandate.setChecked(false);
        clockView.hide();
        isFirstBoss = true;
        canTouch = false;
        hasBoss = false;
        chatView.hide();
        PokerUtils.resetValue();
        for (Image target : listBossCards) {
            target.setDrawable(createDrawable("ddz_pai1"));
        }
        labDouble.setText("倍数:" + fieldControl.getDoubleBase());
        labDouble.setUserObject(fieldControl.getDoubleBase());
        lastPutCardTypeExcludeMy.clear();
        tuoGuanWidget.hide();
        showHintNoCardMoreBigger(false);
        hideOptionPanel();

        // Each card actor is removed from the stage and its list emptied through iterators, so
        // entries can be removed while looping over the maps.
        Iterator<List<CardInfo>> iterator = mapPlayerCards.values().iterator();
        while (iterator.hasNext()) {
            Iterator<CardInfo> inIterator = iterator.next().iterator();
            while (inIterator.hasNext()) {
                inIterator.next().remove();
                inIterator.remove();
            }
            iterator.remove();
        }

        iterator = mapCurPutCards.values().iterator();
        while (iterator.hasNext()) {
            Iterator<CardInfo> inIterator = iterator.next().iterator();
            while (inIterator.hasNext()) {
                inIterator.next().remove();
                inIterator.remove();
            }
            iterator.remove();
        }

        // Seats are kept but returned to their default look; only hands, table cards and round
        // flags are discarded.
        for (PlayerRole playerRole : mapPlayers.values()) {
            playerRole.resetDefault();
        }
    }

    private void clearCurPutCardsById(String playerId) {
        List<CardInfo> list = mapCurPutCards.get(playerId);
        if (list == null)
            return;
        Iterator<CardInfo> listIterator = list.iterator();
        while (listIterator.hasNext()) {
            listIterator.next().remove();
            listIterator.remove();
        }
    }

    private void executeGameOver(final JSONArray jaData) {
        matchRankingView.hide();
        canTouch = false;
        clockView.hide();

        // A one-element reply means nobody bid: the table is cleared for a redeal and no
        // settlement is shown.
        boolean isNoBoss = jaData.size() == 1;
        if (isNoBoss) {
            ViewMgr.showToast("此局无人叫地主，重新发牌");
            clearDesk(false);
            return;
        }

        tuoGuanWidget.hide();
        SocketIOMgr.lock();

        // Each player entry holds the id at index 0 and the cards left at index 3. Opponents'
        // counters are hidden and their remaining cards revealed at 80%, with the right seat one
        // row lower.
        JSONArray jsPlayerArray = jaData.getJSONArray(1);
        for (int i = 0; i < jsPlayerArray.size(); i++) {
            JSONArray playerJs = jsPlayerArray.getJSONArray(i);
            String playerId = playerJs.getString(0);
            if (!strMyPlayerId.equals(playerId)) {
                mapPlayers.get(playerId).showHasCards(-1);
                List<String> listCurPutCards = JSON.parseArray(playerJs.getString(3), String.class);
                if (listCurPutCards.size() > 0)
                    showCurPutCardsNoAnime(playerId, listCurPutCards, true, true);
            }
        }

        // The queue stays locked for 5 s: after 3 s the settlement widget opens, and 2 s later the
        // desk clears and the socket unlocks.
        getView().addAction(Actions.sequence(Actions.delay(3f), Actions.run(new Runnable() {
            @Override
            public void run() {
                if (jieSuanWidget != null) {
                    jieSuanWidget.dispose();
                    jieSuanWidget = null;
                }
                jieSuanWidget = new JieSuanWidget(jaData, mapPlayers, fieldControl);
                addActorInDialogLayer(jieSuanWidget.getView());
            }
        }), Actions.delay(2f), Actions.run(new Runnable() {
            @Override
            public void run() {
                SocketIOMgr.unlock();
                // The waiting hint is shown only for room types 4 and up whose room size is not 3.
                boolean showWait = Constant.RoomType >= 4 && fieldControl != null && fieldControl.getMaxCount() != 3;
                clearDesk(showWait);
            }
        })));
    }

    private void executeGetBoss(JSONArray jaData) {
        String playerId = jaData.getString(1);
        int status = jaData.getIntValue(2);
        if (strMyPlayerId.equals(playerId))
            hideOptionPanel();

        PlayerRole playerRole = mapPlayers.get(playerId);
        // Status 1 is an acceptance: the first one is a call; each later one is a rob that doubles
        // the multiplier and uses the next rob sound number.
        if (status == 1) {
            playerRole.showOption(isFirstBoss ? PlayerRole.OptionType.叫地主 : PlayerRole.OptionType.抢地主);
            if (isFirstBoss) {
                isFirstBoss = false;
                AssetsSound.playSoundByFileName("jiaodizhu_" + playerRole.getUserBean().getSex());
            } else {
                showDoubleInfo(playerId, true);
                AssetsSound.playSoundByFileName("rob_" + playerRole.getUserBean().getSex() + "_" + numGetBossCount++);
            }
        } else {
            // Refusals read as "no call" until someone has called, then as "no rob".
            playerRole.showOption(isFirstBoss ? PlayerRole.OptionType.不叫 : PlayerRole.OptionType.不抢);
            AssetsSound.playSoundByFileName((isFirstBoss ? "bujiao_" : "buqiang_") + playerRole.getUserBean().getSex());
        }
    }

    /**
     * 倍数翻倍，并让输方显示哭脸
     */
    private void showDoubleInfo(String playerId, boolean isBoss) {
        // Doubles the stored multiplier, for example 3 becomes 6. During bidding, hasBoss is
        // false, so this returns before any faces change.
        int numDouble = Integer.valueOf(labDouble.getUserObject().toString()) * 2;
        labDouble.setText("倍数:" + numDouble);
        labDouble.setUserObject(numDouble);

        if (!hasBoss)
            return;

        // When the boss caused the doubling, every other seat cries; otherwise only that player
        // does.
        if (isBoss) {
            PlayerRole[] playerRoles = mapPlayers.values().toArray(new PlayerRole[2]);
            for (int i = 0; i < playerRoles.length; i++) {
                PlayerRole playerRole = playerRoles[i];
                if (!playerRole.getUserBean().getId().equals(playerId))
                    playerRole.showFace_Cry();
            }
        } else {
            PlayerRole playerRole = mapPlayers.get(playerId);
            playerRole.showFace_Cry();
        }
    }

    private void executeTurn(JSONArray jaData) {
        String playerId = jaData.getString(1);
        isTurnMy = strMyPlayerId.equals(playerId);

        // The player now to act has their previous cards cleared from the table.
        clearCurPutCardsById(playerId);

        PlayerRole playerRole = mapPlayers.get(playerId);
        playerRole.showOption(null);

        Vector2 clockPos = playerRole.getClockPos();
        clockView.resetCount();
        // The clock slides to the seat in 0.2 s, or jumps there when its x is still 0.
        clockView.addAction(Actions.moveTo(clockPos.x, clockPos.y, clockView.getX() != 0 ? 0.2f : 0));

        // On an opponent's turn the local cards become touchable again, so a selection can be
        // prepared in advance.
        if (!isTurnMy) {
            showDisablePutCards(false);
            return;
        }

        hideOptionPanel();
        clockView.setTurnMy();

        // Before a boss exists, the local turn opens the call table, or the rob table once someone
        // has called.
        if (!hasBoss) {
            showOptionPanel(isFirstBoss ? BtnPanelType.CallBoss : BtnPanelType.GetBoss);
            return;
        }

        if (!tuoGuanWidget.isVisible())
            showOptionPanel(BtnPanelType.Option);

        calcButtonDisableInfo();
        disableBtnOption(btnNoPut, false);

        // Hints are computed only when there is a play to beat. An empty result lowers the hand,
        // locks the cards and shows the "nothing bigger" hint. A free lead disables Pass and Hint
        // instead.
        if (lastPutCardTypeExcludeMy.size() > 0) {
            myCanPutGroup = CardTips.tips(lastPutCardTypeExcludeMy, mapPlayerCards.get(strMyPlayerId));
            disableBtnOption(btnNoPut, false);
            if (myCanPutGroup.size() == 0) {
                resetHandCardYPos();
                showDisablePutCards(true);
                disableBtnOption(btnHint, true);
            } else {
                disableBtnOption(btnHint, false);
                indexHint = 0;
            }
        } else {
            disableBtnOption(btnNoPut, true);
            disableBtnOption(btnHint, true);
        }
    }

    private void executePutCard(JSONArray jaData) {
        labWaitTables.setVisible(false);
        showHintFindPlayer(false);
        // Deals every seat as many cards as the list holds, naming only the local player's. The
        // lock holds until showCardsAnimAfter unlocks after the last card lands.
        SocketIOMgr.lock();

        List<String> listTemp = JSON.parseArray(jaData.getString(1), String.class);
        for (String playerId : mapPlayers.keySet()) {
            List<CardInfo> listCardInfos = new ArrayList<>();
            for (int j = 0; j < listTemp.size(); j++) {
                String name = listTemp.get(j);
                CardInfo cardInfo = new CardInfo(strMyPlayerId.equals(playerId) ? name : null);
                listCardInfos.add(cardInfo);
            }
            mapPlayerCards.put(playerId, listCardInfos);
        }

        AssetsSound.playSound(AssetsSound.SoundCommon.sound发牌);
        putCardAnim(0);
    }

    /**
     * 发牌动画，逐张发出
     */
    private void putCardAnim(final int indexCard) {
        // Deals card indexCard to every seat. Only the local seat's action chain continues: after
        // 0.015 s it deals the next index, and after the last one it waits 0.3 s and starts
        // showCardsAnim.
        String[] playerIds = mapPlayers.keySet().toArray(new String[3]);
        PlayerRole[] playerRoles = mapPlayers.values().toArray(new PlayerRole[3]);
        for (int i = 0; i < playerRoles.length; i++) {
            final List<CardInfo> listCardInfos = mapPlayerCards.get(playerIds[i]);
            PlayerRole playerRole = playerRoles[i];
            Vector2 cardPosHand = playerRole.getCardPosHand();
            RoomPosition position = playerRole.getPosition();
            CardInfo cardInfo = listCardInfos.get(indexCard);
            final Image imgCard = cardInfo.getActor();
            imgCard.setPosition(640 - imgCard.getWidth() / 2, 520);
            imgCard.setSize(imgCard.getPrefWidth(), imgCard.getPrefHeight());
            imgCard.setOrigin(position == RoomPosition.Left ? Align.right : Align.left);

            switch (position) {
                case Default:
                    imgCard.setOrigin(Align.center);
                    imgCard.setRotation(0);
                    SizeToAction sizeTo = Actions.sizeTo(103, 137, 0.2f);
                    MoveToAction moveToEnd = Actions.moveTo(PokerUtils.getCardPosition(cardPosHand, indexCard, listCardInfos), cardPosHand.y, 0.2f);
                    RotateToAction rotateTo = Actions.rotateTo(0, 0.2f);
                    imgCard.addAction(Actions.parallel(sizeTo, moveToEnd, rotateTo, Actions.sequence(Actions.delay(0.015f), Actions.run(new Runnable() {
                        @Override
                        public void run() {
                            int indexNext = indexCard + 1;
                            if (indexCard < listCardInfos.size() - 1) {
                                putCardAnim(indexNext);
                            } else {
                                imgCard.addAction(Actions.sequence(Actions.delay(0.3f), Actions.run(new Runnable() {
                                    @Override
                                    public void run() {
                                        showCardsAnim(0);
                                    }
                                })));
                            }
                        }
                    }))));
                    break;
                default:
                    // Opponent cards spin from ±420 degrees to 0 and stack by 20% of their width
                    // per index. For example, a 50 px card at index 4 is offset 40 px, rightward
                    // for Left and leftward for Right.
                    imgCard.setRotation(position == RoomPosition.Left ? -420 : 420);
                    ScaleToAction scaleToEnd = Actions.scaleTo(1, 1, 0.26f);
                    float xOffset = imgCard.getWidth() * 0.2f;
                    float x1 = cardPosHand.x + (position == RoomPosition.Left ? 1 : -1) * (xOffset * indexCard);
                    MoveToAction moveToEnd1 = Actions.moveTo(x1, cardPosHand.y, 0.26f);
                    RotateToAction rotateTo1 = Actions.rotateTo(0, 0.26f);
                    imgCard.addAction(Actions.parallel(scaleToEnd, rotateTo1, moveToEnd1));
                    break;
            }
            addActorInContentLayer(imgCard);
        }
    }

    /**
     * 发牌后收拢手牌动画
     */
    public void showCardsAnim(final int indexCard) {
        // Gathers card indexCard of every seat to its hand anchor over 0.15 s. The run action sits
        // in parallel with the move, so the next index starts without waiting for the move to
        // finish.
        String[] playerIds = mapPlayers.keySet().toArray(new String[3]);
        PlayerRole[] playerRoles = mapPlayers.values().toArray(new PlayerRole[3]);
        for (int i = 0; i < playerRoles.length; i++) {
            final List<CardInfo> listCardInfos = mapPlayerCards.get(playerIds[i]);
            PlayerRole playerRole = playerRoles[i];
            Vector2 cardPosHand = playerRole.getCardPosHand();
            RoomPosition position = playerRole.getPosition();
            CardInfo cardInfo = listCardInfos.get(indexCard);
            final Image imgCard = cardInfo.getActor();
            MoveToAction moveTo = Actions.moveTo(cardPosHand.x, cardPosHand.y, 0.15f);

            switch (position) {
                case Default:
                    imgCard.addAction(Actions.parallel(moveTo, Actions.run(new Runnable() {
                        @Override
                        public void run() {
                            int indexNext = indexCard + 1;
                            if (indexCard < listCardInfos.size() - 1) {
                                showCardsAnim(indexNext);
                            } else {
                                imgCard.addAction(Actions.sequence(Actions.delay(0.1f), Actions.run(new Runnable() {
                                    @Override
                                    public void run() {
                                        showCardsAnimAfter();
                                    }
                                })));
                            }
                        }
                    })));
                    break;
                default:
                    imgCard.addAction(Actions.parallel(moveTo));
                    break;
            }
        }
    }

    /**
     * Final step of dealing: the local hand is fanned out sorted, and opponent cards are hidden
     * behind a count. The socket lock taken in executePutCard is released here.
     */
    private void showCardsAnimAfter() {
        String[] playerIds = mapPlayers.keySet().toArray(new String[3]);
        PlayerRole[] playerRoles = mapPlayers.values().toArray(new PlayerRole[3]);
        for (int i = 0; i < playerRoles.length; i++) {
            List<CardInfo> listCardInfos = mapPlayerCards.get(playerIds[i]);
            PlayerRole playerRole = playerRoles[i];
            Vector2 cardPosHand = playerRole.getCardPosHand();
            RoomPosition position = playerRole.getPosition();
            switch (position) {
                case Default:
                    PokerUtils.sortCardsAnime(cardPosHand, listCardInfos, 0.2f, true);
                    break;
                default:
                    for (CardInfo entry : listCardInfos) {
                        entry.hideActor();
                    }
                    break;
            }
            playerRole.showHasCards(listCardInfos.size());
        }
        SocketIOMgr.unlock();
    }

    private void executeAddPlayerRole(JSONArray jaData) {
        // null adds the local seat at the Default position from Constant.beanUser; this is the
        // constructor's path.
        if (jaData == null) {
            User beanUser = Constant.beanUser;
            PlayerRole playerRole = new PlayerRole(this, RoomPosition.Default, true, beanUser);
            playerRole.showReady(false);
            playerRole.setUseObject(this);
            addActorInContentLayer(playerRole.getShow());
            mapPlayers.put(beanUser.getId(), playerRole);
            return;
        }

        // Index 1 is a player JSON object. Its "pos" is turned into a screen position through
        // gamePos, using the table index stored by executeJoinRoom.
        JSONObject jaObj = JSONObject.parseObject(jaData.getString(1));
        User beanUser = JSONObject.parseObject(jaObj.toString(), User.class);
        int roomPosIndex = jaObj.getIntValue("pos");
        boolean isReady = jaObj.getBooleanValue("ready");
        int flag = RoomPosition.gamePos[Constant.roomPosIndex][roomPosIndex];
        RoomPosition checkPosition = RoomPosition.checkPosition(flag);
        PlayerRole playerRole = new PlayerRole(this, checkPosition, false, beanUser);
        playerRole.showReady(isReady);
        playerRole.setUseObject(this);
        addActorInContentLayer(playerRole.getShow());
        mapPlayers.put(beanUser.getId(), playerRole);

        String gameId = beanUser.getGameId();
        // Falls back to the user id when no game id is set; only side seats register with the
        // chatting helper.
        if (gameId == null || "".equals(gameId))
            gameId = beanUser.getId();

        switch (checkPosition) {
            case Right:
                ChattingWidgetHelper.getInstance().setRightGameId(gameId);
                break;
            case Left:
                ChattingWidgetHelper.getInstance().setLeftGameId(gameId);
                break;
            default:
                break;
        }
    }

    private void executeRemovePlayerRole(JSONArray jaData) {
        String playerId = jaData.getString(1);
        // An unknown id is ignored.
        PlayerRole removed = mapPlayers.remove(playerId);
        if (removed != null)
            removed.remove();
    }

    private void executeMandate(JSONArray jaData) {
        String userId = jaData.getString(1);
        int status = jaData.getIntValue(2);
        // Status 1 turns mandate on. Every seat shows its indicator, but only the local player's
        // change touches the controls.
        boolean isMandate = status == 1;

        PlayerRole playerRole = mapPlayers.get(userId);
        playerRole.showMandate(isMandate);

        if (!strMyPlayerId.equals(userId))
            return;

        cbxMandate.setChecked(isMandate);
        // Turning mandate on closes the ranking popup and panels, locks the cards and clears any
        // in-gesture marks. Turning it off reopens touch and, on the local turn, the play panel.
        if (isMandate) {
            matchRankingView.hide();
            hideOptionPanel();
            canTouch = false;
            tuoGuanWidget.show();
            List<CardInfo> listCardInfos = mapPlayerCards.get(userId);
            for (int i = 0; i < listCardInfos.size(); i++) {
                CardInfo cardInfo = listCardInfos.get(i);
                if (cardInfo.isChecked())
                    touchUpCard(cardInfo);
            }
        } else {
            tuoGuanWidget.hide();
            canTouch = true;
            if (isTurnMy) {
                showDisablePutCards(false);
                showOptionPanel(BtnPanelType.Option);
            }
        }
    }

    /**
     * Button clicks, told apart by comparing the listener actor with each button.
     */
    private SoundEffectClickListener listener = new SoundEffectClickListener() {

        @Override
        public void clicked(InputEvent event, float x, float y) {
            super.clicked(event, x, y);
            Actor listenerActor = event.getListenerActor();

            if (listenerActor == btnBack) {
                ViewMgr.showLoading();
                SocketIOMgr.emitCmd(Cmd.ExitRoom);
            } else if (listenerActor == btnMenu) {
                showMenu(!tabMenuContent.isVisible() ? true : false);
            } else if (listenerActor == btnSetting) {
                showMenu(false);
                showSetting();
            } else if (listenerActor == btnChangeStyle) {
                showMenu(false);
                changeThemeStyle(true);
            } else if (listenerActor == cbxMandate) {
                showMenu(false);
                // A mandate request is sent only once a boss exists; otherwise the checkbox is
                // unticked again with a toast.
                if (hasBoss) {
                    if (cbxMandate.isChecked()) {
                        showMenu(false);
                    }
                    SocketIOMgr.emitCmd(Cmd.Robot, cbxMandate.isChecked() ? 1 : 0);
                } else {
                    cbxMandate.setChecked(false);
                    ViewMgr.showToast("请在分出地主后再托管");
                }
            }
            // 加倍 不加倍
            else if (listenerActor == btnDouble) {
                hideOptionPanel();
                SocketIOMgr.emitCmd(Cmd.IsDouble, 1);
            } else if (listenerActor == btnNoDouble) {
                hideOptionPanel();
                SocketIOMgr.emitCmd(Cmd.IsDouble, 0);
            }
            // 叫地主 不叫地主
            else if (listenerActor == btnCallBoss) {
                hideOptionPanel();
                SocketIOMgr.emitCmd(Cmd.GetBoss, 1);
            } else if (listenerActor == btnNoCallBoss) {
                hideOptionPanel();
                SocketIOMgr.emitCmd(Cmd.GetBoss, 0);
            }
            // 抢地主 不抢地主
            else if (listenerActor == btnGetBoss) {
                hideOptionPanel();
                SocketIOMgr.emitCmd(Cmd.GetBoss, 1);
            } else if (listenerActor == btnNoGetBoss) {
                hideOptionPanel();
                SocketIOMgr.emitCmd(Cmd.GetBoss, 0);
            } else if (listenerActor == btnNoPut) {
                hideOptionPanel();
                SocketIOMgr.emitCmd(Cmd.BuChu);
            } else if (listenerActor == btnReelect) {
                resetHandCardYPos();
            } else if (listenerActor == btnHint) {
                showHint();
            } else if (listenerActor == btnPutCard) {
                doChuPai();
            } else if (listenerActor == btnChat) {
                if (chatView.isShow()) {
                    chatView.hide();
                } else {
                    chatView.show();
                }
            } else if (listenerActor == btnRanking) {
                if (matchRankingView.isShow()) {
                    matchRankingView.hide();
                } else {
                    SocketIOMgr.emitCmd(Cmd.JjTop9);
                    matchRankingView.show();
                }
            }
        }

        /**
         * 出牌
         */
        public void doChuPai() {
            // Sends the raised cards only when they pass the same check calcButtonDisableInfo
            // uses. The cards leave the hand only when the server's ChuPai reply arrives.
            List<CardInfo> selectCardInfos = obtainSelectCardInfos();
            if (selectCardInfos.size() == 0) {
                ViewMgr.showToast("请选择要出的牌");
                return;
            }

            List<String> cardNames = selectCardInfo2Names(selectCardInfos);

            JSONArray info;
            if (lastPutCardTypeExcludeMy.size() == 0) { // 我能出 任何牌
                info = RuleUtils.calcCardType(cardNames);
            } else {
                info = RuleUtils.calcCanPutCard(lastPutCardTypeExcludeMy, cardNames);
            }

            if (info.size() == 2) {
                SocketIOMgr.emitCmd(Cmd.ChuPai, JSON.toJSON(cardNames));
                hideOptionPanel();
            } else {
                ViewMgr.showToast("出牌不合理");
            }
        }

        private void showSetting() {
            // A new settings dialog is built on each open; its binder reapplies the saved theme
            // after a change.
            if (gameSettingView != null) {
                gameSettingView.dispose();
                gameSettingView = null;
            }
            gameSettingView = new GameSettingView(true);
            gameSettingView.setStyleBinder(new IBinder() {
                @Override
                public void doListener() {
                    changeThemeStyle(false);
                }
            });
            addActorInDialogLayer(gameSettingView.getView());
        }

        private void showHint() {
            // With no hint groups, the cards are locked and the "nothing bigger" hint is shown
            // instead.
            if (myCanPutGroup.size() == 0) {
                showDisablePutCards(true);
                return;
            }

            List<CardInfo> selectCardInfos = new ArrayList<>();

            for (CardInfo cardInfo : myCanPutGroup.get(indexHint)) {
                selectCardInfos.add(cardInfo);
            }

            // Hints cycle: with 3 groups, successive taps raise groups 0, 1, 2, then 0 again.
            indexHint = indexHint < myCanPutGroup.size() - 1 ? (indexHint + 1) : 0; //保存下一个做准备

            List<CardInfo> listHandCardInfos = mapPlayerCards.get(strMyPlayerId);

            // Cards are matched by name, not by object: everything outside the group is lowered,
            // and cards sharing a name with the group are raised to yCardUp.
            for (CardInfo cardInfo : listHandCardInfos) {
                boolean isMove = true;
                for (CardInfo selectedCard : selectCardInfos) {
                    if (selectedCard.getName().equals(cardInfo.getName()))
                        isMove = false;
                }

                if (isMove) {
                    cardInfo.setMoveUp(false);
                    Image actor = cardInfo.getActor();
                    actor.addAction(Actions.moveTo(actor.getX(), cardPosHand.y, 0.2f));
                }
            }

            for (int i = 0; i < listHandCardInfos.size(); i++) {
                CardInfo cardInfo = listHandCardInfos.get(i);
                for (CardInfo card : selectCardInfos) {
                    if (cardInfo.getName().equals(card.getName())) {
                        cardInfo.setMoveUp(true);
                        Image actor = cardInfo.getActor();
                        actor.addAction(Actions.moveTo(cardInfo.getActor().getX(), yCardUp, 0.2f));
                    }
                }
            }
            calcButtonDisableInfo();
        }

        private void showMenu(boolean show) {
            // Clearing actions cancels a pending auto-close. Opening fades in over 0.3 s and
            // closes itself after 3 s; closing fades out, then hides.
            tabMenuContent.clearActions();
            if (show) {
                tabMenuContent.addAction(Actions.sequence(Actions.visible(true), Actions.alpha(1, 0.3f), Actions.delay(3), Actions.run(new Runnable() {
                    @Override
                    public void run() {
                        showMenu(false);
                    }
                })));
            } else {
                tabMenuContent.addAction(Actions.sequence(Actions.alpha(0, 0.3f), Actions.visible(false)));
            }
        }
    };

    private BitmapFont btmFontRoomInfo; //房间信息
    Label labWaitTables;
    private ImageButton btnRanking;
    private Label labMyRanking;
    private Label labRanking;
    private Label labMatchCount;
    private Label labMatchProgress;
    private Label labBsjxTime;
    private ImageButton btnBack, btnMenu;
    private Table tabMenuContent;
    private ImageButton btnSetting;
    private CheckBox cbxMandate;
    private ImageButton btnChangeStyle;
    // tabDouble
    private Table tabDouble;
    private Image btnDouble, btnNoDouble;
    // tabCallBoss
    private Table tabCallBoss;
    private Image btnCallBoss, btnNoCallBoss;
    // tabGetBoss
    private Table tabGetBoss;
    private Image btnGetBoss, btnNoGetBoss;
    // tabOptions
    private Table tabOptions;
    private Image btnNoPut, btnReelect, btnHint, btnPutCard;
    // 叫分
    private Label labDouble;
    // 无更大 获取匹配信息
    private Image imgNoCardOutweigh;
    private Image imgMatching;
    private ImageButton btnChat;

    /**
     * Which option table showOptionPanel opens.
     */
    public enum BtnPanelType {
        Double, // 加倍不加倍
        CallBoss, // 叫地主不叫
        GetBoss, // 抢地主不抢
        Option // 不出 重选 提示 出牌
    }

    private ClickListener listenerCards = new ClickListener() {

        // Start point of the current gesture, used by touchDragged to work out the drag direction
        // and range.
        float touchX, touchY;

        @Override
        public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
            touchX = x;
            touchY = y;

            if (!canTouch) {
                return super.touchDown(event, x, y, pointer, button);
            }

            // Hit band runs from the hand line to the raised height plus the card height of 137.
            // Each card but the last answers only in its visible strip of getXoffset() width; the
            // last answers over its full 103 px. For example, with a 40 px offset, a card at x 300
            // answers from 300 to 340.
            if (y < yCardUp + 137 && y > cardPosHand.y) {
                List<CardInfo> listHandCards = mapPlayerCards.get(strMyPlayerId);
                if (listHandCards == null)
                    return super.touchDown(event, x, y, pointer, button);

                for (int i = 0; i < listHandCards.size(); i++) {
                    CardInfo cardInfo = listHandCards.get(i);
                    Image imgCard = cardInfo.getActor();
                    float xCard = imgCard.getX();
                    if (i == listHandCards.size() - 1) {
                        if (x >= xCard && x < xCard + 103) {
                            touchDownCard(cardInfo);
                            AssetsSound.playSound(AssetsSound.SoundCommon.sound点击牌);
                        }
                    } else {
                        if (x >= xCard && x < xCard + PokerUtils.getXoffset()) {
                            touchDownCard(cardInfo);
                            AssetsSound.playSound(AssetsSound.SoundCommon.sound点击牌);
                        }
                    }
                }
            }
            return super.touchDown(event, x, y, pointer, button);
        }

        @Override
        public void touchDragged(InputEvent event, float ex, float ey, int pointer) {
            super.touchDragged(event, ex, ey, pointer);
            if (canTouch) {
                List<CardInfo> listHandCards = mapPlayerCards.get(strMyPlayerId);
                if (listHandCards == null)
                    return;

                // Drags above the band are ignored, as are moves of 3 px or less from the start
                // point.
                boolean isInYMain = ey < yCardUp + 137 ? true : false;
                if (!isInYMain)
                    return;
                if (touchY < yCardUp + 137 && ey > cardPosHand.y) {
                    for (int i = 0; i < listHandCards.size(); i++) {
                        CardInfo cardInfo = listHandCards.get(i);
                        Image imgCard = cardInfo.getActor();
                        float xCard = imgCard.getX();

                        if (Math.abs(touchX - ex) > 3) {
                            // A rightward drag marks every card whose left edge lies between
                            // touchX minus one strip and the finger; all others are unmarked, so
                            // the marked range follows the finger back and forth.
                            if (touchX - ex < 0) {//右滑
                                if (xCard > touchX - PokerUtils.getXoffset() && ex > xCard) {//越过它宽度
                                    touchDownCard(cardInfo);
                                } else {
                                    touchUpCard(cardInfo);
                                }
                            } else {//左滑
                                // A leftward drag marks cards left of the start whose strip ends
                                // past the finger.
                                if (xCard < touchX && ex < xCard + PokerUtils.getXoffset()) {//越过它宽度
                                    touchDownCard(cardInfo);
                                } else {
                                    touchUpCard(cardInfo);
                                }
                            }
                        }
                    }
                }
            }
        }

        @Override
        public void touchUp(InputEvent event, float x, float y, int pointer, int button) {
            super.touchUp(event, x, y, pointer, button);
            if (canTouch) {

                List<CardInfo> listHandCards = mapPlayerCards.get(strMyPlayerId);
                if (listHandCards == null)
                    return;

                // Every card marked during the gesture flips its raised state, moving up or down
                // instantly, and then the button states are recomputed.
                for (int i = 0; i < listHandCards.size(); i++) {
                    CardInfo cardInfo = listHandCards.get(i);

                    if (cardInfo.isChecked()) {
                        Image actor = cardInfo.getActor();
                        touchUpCard(cardInfo);
                        if (cardInfo.isMoveUp()) {
                            cardInfo.setMoveUp(false);
                            actor.addAction(Actions.moveTo(actor.getX(), cardPosHand.y));
                        } else {
                            cardInfo.setMoveUp(true);
                            actor.addAction(Actions.moveTo(actor.getX(), yCardUp));
                        }
                    }
                }
                calcButtonDisableInfo();
            }
        }
    };
}
