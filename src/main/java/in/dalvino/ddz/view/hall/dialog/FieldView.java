/*
 * Builds the full-screen room selection screen with two tabs: a public tab with three fixed room
 * buttons and a pulsing quick-start button, and a match tab with a horizontally scrolling row of
 * cards, one per entry in Constant.mapMatchRooms. One click listener handles all of them, writing
 * the chosen type into Constant.RoomType and then emitting a JoinRoom command or a client match
 * apply request. topTab toggles which tab's actors are visible and slides the highlight image
 * under the selected tab button. On dispose the view calls its binder back and disposes every card
 * image it created.
 */
package in.dalvino.ddz.view.hall.dialog;

import com.cybetec.ingenuity.ddz.utils.scene2d.RemoteImage;
import com.alibaba.fastjson.JSONArray;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.math.Interpolation;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.ImageButton;
import com.badlogic.gdx.scenes.scene2d.ui.ScrollPane;
import com.badlogic.gdx.scenes.scene2d.ui.Table;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import mt.abc.game.ViewMgr;
import mt.abc.game.assets.loadtype.AssetsHall;
import mt.abc.game.config.Constant;
import mt.abc.game.godimp.BaseView;
import mt.abc.game.godimp.CloseWidget;
import mt.abc.game.model.room.DaoMatchRoom;
import mt.abc.game.net.Cmd;
import mt.abc.game.net.SocketIOMgr;
import mt.abc.game.utils.adapter.ScaleEffectClickListener;
import mt.abc.game.utils.imp.IBinder;

public class FieldView extends BaseView {

    private IBinder fieldBinder;

    private ImageButton tapPublic;

    private ImageButton tapMatch;

    private Table tabPublic;

    private Image btnLow;

    private Image btnMiddle;

    private Image btnHigh;

    private Image btnQuick;

    private Image imgQuickBg;

    private Image imgTapBg;

    /**
     * Keeps the match cards so dispose can release each one.
     */
    List<RemoteImage> remoteList = new ArrayList<RemoteImage>();

    private ScrollPane scrollPane;

    private ScaleEffectClickListener listener = new ScaleEffectClickListener() {
        @Override
        public void clicked(InputEvent event, float x, float y) {
            // super.clicked runs first here, before any dispatch.
            super.clicked(event, x, y);

            final Actor listenerActor = event.getListenerActor();
            if (listenerActor == tapPublic)
                topTab(true, true);
            else if (listenerActor == tapMatch)
                topTab(false, true);
            else if (listenerActor == btnLow) {
                // Each fixed room button stores its type (1, 2 or 3) in Constant.RoomType, shows
                // loading and sends JoinRoom with that type.
                Constant.RoomType = 1;
                ViewMgr.showLoading();
                SocketIOMgr.emitCmd(Cmd.JoinRoom,Constant.RoomType);
            } else if (listenerActor == btnMiddle) {
                Constant.RoomType = 2;
                ViewMgr.showLoading();
                SocketIOMgr.emitCmd(Cmd.JoinRoom,Constant.RoomType);
            } else if (listenerActor == btnHigh) {
                Constant.RoomType = 3;
                ViewMgr.showLoading();
                SocketIOMgr.emitCmd(Cmd.JoinRoom,Constant.RoomType);
            } else if(listenerActor == btnQuick || listenerActor == btnQuick.getUserObject()){
                /* 闪电快速开始 */
                long score = Constant.beanUser.getScore();
                // Picks the highest room the score allows; e.g. 50000 is below 200000 but at least
                // 30000, so type 2; 150 is below 200, so the no-money dialog opens and no request
                // is sent.
                if (score >= 200000){
                    Constant.RoomType = 3;
                } else if (score >= 30000){
                    Constant.RoomType = 2;
                } else if (score >= 200){
                    Constant.RoomType = 1;
                }else {
                    /* 两百金贝都没有...*/
                    ViewMgr.showNoMoneyDialog();
                    return;
                }

                ViewMgr.showLoading();
                SocketIOMgr.emitCmd(Cmd.JoinRoom,Constant.RoomType);
            }else {
                // 比赛场次
                Object userObject = listenerActor.getUserObject();
                // Only match cards carry a DaoMatchRoom user object; any other actor reaching this
                // branch does nothing.
                if (userObject != null && userObject instanceof DaoMatchRoom){
                    // The race type is stored as the room type before the apply request is sent.
                    Constant.RoomType = ((DaoMatchRoom)userObject).getRaceType();
                    openApplyByType(Constant.RoomType);
                }
            }

        }
    };

