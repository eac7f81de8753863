/*
 * Builds the end-of-round settlement popup from a server result array. It reads per-player rows of
 * id, round score and remaining total, plus one row of round info. It updates each PlayerRole's
 * score and lays out name, win/lose and score rows in a scroll pane, next to rocket, bomb, spring,
 * multiplier and base-bet labels. The local player's row alone drives the result banner via
 * showMyWinInfo, the personal sound, analytics and the optional beat task. Both buttons share one
 * click listener, and the popup creates a FreeType font that dispose releases.
 */
package com.cybetec.ingenuity.ddz.widget.room;

import com.alibaba.fastjson.JSONArray;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.ImageButton;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.ScrollPane;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.utils.Align;

import in.dalvino.ddz.view.room.FieldControl;
import in.dalvino.ddz.view.room.player.PlayerRole;

import java.util.Map;

import mt.abc.game.ViewMgr;
import mt.abc.game.assets.loadtype.AssetsRoom;
import mt.abc.game.assets.loadtype.AssetsSound;
import mt.abc.game.config.Constant;
import mt.abc.game.godimp.BaseView;
import mt.abc.game.model.User;
import mt.abc.game.net.Cmd;
import mt.abc.game.net.SocketIOMgr;
import mt.abc.game.utils.TextUtils;
import mt.abc.game.utils.adapter.SoundEffectClickListener;

/**
 * 结算小窗
 */
public class JieSuanWidget extends BaseView {

    Image imgWin;
    Image imgFail;
    Image imgFontDzWin;
    Image imgFontDzFail;
    Image imgFontNmWin;
    Image imgFontNmFail;
    private ImageButton btnAgain;
    private ImageButton btnBackHall;
    private BitmapFont btmFont;

    /**
     * One listener serves both buttons and tells them apart by comparing the listener actor by
     * identity; super.clicked runs first so the base listener's handling happens before any
     * command is sent.
     */
    private SoundEffectClickListener listener = new SoundEffectClickListener() {
        @Override
        public void clicked(InputEvent event, float x, float y) {
            super.clicked(event, x, y);
            Actor ac = event.getListenerActor();
            if (ac == btnAgain) {
                // 重新开始
                JieSuanWidget.this.dispose();
                SocketIOMgr.emitCmd(Cmd.AgainGame);
                SocketIOMgr.emitCmdInClientAndExecuteByCmdId(Cmd.AgainGame);
            } else if (ac == btnBackHall) {
                // 返回大厅
                ViewMgr.showLoading();
                SocketIOMgr.emitCmd(Cmd.ExitRoom);
            }
        }
    };

