/*
 * Builds a self-removing scene2d group that plays one card-combination effect, chosen by the type
 * constant passed to the constructor. The constructor calls one show method. That method adds
 * images or ImageAnimation frame players, starts scene2d actions and sounds, and queues delayed
 * Tasks in the private Timer. Each frame, act first advances the fan frames used by the 3-1, 3-2
 * and 4-2 types, then acts the children, then ticks the Timer. Each shown type ends by calling
 * remove and dispose, from a Timer task, a final action, or act once the fan time runs out. An
 * unknown type adds nothing and schedules no end.
 */
package in.dalvino.ddz.view.room.anime;

import static com.badlogic.gdx.scenes.scene2d.actions.Actions.*;

import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.math.Interpolation;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.actions.MoveToAction;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.utils.Drawable;
import com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable;
import com.badlogic.gdx.utils.Align;
import com.badlogic.gdx.utils.Disposable;

import java.util.ArrayList;
import java.util.List;

import mt.abc.game.assets.loadtype.AssetsRoom;
import mt.abc.game.assets.loadtype.AssetsSound;
import mt.abc.game.assets.loadtype.AssetsSound.SoundCommon;

/**
 * 游戏内动画
 *
 */
public class GameAnimation extends Group implements Disposable {
	/**
	 * 动画名字 3-1
	 */
	public final static int type三带一 = 1;
	/**
	 * 动画名字 3-2
	 */
	public final static int type三带二 = 2;
	/**
	 * 动画名字 飞机
	 */
	public final static int type飞机 = 3;
	/**
	 * 动画名字 连对
	 */
	public final static int type连对 = 4;
	/**
	 * 动画名字 顺子
	 */
	public final static int type顺子 = 5;
	/**
	 * 动画名字 炸弹
	 */
	public final static int type炸弹 = 6;
	/**
	 * 动画名字 火箭
	 */
	public final static int type火箭 = 7;
	/**
	 * 动画名字 4-2
	 */
	public final static int type四带二 = 8;

	/**
	 * Set only by the fan types: the fan image whose drawable act swaps frame by frame, and the
	 * type text that act fades in after the last fan frame.
	 */
	private Image imgFanCurAnime;
	private Image imgFontTag;

	private float aniTime = 2f;// 动画播放完后杀死自己
	/**
	 * Seconds per fan frame; with four shanzi regions the fan reaches its last frame after 0.15 s
	 * of animate time.
	 */
	private float stepTime = 0.05f;
	/**
	 * Stays false until the fan has slid into place, so statetime and aniTime only start counting
	 * then; the other types never set it.
	 */
	private boolean animate = false;
	private float statetime = 0;
	private int animateIndex = 0;
	private List<TextureRegion> regionsFanAnime = new ArrayList<TextureRegion>();
	/**
	 * Read from AssetsRoom when the instance is created, so that atlas must be loaded before any
	 * GameAnimation is built.
	 */
	private TextureAtlas atlasAnimeLogo = AssetsRoom.atlasAnimeLogo;
	/**
	 * Tasks here are ticked only from act, so they advance only while this group is being acted.
	 */
	private Timer timerControl = new Timer();

	/**
	 * 类别名字
	 *
	 * @param animType
	 */
	public GameAnimation(int animType) {
		// Each case looks up its regions by name and starts its effect at once; the three fan
		// types also add the text image, which stays transparent until act fades it in.
		TextureRegion fontTexture = null;
		switch (animType) {
		case type连对:
			fontTexture = atlasAnimeLogo.findRegion("font_liandui_icon");
			showContinuePairAnime(fontTexture);
			break;
		case type顺子:
			fontTexture = atlasAnimeLogo.findRegion("font_shunzi");
			showStraightAnime(fontTexture);
			break;
		case type三带一:
			fontTexture = atlasAnimeLogo.findRegion("game_anim_3-1");
			showFanAnime(fontTexture);
			addFontImage(fontTexture);
			break;
		case type三带二:
			fontTexture = atlasAnimeLogo.findRegion("game_anim_3-2");
			showFanAnime(fontTexture);
			addFontImage(fontTexture);
			break;
		case type四带二:
			fontTexture = atlasAnimeLogo.findRegion("game_anim_4-2");
			showFanAnime(fontTexture);
			addFontImage(fontTexture);
			break;
		case type炸弹:
			showBombAnime();
			break;
		case type火箭:
			showRocketAnime();
			break;
		case type飞机:
			showPlaneAnime();
			break;
		default:
			break;
		}
	}

