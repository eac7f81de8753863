/*
 * Shows the daily login reward dialog: five day items in a row with a claim button below. Days
 * before curDay are drawn dimmed with their claimed mark. Pressing the button sends an HTTP claim
 * with the stored user name and password. The reply marks the current day's item as claimed and
 * either plays the reward animation or shows a repeat toast. After either outcome the button is
 * hidden and a score update command is emitted over the socket. A failed request retries every 3
 * seconds for as long as the dialog stays on a stage.
 */
package in.dalvino.ddz.view.hall.dialog;

import com.cybetec.ingenuity.ddz.widget.hall.JljbAnimWidget;
import com.alibaba.fastjson.JSONArray;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.ImageButton;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.utils.Align;
import com.badlogic.gdx.utils.Timer;

import java.util.ArrayList;
import java.util.List;

import mt.abc.game.ViewMgr;
import mt.abc.game.assets.loadtype.AssetsCommon;
import mt.abc.game.assets.loadtype.AssetsHall;
import mt.abc.game.config.Constant;
import mt.abc.game.godimp.BaseView;
import mt.abc.game.godimp.CloseWidget;
import mt.abc.game.model.User;
import mt.abc.game.net.HttpMgr;
import mt.abc.game.net.Cmd;
import mt.abc.game.net.SocketIOMgr;
import mt.abc.game.utils.LogFast;
import mt.abc.game.utils.adapter.SoundEffectClickListener;

public class LoginAwardView extends BaseView {

    // 这里保存的登陆奖励的数值 600,800,1000,1200,1400
    private int[] numLoginAwards = new int[]{600,800,1000,1200,1400};

    /**
     * Filled by buildItem in constructor order, so index i holds day i + 1; each group's user
     * object is its claimed-mark image.
     */
    private List<Group> listGroup = new ArrayList<Group>();
    /**
     * Day to claim, starting at 1; buildItem uses it to dim earlier days and changeStatus uses it
     * to pick the item to mark.
     */
    private int curDay;
    private ImageButton btnGet;

    private SoundEffectClickListener listener = new SoundEffectClickListener() {
        @Override
        public void clicked(InputEvent event, float x, float y) {
            super.clicked(event, x, y);
            Actor listenerActor = event.getListenerActor();
            // Only the claim button has this listener attached; the check keeps other actors from
            // starting a claim.
            if (listenerActor==btnGet){
                getAward();
            }
        }

        // 去服务器上领取登陆奖励
        private void getAward() {
            ViewMgr.showLoading();
            User beanUser = Constant.beanUser;
            // Claims the reward with the stored user name and password. Loading stays on screen
            // until the reply or the failure hides it.
            HttpMgr.requestGetComLoginAward(beanUser.getName(), beanUser.getPwd(), new HttpMgr.IHttpCallBackListener() {
                @Override
                public void success(Object content) {
                    LogFast.info("领取登录奖励","请求成功"+content);
                    // The reply is read as a JSON array: element 0 equal to 1 means the claim
                    // succeeded, and element 1 is the day number used for the reward amount.
                    final JSONArray array = JSONArray.parseArray(content.toString());
                    // The dialog and the reward animation change on the render thread, not on the
                    // HTTP callback thread.
                    Gdx.app.postRunnable(new Runnable() {
                        @Override
                        public void run() {
                            if (array.getIntValue(0) == 1){
                                changeStatus(true);
                                // Example: a reply of [1,3] reads numLoginAwards[2], which is
                                // 1000, and passes it to the reward animation.
                                int score = numLoginAwards[array.getIntValue(1) - 1];
                                addActorInDialogHigherLayer(new JljbAnimWidget(score));
                            } else {
                                ViewMgr.showToast("重复领取");
                                changeStatus(false);
                            }
                            ViewMgr.hideLoading();
                        }
                    });
                }

                // Runs on both success and repeat, so the current day ends up marked claimed and
                // the button hidden either way; only a successful claim passes true for the pop
                // animation.
                private void changeStatus(boolean isAnim) {
                    Group group = listGroup.get(curDay - 1);
                    // Uses the same half alpha that buildItem gives to earlier, already claimed
                    // days.
                    group.addAction(Actions.alpha(0.5f));
                    Image imgOk = (Image) group.getUserObject();
                    imgOk.setVisible(true);
                    // Clears any running animation so the pop starts from the mark's resting scale
                    // and position.
                    imgOk.clearActions();
                    if (isAnim){
                        // The mark grows to 1.5x in 0.05 s, rises 10 units in 0.1 s, then returns
                        // to normal scale.
                        imgOk.addAction(Actions.sequence(Actions.scaleTo(1.5f, 1.5f, 0.05f),Actions.moveBy(0f,10f,0.1f),Actions.scaleTo(1f, 1f, 0.05f)));
                    }
                    btnGet.setVisible(false);
                    SocketIOMgr.emitCmd(Cmd.UpdateScore);
                }

                @Override
                public void error(Object content) {
                    LogFast.info("领取登录奖励","请求失败"+content);
                    // A failed request is sent again after a pause on the render thread while the
                    // dialog is open. Loading is hidden meanwhile, so the dialog can be closed.
                    ViewMgr.hideLoading();
                    Timer.schedule(new Timer.Task() {
                        @Override
                        public void run() {
                            // Once the dialog is closed its view has no stage, so the retry chain
                            // stops here.
                            if (getView().getStage() != null) getAward();
                        }
                    }, 3);
                }

                @Override
                public void cancel(Object content) {

                }
            });
        }
    };

