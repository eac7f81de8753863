/*
 * Shop dialog with two tabs, a left column of checkboxes that swap the content of a scroll pane.
 * Both tab lists are built once from the same global commodity list and filtered by commodity name
 * and type. Each row shows a downloaded icon, a name, a detail and a buy button. The buy button
 * hands the commodity's id and price to the platform payment call. The dialog registers for two
 * socket commands so the score and ticket labels update while it is open. dispose frees the fonts
 * and downloaded textures and unregisters both commands.
 */
package in.dalvino.ddz.view.hall.dialog;

import com.alibaba.fastjson.JSONArray;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.ui.CheckBox;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.ImageButton;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.ScrollPane;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.scenes.scene2d.ui.VerticalGroup;
import com.badlogic.gdx.utils.Align;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import mt.abc.game.assets.loadtype.AssetsHall;
import mt.abc.game.config.Constant;
import mt.abc.game.godimp.BaseView;
import mt.abc.game.godimp.CloseWidget;
import mt.abc.game.model.Commodity;
import mt.abc.game.model.User;
import mt.abc.game.net.Cmd;
import mt.abc.game.net.SocketIOMgr;
import mt.abc.game.net.bean.Action;
import mt.abc.game.net.imp.IActionExecutor;
import mt.abc.game.platform.PlatformTools;
import mt.abc.game.platform.imp.IPlatformUtils;
import mt.abc.game.utils.TextUtils;
import mt.abc.game.utils.adapter.SoundEffectClickListener;
import mt.abc.game.utils.graphic.GraphicsUtils;

public class ShopView extends BaseView implements IActionExecutor {

    /**
     * Shared by the two tab checkboxes and every buy button; each buy button carries its commodity
     * as its user object.
     */
    private SoundEffectClickListener listener = new SoundEffectClickListener() {
        @Override
        public void clicked(InputEvent event, float x, float y) {
            super.clicked(event, x, y);
            Actor listenerActor = event.getListenerActor();
            // Checkboxes act as tabs. Image buttons carrying a user object are buy buttons whose
            // object is the commodity. Other buttons (such as close) only play the sound.
            if (listenerActor instanceof CheckBox) tapCbx((CheckBox) listenerActor);
            else if (listenerActor instanceof ImageButton && listenerActor.getUserObject() != null)
                buy((Commodity) listenerActor.getUserObject());
        }

        private void buy(Commodity commodity) {
            Constant.platformPayLogin.showPay(commodity.get_id(), commodity.getPrice());
        }

        // Unchecks both tabs before checking the target, so after a tap only the tapped tab stays
        // checked.
        private void tapCbx(CheckBox cbxTarget) {
            cbxScore.setChecked(false);
            cbxDiamond.setChecked(false);
            cbxTarget.setChecked(true);
            if (cbxTarget == cbxScore) changeContent(grpScore);
            else if (cbxTarget == cbxDiamond) changeContent(grpDiamond);
        }
    };
    private CheckBox cbxScore;
    private CheckBox cbxDiamond;
    private Label labScore;
    private Label labJoinRoll;
    private BitmapFont btmFont;
    private Label.LabelStyle style;
    private ScrollPane scrollPane;

    private Group grpScore;
    private Group grpDiamond;
    /**
     * Textures made from downloaded icons; each is added on creation and freed in dispose.
     */
    private List<Texture> listTexture = new ArrayList<Texture>();
    /**
     * Font for the tab checkboxes, the two header labels and the empty-list text; its glyphs are
     * limited to the string passed at creation.
     */
    private BitmapFont font;