	private void showPlaneAnime() {
		Image imgPlane = new Image(atlasAnimeLogo.findRegion("plane"));
		imgPlane.setSize(imgPlane.getWidth(), imgPlane.getHeight());
		imgPlane.setAlign(Align.center);
		// Starts at the top-right corner of a 1280 × 720 area, dives to (480, 300) in 1 s, then
		// leaves past the left edge at height 600 in another 1 s; the group is removed at 3 s,
		// after the flight ends.
		imgPlane.setPosition(1280, 720);
		addActor(imgPlane);
		AssetsSound.playSound(SoundCommon.sound飞机);
		imgPlane.addAction(sequence(moveTo(480, 300, 1), moveTo(-imgPlane.getWidth(), 600, 1)));

		// 杀死自己
		timerControl.addTask(new Task(3) {
			@Override
			public void doTask() {
				super.doTask();
				remove();
				dispose();
			}
		});
	}

	private void showFanAnime(TextureRegion fontTexture) {
		// If the text region is missing, no fan is built and animate stays false.
		if (fontTexture != null) {
			for (int i = 1; i <= 4; i++) {
				regionsFanAnime.add(atlasAnimeLogo.findRegion("shanzi" + i));
			}

			imgFanCurAnime = new Image(regionsFanAnime.get(0));
			// The fan starts horizontally centred at the top edge (y 720) and drops to the centre
			// in 0.2 s; only then does the run action set animate, which starts the frame clock in
			// act.
			imgFanCurAnime.setPosition((1280 - imgFanCurAnime.getWidth()) / 2, 720);
			addActor(imgFanCurAnime);
			imgFanCurAnime.addAction(sequence(moveTo((1280 - imgFanCurAnime.getWidth()) / 2,
					(720 - imgFanCurAnime.getHeight()) / 2, 0.2f), Actions.run(new Runnable() {
						@Override
						public void run() {
							animate = true;
						}
					})));
		}
	}

	private void showBombAnime() {
		final Image imgZhaYao = new Image(atlasAnimeLogo.findRegion("zhadan_yao"));
		imgZhaYao.setSize(imgZhaYao.getWidth(), imgZhaYao.getHeight());
		imgZhaYao.setPosition(0, 540);
		imgZhaYao.setVisible(false);
		addActor(imgZhaYao);

		Image imgPlane = new Image(atlasAnimeLogo.findRegion("zhadan_plane"));
		imgPlane.setPosition(-imgPlane.getWidth(), 720 - imgPlane.getHeight() / 2);
		addActor(imgPlane);

		// Timeline: the plane crosses to x 1280 over 2 s; at 0.5 s the bomb appears and falls to
		// just left of centre at y 225 in 1 s; at 1.5 s the bomb is removed and the 5-frame
		// explosion (5 × 0.2 s = 1 s) plays with vibration; at 3 s the group removes itself. This
		// type uses actions only, not the Timer.
		AssetsSound.playSound(SoundCommon.sound炸弹);
		imgPlane.addAction(parallel(delay(0.5f, Actions.run(new Runnable() {

			@Override
			public void run() {
				imgZhaYao.setVisible(true);
				imgZhaYao.addAction(moveTo((1280 - imgZhaYao.getWidth()) / 2 - 48, 225, 1));

			}
		})), moveTo(1280, 270, 2)));

		// 炸弹爆炸动画
		Drawable[] drawables = new Drawable[5];
		for (int i = 0; i < drawables.length; i++) {
			drawables[i] = new TextureRegionDrawable(atlasAnimeLogo.findRegion("bomb" + i));
		}
		final ImageAnimation imageAnimation = new ImageAnimation(0.2f, false, drawables);
		imageAnimation.setSize(imageAnimation.getWidth(), imageAnimation.getHeight());
		imageAnimation.setPosition((1280 - imageAnimation.getWidth()) / 2, (720 - imageAnimation.getHeight()) / 2);
		addActor(imageAnimation);
		// Hidden until the 1.5 s action shows and starts it, so its first frame is not seen early.
		imageAnimation.setVisible(false);
		imgZhaYao.addAction(delay(1.5f, Actions.run(new Runnable() {

			@Override
			public void run() {
				imgZhaYao.remove();

			}
		})));
		imageAnimation.addAction(sequence(delay(1.5f, Actions.run(new Runnable() {

			@Override
			public void run() {
				imageAnimation.setVisible(true);
				imageAnimation.play();
				AssetsSound.vibrate(new long[] { 200, 800 }, -1);
			}
		})), delay(1.5f, Actions.run(new Runnable() {

			@Override
			public void run() {
				remove();
				dispose();
			}
		}))));
	}