    /**
     * Builds the title, one item per day and the claim button in a single table. curDay must be
     * set before the buildItem calls, because each call reads it.
     */
    public LoginAwardView(int curDay) {
        super(AssetsHall.awardAtlas, new TextureRegion(AssetsCommon.ttureDialogBg));
        this.curDay = curDay;
        new CloseWidget(this);
        Image imgTitle = createImage("ddz_dljlbt");
        imgTitle.setPosition(640f - imgTitle.getWidth() / 2f, 535);
        addActorInContentLayer(imgTitle);

        Table table = new Table();
        table.defaults().spaceLeft(10).spaceRight(10);
        // The call order sets the day order: each call appends one group to listGroup and one cell
        // to the table row.
        buildItem(table, "ddz_dyt", "ddz_jljb1", "ddz_jljb600");
        buildItem(table, "ddz_det", "ddz_jljb2", "ddz_jljb800");
        buildItem(table, "ddz_dst", "ddz_jljb3", "ddz_jljb1000");
        buildItem(table, "ddz_dsit", "ddz_jljb4", "ddz_jljb1200");
        buildItem(table, "ddz_dwt", "ddz_jljb5", "ddz_jljb1400");

        btnGet = createImageButton("ddz_lqjl1", "ddz_lqjl2");
        btnGet.addListener(listener);
        table.row();
        // colspan 5 matches the five items in the row above.
        table.add(btnGet).colspan(5).padTop(20);

        table.setSize(1180, table.getPrefHeight());
        // With width 1180 centred on x = 640, the table's left edge lands at 640 - 590 = 50.
        table.setPosition(640f- table.getWidth() / 2f, 108);
        addActorInContentLayer(table);

        addOpenAction(AnimOpenType.SwingOut);
    }

    /**
     * Builds one day item. The stacked images are centred on the background's width, and the group
     * is recorded for later lookup.
     */
    private void buildItem(Table table, String strDay, String strScoreTag, String strScoreLogo) {
        Group group = new Group();
        Image imgBg = createImage("ddz_yuanbj");
        Image imgDay = createImage(strDay);
        Image imgScoreTag = createImage(strScoreTag);
        Image imgScoreLogo = createImage(strScoreLogo);
        Image imgOk = createImage("ddz_ylq");
        imgOk.setAlign(Align.center);
        imgOk.setOrigin(Align.center);
        imgOk.setVisible(false);

        group.setWidth(imgBg.getWidth());

        // The background is raised 10 units so the score logo, placed at y 0, sits under its lower
        // edge.
        imgBg.setY(10);
        imgScoreTag.setPosition(group.getWidth() / 2f - imgScoreTag.getWidth() / 2f, 60);
        imgScoreLogo.setPosition(group.getWidth() / 2f - imgScoreLogo.getWidth() / 2f, 0);
        imgDay.setPosition(group.getWidth() / 2f - imgDay.getWidth() / 2f, imgBg.getTop());
        // Centres the claimed mark on the raised background; its centred origin lets the pop
        // animation scale it in place.
        imgOk.setPosition(group.getWidth() / 2f - imgOk.getWidth() / 2f, imgBg.getY()+( imgBg.getHeight() / 2f - imgOk.getHeight() / 2f));

        group.addActor(imgBg);
        group.addActor(imgScoreLogo);
        group.addActor(imgScoreTag);
        group.addActor(imgOk);
        // Children are drawn in the order added, so the day label, added last, is drawn on top.
        group.addActor(imgDay);

        table.add(group);

        listGroup.add(group);

        group.setUserObject(imgOk);

        // 默认显示已领取
        if (listGroup.size() < curDay){
            group.addAction(Actions.alpha(0.5f));
            imgOk.setVisible(true);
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
}
