/*
 * Runs in-game voice chat through the Gotye SDK from one shared instance. It builds two popups, a
 * message list with a hold-to-talk button and a recording hint, and turns SDK callbacks into list
 * updates and playback. Holding the button records into the current room; on release, onStopTalk
 * sends the clip, or deletes it when a drag armed cancel. Received room audio is downloaded,
 * queued and played one clip at a time, with isPlaying and the queue shared by the touch listener
 * and the callbacks. Call initAppKey, then initView, before login, enterRoom or showMsgListPopup;
 * pending flags let onLogin repeat an earlier room entry or profile change.
 */
package in.dalvino.ddz.gotye;

import android.app.Activity;
import android.graphics.drawable.BitmapDrawable;
import android.os.Handler;
import android.os.Message;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;

import com.cybetec.ingenuity.ddz.widget.ChattingWidgetHelper;
import com.alibaba.fastjson.JSON;
import com.gotye.api.GotyeAPI;
import com.gotye.api.GotyeChatTarget;
import com.gotye.api.GotyeDelegate;
import com.gotye.api.GotyeMessage;
import com.gotye.api.GotyeMessageStatus;
import com.gotye.api.GotyeMessageType;
import com.gotye.api.GotyeRoom;
import com.gotye.api.GotyeUser;
import com.gotye.api.GotyeUserGender;
import com.gotye.api.WhineMode;

import in.dalvino.ddz.R;
import in.dalvino.ddz.gotye.adapter.ChattingListAdapter;
import in.dalvino.ddz.gotye.adapter.GotyeVoicePlayClickPlayListener;
import in.dalvino.ddz.gotye.utils.LogUtil;
import in.dalvino.ddz.gotye.utils.ToastUtil;

import java.util.Date;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.Queue;

public class GameGotyeViewControl {

    private static final String tag = GameGotyeViewControl.class.getSimpleName();

    private static final String appKey = "YOUR_GOTYE_APP_KEY";

    /**
     * Created eagerly when the class loads; getInstance hands out this one object, so all callers
     * share the popups, flags and queue below.
     */
    private static GameGotyeViewControl ourInstance = new GameGotyeViewControl();

    /**
     * 欲取消时手指偏移量
     */
    private static final int CANCEL_DISTANCE = 60;

    /**
     * Bucket edges for the talking power: icon i is shown when ampValue[i] <= power < ampValue[i +
     * 1]. This array has one more entry than ampIcon, so the lookup at i + 1 stays in range.
     */
    private static final int[] ampValue = new int[] {
            0, 36, 72, 108, 144, 180, 216, 255
    };

    private static final int[] ampIcon = new int[] {
            R.drawable.chatting_tape_anm1,
            R.drawable.chatting_tape_anm2,
            R.drawable.chatting_tape_anm3,
            R.drawable.chatting_tape_anm4,
            R.drawable.chatting_tape_anm5,
            R.drawable.chatting_tape_anm6,
            R.drawable.chatting_tape_anm7
    };

    /**
     * Set in onPlayStart and cleared in onPlayStop. Auto-play reads it to decide between starting
     * a clip and leaving it queued, and the touch listener reads it to stop playback before
     * recording.
     */
    public boolean isPlaying;

    Activity activity;
    /**
     * -1 until enterRoom stores a real id. onReceiveMessage compares incoming room messages
     * against it, and startTalk records into it.
     */
    long roomID = -1l;
    PopupWindow chattingMsgListpopupWindow;
    PopupWindow chattingTapePopupWindow;

    /**
     * Pending-work flags set by public calls and consumed by the delegate: needQuitAllRoom by
     * onGetRoomList, needEnterRoom by onLogin and onEnterRoom, needModifyInfo by onLogin,
     * onGetProfile and onModifyUserInfo.
     */
    boolean needQuitAllRoom = false;
    boolean needEnterRoom = false;
    boolean needModifyInfo = false;
    GotyeUser modifyUser;
    GotyeMessage curPlayingGotyeMessage;
    ViewGroup layTape2Short;
    ViewGroup layTapeCancel;
    ViewGroup layTapeAnim;
    ViewGroup layTapeAnimAndCancel;
    ImageView imgTapeAnim;
    ImageButton btnVoice;
    ListView lvChatMsgList;
    ChattingListAdapter adapter;