	private void showRocketAnime() {
		final Image imgRocket = new Image(atlasAnimeLogo.findRegion("rocket"));
		imgRocket.setSize(imgRocket.getWidth(), imgRocket.getHeight());
		imgRocket.setPosition((1280 - imgRocket.getWidth()) / 2, 75);
		// The rocket rises from y 75 to 120 in 1 s, then accelerates (sineIn) to the top edge at
		// 720 over 1.5 s.
		MoveToAction moveTo = moveTo((1280 - imgRocket.getWidth()) / 2, 120, 1f);
		imgRocket.addAction(sequence(moveTo, moveTo((1280 - imgRocket.getWidth()) / 2, 720, 1.5f, Interpolation.sineIn)));
		addActor(imgRocket);
		AssetsSound.playSound(SoundCommon.sound火箭);

		// 气流动画
		Drawable[] drawablesQiLiu = new Drawable[14];
		for (int i = 0; i < drawablesQiLiu.length; i++) {
			drawablesQiLiu[i] = new TextureRegionDrawable(atlasAnimeLogo.findRegion("ql" + (i + 1)));
		}
		// The 14 airflow frames at 0.15 s would take 2.1 s, but the 1.2 s task hides them when the
		// flame takes over.
		final ImageAnimation imageAnimationQiliu = new ImageAnimation(0.15f, false, drawablesQiLiu);
		imageAnimationQiliu.setSize(imageAnimationQiliu.getWidth(), imageAnimationQiliu.getHeight());
		imageAnimationQiliu.setPosition((1280 - imageAnimationQiliu.getWidth()) / 2, 75);
		imageAnimationQiliu.setVisible(true);
		addActor(imageAnimationQiliu);
		imageAnimationQiliu.play();

		// 火焰动画
		Drawable[] drawablesHuoYao = new Drawable[13];
		for (int i = 0; i < drawablesHuoYao.length; i++) {
			drawablesHuoYao[i] = new TextureRegionDrawable(atlasAnimeLogo.findRegion("hy" + i));
		}
		final ImageAnimation imageAnimationHuoYao = new ImageAnimation(0.15f, false, drawablesHuoYao);
		imageAnimationHuoYao.setVisible(false);
		imageAnimationHuoYao.setSize(imageAnimationHuoYao.getWidth(), imageAnimationHuoYao.getHeight());
		timerControl.addTask(new Task(1.2f) {
			@Override
			public void doTask() {
				super.doTask();
				imageAnimationQiliu.setVisible(false);
				// The flame's y comes from the rocket's y at 1.2 s, so its top sits 165 px above
				// the rocket's bottom; it then rises to 630 with the same sineIn curve.
				imageAnimationHuoYao.setPosition((1280 - imageAnimationHuoYao.getWidth()) / 2,
						imgRocket.getY() - imageAnimationHuoYao.getHeight() + 165);
				addActor(imageAnimationHuoYao);
				imageAnimationHuoYao.play();
				imageAnimationHuoYao.setVisible(true);
				imageAnimationHuoYao.addAction(moveTo((1280 - imageAnimationHuoYao.getWidth()) / 2, 630, 1.5f,
						Interpolation.sineIn));
			}
		});
		// Ends at 3 s, after the rocket's climb finishes at 2.5 s; the flame's move action is
		// cleared as well.
		timerControl.addTask(new Task(3) {
			@Override
			public void doTask() {
				super.doTask();
				remove();
				dispose();
				imageAnimationHuoYao.clearActions();
			}
		});
	}

	// 显示类型字体
	private void addFontImage(TextureRegion fontTexture) {
		imgFontTag = new Image(fontTexture);
		imgFontTag.setPosition((1280 - imgFontTag.getWidth()) / 2, (720 - imgFontTag.getHeight()) / 2);
		// An alpha action with no duration makes the text transparent on its first act; act later
		// fades it back to full.
		imgFontTag.addAction(alpha(0f));
		addActor(imgFontTag);
	}

	/**
	 * 连对
	 */
	private void showContinuePairAnime(TextureRegion fontTexture) {
		final Image imgPair = new Image(fontTexture);
		// The text holds for 1.8 s, then fades out over 0.6 s, ending at 2.4 s, before the 3 s
		// removal.
		imgPair.addAction(sequence(delay(1.8f), alpha(0f, 0.6f)));
		Drawable[] trds = new Drawable[8];
		for (int i = 0; i < trds.length; i++) {
			trds[i] = new TextureRegionDrawable(atlasAnimeLogo.findRegion("ld" + (i + 1)));
		}
		final ImageAnimation imageAnimation = new ImageAnimation(0.15f, false, trds);
		imageAnimation.setSize(imageAnimation.getWidth(), imageAnimation.getHeight());
		imageAnimation.setPosition((1280 - imageAnimation.getWidth()) / 2, (720 - imageAnimation.getHeight()) / 2);
		imgPair.setPosition((1280 - imgPair.getWidth()) / 2, (720 - imgPair.getHeight()) / 2);
		addActor(imgPair);
		addActor(imageAnimation);
		imageAnimation.play();
		// One run is 8 frames × 0.15 s = 1.2 s, so this task plays the pair effect a second time.
		timerControl.addTask(new Task(1.2f) {
			// 连对重放一次
			@Override
			public void doTask() {
				super.doTask();
				imageAnimation.play();
			}
		});
		AssetsSound.playSound(SoundCommon.sound连队);
		// 杀死自己
		timerControl.addTask(new Task(3) {
			@Override
			public void doTask() {
				super.doTask();
				remove();
				dispose();
			}
		});

	}

