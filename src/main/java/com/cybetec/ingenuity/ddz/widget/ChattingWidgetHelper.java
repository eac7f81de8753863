/*
 * Manages one shared set of room voice widgets through a lazily created singleton. installWidget
 * builds a voice button and two hidden marks beside the left and right seats, all drawn from one
 * texture. unInstallWidget removes them and frees that texture. Seat game ids are set separately.
 * showPlaying and stopPlaying post work to the render thread, which matches a game id to a seat
 * and starts or stops that seat's blinking mark. Every posted runnable first checks that the
 * widget is still installed.
 */
package com.cybetec.ingenuity.ddz.widget;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.ui.Image;

import mt.abc.game.config.Constant;
import mt.abc.game.godimp.BaseView;
import mt.abc.game.model.room.RoomPosition;
import mt.abc.game.utils.adapter.SoundEffectClickListener;

/**
 * 房间内的语音聊天控件: 点击打开语音消息列表; 左右玩家的语音播放时在其头像旁闪烁标记.
 * 语音服务的回调可能不在渲染线程, 故界面改动都投递到渲染线程.
 */
public class ChattingWidgetHelper {
	/**
	 * Created on first getInstance call and never cleared.
	 */
	private static ChattingWidgetHelper instance;

	/**
	 * Shared by the control and both marks, so it is disposed only once, in unInstallWidget.
	 */
	private Texture texture;
	private Image imgControl, imgLeftPlaying, imgRightPlaying;
	private String leftGameId, rightGameId;

	public static ChattingWidgetHelper getInstance() {
		if (instance == null)
			instance = new ChattingWidgetHelper();
		return instance;
	}

	public void installWidget(BaseView view) {
		// Removing any earlier install first keeps a second call from leaking its texture or
		// leaving old actors on screen.
		unInstallWidget();
		texture = new Texture(Gdx.files.internal("data/room/voice.png"));
		imgControl = new Image(texture);
		imgControl.setPosition(1180, 230);
		imgControl.addListener(new SoundEffectClickListener() {
			@Override
			public void clicked(InputEvent event, float x, float y) {
				super.clicked(event, x, y);
				Constant.gotyeService.showMsgList();
			}
		});
		// The marks sit relative to the seat positions: 180 to the right of the left seat, 100 to
		// the left of the right seat, and 200 above each.
		imgLeftPlaying = createMark(RoomPosition.Left.xyPos.x + 180, RoomPosition.Left.xyPos.y + 200);
		imgRightPlaying = createMark(RoomPosition.Right.xyPos.x - 100, RoomPosition.Right.xyPos.y + 200);
		view.addActorInContentLayer(imgControl, imgLeftPlaying, imgRightPlaying);
	}

	private Image createMark(float x, float y) {
		Image image = new Image(texture);
		image.setSize(50, 50);
		image.setColor(Color.YELLOW);
		image.setPosition(x, y);
		image.setVisible(false);
		return image;
	}

	public void unInstallWidget() {
		if (imgControl == null)
			return;
		// Safe to call more than once, because the null check above returns once the actors are
		// cleared.
		imgControl.remove();
		imgLeftPlaying.remove();
		imgRightPlaying.remove();
		imgControl = imgLeftPlaying = imgRightPlaying = null;
		leftGameId = rightGameId = null;
		texture.dispose();
		texture = null;
	}

	public void setLeftGameId(String gameId) {
		// Unlike the visual calls, the seat ids are set directly on the caller's thread.
		leftGameId = gameId;
	}

	public void setRightGameId(String gameId) {
		rightGameId = gameId;
	}

	public void hideControlActor() {
		setControlVisible(false);
	}

	public void showControlActor() {
		setControlVisible(true);
	}

	private void setControlVisible(final boolean visible) {
		Gdx.app.postRunnable(new Runnable() {
			@Override
			public void run() {
				if (imgControl != null)
					imgControl.setVisible(visible);
			}
		});
	}

	/** 标记正在播放语音的玩家 */
	public void showPlaying(String gameId) {
		markPlaying(gameId, true);
	}

	public void stopPlaying(String gameId) {
		markPlaying(gameId, false);
	}

	private void markPlaying(final String gameId, final boolean playing) {
		Gdx.app.postRunnable(new Runnable() {
			@Override
			public void run() {
				// The widget may have been uninstalled after this was posted.
				if (imgControl == null || gameId == null)
					return;
				// The left seat is checked first, so if both seats hold the same id, only the left
				// mark changes. An unknown id does nothing.
				Image mark = gameId.equals(leftGameId) ? imgLeftPlaying : gameId.equals(rightGameId) ? imgRightPlaying : null;
				if (mark == null)
					return;
				// Clearing actions and restoring full alpha resets a mark that was stopped halfway
				// through a fade.
				mark.clearActions();
				mark.getColor().a = 1;
				mark.setVisible(playing);
				if (playing)
					mark.addAction(Actions.forever(Actions.sequence(Actions.alpha(0.3f, 0.4f), Actions.alpha(1, 0.4f))));
			}
		});
	}
}
