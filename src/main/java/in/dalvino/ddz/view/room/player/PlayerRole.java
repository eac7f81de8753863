/*
 * Builds and updates one seat's information panel in a card room: avatar, name, score,
 * remaining-card counter, bid or pass badge, landlord mark and robot mark, plus a chat bubble kept
 * in the dialog layer. The constructor lays everything out in grpRoot, moves grpRoot to
 * roomPosition.xyPos, and then runs the measure methods, which read those finished positions to
 * work out anchor points. Game code then calls the show methods to change state and reads the
 * anchor vectors to place cards and the clock. The chat bubble and grpRoot are attached
 * separately, so remove() detaches both after dispose() frees the fonts and textures.
 */
package in.dalvino.ddz.view.room.player;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.graphics.g2d.freetype.FreeTypeFontGenerator;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.utils.Drawable;
import com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable;
import com.badlogic.gdx.utils.Align;
import com.badlogic.gdx.utils.Disposable;
import com.badlogic.gdx.utils.Scaling;

import in.dalvino.ddz.view.room.ChatView;
import in.dalvino.ddz.view.room.InfoView;

import java.util.Arrays;

import mt.abc.game.assets.loadtype.AssetsRoom;
import mt.abc.game.assets.loadtype.AssetsSound;
import mt.abc.game.config.Constant;
import mt.abc.game.godimp.BaseView;
import mt.abc.game.model.User;
import mt.abc.game.model.room.RoomPosition;
import mt.abc.game.platform.PlatformTools;
import mt.abc.game.platform.imp.IPlatformUtils;
import mt.abc.game.utils.TextUtils;
import mt.abc.game.utils.adapter.SoundEffectClickListener;
import mt.abc.game.utils.graphic.GraphicsUtils;

/**
 * One seat's panel; the instance owns its three generated fonts, the downloaded avatar texture and
 * any open InfoView, and frees them all in dispose().
 */
public class PlayerRole implements Disposable {

    /**
     * Mirrors the last value passed to showBeBoss; only isBoss() reads it.
     */
    private boolean isBoss;
    private BaseView baseView;
    private Group grpRoot = new Group();

    private TextureAtlas atlas;
    private RoomPosition roomPosition;
    private User beanUser;

    private BitmapFont btmHasCardsNum, bitmapFont, btmFont;
    private Drawable drawableBg, drawableBossBg;
    private Image imgBg, imgMandateLogo, imgHasCards, imgBossLogo;
    private Image imgHeader, imgOptionType;
    private Label labHasCard, labScore;

    /**
     * Hand-card and put-card anchors are in stage coordinates because grpRoot's offset is added
     * in; the clock anchor is a fixed stage point that ignores grpRoot.
     */
    private Vector2 vector2Clock, vector2HandCard, vector2PutCard;

    private Group grpChatContent;
    private Image imgChatFace;
    private Label labChatText;

    private InfoView infoView;

    private Texture ttureHeader;
    /**
     * Must hold a BaseView by the time the avatar or robot mark is clicked, because the click
     * handler casts it and adds the InfoView to that view's dialog layer.
     */
    private Object useObject;
    private boolean isSelf;

    /**
     * Each constant names the atlas region that showOption draws for that bid or pass choice.
     */
    public enum OptionType {
        不出("ddz_bc"), 不叫("ddz_bj"), 不加倍("ddz_bjb"), 不抢("ddz_bq"), 加倍("ddz_jb"), 叫地主("ddz_jdz"), 抢地主("ddz_qdz");

        private OptionType(String fileName) {
            this.fileName = fileName;
        }

        public String fileName;
    }