    /**
     * Any message dismisses the tape popup and stops the amplitude loop. onStopTalk uses this to
     * remove the "too short" hint 500 ms after showing it.
     */
    final Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            removeTapePopup();
        }
    };

    /**
     * Amplitude loop: it reposts itself every 10 ms while needUpdateAmplitude is true. Because the
     * check comes before the display, the run after the flag is cleared still draws once and then
     * stops.
     */
    final Runnable runnable = new Runnable() {
        @Override
        public void run() {
            if (needUpdateAmplitude)
                handler.postDelayed(this, 10);
            displayAmplitude(GotyeAPI.getInstance().getTalkingPower());
        }
    };
    boolean needUpdateAmplitude = false;

    /**
     * Read in onStopTalk to decide between sending and deleting the recorded clip. It is set by
     * drags and by enterRoom, and reset by onStartTalk.
     */
    boolean needCancel = false;


    /**
     * Downloaded clips waiting to auto-play, in arrival order. onDownloadMediaInMessage and
     * onPlayStop take from the head, and onPlayStart removes any entry with the same dbId as the
     * clip that began.
     */
    Queue<GotyeMessage> msgAutoPlayingQueue = new LinkedList<GotyeMessage>();

    View.OnTouchListener onVoiceListener = new View.OnTouchListener() {
        @Override
        public boolean onTouch(View view, MotionEvent event) {

            switch (event.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    // Any voice that is playing is stopped before recording starts; a clip that
                    // played by itself (no tap yet) has no listener and is stopped through the SDK.
                    if (isPlaying) {
                        if (GotyeVoicePlayClickPlayListener.currentPlayListener != null)
                            GotyeVoicePlayClickPlayListener.currentPlayListener.stopPlayVoice(true);
                        else
                            GotyeAPI.getInstance().stopPlay();
                    }

                    // Records into the room whose id is in roomID. The length argument is 1000 *
                    // 60 = 60000.
                    GotyeAPI.getInstance().startTalk(new GotyeRoom(roomID), WhineMode.DEFAULT, false, 1000 * 60);

                    // Shows the hint and starts the amplitude loop. UP or CANCEL later stops the
                    // talk and hides it again, and the outcome arrives in onStopTalk.
                    showTapePopup();
                    break;
                case MotionEvent.ACTION_CANCEL:
                case MotionEvent.ACTION_UP:
                    GotyeAPI.getInstance().stopTalk();
                    removeTapePopup();
                    break;

                case MotionEvent.ACTION_MOVE:

                    // Cancel is armed when the finger leaves the button sideways or rises more
                    // than CANCEL_DISTANCE px above its top. Moving back inside disarms it. Drags
                    // are only tracked while the tape popup is showing.
                    if (chattingTapePopupWindow.isShowing()) {
                        if (event.getX() <= 0
                                || event.getY() <= -CANCEL_DISTANCE
                                || event.getX() >= btnVoice.getWidth()) {
                            layTapeCancel.setVisibility(View.VISIBLE);
                            needCancel = true;
                            layTapeAnim.setVisibility(View.GONE);
                        } else {
                            needCancel = false;
                            layTapeCancel.setVisibility(View.GONE);
                            layTapeAnim.setVisibility(View.VISIBLE);

                        }
                    }
                    break;

            }
            // The event is not consumed here, so the button's own touch handling still runs after
            // this listener.
            return false;
        }
    };


    private GameGotyeViewControl() {

    }

    public static GameGotyeViewControl getInstance() {
        return ourInstance;
    }

    /**
     * 激活聊天服务
     *
     * @param activity
     */
    public void initAppKey(Activity activity) {

        // Only the first activity is kept. Later calls do nothing, so the SDK is initialised and
        // the delegate registered a single time.
        if (this.activity == null) {

            this.activity = activity;
            GotyeAPI.getInstance().init(activity, appKey);
            //获得api实例，并注册了Listener
            GotyeAPI.getInstance().addListener(gotyeDelegate);
        }
    }


    public void initView() {
        // Both popups are built together, so a non-null list popup means the tape popup exists
        // too. Building them needs the activity from initAppKey.
        if (chattingMsgListpopupWindow == null) {
            initVoiceMsgListPopupWindow();
            initVoiceTapePopupWindow();
        }
    }


    void initVoiceMsgListPopupWindow() {

        View ctlVoiceView = View.inflate(activity, R.layout.activity_window_chatting, null);

        // The last constructor argument makes the popup focusable, and the setters below configure
        // it again before it is shown.
        chattingMsgListpopupWindow = new PopupWindow(ctlVoiceView, WindowManager.LayoutParams.WRAP_CONTENT, WindowManager.LayoutParams.WRAP_CONTENT, true);

        //可获得焦点
        chattingMsgListpopupWindow.setFocusable(true);
        //点击外部popueWindow消失
        chattingMsgListpopupWindow.setOutsideTouchable(true);
        chattingMsgListpopupWindow.update();
        //响应返回键
        chattingMsgListpopupWindow.setBackgroundDrawable(new BitmapDrawable());
        // Closing the list also stops any voice that is playing.
        chattingMsgListpopupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                GotyeAPI.getInstance().stopPlay();
            }
        });

        btnVoice = (ImageButton) ctlVoiceView.findViewById(R.id.btnVoice);
        btnVoice.setOnTouchListener(onVoiceListener);

        lvChatMsgList = (ListView) ctlVoiceView.findViewById(R.id.lvChatList);
        lvChatMsgList.setItemsCanFocus(false);
        lvChatMsgList.setKeepScreenOn(false);
        lvChatMsgList.setStackFromBottom(false);
        lvChatMsgList.setFocusable(false);
        lvChatMsgList.setFocusableInTouchMode(false);
        // The adapter is created with the list and kept in a field; login, enterRoom, quitAllRoom
        // and the callbacks all push to it or clear it.
        lvChatMsgList.setAdapter(adapter = new ChattingListAdapter(activity));

    }


    void initVoiceTapePopupWindow() {
        View voiceAnimView = View.inflate(activity, R.layout.activity_window_tape_hint, null);

        // Only the view references are stored here. showTapePopup and onStopTalk switch which of
        // these layouts is visible.
        chattingTapePopupWindow = new PopupWindow(voiceAnimView, WindowManager.LayoutParams.WRAP_CONTENT, WindowManager.LayoutParams.WRAP_CONTENT, true);

        layTape2Short = (ViewGroup) voiceAnimView.findViewById(R.id.lay_chatting_voice_tape_2short);
        layTapeAnimAndCancel = (ViewGroup) voiceAnimView.findViewById(R.id.lay_chatting_hint);
        layTapeCancel = (ViewGroup) voiceAnimView.findViewById(R.id.lay_chatting_voice_tape_cancel);
        layTapeAnim = (ViewGroup) voiceAnimView.findViewById(R.id.lay_chatting_voice_tape_anim);
        imgTapeAnim = (ImageView) voiceAnimView.findViewById(R.id.img_chatting_voice_tape_anim);
    }

    void showTapePopup() {
        chattingTapePopupWindow.update();
        // The hint is centred over the activity's decor view. The layouts are reset to the plain
        // animation state (cancel and "too short" hidden) each time it is shown.
        chattingTapePopupWindow.showAtLocation(activity.getWindow().getDecorView(), Gravity.CENTER, 0, 0);
        layTapeAnimAndCancel.setVisibility(View.VISIBLE);
        layTapeAnim.setVisibility(View.VISIBLE);
        layTapeCancel.setVisibility(View.GONE);
        layTape2Short.setVisibility(View.GONE);
        needUpdateAmplitude = true;
        handler.post(runnable);
    }

    void removeTapePopup() {
        // Safe to call before initView or when nothing is showing. It always clears
        // needUpdateAmplitude, so the amplitude loop ends on its next run.
        if ((chattingTapePopupWindow != null) && chattingTapePopupWindow.isShowing())
            chattingTapePopupWindow.dismiss();
        needUpdateAmplitude = false;
    }


    public void showMsgListPopup() {
        // Selecting the position past the last row scrolls the list to its newest message before
        // the popup opens in the top-right corner.
        lvChatMsgList.setSelection(adapter.getCount());
        chattingMsgListpopupWindow.update();
        chattingMsgListpopupWindow.showAtLocation(activity.getWindow().getDecorView(), Gravity.TOP | Gravity.RIGHT, 0, 0);
    }

    void removeMsgListPopup() {
        if ((chattingMsgListpopupWindow != null) && chattingMsgListpopupWindow.isShowing())
            chattingMsgListpopupWindow.dismiss();

    }

    public void login(String name) {
        adapter.bindMyName(name);
        // The name is bound to the adapter first. The login result comes back in onLogin, which
        // then replays any pending room entry or profile change.
        GotyeAPI.getInstance().login(name, null);
    }

    public void modifyUser(String nick, String sex) {

        // Reset first, so with no logged-in user the call leaves nothing pending.
        needModifyInfo = false;
        modifyUser = GotyeAPI.getInstance().getLoginUser();
        if (modifyUser != null) {
            // Sex strings other than "man" or "woman", including null, map to SEX_IGNORE.
            GotyeUserGender gender = GotyeUserGender.SEX_IGNORE;
            if ("man".equals(sex))
                gender = GotyeUserGender.Male;
            else if ("woman".equals(sex))
                gender = GotyeUserGender.Femal;
            // A request goes out only when the nickname or gender differs. needModifyInfo then
            // stays true until onModifyUserInfo reports code 0, so onLogin and onGetProfile resend
            // the same modifyUser until then.
            if (!nick.equals(modifyUser.getNickname()) || gender != modifyUser.getGender()) {
                needModifyInfo = true;
                modifyUser.setNickname(nick);
                modifyUser.setGender(gender);
                modifyUser.setInfo("最后修改昵称时间：" + new Date().toGMTString());
                GotyeAPI.getInstance().reqModifyUserInfo(modifyUser, null);
            }
        }
    }

    public void enterRoom(long roomID) {

        removeMsgListPopup();
        removeTapePopup();
        // Setting needCancel before stopTalk makes onStopTalk delete a clip still being recorded
        // instead of sending it into the new room.
        needCancel = true;
        GotyeAPI.getInstance().stopTalk();

        adapter.clearDatas();

        // roomID and needEnterRoom are set before the SDK call, so onLogin can repeat the entry if
        // login finishes later. onEnterRoom clears the flag on success.
        this.roomID = roomID;
        needEnterRoom = true;
        GotyeAPI.getInstance().enterRoom(new GotyeRoom(roomID));

    }


    public void logout() {
        // Rooms are left before logging out. The leaves happen later in onGetRoomList, after the
        // room list request returns.
        quitAllRoom();
        GotyeAPI.getInstance().logout();
    }

    public void quitAllRoom() {
        hideChatMsgControlView();
        adapter.clearDatas();
        // Clearing needEnterRoom and needModifyInfo keeps onLogin from re-entering a room or
        // resending a profile change after the quit. needQuitAllRoom tells onGetRoomList to leave
        // every room it reports.
        needQuitAllRoom = true;
        needEnterRoom = false;
        needModifyInfo = false;
        GotyeAPI.getInstance().reqRoomList(0);
    }


    void hideChatMsgControlView() {
        ChattingWidgetHelper.getInstance().hideControlActor();
        removeTapePopup();
        removeMsgListPopup();
    }


    void displayAmplitude(double amplitude) {


        // Example: power 100 skips i = 0 (100 >= 36) and i = 1 (100 >= 72), then stops at i = 2
        // because 100 < 108, showing the third icon. A value of 255 or more, or below 0, matches
        // no bucket and leaves the image unchanged.
        for (int i = 0; i < ampIcon.length; i++) {
            if (amplitude < ampValue[i])
                continue;

            if (amplitude >= ampValue[i + 1])
                continue;

            imgTapeAnim.setBackgroundResource(ampIcon[i]);

            break;
        }
    }















    GotyeDelegate gotyeDelegate = new GotyeDelegate() {

        @Override
        public void onLogin(int code, GotyeUser user) {
            LogUtil.i(tag, "登录回调结果状态：" + code + "  user：" + JSON.toJSONString(user));

            // Codes 0, 6 and 5 are all handled as a successful login here. Pending work recorded
            // before the login finished is replayed.
            if (code == 0 || code == 6 || code == 5) {

                LogUtil.i(tag, "亲加通讯登录成功：" + JSON.toJSONString(user));


                if (needEnterRoom) {
                    LogUtil.i(tag, "亲加登录时检测到需要进入房间");
                    GotyeAPI.getInstance().enterRoom(new GotyeRoom(roomID));
                }
                if (needModifyInfo) {
                    if (modifyUser != null) {
                        LogUtil.i(tag, "亲加登录时检测到需要修改用户信息");
                        GotyeAPI.getInstance().reqModifyUserInfo(modifyUser, null);
                    }
                }

            }
        }

        @Override
        public void onLogout(int code) {
            LogUtil.i(tag, "注销回调结果状态：" + code);
        }

        @Override
        public void onReconnecting(int code, GotyeUser user) {
            LogUtil.i(tag, "正在重连回调结果状态：" + code + "  user：" + JSON.toJSONString(user));

        }

        @Override
        public void onGetProfile(int code, GotyeUser user) {
            LogUtil.i(tag, "获取账号信息回调结果状态：" + code + "  user：" + JSON.toJSONString(user));
            if (code == 0) {

                // A second chance to send a pending profile change, once the profile has been
                // fetched.
                if (needModifyInfo) {
                    if (modifyUser != null) {
                        LogUtil.i(tag, "亲加获取账号信息时检测到需要修改用户信息");
                        GotyeAPI.getInstance().reqModifyUserInfo(modifyUser, null);
                    }
                }


            }
        }

        @Override
        public void onEnterRoom(int code, GotyeRoom room) {
            LogUtil.i(tag, "进入房间回调结果状态：" + code + "  room：" + JSON.toJSONString(room));

            // On success the pending-entry flag is cleared so a later login will not enter the
            // room again.
            if (code == 0) {
                needEnterRoom = false;
                ChattingWidgetHelper.getInstance().showControlActor();
            } else {
                ToastUtil.showMessage(activity, "进入聊天室失败：" + code);
            }
        }

        @Override
        public void onSendMessage(int code, GotyeMessage msg) {
            LogUtil.i(tag, "发送消息回调结果状态：" + code + "  msg：" + JSON.toJSONString(msg));
            adapter.pushMessage(msg);
        }


        @Override
        public void onLeaveRoom(int code, GotyeRoom room) {
            LogUtil.i(tag, "离开房间回调结果状态：" + code + "  msg：" + JSON.toJSONString(room));
        }

        @Override
        public void onStopTalk(int code, GotyeMessage msg, boolean isRealtime) {
            LogUtil.i(tag, "停止录制语音回调结果状态：" + code + "  msg:" + JSON.toJSONString(msg) + " isRealTime:" + isRealtime);

            // needCancel was set either by a drag outside the button or by enterRoom. The clip is
            // then only deleted, even if recording succeeded.
            if (needCancel) {
                if (msg != null) {
                    GotyeAPI.getInstance().deleteMessage(msg);
                }
            } else {

                // Only a finished, non-realtime recording is added to the list and sent. Other
                // codes besides 809 are logged and otherwise ignored.
                if (!isRealtime && code == 0) {
                    adapter.pushMessage(msg);
                    GotyeAPI.getInstance().sendMessage(msg);
                }
                // 809: show the "too short" hint briefly
                if (code == 809) {
                    // The tape popup is reopened just to show the "too short" layout, and the
                    // handler message removes it half a second later.
                    showTapePopup();
                    layTapeAnimAndCancel.setVisibility(View.GONE);
                    layTape2Short.setVisibility(View.VISIBLE);
                    handler.sendEmptyMessageDelayed(1, 500);
                }
            }
        }


        @Override
        public void onStartTalk(int code, boolean isRealtime, int targetType,
                                GotyeChatTarget target) {
            LogUtil.i(tag, "开始录制语音回调结果状态：" + code + " isRealTime:" + isRealtime + "  targetType:"
                    + targetType + "  target:" + JSON.toJSONString(target));
            needCancel = false;
        }


        @Override
        public void onReceiveMessage(GotyeMessage msg) {
            LogUtil.i(tag, "接收消息回调结果：" + JSON.toJSONString(msg));
            // Only audio messages addressed to the room in roomID are kept. Their media is
            // downloaded, and auto-play continues from onDownloadMediaInMessage.
            if (msg.getType() == GotyeMessageType.GotyeMessageTypeAudio) {


                GotyeChatTarget target = msg.getReceiver();
                if (target instanceof GotyeRoom) {
                    GotyeRoom roomTemp = (GotyeRoom) target;
                    if (GameGotyeViewControl.this.roomID == roomTemp.getRoomID()) {
                        adapter.pushMessage(msg);
                        GotyeAPI.getInstance().downloadMediaInMessage(msg);
                    }
                }
            }

        }


        @Override
        public void onDecodeMessage(int code, GotyeMessage msg) {
            LogUtil.i(tag, "解码语音消息回调结果状态：" + code + "  msg:" + JSON.toJSONString(msg));

        }

        @Override
        public void onDownloadMediaInMessage(int code, GotyeMessage msg) {
            LogUtil.i(tag, "下载消息回调结果状态：" + code + "  msg:" + JSON.toJSONString(msg));

            if (code == 0) {
                // Each downloaded clip is queued first. If nothing is playing, the head of the
                // queue starts, so clips play in arrival order.
                msgAutoPlayingQueue.offer(msg);

                if (!isPlaying) {
                    GotyeMessage tempMsg = msgAutoPlayingQueue.poll();
                    if (tempMsg != null) {
                        GotyeAPI.getInstance().playMessage(tempMsg);
                    }
                }
            }

        }


        @Override
        public void onGetRoomList(int code, int beginId, List<GotyeRoom> roomList,
                                  List<GotyeRoom> allList) {
            LogUtil.i(tag, "获取聊天室列表回调结果状态：" + code + "  pageIndex:" + beginId + "  curPageList:" + JSON.toJSONString(roomList) + "  allList:" + allList);
            // Leaves each room in allList only when quitAllRoom asked for it. The flag is cleared
            // after any room list reply, so a later list request will not leave rooms.
            if (needQuitAllRoom) {
                if (allList != null && !allList.isEmpty()) {
                    for (GotyeRoom gotyeRoom : allList) {
                        GotyeAPI.getInstance().leaveRoom(gotyeRoom);
                    }
                }
            }
            needQuitAllRoom = false;
        }


        @Override
        public void onPlayStart(int code, GotyeMessage msg) {
            LogUtil.i(tag, "语音消息播放开始回调结果状态：" + code + "  msg:" + JSON.toJSONString(msg));
            if (code == 0) {

                isPlaying = true;

                msg.setStatus(GotyeMessageStatus.GotyeMessageStatusRead);
                adapter.pushMessage(msg);

                // Drops any queued copy of the clip that just started, matched by dbId, so
                // onPlayStop does not play it again.
                Iterator<GotyeMessage> itr = msgAutoPlayingQueue.iterator();
                while (itr.hasNext()) {
                    GotyeMessage temp = itr.next();
                    if (temp.getDbId() == msg.getDbId())
                        itr.remove();
                }

                curPlayingGotyeMessage = msg;
                // The sender's name is stored with curPlayingGotyeMessage so that onPlayStop can
                // end the same playing indicator.
                ChattingWidgetHelper.getInstance().showPlaying(msg.getSender().getName());
            }
        }


        @Override
        public void onPlayStop(int code) {
            LogUtil.i(tag, "语音播放停止回调结果状态：" + code);
            // Playing has stopped whatever the code: isPlaying is cleared and the queue moves along.
            isPlaying = false;
            // Starts the next queued clip, if any. Its own onPlayStart will set isPlaying again.
            GotyeMessage msg = msgAutoPlayingQueue.poll();
            if (msg != null) {
                GotyeAPI.getInstance().playMessage(msg);
            }
            if (curPlayingGotyeMessage != null)
                ChattingWidgetHelper.getInstance().stopPlaying(curPlayingGotyeMessage.getSender().getName());
        }


        @Override
        public void onPlaying(int code, int position) {
            LogUtil.i(tag, "正在播放回调结果状态：" + code + " position(当前播放位置，单位毫秒):" + position);
        }


        @Override
        public void onRealPlayStart(int code, GotyeRoom room, GotyeUser who) {
            LogUtil.i(tag, "实时语音播放开始回调结果状态：" + code + " room：" + JSON.toJSONString(room)
                    + "  who：" + JSON.toJSONString(who));
        }

        @Override
        public void onModifyUserInfo(int code, GotyeUser user) {
            LogUtil.i(tag, "修改昵称回调结果 in control 状态：" + code + "   user:" + JSON.toJSONString(user));
            // Success ends the retries: onLogin and onGetProfile check needModifyInfo and
            // modifyUser before resending.
            if (code == 0) {
                modifyUser = null;
                needModifyInfo = false;
            }
        }
    };


}
