/*
 * Feeds a chat list view with Gotye messages, showing each row's time and sender nickname and, for
 * audio messages, the clip length, play animation, send progress, failure icon and unread dot.
 * pushMessage adds or replaces messages and caches sender user details, and a GotyeDelegate
 * registered in the constructor refreshes that cache when user details arrive or change;
 * convertNickName reads the cache at bind time. Rows are split into two view types by comparing
 * the sender name with the name given to bindMyName, so that must be called before rows are built.
 * playingId holds the database id of the clip whose animation should run, and the voice click
 * listener sets and resets it.
 */
package in.dalvino.ddz.gotye.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.gotye.api.GotyeAPI;
import com.gotye.api.GotyeChatTarget;
import com.gotye.api.GotyeChatTargetType;
import com.gotye.api.GotyeDelegate;
import com.gotye.api.GotyeMessage;
import com.gotye.api.GotyeMessageStatus;
import com.gotye.api.GotyeUser;

import in.dalvino.ddz.R;
import in.dalvino.ddz.gotye.utils.LogUtil;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

public class ChattingListAdapter extends GeneralAdapter<GotyeMessage> {
    Map<String, GotyeUser> mapGotyeUsers;
    String myName;
    private static final int senderIsMe = 1;
    private static final int senderOther = -1;
    /**
     * Database id of the playing message, or -1 when nothing is playing; isPlaying compares it
     * with getDbId while binding.
     */
    long playingId;

    public ChattingListAdapter(Context context) {
        super(context, null);
        mapGotyeUsers = new HashMap<String, GotyeUser>();
        playingId = -1;
        // Registers for user-detail callbacks so that nicknames fetched later fill the cache used
        // by convertNickName.
        GotyeAPI.getInstance().addListener(listener);
    }

    /**
     * Read by checkIsMeMsg; while this is null, equals(null) is false, so every message counts as
     * someone else's.
     */
    public void bindMyName(String nameMy) {
        myName = nameMy;
    }

    public void clearDatas() {
        this.datas.clear();
        mapGotyeUsers.clear();
        this.notifyDataSetChanged();
    }

    /**
     * An entry equal to the message replaces the old one in place; otherwise the message is
     * appended. For user senders not yet cached, getUserDetail is asked, and a null answer leaves
     * the cache entry for the listener to fill.
     */
    public void pushMessage(GotyeMessage message) {
        if (message != null) {
            int i = this.datas.indexOf(message);
            if (i == -1) {
                this.datas.add(message);
            } else {
                this.datas.set(i, message);
            }
            this.notifyDataSetChanged();

            GotyeChatTarget sender = message.getSender();
            if (sender.getType() == GotyeChatTargetType.GotyeChatTargetTypeUser) {
                GotyeUser tempUser = mapGotyeUsers.get(sender.getName());
                if (tempUser == null) {
                    tempUser = GotyeAPI.getInstance().getUserDetail(
                            sender, true);

                    if (tempUser != null) {
                        mapGotyeUsers.put(sender.getName(), tempUser);
                    }
                }
            }
        }
    }

    @Override
    public int getItemViewType(int position) {
        // Own messages give 1 and all others give -1, so the left and right layouts are kept in
        // separate recycling pools.
        return checkIsMeMsg(datas.get(position)) ? senderIsMe : senderOther;
    }

    @Override
    public int getViewTypeCount() {
        // Two types, matching the two values getItemViewType returns.
        return 2;
    }

    @Override
    protected View buildView(int position) {
        // Own messages use the right-hand layout and others the left. findView attaches the holder
        // that bindData later reads.
        boolean flagIsMe = getItemViewType(position) == senderIsMe;
        View view = View.inflate(cxt,
                flagIsMe ? R.layout.chat_item_list_right
                        : R.layout.chat_item_list_left, null);
        findView(view);
        return view;
    }

    @SuppressLint("SimpleDateFormat")
    @Override
    protected void bindData(int position, View v) {
        ViewHolder holder = (ViewHolder) v.getTag();
        GotyeMessage message = datas.get(position);

        // getDate is taken as seconds and multiplied by the long 1000L to get milliseconds. For
        // example, 3661 becomes 3661000 ms, which is 01:01:01 when the default time zone is UTC.
        SimpleDateFormat sdf = new SimpleDateFormat("HH:mm:ss");
        holder.tvDate
                .setText(sdf.format(new Date(message.getDate() * 1000L)));
        holder.tvDate.setVisibility(View.VISIBLE);
        holder.tvSender.setText(convertNickName(message));
        // Only audio messages get extra binding; other types show just the time and sender.
        switch (message.getType()) {
            case GotyeMessageTypeAudio:
                handleAudioMessage(message, holder, position, v);
                break;
        }
    }

    boolean isPlaying(GotyeMessage msg) {
        return msg.getDbId() == playingId;
    }

