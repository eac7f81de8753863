/*
 * Shows a dialog that lists every system task not yet claimed as a card with its description,
 * reward, progress bar and step count, in a row that scrolls sideways. The constructor first
 * builds fonts from the task text and then calls buildTaskListView, so the label styles exist
 * before any card is made. Cards whose recorded step has reached the required step pulse and get
 * the shared click listener. A click requests the award over HTTP. On success, the card slides
 * away and the task id is saved as finished, so later rebuilds skip it.
 */
package in.dalvino.ddz.view.hall.dialog;

import com.cybetec.ingenuity.ddz.widget.hall.JljbAnimWidget;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.ui.HorizontalGroup;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.ScrollPane;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.scenes.scene2d.ui.Window;
import com.badlogic.gdx.utils.Align;

import java.util.List;
import java.util.Set;

import mt.abc.game.ViewMgr;
import mt.abc.game.assets.loadtype.AssetsCommon;
import mt.abc.game.assets.loadtype.AssetsHall;
import mt.abc.game.config.ConfigSave;
import mt.abc.game.config.Constant;
import mt.abc.game.godimp.BaseView;
import mt.abc.game.godimp.CloseWidget;
import mt.abc.game.logic.TaskSysLogic;
import mt.abc.game.model.TaskItem;
import mt.abc.game.model.TaskStep;
import mt.abc.game.net.HttpMgr;
import mt.abc.game.net.Cmd;
import mt.abc.game.net.SocketIOMgr;
import mt.abc.game.utils.TextUtils;
import mt.abc.game.utils.adapter.ScaleEffectClickListener;

/**
 * 任务
 */
public class TaskView extends BaseView {
	
	/**
	 * Row of task cards inside the scroll pane; rebuilt by buildTaskListView and shrunk in place
	 * when a claimed card is removed.
	 */
	private HorizontalGroup grpContent;
	/**
	 * Generated per view with only the glyphs passed in, and released in dispose.
	 */
	private BitmapFont btmFontTaskDesc;
	private BitmapFont btmFontTaskMoney;
	private Label.LabelStyle styleDesc;
	private Label.LabelStyle styleMoney;
	/**
	 * Created once on the first progress bar and then reused by every card.
	 */
	private Window.WindowStyle style;
	
	/**
	 * One listener shared by all claimable cards; the card's user object carries the task id.
	 */
	private ScaleEffectClickListener listener = new ScaleEffectClickListener() {
		@Override
		public void clicked(InputEvent event, float x, float y) {
			super.clicked(event, x, y);
			
			final Actor grpContentItem = event.getListenerActor();
			// Touch is turned off first so further taps on this card send no second request while
			// this one is pending.
			grpContentItem.setTouchable(Touchable.disabled);
			// The Integer user object is set in createVariationPart, only on cards that also get
			// this listener.
			final int taskId = (Integer) grpContentItem.getUserObject();
			ViewMgr.showLoading();
			HttpMgr.requestGetTaskAward(Constant.beanUser.getName(), "" + taskId, new HttpMgr.IHttpCallBackListener() {
				@Override
				public void success(Object obj) {
					//友盟统计
					Constant.platformCommon.umengEvent("task_get_score");
					// The server result must be a numeric string, or Long.valueOf throws.
					final Long awardScore = Long.valueOf((String) obj);
					Constant.userAnalytics.bonus("task", awardScore);
					// Actor and layout changes are posted to the render thread, where libGDX scene
					// changes belong.
					Gdx.app.postRunnable(new Runnable() {
						@Override
						public void run() {
							addActorInDialogHigherLayer(new JljbAnimWidget(awardScore));
							ViewMgr.hideLoading();
							
							grpContentItem.clearActions();
							// The card moves up by its own height over 0.6s and waits 0.2s. It is
							// then removed and the row re-laid out so the remaining cards close
							// the gap.
							grpContentItem.addAction(Actions.sequence( 
									Actions.moveBy(0, grpContentItem.getHeight(), 0.6f),
									Actions.delay(0.2f),
									Actions.run(new Runnable() {
										@Override
										public void run() {
											grpContentItem.remove();
											grpContent.validate();
											grpContent.needsLayout();
											grpContent.pack();
										}
									})
							));
							
							// Adding the id here makes buildTaskListView skip this task from now
							// on; the progress is then saved under the user's name.
							Constant.taskStep.getFinshTaskIds().add(taskId);
							
							ConfigSave.saveTaskByUserName(Constant.beanUser.getName(), Constant.taskStep);
							SocketIOMgr.emitCmd(Cmd.UpdateScore);
						}
					});
				}
				
				@Override
				public void error(Object obj) {
					ViewMgr.showToast("网络繁忙！" + obj);
					ViewMgr.hideLoading();
				}
				
				@Override
				public void cancel(Object obj) {
					
				}
			});
		}
	};
	
