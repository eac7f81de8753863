/*
 * Shows a hidden-by-default ranking panel: a header row with the user's own rank, score and name,
 * the room name with the match count, and a vertically scrolling table. update fills that table
 * from server data. show refreshes the user's score and replays the opening animation, and a click
 * outside the background hides the panel. Every generated font is tracked in one list so that
 * dispose can free it.
 */
package in.dalvino.ddz.view.room.match;

import com.alibaba.fastjson.JSONArray;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.math.Rectangle;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.ScrollPane;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.utils.Align;
import com.badlogic.gdx.utils.Disposable;

import in.dalvino.ddz.view.room.FieldControl;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import mt.abc.game.assets.loadtype.AssetsRoom;
import mt.abc.game.config.Constant;
import mt.abc.game.godimp.BaseView;
import mt.abc.game.model.room.DaoMatchRoom;
import mt.abc.game.utils.TextUtils;
import mt.abc.game.utils.adapter.SoundEffectClickListener;

public class MatchRankingView extends BaseView {

    private Table tabContent;
    private Label labMyRanking, labMyScore;
    /**
     * Index 0 holds the header font and later entries hold update fonts; after the first update
     * the list has 2 entries, and each later update adds one and frees index 1, so it stays at 2.
     */
    private List<Disposable> listDisposables = new ArrayList<>();

    public MatchRankingView(FieldControl fieldControl) {
        super(AssetsRoom.atlasDefault, new TextureRegion(AssetsRoom.atlasDefault.findRegion("matchRanking")));

        // 当前用户昵称
        String nickName = Constant.beanUser.getNickName();
        // The header font covers the nickname, the room name, digits, punctuation and the 场次/第
        // characters that the labels draw.
        BitmapFont bitmapFont = TextUtils.getFreeTypeBitmapFont(25, nickName + "0123456789. ,.场次 第" + fieldControl.getRoomName());
        listDisposables.add(bitmapFont);
        Label.LabelStyle labelStyle = uiLabelStyle(bitmapFont, Color.BLACK);

        Table table = new Table();

        // The rank shows 1 until updateMyRanking supplies the real value.
        labMyRanking = new Label("1", labelStyle);
        labMyScore = new Label(Constant.beanUser.getDouSpaceSocre(), labelStyle);
        Label labName = new Label(nickName, labelStyle);

        labMyRanking.setAlignment(Align.center);
        labMyScore.setAlignment(Align.center);
        labName.setAlignment(Align.center);
        labName.setEllipsis(true);
        labName.setWrap(false);

        table.add(labMyRanking).width(80);
        table.add(labMyScore).spaceLeft(50).width(230);
        table.add(labName).width(225);
        // The preferred width is 80 + 50 + 230 + 225 = 585, so x = 640 − 292.5 = 347.5 centres the
        // row on 640.
        table.setSize(table.getPrefWidth(), 50);
        table.setPosition(640 - table.getWidth() / 2, 385);

        this.addActorInContentLayer(table);

        DaoMatchRoom daoMatchRoom = Constant.mapMatchRooms.get(Constant.RoomType);

        // With no room entry the count falls back to 10; otherwise it is the stored count plus
        // one, so 3 displays as 4场次.
        long screeningCount = daoMatchRoom == null ? 10 : daoMatchRoom.getNumScreeningCount() + 1;

        Label labRoomName = new Label(fieldControl.getRoomName(), labelStyle);//取得房间名称
        Label labMatchCount = new Label(screeningCount + "场次", labelStyle);

        labRoomName.setPosition(465, 168);
        labMatchCount.setPosition(805, labRoomName.getY());
        this.addActorInContentLayer(labRoomName, labMatchCount);

        tabContent = new Table();
        // Giving the content the header's width, with the same column widths in update, keeps the
        // scrolled rows aligned under the header.
        tabContent.setWidth(table.getWidth());
        tabContent.top();//放置到上面

        ScrollPane scrollPane = new ScrollPane(tabContent);
        scrollPane.setSize(tabContent.getWidth(), 165);
        scrollPane.setScrollingDisabled(true, false);
        scrollPane.setPosition(table.getX(), 215);
        this.addActorInContentLayer(scrollPane);

        // The listener is on the whole view, so clicks anywhere reach the outside-the-background
        // check.
        this.getView().addListener(listener);

        this.hide();
    }

