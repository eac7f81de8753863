/*
 * Shows the win popup for a finished match: it looks up the current match room, builds fonts and
 * labels for the room title, the player's 1-based placing and the matching reward, and reports
 * that reward to analytics. The popup's opening action runs a Runnable that spawns random
 * confetti, and each confetti image loops through random fall animations for as long as it has
 * actions. Both buttons share one click listener that leaves the room, and the again button also
 * asks the client to re-enter the same match type. The two generated fonts belong to this view and
 * are freed in dispose.
 */
package in.dalvino.ddz.view.room.match;

import com.alibaba.fastjson.JSONArray;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.actions.AlphaAction;
import com.badlogic.gdx.scenes.scene2d.actions.MoveToAction;
import com.badlogic.gdx.scenes.scene2d.actions.SequenceAction;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.ImageButton;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable;
import com.badlogic.gdx.utils.Align;

import in.dalvino.ddz.view.LoadingView;

import java.util.ArrayList;
import java.util.List;

import mt.abc.game.assets.loadtype.AssetsRoom;
import mt.abc.game.assets.loadtype.AssetsSound;
import mt.abc.game.config.Constant;
import mt.abc.game.godimp.BaseView;
import mt.abc.game.model.room.DaoMatchRoom;
import mt.abc.game.net.Cmd;
import mt.abc.game.net.SocketIOMgr;
import mt.abc.game.utils.TextUtils;
import mt.abc.game.utils.adapter.SoundEffectClickListener;

public class MatchAwardView extends BaseView {

    private ImageButton btnBackHall, btnAgainGame;
    private BitmapFont bitmapFont;
    private BitmapFont bitmapFontRed;
    /**
     * Holds every confetti image so that all are added to the top layer before any animation
     * starts.
     */
    private List<Image> listFlower = new ArrayList<>();//彩带集合

    /**
     * @param ranking 排名
     */
    public MatchAwardView(int ranking) {
        super(AssetsRoom.atlasDefault, AssetsRoom.atlasDefault.findRegion("matchWin"));
        // 通过Constant.RoomType 获取对应的比赛房间
        DaoMatchRoom daoMatchRoom = Constant.mapMatchRooms.get(Constant.RoomType);
        String roomName = daoMatchRoom.getTitle();
        // A generated font can only draw the characters passed in, so this set must cover the room
        // title and the reward text, which both use this font.
        bitmapFont = TextUtils.getFreeTypeBitmapFont(35, roomName + "0123456789., : " + daoMatchRoom);
        // The red font only needs digits and punctuation because it draws nothing but the placing
        // number.
        bitmapFontRed = TextUtils.getFreeTypeBitmapFont(45, "0123456789., : ");

        Label.LabelStyle labelStyleBlack = uiLabelStyle(bitmapFont, Color.BLACK);
        Label.LabelStyle labelStyleRed = uiLabelStyle(bitmapFontRed, Color.RED);

        // 房间名称 
        Label labRoomName = new Label(roomName, labelStyleBlack);
        // 排名 
        Label labRankingNo = new Label(ranking + "", labelStyleRed);

        // ranking is 1-based: placing 1 reads index 0, and a placing of 0 or one beyond the reward
        // array throws ArrayIndexOutOfBoundsException.
        String reward = daoMatchRoom.getReward()[ranking - 1];
        Label labAward = new Label(reward, labelStyleBlack);

        Constant.userAnalytics.bonus(reward, 1.0);

        // 再来一局按钮 
        btnAgainGame = createImageButton("jxbs1", "jxbs2");
        btnAgainGame.addListener(listener);
        // 返回大厅按钮 
        TextureRegionDrawable up = uiDrawable(AssetsRoom.atlasOver.findRegion("ddz_btnfhdt1"));
        TextureRegionDrawable down = uiDrawable(AssetsRoom.atlasOver.findRegion("ddz_btnfhdt2"));
        btnBackHall = new ImageButton(up,down);
        btnBackHall.addListener(listener);

        labRoomName.setWidth(215);
        labRoomName.setAlignment(Align.center);
        labRoomName.setEllipsis(true);
        labRoomName.setPosition(555,330);

        labRankingNo.setWidth(100);
        labRankingNo.setAlignment(Align.center);
        labRankingNo.setEllipsis(true);
        labRankingNo.setPosition(595,250);

        labAward.setAlignment(Align.left);
        labAward.setEllipsis(true);
        labAward.setPosition(562+13,180);

        // The two buttons sit 80 units either side of x=640: with a button 200 wide, the again
        // button spans 360 to 560 and the back button starts at 720.
        btnAgainGame.setPosition(640 - btnAgainGame.getWidth() - 80, 10);
        btnBackHall.setPosition(720, 10);
        this.addActorInContentLayer(labRankingNo, labAward, labRoomName, btnAgainGame, btnBackHall);

        // A reward whose text contains 奖牌 also triggers the UpdateJiangpaiBaoMingQuan command as
        // soon as the popup is built.
        if (labAward.getText().toString().contains("奖牌")) {
            SocketIOMgr.emitCmd(Cmd.UpdateJiangpaiBaoMingQuan);
        }

        // The confetti is built inside the Runnable handed to addOpenAction with SwingOut, so it
        // is created when that open action runs it, not in the constructor.
        this.addOpenAction(AnimOpenType.SwingOut, Actions.run(new Runnable() {
            @Override
            public void run() {
                TextureAtlas.AtlasRegion[] regions = {ttureAtlas.findRegion("cdbule"), ttureAtlas.findRegion("cdgreed"), ttureAtlas.findRegion("cdred"), ttureAtlas.findRegion("cdyelow")};
                for (int i = 0; i < regions.length; i++) {
                    // MathUtils.random(int, int) is inclusive, so each of the four colours gets 1
                    // to 9 images, 4 to 36 in total.
                    int numCount = MathUtils.random(1, 9);//每种彩带数量随机（1-9张）
                    for (int j = 0; j < numCount; j++) {
                        Image image = new Image(regions[i]);
                        listFlower.add(image);
                        addActorInTopLayer(image);
                    }
                }
                Image image;
                for (int i = 0; i < listFlower.size(); i++) {
                    image = listFlower.get(i);
                    createActions(image);
                }
            }
        }));

        AssetsSound.playSoundByFileName("wincup");
    }

