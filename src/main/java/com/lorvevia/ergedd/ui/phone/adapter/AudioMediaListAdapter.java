/*
 * Lists the tracks of a play queue and marks the one that is playing. That track is kept in static
 * fields shared by every instance and by the view holders. playingInfo is set by
 * updatePlayingInfo, or filled in lazily by bindAudio from the player state, and playingPosition
 * follows AudioPlayerState's index. A row whose audio id equals playingInfo's shows a highlighted
 * title and an animated icon in place of its sequence number. Taps post EventBus Messages. Colors,
 * clock icons and animation drawables depend on the current report page from SourceManager.
 */
package com.lorvevia.ergedd.ui.phone.adapter;

import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.os.Message;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.lorvevia.ergedd.event.AudioChangedEvent;
import com.lorvevia.ergedd.event.PlayerStateEvent;

import com.lorvevia.ergedd.R;
import com.lorvevia.ergedd.data.AudioPlayerState;
import com.lorvevia.ergedd.data.audio.AudioModel;
import com.lorvevia.ergedd.service.AudioPlayerService;
import com.lorvevia.ergedd.statistics.AVSourceReport;
import com.lorvevia.ergedd.statistics.SourceManager;

import org.jetbrains.annotations.NotNull;

import java.util.List;

import de.greenrobot.event.EventBus;

import v1.AppContextHolder;

public class AudioMediaListAdapter extends BaseAdapter<AudioModel, AudioMediaListAdapter.AudioMediaViewHolder> {
    /**
     * Static, so every adapter and holder reads and writes the same value.
     */
    public static AudioChangedEvent playingInfo; //播放中歌曲
    /**
     * -1 means no playing row is known; updatePlayingInfo skips its last pass while it holds this
     * value.
     */
    public static int playingPosition = -1;
    /**
     * After updatePlayingInfo sets this, events flagged as progress updates are dropped until
     * setUpdating(false) is called.
     */
    public static boolean updating = false;

    public AudioMediaListAdapter(Context context) {
        super(context);
    }


    public static AudioChangedEvent getPlayingInfo() {
        return playingInfo;
    }

    public static AudioChangedEvent setPlayingInfo(AudioChangedEvent info) {
        playingInfo = info;
        return playingInfo;
    }

    public static int updatePlayingPosition(int position) {
        playingPosition = position;
        return  playingPosition;
    }

    /**
     * Although an instance method, it writes the shared static field.
     */
    public void setPlayingPosition(int playingPosition) {
        AudioMediaListAdapter.playingPosition = playingPosition;
    }

    public void setUpdating(boolean updating) {
        AudioMediaListAdapter.updating = updating;
    }

    public int getPlayingPosition() {
        return playingPosition;
    }

    @Override
    public void bindHolder(@NotNull AudioModel list, @NonNull AudioMediaViewHolder holder, int position) {
        // The item count lets the holder hide the close button when the list has a single row.
        holder.bindAudio(list, position, getItemCount());
    }

    /**
     * Starts or stops a row's animation only when the row's tagged audio is the playing track.
     * Rows of other tracks are left untouched. The animation is changed only when its running
     * state differs from the request.
     */
    public void updateAnimation(AudioMediaViewHolder holder, int position, boolean start) {
        if (holder == null) {
            return;
        }
        // The tag is set in bindAudio, so a row that was never bound returns here.
        AudioModel audio = (AudioModel) holder.itemView.getTag(R.id.tag_info);
        if (audio == null) {
            return;
        }
        ImageView mAnimView = AudioMediaViewHolder.getAnimView(holder);
        // The image must be an AnimationDrawable for this cast to succeed.
        AnimationDrawable anim = (AnimationDrawable) mAnimView.getDrawable();
        if (anim == null) {
            return;
        }
        if (playingInfo != null && playingInfo.audioId == audio.getId()) {
            if (start) {
                if (!anim.isRunning()) {
                    anim.start();
                }
            } else {
                if (anim.isRunning()) {
                    anim.stop();
                }
            }

        }
    }

    @Override
    public AudioMediaViewHolder createHolder(@NotNull ViewGroup parent, int viewType) {
        return new AudioMediaViewHolder(mContext, R.layout.audio_media_list_layout, parent);
    }