    public PlayerRole(BaseView baseView, RoomPosition roomPosition, boolean isSelf, User beanUser) {
        this.baseView = baseView;
        atlas = AssetsRoom.atlasDefault;
        this.roomPosition = roomPosition;
        this.isSelf = isSelf;
        this.beanUser = beanUser;

        FreeTypeFontGenerator.FreeTypeFontParameter parameter = new FreeTypeFontGenerator.FreeTypeFontParameter();
        parameter.size = 35;
        // The generated font holds only these glyphs, so the card counter can show only text made
        // from them.
        parameter.characters = TextUtils.getCleanString("0123456789 ... 。。。");
        parameter.borderColor = new Color(0x7c / 255f, 0, 0, 0.7f);
        parameter.borderWidth = 3.0f;
        parameter.borderStraight = true;
        btmHasCardsNum = TextUtils.getFreeTypeBitmapFont(parameter);

        FreeTypeFontGenerator.FreeTypeFontParameter chatFontParameter = new FreeTypeFontGenerator.FreeTypeFontParameter();
        chatFontParameter.size = 23;
        // Glyphs come from every ChatView phrase joined by List.toString, so the brackets and ", "
        // separators are baked into the font as well.
        chatFontParameter.characters = TextUtils.getCleanString(Arrays.asList(ChatView.strLanguages).toString());
        chatFontParameter.borderStraight = true;
        chatFontParameter.borderWidth = 1;
        chatFontParameter.borderColor = Color.PINK;
        chatFontParameter.shadowColor = Color.BLACK;
        chatFontParameter.shadowOffsetY = 1;
        chatFontParameter.shadowOffsetX = 1;
        bitmapFont = TextUtils.getFreeTypeBitmapFont(chatFontParameter);

        // Name and score labels share this font, whose glyphs come from beanUser.toString() plus
        // digits and punctuation, so a name character absent from that string is not drawn.
        btmFont = TextUtils.getFreeTypeBitmapFont(25, beanUser.toString() + "-0123456789. , ... 。。。:");
        Label.LabelStyle styleName = new Label.LabelStyle(btmFont, Color.WHITE);
        Label.LabelStyle styleHasCards = new Label.LabelStyle(btmHasCardsNum, Color.WHITE);
        Label.LabelStyle styleScore = new Label.LabelStyle(btmFont, new Color(0xdc / 255f, 0xc1 / 255f, 42 / 255f, 1));

        drawableBg = new TextureRegionDrawable(atlas.findRegion("ddz_wjxxk"));
        drawableBossBg = new TextureRegionDrawable(atlas.findRegion("ddz_dzxxk"));
        imgBg = new Image(drawableBg);
        // 头像 / 名字 / 分数底图
        imgHeader = new Image((isSelf && Constant.textureAvatar != null ? new TextureRegion(Constant.textureAvatar) : Constant.textureDefaultAvatar));
        imgHeader.setSize(140, 140);
        imgHeader.addListener(listener);

        imgMandateLogo = new Image(atlas.findRegion("robot"));
        imgMandateLogo.addListener(listener);

        Label labName = new Label(isSelf ? beanUser.getNickName() : beanUser.getName(), styleName);
        labScore = new Label(beanUser.getDouSpaceSocre(), styleScore);

        labName.setSize(imgBg.getWidth() - 25, 45);
        // The name is 25 px narrower than the background and centred on it, leaving a 12.5 px
        // margin on each side before the ellipsis cuts in.
        labName.setX(imgBg.getWidth() / 2 - labName.getWidth() / 2);
        labName.setAlignment(Align.center);
        labName.setEllipsis(true);
        labName.setWrap(false);

        // 分数
        labScore.setSize(imgBg.getWidth(), 65);
        labScore.setAlignment(Align.center);
        labScore.setEllipsis(true);
        labScore.setWrap(false);

        imgOptionType = new Image(atlas.findRegion("ddz_bc"));
        imgOptionType.setAlign(Align.center);
        imgOptionType.setOrigin(Align.center);
        imgOptionType.setSize(154, 59);

        // beanUser 手牌数目
        imgHasCards = new Image(atlas.findRegion("ddz_pai1"));
        labHasCard = new Label("0", styleHasCards);
        labHasCard.setSize(imgHasCards.getWidth(), imgHasCards.getHeight());
        labHasCard.setAlignment(Align.center);
        // The user object stores the current card count as an Integer; showHasCardsMinus reads it
        // back, so it must always parse as a number.
        labHasCard.setUserObject(0);

        // The robot mark sits exactly over the avatar and is added to the group last, so it covers
        // it. The name sits on the avatar's top edge and the score hangs below it: 77 - 65 gives a
        // score y of 12.
        imgHeader.setPosition(20, 77);
        imgMandateLogo.setPosition(imgHeader.getX(), imgHeader.getY());
        labName.setY(imgHeader.getTop());
        labScore.setY(imgHeader.getY() - labScore.getHeight());

        float leftX = imgBg.getWidth() + 15;
        float rightX = -15 - imgHasCards.getWidth();
        // Left and Default seats put the counter 15 px right of the background; Right seats put it
        // left of the group origin, at a negative x.
        imgHasCards.setPosition(roomPosition == RoomPosition.Left || roomPosition == RoomPosition.Default ? leftX : rightX, 15);
        labHasCard.setPosition(imgHasCards.getX(), imgHasCards.getY());

        float x = 0, y = 0;
        switch (roomPosition) {
            case Left:
                x = imgHasCards.getRight() + imgOptionType.getWidth() / 2 - 45;
                y = 25;
                break;
            case Right:
                x = -imgOptionType.getWidth() - imgHasCards.getWidth() - imgOptionType.getWidth() / 2 + 35;
                y = 25;
                break;
            case Default:
                // Subtracting xyPos.x turns this into a group-local x whose stage position centres
                // the badge on x = 640. With a width of 154 the stage left edge is 640 - 77 = 563.
                x = 640 - imgOptionType.getWidth() / 2 - roomPosition.xyPos.x;
                y = imgBg.getTop() - imgOptionType.getHeight();
                break;
            default:
                break;
        }
        imgOptionType.setPosition(x, y);

        grpRoot.addActor(imgBg);
        grpRoot.addActor(imgHeader);
        grpRoot.addActor(labName);
        grpRoot.addActor(labScore);
        grpRoot.addActor(imgHasCards);
        grpRoot.addActor(labHasCard);
        grpRoot.addActor(imgOptionType);
        grpRoot.addActor(imgMandateLogo);
        // This must run before the measure methods, because they add grpRoot's x and y to build
        // stage coordinates.
        grpRoot.setPosition(roomPosition.xyPos.x, roomPosition.xyPos.y);

        // The boss logo and the chat bubble read labScore.getRight(), and the hand-card and
        // put-card anchors read imgHasCards, so all of these depend on the layout above already
        // being final.
        measureForBossLogo();
        measureForHandCard();
        measureForPutCard();
        measureClock();
        measureChat();

        getHeaderTexture();
        // This has to follow measureChat, because resetDefault hides grpChatContent, which does
        // not exist until measureChat creates it.
        resetDefault();
    }

