/*
 * The libGDX entry point owns one stage. It always keeps exactly one of two things on that stage,
 * a loading view or the current view. create wires input and platform services, registers for the
 * three client view commands and shows the login loading view. When a command with extra arguments
 * arrives, execute swaps in a loading view. When one arrives with just the command number, it
 * replaces the loading view with the real view. Each frame, render dispatches queued socket
 * messages before acting and drawing the stage.
 */
package mt.abc.game;

import com.badlogic.gdx.ApplicationAdapter;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Input;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.InputListener;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.utils.viewport.FitViewport;

import in.dalvino.ddz.view.HallView;
import in.dalvino.ddz.view.LoadingView;
import in.dalvino.ddz.view.LoginView;
import in.dalvino.ddz.view.RoomView;
import mt.abc.game.config.Constant;
import mt.abc.game.godimp.BaseView;
import mt.abc.game.net.Cmd;
import mt.abc.game.net.SocketIOMgr;
import mt.abc.game.net.bean.Action;
import mt.abc.game.net.imp.IActionExecutor;

/**
 * 游戏主类: 1280x720 的舞台, 通过客户端命令 787(登录) 788(大厅) 789(房间) 经加载界面切换界面.
 * 带参数的命令先显示加载界面, 加载界面完成后再发送不带参数的同一命令以创建界面.
 * 启动前须由启动器填好 Constant 中的平台服务.
 */
public class GdxGame extends ApplicationAdapter implements IActionExecutor {
	private Stage stage;
	private LoadingView loadingView;
	private BaseView currentView;

	@Override
	public void create() {
		stage = new Stage(new FitViewport(BaseView.WIDTH, BaseView.HEIGHT));
		Gdx.input.setInputProcessor(stage);
		// Catching BACK keeps Android from closing the app. BACK and ESCAPE both open the quit
		// dialog instead.
		Gdx.input.setCatchKey(Input.Keys.BACK, true);
		stage.addListener(new InputListener() {
			@Override
			public boolean keyDown(InputEvent event, int keycode) {
				if (keycode == Input.Keys.BACK || keycode == Input.Keys.ESCAPE) {
					ViewMgr.showQuitDialog();
					return true;
				}
				return false;
			}
		});
		ViewMgr.register(stage);
		Constant.gdxGame = this;
		// Constant.platformPayLogin must be set before create runs, for example by
		// DesktopLauncher.installServices.
		Constant.platformPayLogin.initPayCommodity();
		SocketIOMgr.register(this, Cmd.ClientLogin, Cmd.ClientHall, Cmd.ClientRoom);
		showLoading(Cmd.ClientLogin);
	}

	@Override
	public void execute(Action action) throws Exception {
		// Element 0 is the command number, so a size above 1 means arguments follow. For example,
		// [788, x] shows the loading view for 788, and a later [788] builds HallView.
		if (action.jaData.size() > 1) {
			showLoading(action.what);
			return;
		}
		if (loadingView != null) {
			loadingView.dispose();
			loadingView = null;
		}
		if (action.what == Cmd.ClientLogin)
			currentView = new LoginView();
		else if (action.what == Cmd.ClientHall)
			currentView = new HallView();
		else if (action.what == Cmd.ClientRoom)
			currentView = new RoomView();
		// Index 0 puts the view behind everything already on the stage root, so other actors there
		// draw on top.
		stage.getRoot().addActorAt(0, currentView.getView());
	}

	private void showLoading(int cmdId) {
		// The outgoing view is disposed before loading starts, so only one view holds assets at a
		// time.
		if (currentView != null) {
			currentView.dispose();
			currentView = null;
		}
		if (loadingView != null)
			loadingView.dispose();
		loadingView = new LoadingView(cmdId);
		stage.getRoot().addActorAt(0, loadingView.getView());
	}

	@Override
	public void render() {
		Gdx.gl.glClearColor(0, 0, 0, 1);
		Gdx.gl.glClear(GL20.GL_COLOR_BUFFER_BIT);
		// Messages are dispatched before act, so changes they make are acted and drawn in the same
		// frame.
		SocketIOMgr.dispatch();
		stage.act();
		stage.draw();
	}

	@Override
	public void resize(int width, int height) {
		// Passing true recenters the camera, so the 1280x720 stage stays letterboxed in the middle
		// of the window.
		stage.getViewport().update(width, height, true);
	}

	@Override
	public void dispose() {
		stage.dispose();
	}
}