    public FieldView(IBinder fieldBinder) {
        super(AssetsHall.fieldAtlas, new TextureRegion(AssetsHall.fieldBg));
        this.fieldBinder = fieldBinder;

        new CloseWidget(this);

        imgTapBg = createImage("ddz_qhan");

        tapPublic = createImageButton("ddz_ptc1", "ddz_ptc2");
        tapPublic.addListener(listener);

        tapMatch = createImageButton("ddz_bsc1", "ddz_bsc2");
        tapMatch.addListener(listener);

        tapPublic.setPosition(380, 540);
        tapMatch.setPosition(900 - tapMatch.getWidth(), 540);
        // The highlight starts under the public tab and is added before the tab buttons.
        imgTapBg.setPosition(tapPublic.getX(), tapPublic.getY());

        addActorInContentLayer(imgTapBg, tapPublic, tapMatch);

        tabPublic = new Table();

        btnLow = createImage("ddz_dzc");
        btnLow.addListener(listener);

        btnMiddle = createImage("ddz_jyc");
        btnMiddle.addListener(listener);

        btnHigh = createImage("ddz_dsc");
        btnHigh.addListener(listener);

        final Image imgQuick = createImage("btnksks0");
        imgQuick.addListener(listener);
        // Starts fully transparent, then repeats forever: fade in over 2 seconds, fade out over 3
        // with circle easing.
        imgQuick.addAction(Actions.alpha(0));
        imgQuick.addAction(Actions.forever(Actions.sequence(Actions.alpha(1,2), Actions.alpha(0,3,Interpolation.circle))));

        btnQuick = createImage("ddz_btnksks1");
        btnQuick.addListener(listener);
        // Links the overlay image to the button so the listener can match clicks on either.
        btnQuick.setUserObject(imgQuick);

        imgQuickBg = createImage("btnksksBg");

        Group grpQuick = new Group();
        grpQuick.addActor(btnQuick);
        grpQuick.addActor(imgQuick);
        // A Group does not size itself from its children, so it takes the button's size to give
        // the table cell a real extent.
        grpQuick.setSize(btnQuick.getWidth(), btnQuick.getHeight());

        tabPublic.add(btnLow);
        tabPublic.add(btnMiddle).spaceLeft(150).spaceRight(150);
        tabPublic.add(btnHigh).row();
        tabPublic.add(grpQuick).colspan(3).center();

        tabPublic.setSize(tabPublic.getPrefWidth(), tabPublic.getPrefHeight());
        // Centred on x=640 at y=80; the quick-start background is centred on the same x just above
        // it.
        tabPublic.setPosition(640 - tabPublic.getWidth()/2, 80);

        imgQuickBg.setPosition(640 - imgQuickBg.getWidth()/2, 93);

        addActorInContentLayer(imgQuickBg, tabPublic);

        TextureAtlas.AtlasRegion findRegionItemBg = ttureAtlas.findRegion("field_item_bg");

        // Cards appear in the map's own iteration order.
        Iterator<Map.Entry<Integer, DaoMatchRoom>> iterator = Constant.mapMatchRooms.entrySet().iterator();

        Table table = new Table();
        table.defaults().spaceRight(0);

        while (iterator.hasNext()){
            Map.Entry<Integer, DaoMatchRoom> entry = iterator.next();
            DaoMatchRoom room = entry.getValue();

            // Each card is built from the shared atlas region and the room's background URL, and
            // carries its room for the click handler.
            RemoteImage image = new RemoteImage(findRegionItemBg, room.getNewBgUrl());
            image.addListener(listener);
            image.setUserObject(room);
            remoteList.add(image);

            table.add(image);
        }

        table.setSize(table.getPrefWidth(), table.getPrefHeight());

        scrollPane = new ScrollPane(table);
        // Horizontal scrolling only; vertical scrolling is disabled.
        scrollPane.setScrollingDisabled(false, true);
        scrollPane.setSize(1200, 364);
        scrollPane.setPosition(40, 170);

        addActorInContentLayer(scrollPane);

        // Opens on the public tab with no animation; this must follow the scroll pane's creation
        // because topTab touches it.
        topTab(true, false);

        addOpenAction(AnimOpenType.SwingOut);

    }

    /**
     * Sends a two-element array, the ClientMatchApply command then the race type, through the
     * client emit path.
     */
    public void openApplyByType(int raceType){
        final JSONArray jaArray = new JSONArray();
        jaArray.add(Cmd.ClientMatchApply);
        jaArray.add(raceType);

        SocketIOMgr.emitCmdInClient(jaArray);
    }

    public void topTab(boolean isPublic, boolean hasAnim) {

        // Clears any unfinished slide so a quick second tab click starts from where the highlight
        // is.
        imgTapBg.clearActions();

        float x = isPublic ? tapPublic.getX() : tapMatch.getX();
        float y = isPublic ? tapPublic.getY() : tapMatch.getY();

        // With hasAnim false the move has zero duration, so the highlight jumps into place.
        imgTapBg.addAction(Actions.moveTo(x, y, hasAnim ? 0.1f : 0, Interpolation.linear));
        tabPublic.setVisible(isPublic);
        scrollPane.setVisible(!isPublic);
        imgQuickBg.setVisible(isPublic);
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

        // The binder is called back only after super.dispose has run.
        if (fieldBinder != null){
            fieldBinder.doListener();
        }

        // Removing through the iterator empties the list, so a second dispose finds nothing to
        // dispose again.
        Iterator<RemoteImage> iterator = remoteList.iterator();
        while (iterator.hasNext()){
            iterator.next().dispose();
            iterator.remove();
        }
    }

}