    /**
     * The bubble lives in the dialog layer, not in grpRoot, so its position is worked out once
     * here from grpRoot's offset; it does not follow grpRoot if the group moves later.
     */
    private void measureChat() {
        grpChatContent = new Group();
        TextureRegion region = new TextureRegion(atlas.findRegion("chatDialog"));
        Image imgChatBg = new Image(region);

        float x = 0, y = 0;
        Label.LabelStyle style = new Label.LabelStyle(bitmapFont, Color.WHITE);
        imgChatFace = new Image(AssetsRoom.atlasFace.findRegion("icon2"));
        // The label starts with the last phrase so that it has a real height when it is centred
        // vertically just below.
        labChatText = new Label(ChatView.strLanguages[ChatView.strLanguages.length - 1], style);
        imgChatFace.setY(imgChatBg.getHeight() / 2 - imgChatFace.getHeight() / 2);
        labChatText.setY(imgChatBg.getHeight() / 2 - labChatText.getHeight() / 2);
        labChatText.setWidth(205);
        labChatText.setWrap(true);

        switch (roomPosition) {
            case Left:
                x = labScore.getRight();
                y = 175;
                imgChatFace.setX(40);
                labChatText.setX(40);
                break;
            case Default:
                x = labScore.getRight();
                y = 175;
                imgChatFace.setX(40);
                labChatText.setX(40);
                break;
            case Right:
                x = labScore.getX() - imgChatBg.getWidth();
                y = 175;
                // Flipping this TextureRegion copy mirrors the bubble for the right-hand seat
                // without altering the atlas region. The face and the text are then right-aligned
                // 40 px inside the bubble's right edge.
                region.flip(true, false);
                imgChatFace.setX(imgChatBg.getWidth() - 40 - imgChatFace.getWidth());
                labChatText.setX(imgChatBg.getWidth() - 40 - labChatText.getWidth());
                break;
            default:
                break;
        }

        grpChatContent.setPosition(grpRoot.getX() + x, grpRoot.getY() + y);
        grpChatContent.setSize(imgChatBg.getWidth(), imgChatBg.getHeight());

        grpChatContent.addActor(imgChatBg);
        grpChatContent.addActor(imgChatFace);
        grpChatContent.addActor(labChatText);
        baseView.addActorInDialogLayer(grpChatContent);
    }