    /**
     * @param jaArray       1: [[id,得分,当前积分],[玩家2]],
     *                      2: [庄家是否赢,倍数,春天,底注,炸弹数,火箭数]
     * @param mapPlayerRole
     * @param fieldControl
     */
    public JieSuanWidget(JSONArray jaArray, Map<String, PlayerRole> mapPlayerRole, FieldControl fieldControl) {
        super(AssetsRoom.atlasOver, new TextureRegion(AssetsRoom.atlasOver.findRegion("ddz_jieguokuang")));
        // jaArray must hold at least three entries; index 0 is never read here.
        JSONArray jsPlayerArray = jaArray.getJSONArray(1);
        JSONArray jsInfoArray = jaArray.getJSONArray(2);
        // Only an exact 1 counts as a win, so 0, 2 or any other value makes isBossWin false.
        boolean isBossWin = (jsInfoArray.getIntValue(0) == 1 ? true : false);
        // Multiplier, base bet, bomb and rocket counts are read as strings and shown verbatim,
        // with no numeric formatting.
        String strBeishu = jsInfoArray.getString(1);
        boolean isChunTian = jsInfoArray.getBooleanValue(2);
        String strDiZhu = jsInfoArray.getString(3);
        String strZhaDan = jsInfoArray.getString(4);
        String strHuoJian = jsInfoArray.getString(5);
        // All six result images start hidden; showMyWinInfo later reveals one result image and one
        // caption, and only if the local player appears in the rows.
        imgWin = createImage("ddz_sl");
        imgWin.setVisible(false);
        imgFail = createImage("ddz_sb");
        imgFail.setVisible(false);
        imgFontDzWin = createImage("ddz_dzsl");
        imgFontDzWin.setVisible(false);
        imgFontDzFail = createImage("ddz_dzsb");
        imgFontDzFail.setVisible(false);
        imgFontNmWin = createImage("ddz_nmsl");
        imgFontNmWin.setVisible(false);
        imgFontNmFail = createImage("ddz_nmsb");
        imgFontNmFail.setVisible(false);
        // 重新游戏开始
        btnAgain = createImageButton("ddz_zlyj1", "ddz_zlyj2");
        btnAgain.addListener(listener);
        // 返回大厅
        btnBackHall = createImageButton("ddz_btnfhdt1", "ddz_btnfhdt2");
        btnBackHall.addListener(listener);
        // Every banner is centred on x = 640, e.g. a 200 px wide image lands at x = 540; captions
        // sit at y = 490, above the result image at 420.
        imgWin.setPosition(640 - imgWin.getWidth() / 2, 420);
        imgFail.setPosition(640 - imgFail.getWidth() / 2, 420);
        imgFontDzWin.setPosition(640 - imgFontDzWin.getWidth() / 2, 490);
        imgFontDzFail.setPosition(640 - imgFontDzFail.getWidth() / 2, 490);
        imgFontNmWin.setPosition(640 - imgFontNmWin.getWidth() / 2, 490);
        imgFontNmFail.setPosition(640 - imgFontNmFail.getWidth() / 2, 490);
        // 设置按钮位置
        btnBackHall.setPosition(640 - btnBackHall.getWidth() - 50, 45);
        btnAgain.setPosition(690, 45);
        addActorInContentLayer(imgWin, imgFail,
                imgFontDzWin, imgFontDzFail, imgFontNmWin, imgFontNmFail,
                btnAgain, btnBackHall
        );
        // Room types -1, 1, 2 and 3 keep both buttons visible; any other value hides them.
        switch (Constant.RoomType) {
            case -1:
                break;
            case 1:
                break;
            case 2:
            case 3:
                break;
            default:
                // 其他房间类型隐藏按钮
                btnAgain.setVisible(false);
                btnBackHall.setVisible(false);
                break;
        }
        // 开始设置显示玩家信息
        StringBuffer nickNameContent = new StringBuffer();// 字体需要包含的字符: 用户名+ 倍数+...
        // Each player's user bean string is concatenated so the generated font gets glyphs for
        // their names.
        PlayerRole[] playerRoles = mapPlayerRole.values().toArray(new PlayerRole[2]);
        for (int i = 0; i < playerRoles.length; i++) {
            nickNameContent.append(playerRoles[i].getUserBean().toString());
        }
        // Only the listed characters get glyphs at size 30, so any new fixed text drawn with this
        // font must have its characters added here.
        btmFont = TextUtils.getFreeTypeBitmapFont(30, nickNameContent.toString() + "赢输01234567890" + " - 火箭炸弹春天倍数 X 底注无... 。。。");
        Label.LabelStyle lstyleBlack = uiLabelStyle(btmFont, Color.BLACK);
        Label.LabelStyle lstyleGray = uiLabelStyle(btmFont, Color.GRAY);
        Label.LabelStyle lstyleRed = uiLabelStyle(btmFont, Color.RED);
        // This task runs for every settlement, while doTaskFieldForBeat further down runs only
        // when the local player's score is positive.
        fieldControl.doTaskFieldForPlay();
        Table tabPlayerMsg = new Table();
        tabPlayerMsg.top().setWidth(320F);
        tabPlayerMsg.defaults().padTop(15F);
        for (int i = 0; i < jsPlayerArray.size(); i++) {
            // 0: 玩家id  ,1:得分,2:剩余积分
            JSONArray playerJs = jsPlayerArray.getJSONArray(i);
            String playerId = playerJs.getString(0);
            // Every id in the score rows must be a key of mapPlayerRole, since the result is used
            // without a null check.
            PlayerRole playerRole = mapPlayerRole.get(playerId);
            long getScore = playerJs.getLongValue(1);// 本局输赢得分
            long hasScore = playerJs.getLongValue(2);// 剩余总积分
            playerRole.setScore(hasScore);// 设置剩余点
            // A score of exactly 0 is treated as a loss: gray style, the "输" label, the fail sound
            // and the lost banner.
            Label.LabelStyle style = getScore > 0 ? lstyleBlack : lstyleGray;
            // The local player is matched by string equality of ids, so at most one row per
            // matching id drives the sounds, analytics and banner.
            if (Constant.beanUser.getId().equals(playerId)) {
                // 播放胜负音效
                AssetsSound.playSoundByFileName(getScore > 0 ? "win" : "fail");
                // 自己赢显示红色，输显示灰色
                style = getScore > 0 ? lstyleRed : lstyleGray;
                if (getScore > 0) {
                    fieldControl.doTaskFieldForBeat();
                }
                // The analytics call receives the round score itself, which is negative on a loss,
                // e.g. -300.
                Constant.userAnalytics.buy(getScore > 0 ? "win" : "fail", 1, getScore);
                // 显示自己赢的 输的结果
                showMyWinInfo(isBossWin, getScore > 0);
            }
            User userBean = playerRole.getUserBean();
            // Falls back to the account name when no nickname is set.
            Label labName = new Label(userBean.getNickName() != null ? userBean.getNickName() : userBean.getName(), style);
            labName.setAlignment(Align.left);
            labName.setEllipsis(true);
            labName.setWrap(false);
            Label labWinInfo = new Label(getScore > 0 ? "赢" : "输", style);
            // The long is printed as is, so a loss shows its minus sign, e.g. "-300".
            Label labWinScore = new Label(getScore + "", style);
            labWinScore.setAlignment(Align.right);
            // In a 320 px table the name column takes 185 and the score column 80, leaving about
            // 55 px for the expanding win/lose column.
            tabPlayerMsg.add(labName).width(185).left();
            tabPlayerMsg.add(labWinInfo).expandX().fillX();
            tabPlayerMsg.add(labWinScore).width(80).right().row();
        }
        // Fixing the height to the preferred height lets the 190 px scroll pane scroll once the
        // rows grow taller than that.
        tabPlayerMsg.setHeight(tabPlayerMsg.getPrefHeight());
        ScrollPane scrollPane = new ScrollPane(tabPlayerMsg);
        scrollPane.setSize(tabPlayerMsg.getWidth(), 190F);
        scrollPane.setPosition(370, 230);
        addActorInContentLayer(scrollPane);

        Table table = new Table();
        table.setSize(180f, 175f);
        // Each of the three rows is 175 / 3 ≈ 58 px high, and the two columns are 120 px and 60 px
        // wide.
        table.defaults().height(table.getHeight() / 3);
        table.center();
        table.columnDefaults(0).width(table.getWidth() / 3 * 2);
        table.columnDefaults(1).width(table.getWidth() / 3);
        table.add(new Label("火箭", lstyleBlack));
        table.add(new Label(strHuoJian, lstyleBlack)).row();
        table.add(new Label("炸弹", lstyleBlack));
        table.add(new Label(strZhaDan, lstyleBlack)).row();
        table.add(new Label("春天", lstyleBlack));
        // The spring flag shows "X2" when true and "无" otherwise.
        Label labSpring = new Label(isChunTian ? "X2" : "无", lstyleBlack);

        table.add(labSpring).row();
        table.setPosition(735, 235);
        addActorInContentLayer(table);

        Label labBeiShu = new Label("倍数  " + strBeishu, lstyleGray);
        Label labDiZhu = new Label("底注 " + strDiZhu, lstyleGray);
        // 倍数 底住
        labBeiShu.setPosition(790, 165);
        labDiZhu.setPosition(390, 165);
        addActorInContentLayer(labBeiShu, labDiZhu);
        addOpenAction(AnimOpenType.SwingOut);
        // 播放结算的声音
        AssetsSound.playSoundByFileName(isBossWin ? "lord_win" : "farmer_win");
    }


    /**
     * The caption depends on both flags: a win with isBossWin true shows imgFontDzWin, while a
     * loss with isBossWin true shows imgFontNmFail; when isBossWin is false the pairs swap to
     * imgFontNmWin and imgFontDzFail.
     */
    void showMyWinInfo(boolean isBossWin, boolean myWin) {
        if (myWin) {
            imgWin.setVisible(true);
            if (isBossWin) {
                imgFontDzWin.setVisible(true);
            } else {
                imgFontNmWin.setVisible(true);
            }
        } else {
            imgFail.setVisible(true);
            if (isBossWin) {
                imgFontNmFail.setVisible(true);
            } else {
                imgFontDzFail.setVisible(true);
            }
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
        return false;
    }
    @Override
    public boolean isNeedDisposeTextureBg() {
        return false;
    }
    @Override
    public void dispose() {
        super.dispose();
        if (btmFont != null) {
            btmFont.dispose();
            btmFont = null;
        }
    }

}