	public TaskView() {
		super(AssetsHall.taskAtlas, new TextureRegion(AssetsCommon.ttureDialogBg));
		new CloseWidget(this);
		 
		//初始化字库
		StringBuffer bufferTitle = new StringBuffer();
		StringBuffer bufferDesc = new StringBuffer();
		for (TaskItem eleItem : TaskSysLogic.syslistTasks) {
			bufferTitle.append(eleItem.getTitle());
			bufferDesc.append(eleItem.getDetail());
		}
		// The font holds only the characters of all task details plus digits, space, parentheses
		// and slash, which covers both the description labels and progress labels such as "(3/5)".
		btmFontTaskDesc = TextUtils.getFreeTypeBitmapFont(23, bufferDesc.toString() + "0123456789" + " " + "(" + ")" + " " + "/" + " ");
		btmFontTaskDesc.setColor(1.0f, 254f / 255f, 1.0f, 1.0f);
		// The reward font needs only digits, the punctuation and the × used in "×" + money.
		btmFontTaskMoney = TextUtils.getFreeTypeBitmapFont(20, "0" + "1" + "2" + "3" + "4" + "5" + "6" + "7" + "8" + "9" + "0" + "/" + "(" + ")" + " " + "×");
		btmFontTaskMoney.setColor(Color.YELLOW);
		
		styleDesc = new Label.LabelStyle(btmFontTaskDesc, btmFontTaskDesc.getColor());
		styleMoney = new Label.LabelStyle(btmFontTaskMoney, btmFontTaskMoney.getColor()); 
		
		//标题
		Image imgTitle = createImage("ddz_rwbt");
		// Positions assume a 1280-wide stage, so x 640 is the centre.
		imgTitle.setPosition(640 - imgTitle.getWidth() / 2, 535);
		//内容
		grpContent = new HorizontalGroup();
		ScrollPane scrollPane = new ScrollPane(grpContent);
		scrollPane.setSize(1200, 370);
		grpContent.setHeight(370);
		// The 1200×370 scroll pane is centred with its bottom at y 130; the content height is set
		// to the same 370.
		scrollPane.setPosition(640 - scrollPane.getWidth() / 2, 130);
		
		addActorInContentLayer(imgTitle, scrollPane);
		addOpenAction(AnimOpenType.SwingOut);
		
		buildTaskListView();
	}
	