    /**
     * The clock points are absolute stage coordinates; a position outside the three cases leaves
     * the clock at (0, 0).
     */
    private void measureClock() {
        float x = 0, y = 0;
        switch (roomPosition) {
            case Left:
                x = 240;
                y = 470;
                break;
            case Right:
                x = 936;
                y = 470;
                break;
            case Default:
                x = 240;
                y = 200;
                break;
            default:
                break;
        }
        vector2Clock = new Vector2(x, y);
    }

    private void measureForBossLogo() {
        // The logo belongs to grpRoot, so the coordinates below are group-local; getBossLogoPos
        // adds grpRoot's offset to return a stage point.
        imgBossLogo = new Image(atlas.findRegion("bossLogo"));
        imgBossLogo.setScaling(Scaling.fill);
        imgBossLogo.setScale(0.8f);

        float x = 0, y = 0;
        switch (roomPosition) {
            case Left:
                x = 147;
                y = 270;
                break;
            case Right:
                x = -28;
                y = 270;
                break;
            case Default:
                x = labScore.getRight() + 10;
                y = 170;
                break;
            default:
                break;
        }

        imgBossLogo.setPosition(x, y);
        grpRoot.addActor(imgBossLogo);
    }

    /**
     * The Default seat receives cards 10 px right of its score label; the other seats use the
     * counter image's corner.
     */
    private void measureForHandCard() {
        float cardX, cardY;
        switch (roomPosition) {
            case Default:
                cardX = labScore.getRight() + grpRoot.getX() + 10;
                cardY = grpRoot.getY() + 10;
                break;
            default:
                cardX = imgHasCards.getX() + grpRoot.getX();
                cardY = imgHasCards.getY() + grpRoot.getY();
                break;
        }
        vector2HandCard = new Vector2(cardX, cardY);
    }

    /**
     * These are the stage points for played cards, 120 px above the group origin for side seats
     * and 170 px for the Default seat, starting at the counter's x.
     */
    private void measureForPutCard() {
        float x = 0, y = 0;
        switch (roomPosition) {
            case Left:
                x = imgHasCards.getX() + grpRoot.getX() + 10;
                y = 120 + grpRoot.getY();
                break;
            case Right:
                x = imgHasCards.getX() + grpRoot.getX();
                y = 120 + grpRoot.getY();
                break;
            case Default:
                x = imgHasCards.getX() + grpRoot.getX() + 10;
                y = 170 + grpRoot.getY();
                break;
            default:
                break;
        }
        vector2PutCard = new Vector2(x, y);
    }