    /**
     * 创建彩带动画 
     *
     * @param image 彩带图片
     */
    private void createActions(Image image) {
        // Start x 0–1246, start y 480–576, end x 0–1246, end y 0–686, and a duration of 2–6
        // seconds are drawn anew on every cycle.
        float x = MathUtils.random(0, 1246);
        float y = MathUtils.random(480.0F, 576.0F);
        float xend = MathUtils.random(0, 1246);
        float yend = MathUtils.random(0, 686);
        boolean isAlpha = MathUtils.randomBoolean();
        float duration = MathUtils.random(2.0F, 6.0F);

        image.setPosition(x, y);

        // isAlpha picks a fade-in (snap to 0, then fade to 1) or a fade-out (snap to 1, then fade
        // to 0), running in parallel with the move.
        AlphaAction alpha = Actions.alpha(isAlpha ? 0 : 1);
        AlphaAction alpha2 = Actions.alpha(isAlpha ? 1 : 0, duration);
        MoveToAction moveTo = Actions.moveTo(xend, yend, duration);

        SequenceAction sequence = Actions.sequence(Actions.parallel(alpha, alpha2, moveTo), Actions.run(new Runnable() {
            @Override
            public void run() {
                // Re-entering from the sequence's run action restarts the image on a new random
                // path; the call only adds a new action and returns, so the stack does not grow
                // each cycle.
                createActions(image);
            }
        }));

        image.addAction(sequence);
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
        // Nulling each font after disposing it makes a second dispose call skip it.
        super.dispose();
        if (bitmapFont != null) {
            bitmapFont.dispose();
            bitmapFont = null;
        }
        if (bitmapFontRed != null) {
            bitmapFontRed.dispose();
            bitmapFontRed = null;
        }
    }

    // 监听 
    private SoundEffectClickListener listener = new SoundEffectClickListener() {
        @Override
        public void clicked(InputEvent event, float x, float y) {
            super.clicked(event, x, y);
            Actor listenerActor = event.getListenerActor();

            if (listenerActor == btnAgainGame || listenerActor == btnBackHall) {
                //退出房间 
                LoadingView.strLoadingMsg = "退出房间中";
                // Both buttons first leave the room and refresh data; the again button then also
                // sends ClientAgainMatch with the current room type as a JSON array.
                SocketIOMgr.emitCmdInClientAndExecuteByCmdId(Cmd.ClientHall, 1);
                SocketIOMgr.emitCmd(Cmd.UpdateJiangpaiBaoMingQuan);
                SocketIOMgr.emitCmd(Cmd.UpdateScore);
                if (listenerActor == btnAgainGame) {
                    JSONArray jaArray = new JSONArray();
                    jaArray.add(Cmd.ClientAgainMatch);
                    jaArray.add(Constant.RoomType);
                    SocketIOMgr.emitCmdInClient(jaArray);
                }
            }
        }
    };
}
