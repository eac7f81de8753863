/*
 * Builds the scene2d group for the default loading screen, with a background, a logo, two light
 * images and two star images whose opacity cross-fades forever. The six textures are loaded into
 * static fields on the first call and reused by every later group. The translate flag swaps the
 * horizontal centring on x = 640 for fixed left offsets, while the y positions stay the same.
 */
package in.dalvino.ddz.view.widget;

import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.ui.Image;

import mt.abc.game.utils.adapter.UICreativity;
import mt.abc.game.utils.graphic.GraphicsUtils;

public class CommonView extends UICreativity {
    private static Texture ttureLogo;
    private static Texture ttureBg, ttureGuang1, ttureGuang2, ttureXinxin1, ttureXinxin2;

    public Group addDefView(boolean translate) {

        Group rootGroup = new Group();
        // The six textures are always loaded together, so checking ttureBg alone tells whether all
        // of them exist.
        if (ttureBg == null) {
            ttureLogo = GraphicsUtils.textureOptimize("data/loading/ddz_logo.png");
            ttureBg = GraphicsUtils.textureOptimize("data/loading/img_beijing.jpg");

            ttureGuang1 = GraphicsUtils.textureOptimize("data/loading/img_guang1.png");
            ttureGuang2 = GraphicsUtils.textureOptimize("data/loading/img_guang2.png");

            ttureXinxin1 = GraphicsUtils.textureOptimize("data/loading/img_xingxing1.png");
            ttureXinxin2 = GraphicsUtils.textureOptimize("data/loading/img_xingxing2.png");
        }

        Image imgBg = new Image(ttureBg);
        Image imgLogo = new Image(ttureLogo);

        Image imgGuang = new Image(ttureGuang1);
        Image imgGuang2 = new Image(ttureGuang2);

        float x = 640 - imgLogo.getWidth() / 2;
        // This is integer arithmetic: 640 / 16 = 40, then 40 * 9 = 360, so the logo is centred on
        // y = 360.
        float y = 640 / 16 * 9 - imgLogo.getHeight() / 2;
        // When translate is set, the logo sits at x = 91 instead of being centred on x = 640.
        imgLogo.setPosition(translate ? 91 : x, y);

        x = 640 - imgGuang.getWidth() / 2;
        y = 720 - imgGuang.getHeight();
        imgGuang.setPosition(translate ? 30 : x, y);

        x = 640 - imgGuang2.getWidth() / 2;
        y = 720 - imgGuang2.getHeight();
        imgGuang2.setPosition(translate ? 30 : x, y);


        Image imgXinxin1 = uiImage(ttureXinxin1);
        Image imgXinxin2 = uiImage(ttureXinxin2);

        x = 640 - imgXinxin1.getWidth() / 2;
        // Both star images use this position, which is worked out from the size of the first star
        // only.
        y = 720 - imgXinxin1.getHeight();


        imgXinxin1.setPosition(translate ? 30 : x, y);
        imgXinxin2.setPosition(translate ? 30 : x, y);

        // The stars start at opposite opacity, 1 and 0, so each 3-second cycle fades one in while
        // the other fades out.
        imgXinxin1.addAction(Actions.alpha(1.0f));

        imgXinxin2.addAction(Actions.alpha(0.0f));

        imgXinxin1.addAction(Actions.forever(Actions.sequence(Actions.alpha(0f, 1.0f), Actions.alpha(1.0f, 2.0f))));

        imgXinxin2.addAction(Actions.forever(Actions.sequence(Actions.alpha(1.0f, 1.0f), Actions.alpha(0.0f, 2.0f))));


        // The order of addActor sets the draw order, so the second light is drawn behind the logo
        // and the first light in front of it.
        rootGroup.addActor(imgBg);

        rootGroup.addActor(imgGuang2);
        rootGroup.addActor(imgLogo);

        rootGroup.addActor(imgGuang);

        rootGroup.addActor(imgXinxin1);
        rootGroup.addActor(imgXinxin2);

        return rootGroup;
    }
}