    /**
     * A status of 7 clears the playing row and redraws everything. Any other status only copies
     * the player's index, when it is below the queue size, without a redraw.
     */
    public void onPlayerStateChanged(@NonNull PlayerStateEvent state) {
        if (7 == state.status) {
            playingPosition = -1;
            notifyDataSetChanged();
        } else {
            AudioPlayerState currentState = AudioPlayerState.getCurrent();
            if (currentState != null && currentState.getAudios() != null && currentState.getIndex() < currentState.getAudios().size()) {
                playingPosition = currentState.getIndex();
            }
        }
    }

    /**
     * Refreshes the rows of the previous and new playing tracks, then may reset playingPosition
     * and redraws the whole list. Example: old track id 10 at row 2, new id 11 at row 5,
     * playingPosition 3. Rows 5 and 2 are notified. The row-5 match differs from 3, so
     * playingPosition becomes -1, then everything is redrawn.
     */
    public void updatePlayingInfo(AudioChangedEvent playingInfo) {
        // Only the first update passes unconditionally. Later progress updates are ignored, while
        // other events still run.
        if (updating && playingInfo != null && playingInfo.isProgressUpdate) {
            return;
        }
        updating = true;
        AudioChangedEvent old = AudioMediaListAdapter.playingInfo;
        // The static field is replaced before searching, so the loops below compare against the
        // new event.
        AudioMediaListAdapter.playingInfo = playingInfo;
        int notifyPosition = -1;
        int notifyOldPosition = -1;
        List<AudioModel> audios = getDatas();

        for (int i = 0; i < audios.size(); i++) {
            // A null event leaves notifyPosition at -1, so no new row is refreshed.
            if (AudioMediaListAdapter.playingInfo != null && audios.get(i).getId() == AudioMediaListAdapter.playingInfo.audioId) {
                notifyPosition = i;
                break;
            }
        }
        if (old != null) {
            for (int i = 0; i < audios.size(); i++) {
                if (audios.get(i).getId() == old.audioId) {
                    notifyOldPosition = i;
                    break;
                }
            }
            // With a previous track, each of the two rows is refreshed when it is found in this
            // list. Without one, only the new row is refreshed.
            if (notifyPosition != -1) {
                notifyItemChanged(notifyPosition);
            }
            if (notifyOldPosition != -1) {
                notifyItemChanged(notifyOldPosition);
            }
        } else {
            if (notifyPosition != -1) {
                notifyItemChanged(notifyPosition);
            }
        }
        // Without a known playing row the method ends before the full redraw.
        if(AudioMediaListAdapter.playingPosition == -1){
            return;
        }
        for(int i= 0;i<audios.size();i++){
            AudioModel audio = audios.get(i);
            // 修改播放歌曲为播放列表的某一首, 并且播放位置发生了变更
            if (playingInfo != null && playingInfo.audioId == audio.getId() && playingInfo.audioName.equals(audio.getName())) {
                if (playingPosition == i) {
                    break;
                } else {
                    playingPosition = -1;

                }
            }
        }
        // Reached whether or not any row matched.
        notifyDataSetChanged();
    }

    public static class AudioMediaViewHolder extends BaseViewHolder {
        public TextView seqText;
        public ImageView closeButton;
        public ImageView durationIcon;
        public ImageView animView;
        public TextView titleText;
        public TextView durationText;
        /**
         * Set in bindAudio and read by the click handlers.
         */
        public int position;
        public AudioModel audio;
        public AudioMediaViewHolder(@NotNull Context context, int layoutId, ViewGroup parent) {
            super(context, layoutId, parent);
        }

        public static ImageView getAnimView(AudioMediaViewHolder holder) {
            return holder.animView;
        }

        @Override
        public void initView(View view) {
            seqText = view.findViewById(R.id.search_audio_seq);
            animView = view.findViewById(R.id.search_audio_anim);
            titleText = view.findViewById(R.id.search_audio_title);
            durationIcon = view.findViewById(R.id.search_audio_duration);
            durationText = view.findViewById(R.id.search_audio_duration_title);
            closeButton = view.findViewById(R.id.audio_item_close);

            checkThemeStyle();

            // Tapping the row or its close button posts to EventBus instead of acting here.
            view.setOnClickListener(v-> audioClick());
            closeButton.setOnClickListener(v-> closeAudio());
        }