    public ShopView() {
        super(AssetsHall.shopAtlas, new TextureRegion(AssetsHall.shopCashBg));
        new CloseWidget(this).setPosition(1146,613);

        Image imgTitle = createImage("ddz_biaoti");
        imgTitle.setPosition(75, 600);
        addActorInContentLayer(imgTitle);

        font = TextUtils.getFreeTypeBitmapFont(25, "0123456789abcdefghijklmnopqrstuvwxyzABCDEFGHIJKLMNOPQRSDTUVWXYZ*.,暂无数据输入兑换码，即可领取奖励");
        Image imgBorder = uiImage(AssetsHall.helpAtlas.findRegion("left_border"));
        imgBorder.setHeight(536);
        cbxScore = createCheckBox("ddz_btnjb2", "ddz_btnjb1", font);
        cbxScore.addListener(listener);
        cbxDiamond = createCheckBox("ddz_btndj2", "ddz_btndj1", font);
        cbxDiamond.addListener(listener);

        VerticalGroup grpContent = new VerticalGroup();
        grpContent.padTop(50);
        grpContent.space(15);
        grpContent.addActor(cbxScore);
        grpContent.addActor(cbxDiamond);

        imgBorder.setPosition(40,62);
        // The border spans y 62 to 598, so the tab column is pinned to the border's top and grows
        // downward with its preferred height.
        grpContent.setSize(imgBorder.getWidth(), grpContent.getPrefHeight());
        grpContent.setPosition(imgBorder.getX(), imgBorder.getTop() - grpContent.getHeight());


        addActorInContentLayer(imgBorder, grpContent);

        // Starts on the first tab, which matches grpScore being set as the scroll pane widget
        // below.
        cbxScore.setChecked(true);
        cbxDiamond.setChecked(false);

        Label.LabelStyle labelStyle = uiLabelStyle(font, new Color(0xfe / 255f, 0xf0 / 255f, 0x8d / 255f, 1f));
        labScore = new Label(Constant.beanUser.getDouSpaceSocre(), labelStyle);
        labJoinRoll = new Label(Constant.beanUser.getDouSpaceQuan(), labelStyle);
        labScore.setPosition(540, 610);
        labJoinRoll.setPosition(910, labScore.getY());

        addActorInContentLayer(labScore, labJoinRoll);

        // The glyph set is the text form of the commodity list, so characters found in that text
        // can be drawn in row names and details.
        btmFont = TextUtils.getFreeTypeBitmapFont(30, String.valueOf(Constant.listCommodities));
        style = uiLabelStyle(btmFont, new Color(0x4d / 255f, 0x4d / 255f, 0x4d / 255f, 1f));

        scrollPane = new ScrollPane(null);
        scrollPane.setSize(910, 510);
        // Scrolling is off horizontally and on vertically.
        scrollPane.setScrollingDisabled(true, false);
        scrollPane.setPosition(325,75);

        addActorInContentLayer(scrollPane);

        // Both lists are built up front, so a tab switch only swaps the widget and never rebuilds
        // rows.
        grpScore = buildScoreList();
        grpDiamond = buildDiamondList();

        scrollPane.setWidget(grpScore);

        addOpenAction(AnimOpenType.SwingOut);

        SocketIOMgr.register(Cmd.UpdateScore, this);
        SocketIOMgr.register(Cmd.UpdateJiangpaiBaoMingQuan, this);
    }

    /**
     * Does nothing when the target is already shown; otherwise it swaps the widget and scrolls
     * back to the top.
     */
    private void changeContent(Group grpTarget) {
        if (scrollPane.getWidget() == grpTarget) return;
        scrollPane.setWidget(grpTarget);
        scrollPane.setScrollY(0);
    }

    /**
     * Same list as buildScoreList with isScore false; a null or empty list shows the no-data label
     * instead of rows.
     */
    private Group buildDiamondList() {
        Table table = new Table();
        table.top().padTop(10).padBottom(10).defaults().spaceBottom(30);

        if (Constant.listCommodities==null || Constant.listCommodities.size() == 0){
            Label labDefault = new Label("暂无数据", uiLabelStyle(font, Color.BLACK));
            table.add(labDefault).spaceTop(10).row();
        }else{
            for (Commodity commodity : Constant.listCommodities) {
                buildItemFactory(table, commodity, false);
            }
        }

        table.setHeight(table.getPrefHeight());
        return table;
    }

    private Group buildScoreList() {
        Table table = new Table();
        table.top().padTop(10).padBottom(10).defaults().spaceBottom(30);

        // 如果集合为空或者没有数据的情况下,显示暂无数据文字
        if (Constant.listCommodities==null || Constant.listCommodities.size() == 0){
            Label labDefault = new Label("暂无数据", uiLabelStyle(font, Color.BLACK));
            table.add(labDefault).spaceTop(10).row();
        }else{
            for (Commodity commodity : Constant.listCommodities) {
                buildItemFactory(table, commodity, true);
            }
        }

        table.setHeight(table.getPrefHeight());
        return table;
    }

