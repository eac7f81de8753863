package com.cybetec.ingenuity.ddz.widget.room;

import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.WidgetGroup;

/**
 * 托管状态下显示的背景组件，默认隐藏
 */
public class TuoGuanWidget extends WidgetGroup {
    public TuoGuanWidget(Texture textureBackgroud) {
        // Hidden from construction onward, so it stays invisible until abcsShow is called.
        abcsHide();
        Image imageBackgroud = new Image(textureBackgroud);
        this.addActor(imageBackgroud);
    }

    public void abcsShow() {
        this.setVisible(true);
    }

    public void abcsHide() {
        this.setVisible(false);
    }
}