    void handleAudioMessage(GotyeMessage message, final ViewHolder holder,
                            int position, View view) {
        ImagePlayingRes res = new ImagePlayingRes(checkIsMeMsg(message));

        // Integer division drops the fraction of a second, so 2500 ms shows 2". Anything under
        // 1000 ms gives 0 and is shown as 1.
        int second = (message.getMedia().getDuration() / 1000);
        holder.tvVoiceLength.setText(String.valueOf(second <= 0 ? 1 : second)
                + "\"");

        // Each bind creates a new listener holding this message and the row's current views.
        holder.tvContent.setOnClickListener(new GotyeVoicePlayClickPlayListener(
                message, holder.imgPlay, holder.imgNoread, this, res));

        // The animation restarts on every bind of the playing message, so a recycled row keeps
        // showing it on the right item.
        if (isPlaying(message)) {
            holder.imgPlay.setImageResource(res.resAnmList);

            AnimationDrawable voiceAnimation = (AnimationDrawable) holder.imgPlay
                    .getDrawable();
            voiceAnimation.start();
        } else {
            holder.imgPlay.setImageResource(res.resDefault);
        }

        switch (message.getStatus()) {
            case GotyeMessageStatusCreated:
                holder.progress.setVisibility(View.VISIBLE);
                holder.imgSendfail.setVisibility(View.GONE);
                break;
            case GotyeMessageStatusUnread:
                holder.progress.setVisibility(View.GONE);
                holder.imgSendfail.setVisibility(View.GONE);
                break;

            case GotyeMessageStatusRead:
                holder.progress.setVisibility(View.GONE);
                holder.imgSendfail.setVisibility(View.GONE);
                break;

            case GotyeMessageStatusSending:
                holder.progress.setVisibility(View.VISIBLE);
                holder.imgSendfail.setVisibility(View.GONE);
                break;

            case GotyeMessageStatusSent:
                holder.progress.setVisibility(View.GONE);
                holder.imgSendfail.setVisibility(View.GONE);
                break;

            case GotyeMessageStatusSendingFailed:
                holder.progress.setVisibility(View.GONE);
                holder.imgSendfail.setVisibility(View.VISIBLE);

                break;
        }

        // This switch runs after the status switch, so the progress bar's final visibility depends
        // only on the media status.
        switch (message.getMedia().getStatus()) {

            case MEDIA_STATUS_DOWNLOADING:
                holder.progress.setVisibility(View.VISIBLE);
                break;
            default:
                holder.progress.setVisibility(View.GONE);
                break;
        }

        // The unread dot is set only for other people's messages; own rows keep whatever the
        // layout or earlier binding left.
        if (!checkIsMeMsg(message)) {
            if (message.getStatus() == GotyeMessageStatus.GotyeMessageStatusUnread) {
                holder.imgNoread.setVisibility(View.VISIBLE);
            } else {
                holder.imgNoread.setVisibility(View.GONE);
            }
        }

    }

    /**
     * Falls back to the account name when no user is cached or the nickname is null or blank after
     * trimming.
     */
    String convertNickName(GotyeMessage message) {
        String name = message.getSender().getName();
        GotyeUser gotyeUser = mapGotyeUsers.get(name);
        if (gotyeUser != null) {
            String nickname = gotyeUser.getNickname();
            if (nickname != null && !"".equals(nickname.trim())) {
                name = nickname;
            }
        }
        return name;
    }

    /**
     * Stores the looked-up views in a holder set as the view's tag, so bindData avoids calling
     * findViewById again.
     */
    void findView(View v) {
        ViewHolder holder = new ViewHolder();
        holder.tvDate = (TextView) v.findViewById(R.id.chat_item_date);
        holder.tvSender = (TextView) v.findViewById(R.id.chat_item_sender);
        holder.tvContent = (TextView) v.findViewById(R.id.chat_item_bg);
        holder.tvVoiceLength = (TextView) v.findViewById(R.id.txChatLength);
        holder.imgPlay = (ImageView) v.findViewById(R.id.chat_item_play);
        holder.imgSendfail = (ImageView) v.findViewById(R.id.chat_item_fail);
        holder.imgNoread = (ImageView) v.findViewById(R.id.chat_item_noread);
        holder.progress = (ProgressBar) v.findViewById(R.id.chat_item_progress);
        v.setTag(holder);
    }

    public class ViewHolder {
        TextView tvDate;
        TextView tvSender;
        TextView tvContent;
        TextView tvVoiceLength;
        ImageView imgPlay;
        ImageView imgSendfail;
        ImageView imgNoread;
        ProgressBar progress;
    }

    /**
     * Expects the sender name to be non-null; the comparison is exact and case-sensitive.
     */
    boolean checkIsMeMsg(GotyeMessage message) {
        return message.getSender().getName().equals(myName);
    }

    /**
     * Code 0 with a non-null user counts as success. Entries are keyed by user name, which is the
     * key pushMessage and convertNickName use.
     */
    GotyeDelegate listener = new GotyeDelegate() {
        @Override
        public void onGetUserDetail(int code, GotyeUser user) {
            LogUtil.i("获取用户信息回调结果", "状态：" + code + "   user:"
                    + JSON.toJSONString(user));
            if (code == 0 && user != null) {
                mapGotyeUsers.put(user.getName(), user);
            }
        }

        @Override
        public void onModifyUserInfo(int code, GotyeUser user) {

            LogUtil.i("修改昵称回调结果", "in adapter 状态：" + code + "   user:"
                    + JSON.toJSONString(user));
            if (code == 0 && user != null) {
                mapGotyeUsers.put(user.getName(), user);
            }
        }
    };

    /**
     * Picks the right-side or left-side animation list and still image, so the icon faces the same
     * way as the bubble.
     */
    public class ImagePlayingRes {
        public int resAnmList;
        public int resDefault;

        public ImagePlayingRes(boolean flagIsMe) {

            this.resAnmList = flagIsMe ? R.drawable.chatting_item_playing_right_anm_list
                    : R.drawable.chatting_item_playing_left_anm_list;
            this.resDefault = flagIsMe ? R.drawable.chat_voice_playing_right_anm3
                    : R.drawable.chat_voice_playing_left_anm3;
        }
    }

    public long getPlayingId() {
        return playingId;
    }

    public void setPlayingId(long playingId) {
        this.playingId = playingId;
    }
}