    /**
     * Adds one row unless filtered out. Any name containing 钻石 is skipped in both tabs, type 游戏币
     * only goes into the score tab, type 参赛券 only into the other tab, and every other type appears
     * in both.
     */
    private void buildItemFactory(Table table, Commodity commodity, boolean isScore) {
        if (commodity.getName() != null && commodity.getName().contains("钻石")){
            return;
        }
        if ("游戏币".equals(commodity.getType()) && !isScore){
            return;
        }

        if ("参赛券".equals(commodity.getType()) && isScore){
            return;
        }

        final Image imgIcon = createImage("ddz_scbj6");
        imgIcon.setSize(96,96);
        // The placeholder icon is shown until the download arrives. The texture is created on the
        // render thread and tracked in listTexture so dispose can free it; after dispose (the
        // dialog closed) none is made.
        PlatformTools.getLocalImage("http://pay.shop.example:8081/0.3/images/"+commodity.getIcon(), new IPlatformUtils.IByteDataCallBack() {
            @Override
            public void readyBytes(final byte[] dataBytes, int byteLength) {
                Gdx.app.postRunnable(new Runnable() {
                    @Override
                    public void run() {
                        // The stage check stops a late download from creating a texture after the
                        // dialog has closed.
                        if (dataBytes != null && dataBytes.length>0 && getView().getStage() != null){
                            Texture texture = GraphicsUtils.transformTexture(dataBytes);
                            texture.setFilter(Texture.TextureFilter.Linear, Texture.TextureFilter.Linear);
                            listTexture.add(texture);
                            imgIcon.setDrawable(uiDrawable(texture));
                        }
                    }
                });

            }
        });

        Image imgItemBg = createImage("ddz_scneirongtiao");
        Label labName = new Label(commodity.getName(), style);
        Label labDetail = new Label(commodity.getDetail(), style);
        ImageButton btnBuy = createImageButton("ddz_btngm1", "ddz_btngm2");
        btnBuy.setUserObject(commodity);
        btnBuy.addListener(listener);

        Group tableItem = new Group();
        tableItem.setSize(imgItemBg.getWidth(), imgItemBg.getHeight());
        imgIcon.setPosition(35,tableItem.getHeight()/2f - imgIcon.getHeight() / 2f);
        btnBuy.setPosition(tableItem.getWidth()-30-btnBuy.getWidth(), tableItem.getHeight() / 2f - btnBuy.getHeight() / 2f);

        // The label width is the gap between the icon's right edge (35 + 96 = 131) and the
        // button's left edge (W - 30 - button width), where W is the background width. So it
        // equals W - 96 - button width - 35 - 30.
        float width = imgItemBg.getWidth() - imgIcon.getWidth() - btnBuy.getWidth() - imgIcon.getX()-30;

        labName.setWidth(width);
        labName.setAlignment(Align.center);

        labDetail.setWidth(width);
        labDetail.setAlignment(Align.center);

        // The name sits 5 units above the row's middle and the detail 5 units below it, both
        // starting at the icon's right edge.
        labName.setPosition(imgIcon.getRight(), imgItemBg.getHeight() / 2f + 5);
        labDetail.setPosition(imgIcon.getRight(), imgItemBg.getHeight() / 2f - 5 - labDetail.getHeight());

        tableItem.addActor(imgItemBg);
        tableItem.addActor(imgIcon);
        tableItem.addActor(labName);
        tableItem.addActor(labDetail);
        tableItem.addActor(btnBuy);

        // Each row ends the table line, so the rows stack vertically with the table's 30-unit
        // bottom spacing.
        table.add(tableItem).row();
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

    /**
     * Both fonts are disposed and nulled, and every downloaded texture is disposed and removed
     * from the list. Unregistering both commands stops execute being called on this dialog after
     * it closes.
     */
    @Override
    public void dispose() {
        super.dispose();
        if (font!=null){
            font.dispose();
            font = null;
        }
        if (btmFont!=null){
            btmFont.dispose();
            btmFont = null;
        }
        for (Iterator<Texture> iterator = listTexture.iterator(); iterator.hasNext(); ) {
            Texture next = iterator.next();
            next.dispose();
            iterator.remove();
        }

        SocketIOMgr.unregister(Cmd.UpdateScore, this);
        SocketIOMgr.unregister(Cmd.UpdateJiangpaiBaoMingQuan, this);
    }

    /**
     * Called for the two commands registered in the constructor; other command values are ignored.
     */
    @Override
    public void execute(Action action) throws Exception {
        int what = action.what;
        if (what == Cmd.UpdateScore) executeUpdateScore(action.jaData);
        else if (what == Cmd.UpdateJiangpaiBaoMingQuan) executeJpAndJuan(action.jaData);
    }

    /**
     * Element 1 holds the value stored through setJiangPai and element 3 the value stored through
     * setQuan; only the ticket label is refreshed.
     */
    private void executeJpAndJuan(JSONArray jaData) {
        int numJiangPai = jaData.getIntValue(1);
        int numJuan = jaData.getIntValue(3);
        User beanUser = Constant.beanUser;
        beanUser.setJiangPai(numJiangPai);
        beanUser.setQuan(numJuan);
        labJoinRoll.setText(beanUser.getDouSpaceQuan());
    }

    /**
     * Element 1 is read as a long, stored on the global user, and shown again through the user's
     * formatted score text.
     */
    private void executeUpdateScore(JSONArray jaData) {
        long score = jaData.getLongValue(1);
        User beanUser = Constant.beanUser;
        beanUser.setScore(score);
        labScore.setText(beanUser.getDouSpaceSocre());
    }
}