	/**
	 * 顺子
	 */
	private void showStraightAnime(TextureRegion fontTexture) {
		Drawable[] trds = new Drawable[5];
		for (int i = 0; i < trds.length; i++) {
			trds[i] = new TextureRegionDrawable(atlasAnimeLogo.findRegion("sz" + (i + 1)));
		}
		final ImageAnimation imageAnimation = new ImageAnimation(0.15f, false, trds);
		imageAnimation.setSize(imageAnimation.getWidth(), imageAnimation.getHeight());
		imageAnimation.setPosition((1280 - imageAnimation.getWidth()) / 2, (720 - imageAnimation.getHeight()) / 2);
		addActor(imageAnimation);

		Image imgStraight = new Image(fontTexture);
		imgStraight.setPosition((1280 - imgStraight.getWidth()) / 2, (720 - imgStraight.getHeight()) / 2);
		addActor(imgStraight);
		// The text holds for 1.2 s, then fades out over 0.3 s.
		imgStraight.addAction(sequence(delay(1.2f), alpha(0, 0.3f)));

		imageAnimation.play();
		AssetsSound.playSound(SoundCommon.sound顺子);

		// 再完美呈现多一次顺子
		timerControl.addTask(new Task(0.75f) {
			@Override
			public void doTask() {
				super.doTask();
				imageAnimation.play();
			}
		});

		// 杀死自己
		timerControl.addTask(new Task(3) {
			@Override
			public void doTask() {
				super.doTask();
				remove();
				dispose();
			}
		});

	}

	@Override
	public void act(float delta) {
		// Example: frames switch at statetime 0.05, 0.10 and 0.15 to shanzi2 through shanzi4; from
		// 0.20 on, each further step asks the text to fade to full opacity over 0.5 s.
		if (animate) {
			statetime += delta;
			// Frames advance on absolute time: frame n is shown once statetime reaches stepTime ×
			// n, so a large delta advances at most one frame per call.
			if (statetime >= stepTime * (animateIndex + 1)) {
				animateIndex++;
				if (animateIndex < regionsFanAnime.size()) {
					imgFanCurAnime.setDrawable(new TextureRegionDrawable(regionsFanAnime.get(animateIndex)));
				} else {
					imgFontTag.addAction(alpha(1f, 0.5f));
				}
			}

			// 播放完成杀死自己
			if (statetime >= aniTime) {
				remove();
				dispose();
			}
		}
		// Children act before the Timer ticks, so a task that removes the group runs after this
		// frame's actions.
		super.act(delta);
		timerControl.run(delta);

	}

	/**
	 * Runs each Task once after its delay, in insertion order, then drops it.
	 */
	private class Timer {
		public List<Task> tasks = new ArrayList<Task>();

		public void run(float time) {

			for (int i = 0; i < tasks.size(); i++) {
				Task task = tasks.get(i);
				// A delta above 1 s counts as 0.015 s for this and the remaining tasks of this
				// call, so a long stall does not fire every task at once.
				if (time > 1)
					time = 0.015f;
				task.delaytime -= time;
				if (task.delaytime <= 0) {
					task.doTask();
					// Removing by index and stepping back keeps the next task from being skipped.
					tasks.remove(i);
					i--;
				}

			}
		}

		public void addTask(Task task) {
			tasks.add(task);
		}
	}

	/**
	 * Timed work: subclasses override doTask, and delaytime is the seconds left, lowered by
	 * Timer.run.
	 */
	private class Task {
		public float delaytime = 0;
		public long nowtime = 0;

		public Task(float delaytime) {
			this.delaytime = delaytime;
			nowtime = System.currentTimeMillis();
		}

		public void doTask() {

		}
	}

	@Override
	public void dispose() {
		// clear removes every child and this group's actions, so nothing it built is acted again;
		// remove then detaches the group from its parent.
		clear();
		remove();
	}
}