        public final void audioClick() {
            if(audio == null){
                return;
            }
            // Subscribers tell this Message apart by what = 315; arg1 carries the row index.
            Message msg = Message.obtain();
            msg.what = 315;
            msg.arg1 = position;
            EventBus.getDefault().post(msg);
        }

        public final void closeAudio() {
            if(audio == null){
                return;
            }
            // Unlike the row tap, this Message also carries the audio object in obj.
            Message msg = Message.obtain();
            msg.what = 316;
            msg.obj = audio;
            msg.arg1 = position;
            EventBus.getDefault().post(msg);
        }

        /**
         * Pages without a case keep whatever drawable the layout gives the view.
         */
        public final void checkThemeStyle() {
            AVSourceReport.PAGE page = SourceManager.getInstance().getReport().getPage();

            switch (page) {
                case BBK:

                    animView.setImageResource(R.drawable.bbk_audio_play_anim_yellow);
                    break;

                case MINE:

                    animView.setImageResource(R.drawable.mine_audio_play_anim_red);
                    break;
                case BBT:

                    animView.setImageResource(R.drawable.bbt_audio_play_anim_blue);
                    break;
                case BBX:

                    animView.setImageResource(R.drawable.bbx_audio_play_anim_green);
                    break;
                case ANIMATED_STAR:

                    animView.setImageResource(R.drawable.anim_star_animator_anim_pink);
                    break;

            }
        }

        /**
         * Splits the duration into minutes and seconds and zero-pads each to two digits. Example:
         * 125 gives "02" and "05", and 754 gives "12" and "34". Minutes are not capped. A
         * non-positive duration hides the text but keeps its space.
         */
        public final void renderDuration(long duration){
            if(duration > 0){
                durationText.setVisibility(View.VISIBLE);
                int min = (int)(duration / 60);
                int second = (int)(duration % 60);
                String mins;
                String seconds;
                if (min < 10) {
                    mins = "0" + min;
                } else {
                    mins = String.valueOf(min);
                }
                if (second < 10) {
                    seconds = "0" + second;
                } else {
                    seconds = String.valueOf(second);
                }
                durationText.setText(String.format(AppContextHolder.getContext().getResources().getString(R.string.duration), mins, seconds));
            } else {
                durationText.setVisibility(View.INVISIBLE);
            }
        }

        /**
         * A null audio returns early and leaves the previous contents.
         */
        public void bindAudio(AudioModel audio, int position, int count) {
            if(audio == null) return;
            itemView.setTag(R.id.tag_info, audio);
            this.audio = audio;
            this.position = position;
            // Sequence numbers are one-based.
            seqText.setText(String.valueOf(position + 1));
            titleText.setText(audio.getName());
            titleText.setTextColor(context.getResources().getColor(getTitleColor(false, true)));
            durationIcon.setImageResource(getTimeClockResource(false));
            renderDuration((long)audio.getDuration());
            durationText.setTextColor(context.getResources().getColor(getTitleColor(false, false)));

            // The close button stays invisible but keeps its space when this is the only row.
            if(count > 1){
                closeButton.setVisibility(View.VISIBLE);
            } else {
                closeButton.setVisibility(View.INVISIBLE);
            }
            AudioPlayerState state = AudioPlayerState.getCurrent();
            // When no playing track is known yet, one is built from the service's current audio.
            // The model's duration is multiplied by 1000 for the event. An empty or missing queue
            // leaves it null.
            if (AudioMediaListAdapter.getPlayingInfo() == null) {
                if (state == null || state.getAudios() == null || state.getAudios().size() == 0) {
                    AudioMediaListAdapter.setPlayingInfo(null);
                } else {
                    AudioModel model = AudioPlayerService.getCurrentAudio();
                    if (model != null) {
                        AudioMediaListAdapter.setPlayingInfo(
                                new AudioChangedEvent(
                                        model.getId(),
                                        model.getName(),
                                        state.getCurrentPlayPosition(),
                                        (long) (model.getDuration() * 1000.0F),
                                        model,
                                        false
                                )
                        );
                    }
                }
            }
            // Each bind overwrites the shared playingPosition with the player's current index.
            if (state != null && state.getAudios() != null && state.getIndex() < state.getAudios().size()) {
                AudioMediaListAdapter.updatePlayingPosition(state.getIndex());
            }
            // Matching is by audio id only.
            if (AudioMediaListAdapter.getPlayingInfo() != null && AudioMediaListAdapter.getPlayingInfo().audioId == audio.getId()) {
                titleText.setTextColor(context.getResources().getColor(getTitleColor(true, true)));
                durationIcon.setImageResource(getTimeClockResource(true));
                durationText.setTextColor(context.getResources().getColor(getTitleColor(true, false)));
                showAnimation();
            } else {
                titleText.setTextColor(context.getResources().getColor(getTitleColor(false, true)));
                durationIcon.setImageResource(getTimeClockResource(false));
                durationText.setTextColor(context.getResources().getColor(getTitleColor(false, false)));
                hideAnimation();
            }
        }

