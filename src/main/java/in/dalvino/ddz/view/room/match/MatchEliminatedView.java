/*
 * Shows the elimination popup for a player knocked out of a match, with a background and two
 * buttons but no text. It opens with the SwingOut animation. One shared listener makes either
 * button leave the room and refresh data, and the again button also requests a new entry into the
 * same match type.
 */
package in.dalvino.ddz.view.room.match;

import com.alibaba.fastjson.JSONArray;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.ui.ImageButton;
import com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable;

import in.dalvino.ddz.view.LoadingView;

import mt.abc.game.assets.loadtype.AssetsRoom;
import mt.abc.game.config.Constant;
import mt.abc.game.godimp.BaseView;
import mt.abc.game.net.Cmd;
import mt.abc.game.net.SocketIOMgr;
import mt.abc.game.utils.adapter.SoundEffectClickListener;

public class MatchEliminatedView extends BaseView {

    private ImageButton btnBackHall, btnAgainGame;

    public MatchEliminatedView() {
        // Only the background and buttons are shown; with no generated fonts, the inherited
        // dispose is enough.
        super(AssetsRoom.atlasDefault, AssetsRoom.atlasDefault.findRegion("matchFail"));

        // 再来一局按钮
        btnAgainGame = createImageButton("jxbs1", "jxbs2");
        btnAgainGame.addListener(listener);

        // 返回大厅按钮 
        TextureRegionDrawable up = uiDrawable(AssetsRoom.atlasOver.findRegion("ddz_btnfhdt1"));
        TextureRegionDrawable down = uiDrawable(AssetsRoom.atlasOver.findRegion("ddz_btnfhdt2"));
        btnBackHall = new ImageButton(up,down);
        btnBackHall.addListener(listener);

        // The buttons sit 80 units either side of x=640, the same layout as the award popup.
        btnAgainGame.setPosition(640 - btnAgainGame.getWidth() - 80, 10);
        btnBackHall.setPosition(720, 10);
        this.addActorInContentLayer(btnAgainGame, btnBackHall);

        this.addOpenAction(AnimOpenType.SwingOut);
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

    // 监听 
    private SoundEffectClickListener listener = new SoundEffectClickListener() {
        @Override
        public void clicked(InputEvent event, float x, float y) {
            super.clicked(event, x, y);
            Actor listenerActor = event.getListenerActor();

            if (listenerActor == btnAgainGame || listenerActor == btnBackHall) {
                //退出房间 
                LoadingView.strLoadingMsg = "退出房间中";
                // The room exit and the data refreshes are sent before the optional
                // ClientAgainMatch request, which carries the room type.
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