    public void update(JSONArray jaData) {
        // Index 1 holds names and index 2 holds scores in the same order; scoreArray needs at
        // least as many entries as nameArray.
        JSONArray nameArray = jaData.getJSONArray(1);
        JSONArray scoreArray = jaData.getJSONArray(2);
        // Each update builds a new font covering every character in the incoming data; it is kept
        // in the list so dispose() can free it, and the previous update's font is freed below.
        BitmapFont bitmapFont = TextUtils.getFreeTypeBitmapFont(25, jaData.toString() + "0123456789. ,");
        Label.LabelStyle labelStyle = uiLabelStyle(bitmapFont, Color.BLACK);
        listDisposables.add(bitmapFont);

        tabContent.clear();
        // The rows drawn with the previous update's font are gone now (index 0 is the header's font).
        if (listDisposables.size() > 2) listDisposables.remove(1).dispose();
        for (int i = 0; i < nameArray.size(); i++) {
            Image imgRanking = null;

            // The top three rows show a medal image in place of a rank number.
            if (i <= 2) {
                String fileName = "";
                if (i == 0) {
                    fileName = "ddz_dym";
                } else if (i == 1) {
                    fileName = "ddz_dem";
                } else if (i == 2) {
                    fileName = "ddz_dsm";
                }

                imgRanking = createImage(fileName);
            }
            Label labRanking = new Label((i + 1) + "", labelStyle);
            Label labScore = new Label(TextUtils.addDouHao(scoreArray.getLongValue(i)), labelStyle);
            Label labName = new Label(nameArray.getString(i), labelStyle);

            labRanking.setAlignment(Align.center);
            labScore.setAlignment(Align.center);
            labName.setAlignment(Align.center);
            labName.setEllipsis(true);
            labName.setWrap(false);
            if (i != 0) {
                tabContent.row().spaceTop(10);
            }

            if (i <= 2) {
                float width = imgRanking.getWidth();
                // The padding keeps the medal cell at the 80-unit rank width: 25 + w + (55 − w) =
                // 80, so an image 40 wide gets a right pad of 15.
                tabContent.add(imgRanking).width(width).padLeft(25).padRight(55 - width);
            } else {
                tabContent.add(labRanking).width(80);
            }
            tabContent.add(labScore).spaceLeft(50).width(230);
            tabContent.add(labName).width(225);
        }

        // Setting the height to the rows' preferred height lets the 165-tall scroll pane scroll
        // once the rows are taller than that.
        tabContent.setHeight(tabContent.getPrefHeight());
    }

    // 更新我的排名 
    public void updateMyRanking(String ranking) {
        labMyRanking.setText(ranking);
    }

    // 更新我的分数 
    private void updateMyScore(long score) {
        labMyScore.setText(TextUtils.addDouHao(score));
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
    public boolean show() {
        // The score is reread from the user bean and the open animation is re-added on every show.
        boolean show = super.show();

        this.updateMyScore(Constant.beanUser.getScore());
        addOpenAction(AnimOpenType.SwingOut);
        return show;
    }

    @Override
    public void dispose() {
        super.dispose();

        // Removing each font after disposing it empties the list, so a repeated dispose frees
        // nothing twice.
        Iterator<Disposable> iterator = listDisposables.iterator();
        while (iterator.hasNext()) {
            Disposable disposable = iterator.next();
            disposable.dispose();
            iterator.remove();
        }
    }

    private SoundEffectClickListener listener = new SoundEffectClickListener() {
        private Rectangle rectangle;

        @Override
        public void clicked(InputEvent event, float x, float y) {
            super.clicked(event, x, y);

            if (rectangle == null) {
                // The background bounds are captured on the first click and reused afterward, so
                // later changes to the background are not picked up.
                rectangle = new Rectangle(getBackground().getX(), getBackground().getY(), getBackground().getWidth(), getBackground().getHeight());
            }

            // 点击背景以外区域时关闭
            if (!rectangle.contains(x, y)) {
                hide();
            }
        }
    };
}