	/**
	 * Clears and rebuilds all cards from syslistTasks; if the finished set is null, no task is
	 * skipped.
	 */
	public void buildTaskListView() {
		grpContent.clear();
		//遍历
		Set<Integer> finishTaskIds = Constant.taskStep.getFinshTaskIds();
		for (TaskItem taskItem : TaskSysLogic.syslistTasks) {
			//任务已经完成并领取
			if (finishTaskIds != null && finishTaskIds.contains(taskItem.getId())) {
				continue;
			}
			
			Group grpItem = new Group();
			
			//back
			Image imgItemBg = createImage("taskBg");
			
			Table tabItemContent = new Table();
			tabItemContent.center().setY(10);
			Label labDec = new Label(taskItem.getDetail(), styleDesc);
			Label labMoney = new Label("×" + taskItem.getMoney(), styleMoney);
			tabItemContent.add(labDec).row();
			tabItemContent.add(labMoney).row();
			//个性化部分（依据任务步骤）
			createVariationPart(grpItem, tabItemContent, taskItem);
			
			grpItem.addActor(imgItemBg);
			grpItem.setSize(imgItemBg.getWidth(), imgItemBg.getHeight());
			// The background is added before the table so the text draws on top, and the table
			// takes the card's full width so its rows centre on it.
			grpItem.addActor(tabItemContent);//注意这个order
			tabItemContent.setSize(grpItem.getWidth(), tabItemContent.getPrefHeight());
			grpContent.addActor(grpItem);
		}
		
		// The row is given its preferred width so the scroll pane can scroll across every card.
		grpContent.setWidth(grpContent.getPrefWidth());
		grpContent.padLeft(40).padRight(40).space(25);
	}

	
	/** 任务完成后，特殊部分设置（依据任务步骤） */
	private void createVariationPart(Group grpItem, Table table, TaskItem taskItem) {
		/** 得到任务进度 */
		int intCurrentStep = 0; 
		List<TaskStep.TaskDoingStepItem> doingTask = Constant.taskStep.getDoingTask();
		// The loop does not stop at a match, so if an id appears more than once, the last entry's
		// step is the one shown.
		for (int i = 0; doingTask != null && i < doingTask.size(); i++) {
			TaskStep.TaskDoingStepItem taskDoingStepItem = doingTask.get(i);
			if (taskItem.getId() == taskDoingStepItem.getId()) {
				intCurrentStep = taskDoingStepItem.getStep();
				if (intCurrentStep >= taskItem.getStep()) {
					grpItem.setOrigin(Align.center);
					grpItem.setUserObject(taskItem.getId());
					// An endless pulse between scale 0.99 and 1.01 around the centre marks a
					// claimable card.
					grpItem.addAction(Actions.forever(Actions.sequence(
							Actions.scaleTo(0.99f, 0.99f, 0.4f), 
							Actions.scaleTo(1.01f, 1.01f, 0.8f))));
					grpItem.addListener(listener);
				}
			}
		}
		
		//势条背景
		Image progressBg = new Image(createDrawable("ddz_renwujdt1"));
		
		if (style == null) {
			style = new Window.WindowStyle(btmFontTaskDesc, Color.WHITE, null);
		}
		//进度条
		Image progress = new Image(createDrawable("ddz_renwujdtbg"));
		// A Window clips its children, so setting its width to a fraction of the background width
		// shows only that much of the fill image.
		Window window = new Window("", style);
		window.setRound(false);
		window.setSize(0, progress.getHeight());
		window.add(progress);
		
		// For example, step 3 of 5 gives 0.6, a bar 60% as wide as the background. Step 7 of 5 is
		// capped at 1, while the label still reads (7/5).
		float proCurrentStep = (1f * intCurrentStep / taskItem.getStep());
		if (proCurrentStep > 1.0f) {
			proCurrentStep = 1;
		}
		window.setWidth(progressBg.getWidth() * proCurrentStep);
		
		//讯息描述
		Group grpProgress = new Group();
		grpProgress.addActor(progressBg);
		grpProgress.addActor(window);
		Label labPro = new Label("(" + intCurrentStep + "/" + taskItem.getStep() + ")", styleDesc);
		grpProgress.setSize(progressBg.getWidth(), progressBg.getHeight());
		table.add(grpProgress).row();
		table.add(labPro).row();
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
	};
	
	@Override
	public void dispose() {
		// Both fonts belong to this instance; nulling them keeps a repeated dispose call from
		// freeing them twice.
		super.dispose();
		if (btmFontTaskDesc != null) {
			btmFontTaskDesc.dispose();
			btmFontTaskDesc = null;
		}
		if (btmFontTaskMoney != null) {
			btmFontTaskMoney.dispose();
			btmFontTaskMoney = null;
		}
	}
}