    private void getHeaderTexture() {
        if (!isSelf && beanUser.getAvatar().length() > 10) {
            String header = beanUser.getAvatar();
            if (!header.contains("http://"))
                header = "http://avatar-cdn.example/newavatar/" + header;
            PlatformTools.getLocalImage(header, new IPlatformUtils.IByteDataCallBack() {
                @Override
                public void readyBytes(final byte[] bytes, int bytelength) {
                    // The callback's thread is not guaranteed, so building the texture is posted
                    // to the render thread, where GL calls are allowed.
                    Gdx.app.postRunnable(new Runnable() {
                        @Override
                        public void run() {
                            // btmFont is null once dispose() has run: a removed player gets no texture.
                            // A failed download (no data) leaves the placeholder, as in the hall.
                            if (bytes != null && bytes.length > 0 && btmFont != null) {
                                Texture texture = GraphicsUtils.transformTexture(bytes);
                                texture.setFilter(Texture.TextureFilter.Linear, Texture.TextureFilter.Linear);
                                imgHeader.setDrawable(new TextureRegionDrawable(new TextureRegion(texture)));
                                // The texture is kept so that dispose() can free it.
                                ttureHeader = texture;
                            }
                        }
                    });
                }
            });
        }
    }

    public RoomPosition getPosition() {
        return roomPosition;
    }

    /** 显示对话内容 */
    private void showChatContent(String fileName) {
        TextureAtlas.AtlasRegion faceRegion = AssetsRoom.atlasFace.findRegion(fileName);
        if (faceRegion != null) {
            grpChatContent.clearActions();
            grpChatContent.setVisible(true);
            imgChatFace.setVisible(true);
            imgChatFace.setDrawable(new TextureRegionDrawable(faceRegion));
            labChatText.setVisible(false);

            grpChatContent.addAction(Actions.sequence(Actions.delay(2), Actions.run(new Runnable() {

                @Override
                public void run() {
                    grpChatContent.setVisible(false);
                }
            })));
        }
    }

    /** 显示对话内容 */
    public void showChatContent(int index) {
        // Indices above 100 are faces, offset by 1000: 1005 shows "icon5". Indices from the phrase
        // count up to 100 do nothing.
        if (index > 100) {
            showChatContent("icon" + (index - 1000));
        } else if (index <= ChatView.strLanguages.length - 1) {

            // Clearing actions cancels the hide timer from an earlier message, so the 2-second
            // countdown restarts.
            grpChatContent.clearActions();
            grpChatContent.setVisible(true);
            imgChatFace.setVisible(false);
            labChatText.setVisible(true);
            labChatText.setText(ChatView.strLanguages[index]);

            grpChatContent.addAction(Actions.sequence(Actions.delay(2), Actions.run(new Runnable() {

                @Override
                public void run() {
                    grpChatContent.setVisible(false);
                }
            })));
        }
    }

    /** 操作动作显示 */
    public void showOption(OptionType optionType) {
        imgOptionType.clearActions();
        if (optionType == null) {
            // Scaling to zero hides the badge at once while leaving it visible; because the origin
            // was set to the centre, the next choice grows from the middle over 0.2 s.
            imgOptionType.addAction(Actions.scaleTo(0, 0));
        } else {
            imgOptionType.setDrawable(new TextureRegionDrawable(atlas.findRegion(optionType.fileName)));
            imgOptionType.addAction(Actions.sequence(Actions.scaleTo(1, 1, 0.2f)));
        }
    }

    /** 情绪表达 - 哭 */
    public void showFace_Cry() {
    }

    /** 显示手牌数目 */
    public void showHasCards(int num) {
        // Passing -1, or being the local player, hides the counter and stores 0 so that later
        // subtraction starts from zero.
        if (isSelf || num == -1) {
            labHasCard.setUserObject(0);
            labHasCard.setVisible(false);
            imgHasCards.setVisible(false);
        } else {
            labHasCard.setUserObject(num);
            labHasCard.setText(num + "");
            labHasCard.setVisible(true);
            imgHasCards.setVisible(true);
            // A warning sound plays only at 1 or 2 cards left, for example "bao2_" plus the user's
            // sex for 2; zero shows "0" silently.
            if (num < 3 && num > 0) {
                AssetsSound.playSoundByFileName("bao" + num + "_" + beanUser.getSex());
            }
        }
    }

