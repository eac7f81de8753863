/*
 * Drives the login screen: building it subscribes to the guest, login and register socket replies,
 * resets the shared config, then tries a saved-credentials login, but only for the first LoginView
 * created in the process. execute routes each reply to executeLogin or executeRegister, which read
 * a status code at index 1. On success, they pass the user object at index 2 to executeUser.
 * executeUser stores the user in Constant, reports the login to analytics and chat services, loads
 * that user's task state, and then sends the command that opens the hall. Separately, updateLogic
 * fetches the match list once per screen, retrying on failure.
 */
package in.dalvino.ddz.view;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.badlogic.gdx.Gdx;

import in.dalvino.ddz.view.login.LgWidgetView;

import java.util.List;

import mt.abc.game.ViewMgr;
import mt.abc.game.assets.loadtype.AssetsCommon;
import mt.abc.game.assets.loadtype.AssetsLogin;
import mt.abc.game.config.ConfigSave;
import mt.abc.game.config.Constant;
import mt.abc.game.godimp.BaseView;
import mt.abc.game.logic.TaskSysLogic;
import mt.abc.game.model.User;
import mt.abc.game.model.room.DaoMatchRoom;
import mt.abc.game.net.Cmd;
import mt.abc.game.net.HttpMgr;
import mt.abc.game.net.SocketIOMgr;
import mt.abc.game.net.bean.Action;
import mt.abc.game.net.imp.IActionExecutor;

public class LoginView extends BaseView implements IActionExecutor {

    /**
     * Static, so it is shared by every LoginView; once autoLogin has run, later login screens
     * never auto-login again.
     */
    static boolean firstLogin = true;
    //是否已请求比赛列表
    boolean isRequestList = false;

    private LgWidgetView lgWidgetView = new LgWidgetView(this);

    public LoginView() {
        super(AssetsLogin.atlasPack, null);
        SocketIOMgr.register(Cmd.Randuser, this);//随机登录
        SocketIOMgr.register(Cmd.Login, this);//用户登录
        SocketIOMgr.register(Cmd.Register, this);//注册用户

        Constant.resetConfig();
        autoLogin();
    }

    @Override
    public void updateLogic() {
        super.updateLogic();
        // The flag is set before the asynchronous request so that per-frame calls send no
        // duplicates. error and cancel clear it so the next frame retries, and if rooms are
        // already cached the flag stays true and nothing is sent.
        if (!isRequestList) {
            isRequestList = true;
            if (Constant.mapMatchRooms.size() <= 0) {
                HttpMgr.requestMatchList(new HttpMgr.IHttpCallBackListener() {
                    @Override
                    public void success(Object data) {
                        List<DaoMatchRoom> matchRooms = JSONArray.parseArray(data.toString(), DaoMatchRoom.class);
                        for (DaoMatchRoom daoMatchRoom : matchRooms) {
                            // Rooms are keyed by race type, so a duplicate race type in the reply
                            // keeps the last entry.
                            Constant.mapMatchRooms.put(daoMatchRoom.getRaceType(), daoMatchRoom);
                        }
                        isRequestList = true;
                    }

                    @Override
                    public void error(Object data) {
                        isRequestList = false;
                        Gdx.app.error("request match list", "fail" + data.toString());
                    }

                    @Override
                    public void cancel(Object data) {
                        isRequestList = false;
                    }
                });
            }
        }
    }


    @Override
    public void execute(Action action) throws Exception {
        int what = action.what;
        if (what == Cmd.Login) {//用户登录
            executeLogin(action.jaData, true);
        }else if (what == Cmd.Randuser) {//通过游客登录
            // Guest and register replies switch on remember-password and auto-login; a plain login
            // leaves the user's saved choices unchanged.
            ConfigSave.isRememberPwd = true;
            ConfigSave.isAutoLogin = true;
            executeLogin(action.jaData, false);
        } else if (what == Cmd.Register) {//账号注册
            ConfigSave.isRememberPwd = true;
            ConfigSave.isAutoLogin = true;
            executeRegister(action.jaData);
        }
    }

