/*
 * Handles taps on voice rows, playing the message through Gotye and animating its speaker icon.
 * The static currentPlayListener remembers which listener's clip is playing, so a new tap can stop
 * it first. A successful play sets the adapter's playingId, registers mDelegate and starts the
 * animation, and onPlayStop undoes these steps. stopPlayVoice needs showAnimation to have run
 * first, because voiceAnimation is null until then.
 */
package in.dalvino.ddz.gotye.adapter;

import android.graphics.drawable.AnimationDrawable;
import android.view.View;
import android.widget.ImageView;

import com.gotye.api.GotyeAPI;
import com.gotye.api.GotyeDelegate;
import com.gotye.api.GotyeMessage;
import com.gotye.api.GotyeMessageStatus;

import in.dalvino.ddz.gotye.GameGotyeViewControl;

public class GotyeVoicePlayClickPlayListener implements View.OnClickListener {

    ChattingListAdapter adapter;
    GotyeMessage message;
    ImageView imgNoread;
    ImageView imgPlaying;
    ChattingListAdapter.ImagePlayingRes res;
    public static GotyeVoicePlayClickPlayListener currentPlayListener = null;

    AnimationDrawable voiceAnimation = null;

    public GotyeVoicePlayClickPlayListener(GotyeMessage message,
                                           ImageView imgVoice, ImageView imgNoread,
                                           ChattingListAdapter adapter, ChattingListAdapter.ImagePlayingRes res) {
        this.message = message;
        this.imgNoread = imgNoread;
        this.adapter = adapter;
        this.imgPlaying = imgVoice;
        this.res = res;
    }

    /**
     * Passing true also stops the SDK player, which is needed when a new tap interrupts the clip.
     * onPlayStop passes false because playback has already ended. Resetting playingId and
     * refreshing the list makes rebound rows show the still icon.
     */
    public void stopPlayVoice(boolean needStopPlay) {
        voiceAnimation.stop();
        imgPlaying.setImageResource(res.resDefault);
        adapter.setPlayingId(-1);
        adapter.notifyDataSetChanged();
        if (needStopPlay) {
            GotyeAPI.getInstance().stopPlay();
        }
    }

    @Override
    public void onClick(View v) {
        // Stops whatever is currently playing before starting this message. A clip that played by
        // itself (no tap yet) has no listener: it is stopped through the SDK.
        if (GameGotyeViewControl.getInstance().isPlaying) {
            if (currentPlayListener != null)
                currentPlayListener.stopPlayVoice(true);
            else
                GotyeAPI.getInstance().stopPlay();
        }
        // The message is marked read and its dot hidden before playback, whatever playMessage
        // returns.
        message.setStatus(GotyeMessageStatus.GotyeMessageStatusRead);
        imgNoread.setVisibility(View.GONE);

        int result = GotyeAPI.getInstance().playMessage(message);
        // Only a 0 result records this listener as current, marks the row as playing and waits for
        // the stop callback.
        if (result == 0) {
            currentPlayListener = GotyeVoicePlayClickPlayListener.this;
            adapter.setPlayingId(message.getDbId());
            GotyeAPI.getInstance().addListener(mDelegate);
            showAnimation();
        }
    }

    void showAnimation() {
        imgPlaying.setImageResource(res.resAnmList);
        voiceAnimation = (AnimationDrawable) imgPlaying.getDrawable();
        voiceAnimation.start();
    }

    GotyeDelegate mDelegate = new GotyeDelegate() {
        @Override
        public void onPlayStart(int code, GotyeMessage msg) {
        }

        @Override
        public void onPlayStop(int code) {
            stopPlayVoice(false);
            // The delegate removes itself, so each playback adds one delegate and removes it
            // again.
            GotyeAPI.getInstance().removeListener(this);
        }
    };

}