    /** 使用n次，看看手牌是否还有那么多，做减法 */
    public void showHasCardsMinus(int num) {
        // Subtracts from the stored count: 5 minus 2 shows 3. A hidden counter stores 0, so
        // subtracting 1 gives -1, which keeps it hidden.
        showHasCards(Integer.valueOf(labHasCard.getUserObject().toString()) - num);
    }

    public void showReady(boolean isReady) {

    }

    /** 显示是否托管 */
    public void showMandate(boolean isMandate) {
        // The local player's robot mark is never shown, whatever the flag.
        if (isSelf) {
            imgMandateLogo.setVisible(false);
        } else {
            imgMandateLogo.setVisible(isMandate);
        }
    }

    /** 显示是否是地主 */
    public void showBeBoss(boolean isBeBoss) {
        isBoss = isBeBoss;
        imgBossLogo.setVisible(isBeBoss);
        // Becoming the landlord also swaps the panel background to the boss frame.
        imgBg.setDrawable(isBeBoss ? drawableBossBg : drawableBg);
    }

    /** 地主图标位置 */
    public Vector2 getBossLogoPos() {
        return new Vector2(imgBossLogo.getX() + grpRoot.getX(), imgBossLogo.getY() + grpRoot.getY());
    }

    public void setScore(long score) {
        // The label is formatted by TextUtils.addDouHao, and the User model is updated as well so
        // that both stay in step.
        labScore.setText(TextUtils.addDouHao(score));
        beanUser.setScore(score);
    }

    /** 重新设置默认状态 */
    public void resetDefault() {
        // showOption(null) scales the badge to zero rather than hiding it, so a later showOption
        // call brings it back.
        showHasCards(-1);
        showMandate(false);
        showOption(null);
        showBeBoss(false);
        showReady(false);
        grpChatContent.setVisible(false);
    }

    @Override
    public void dispose() {
        // Each resource is nulled after disposal, so a second call does nothing. A null btmFont
        // also tells a pending avatar download to drop its result.
        if (btmFont != null) {
            btmFont.dispose();
            btmFont = null;
        }
        if (btmHasCardsNum != null) {
            btmHasCardsNum.dispose();
            btmHasCardsNum = null;
        }
        if (ttureHeader != null) {
            ttureHeader.dispose();
            ttureHeader = null;
        }
        if (infoView != null) {
            infoView.dispose();
            infoView = null;
        }
        if (bitmapFont != null) {
            bitmapFont.dispose();
            bitmapFont = null;
        }
    }

    /** 设置使用的界面 */
    public void setUseObject(Object useObject) {
        this.useObject = useObject;
    }

    public Vector2 getCardPosHand() {
        return vector2HandCard;
    }

    public User getUserBean() {
        return beanUser;
    }

    public Vector2 getCardPosPut() {
        return vector2PutCard;
    }

    public Vector2 getClockPos() {
        return vector2Clock;
    }

    public Group getShow() {
        return grpRoot;
    }

    /**
     * Resources are freed before the root group and the chat bubble (in the dialog layer) are
     * detached from the stage.
     */
    public void remove() {
        // Labels still point at the disposed fonts, so detaching them straight away keeps them
        // from being drawn again.
        dispose();
        grpRoot.remove();
        grpChatContent.remove();
    }

    /**
     * Field initialisers run before the constructor body, so this listener already exists when the
     * constructor attaches it to the avatar and the robot mark.
     */
    private SoundEffectClickListener listener = new SoundEffectClickListener() {
        @Override
        public void clicked(InputEvent event, float x, float y) {
            super.clicked(event, x, y);
            // Any InfoView still open is disposed before a new one is built, so only one info
            // dialog per seat is alive at a time; it shows the avatar's current drawable.
            if (infoView != null) {
                infoView.dispose();
                infoView = null;
            }
            BaseView useView = (BaseView) useObject;
            infoView = new InfoView(beanUser, imgHeader.getDrawable());
            useView.addActorInDialogLayer(infoView.getView());
        }
    };

    public boolean isBoss() {
        return isBoss;
    }
}
