package com.cybetec.ingenuity.ddz.widget.room;

import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.WidgetGroup;

/**
 * 托管状态下显示的背景组件，默认隐藏
 */
public class TuoGuanWidget extends WidgetGroup {
    public TuoGuanWidget(Texture textureBackground) {
        // Hidden from construction onward, so it stays invisible until show is called.
        hide();
        Image imageBackground = new Image(textureBackground);
        this.addActor(imageBackground);
    }

    public void show() {
        this.setVisible(true);
    }

    public void hide() {
        this.setVisible(false);
    }
}