        /**
         * Hides the sequence number and shows the animated icon. The animation runs only while
         * play is requested and the service is playing, and it is stopped in every other case.
         */
        public final void showAnimation() {
            if (seqText.getVisibility() != View.INVISIBLE) {
                seqText.setVisibility(View.INVISIBLE);
            }
            if (animView.getVisibility() != View.VISIBLE) {
                animView.setVisibility(View.VISIBLE);
            }
            AnimationDrawable animationDrawable = (AnimationDrawable) animView.getDrawable();
            if (animationDrawable != null) {
                if (animationDrawable.isRunning()) {
                    if (!AudioPlayerService.isPlayRequested() || !AudioPlayerService.isPlaying()) {
                        animationDrawable.stop();
                    }
                } else {
                    if (AudioPlayerService.isPlayRequested() && AudioPlayerService.isPlaying()) {
                        animationDrawable.start();
                    } else {
                        animationDrawable.stop();
                    }
                }
            }
        }

        /**
         * Reverse of showAnimation: stops any running animation and restores the sequence number.
         */
        public final void hideAnimation() {
            AnimationDrawable animationDrawable = (AnimationDrawable) animView.getDrawable();
            if (animationDrawable != null && animationDrawable.isRunning()) {
                animationDrawable.stop();
            }
            if (seqText.getVisibility() != View.VISIBLE) {
                seqText.setVisibility(View.VISIBLE);
            }
            if (animView.getVisibility() != View.INVISIBLE) {
                animView.setVisibility(View.INVISIBLE);
            }
        }

        /**
         * Only the selected icon depends on the page. Unselected rows always get icon_duration.
         */
        public final int getTimeClockResource(boolean selected) {
            if (selected) {
                AVSourceReport.PAGE page = SourceManager.getInstance().getReport()
                        .getPage();
                switch (page) {
                    case BBT:

                        return R.drawable.icon_time_blue;
                    case BBX:

                        return R.drawable.icon_history_green;
                    case BBK:

                        return R.drawable.icon_time_yellow;
                    case MINE:

                        return R.drawable.icon_time_red;
                    case ANIMATED_STAR:

                        return R.drawable.icon_history_red;
                    default:
                        return R.drawable.icon_time_yellow;

                }

            }
            return R.drawable.icon_duration;
        }

        /**
         * When anim is true, title and duration share the page color. Otherwise titles use
         * color_272727 and durations color_text_99.
         */
        public final int getTitleColor(boolean anim, boolean title) {
            if (anim) {
                AVSourceReport.PAGE page = SourceManager.getInstance().getReport()
                        .getPage();
                switch (page) {
                    case BBT:

                        return R.color.bottom_tab_checked_color_audio;
                    case BBX:

                        return R.color.bottom_tab_checked_color_study;
                    case BBK:

                        return R.color.color_FFB337;
                    case MINE:

                        return R.color.bottom_tab_checked_color_mine;
                    case ANIMATED_STAR:

                        return R.color.bottom_tab_checked_color_parentr;
                    default:
                        return R.color.color_272727;

                }

            }
            return title ? R.color.color_272727 : R.color.color_text_99;
        }

    }
}