    private void executeLogin(JSONArray jaData, boolean notRandom) {
        ViewMgr.hideLoading();
        Constant.platformCommon.hideProgress();

        // Index 1 holds the result: 0 means bad credentials (or a failed guest draw), 2 means
        // already logged in, and any other value is success.
        int code = jaData.getIntValue(1);
        if (code == 0) {//账号密码错误
            ViewMgr.showToast(notRandom ? "用户名密码错误" : "随机失败");
        } else if (code == 2) {
            ViewMgr.showToast("用户已登录");
        } else {
            executeUser(jaData, notRandom);
        }
    }

    private void executeRegister(JSONArray jaData) {
        ViewMgr.hideLoading();
        int code = jaData.getIntValue(1);
        // Register codes: 2 means the name is taken, 3 means failure, and anything else is
        // success, which is handled like a normal login so the user gets saved.
        if (code == 2) {
            ViewMgr.showToast("用户名已存在");
        } else if (code == 3) {
            ViewMgr.showToast("注册失败");
        } else {
            executeUser(jaData, true);
        }
    }

    void autoLogin() {
        if (firstLogin) {
            User user = ConfigSave.readUser();
            boolean isUserName = user.getName() != null && !"".equals(user.getName());
            boolean isPwd = user.getPwd() != null && !"".equals(user.getPwd());

            // Auto-login needs both saved flags plus a non-null, non-empty name and password.
            if (ConfigSave.isRememberPwd && ConfigSave.isAutoLogin && isUserName && isPwd) {
                ViewMgr.showLoading();

                SocketIOMgr.emitCmdForGame(Cmd.Login, user.getName(), user.getPwd());
            }
            // Cleared even when no login was sent, so the attempt happens at most once.
            firstLogin = false;
        }
    }

    private void executeUser(JSONArray jaData, boolean notRandom) {
        JSONObject beanUser = jaData.getJSONObject(2);

        //保存用户信息
        if (notRandom)//如果为true保存用户
            ConfigSave.saveUser(beanUser.toJSONString());

        Constant.beanUser = JSONObject.parseObject(beanUser.toJSONString(), User.class);

        // The first guest login switches the shared user type to "sj" for the analytics call
        // below; once set, it stays set.
        if (!Constant.isRandUser && !notRandom){
            Constant.isRandUser = true;
            Constant.userType = "sj";
        }

        Constant.userAnalytics.login(Constant.userType, Constant.beanUser.getGameId());

        Constant.ktPlayService.loginSuccess(Constant.beanUser.getGameId());
        Constant.gotyeService.loginSuccess(Constant.beanUser.getGameId());
        Constant.gotyeService.modifyUser(Constant.beanUser.getNickName(), Constant.beanUser.getSex());
        Constant.userAnalytics.playerLevel(Constant.beanUser.getLevel());

        // Task progress is loaded by user name and tagged with that name before it is registered
        // with the task system.
        Constant.taskStep = ConfigSave.readTaskStepByUserName(Constant.beanUser.getName());
        Constant.taskStep.setUserName(Constant.beanUser.getName());
        TaskSysLogic.registerTaskSys(Constant.taskStep, Constant.beanUser.getName());


        Constant.textureDefaultAvatar = AssetsCommon.atlas.findRegion("img-morentouxiang");

        LoadingView.strLoadingMsg = "登录中";
        SocketIOMgr.emitCmdInClientAndExecuteByCmdId(Cmd.ClientHall,1);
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
    public void dispose() {
        super.dispose();
        SocketIOMgr.unregister(Cmd.Randuser, this);
        SocketIOMgr.unregister(Cmd.Login, this);
        SocketIOMgr.unregister(Cmd.Register, this);

        // The null check and reset let dispose run twice without disposing the widget again.
        if (lgWidgetView != null) {
            lgWidgetView.dispose();
            lgWidgetView = null;
        }

    }
}
