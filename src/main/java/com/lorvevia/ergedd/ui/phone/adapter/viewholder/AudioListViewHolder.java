/*
 * Renders one audio row and measures how long it stays on screen. The Context constructor inflates
 * the row and delegates to the View constructor, which looks up the views and picks a play-icon
 * animation from colorStyle. It then tints the circular progress bar and the loading spinner to
 * match the page SourceManager currently reports. setAudio stores the audio and, for styles 1 and
 * 3, a page name. exposeStart and exposeEnd use both to fill an exposure record when the row was
 * visible for more than a second.
 */
package com.lorvevia.ergedd.ui.phone.adapter.viewholder;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.lorvevia.ergedd.R;
import com.lorvevia.ergedd.data.audio.AudioModel;
import com.lorvevia.ergedd.statistics.AVSourceReport;
import com.lorvevia.ergedd.statistics.SourceManager;
import com.lorvevia.ergedd.ui.phone.adapter.Exposable;
import com.lorvevia.ergedd.util.track.TrackerBE;
import com.lorvevia.ergedd.view.lrc.AudioProgressBar;

import v1.AppContextHolder;

public class AudioListViewHolder extends RecyclerView.ViewHolder implements Exposable {

    public AudioModel audio;
    public TextView nameText;
    public TextView sizeText;

    public RelativeLayout downloadLayout;
    public ImageView downloadIcon;
    public ImageView playIcon;
    public View divider;

    public LinearLayout statusLayout;
    public ImageView statusIcon;
    public TextView statusText;
    public View progressBar;
    public ProgressBar downloadProgress;

    /**
     * -1 means no exposure is in progress; exposeStart sets the start time and a completed
     * exposeEnd resets it.
     */
    public long exposeStartTime = -1;
    public TextView indexText;

    /**
     * Fixed at construction; it selects the play icon, and setAudio uses it to decide whether a
     * page name is set.
     */
    public final int colorStyle;
    public ImageView chooseIcon;
    public TextView durationText;
    public String pageName;

    public AudioListViewHolder(Context context, ViewGroup parent, int colorStyle) {
        // The delegated constructor runs first, so progressBar and downloadProgress are already
        // looked up when they are tinted below. The colors reflect the page reported when the row
        // is created, not when it is later bound.
        this(LayoutInflater.from(context).inflate(R.layout.item_audio_list, parent, false), colorStyle);
        setCircleColor(getCircleColor(context));
        setCircleBg(getBgColor(context));
        downloadProgress.setIndeterminateDrawable(getLoadingDrawable(context));
    }

    /**
     * Styles other than 1 and 3 leave pageName unchanged, which is null unless an earlier bind set
     * it, and exposeEnd then records nothing.
     */
    public void setAudio(AudioModel audio) {
        this.audio = audio;
        if (colorStyle == 1) {
            pageName = "音频列表页";
        } else if (colorStyle == 3) {
            pageName = "课程列表页";
        }
    }

    /**
     * Reads the current page from SourceManager's report and maps four pages to their own
     * background colors; any other page gets the first color resource.
     */
    public final int getBgColor(Context context) {
        int color = R.color.color_A9E6FB;
        if (SourceManager.getInstance().getReport().getPage() == AVSourceReport.PAGE.BBX) {
            color = R.color.color_7fB3EAC2;
        } else if (SourceManager.getInstance().getReport().getPage() == AVSourceReport.PAGE.MINE) {
            color = R.color.color_FFBFBF;
        } else if (SourceManager.getInstance().getReport().getPage() == AVSourceReport.PAGE.BBK) {
            color = R.color.wite_yellow_01;
        } else if (SourceManager.getInstance().getReport().getPage() == AVSourceReport.PAGE.ANIMATED_STAR) {
            color = R.color.bottom_tab_checked_color_parentr_alpha;
        }
        return context.getResources().getColor(color);
    }

    /**
     * Same page mapping as getBgColor, this time choosing the ring color drawn by the progress
     * circle.
     */
    public final int getCircleColor(Context context) {
        int color = R.color.color_6AD5FB;
        if (SourceManager.getInstance().getReport().getPage() == AVSourceReport.PAGE.BBX) {
            color = R.color.color_67D585;
        } else if (SourceManager.getInstance().getReport().getPage() == AVSourceReport.PAGE.MINE) {
            color = R.color.color_FF8080;
        } else if (SourceManager.getInstance().getReport().getPage() == AVSourceReport.PAGE.BBK) {
            color = R.color.wite_yellow;
        } else if (SourceManager.getInstance().getReport().getPage() == AVSourceReport.PAGE.ANIMATED_STAR) {
            color = R.color.bottom_tab_checked_color_parentr;
        }
        return context.getResources().getColor(color);
    }

    /**
     * Same page mapping again, picking the indeterminate spinner drawable for downloadProgress.
     */
    public final Drawable getLoadingDrawable(Context context) {
        int res = R.drawable.icon_wait_blue;
        if (SourceManager.getInstance().getReport().getPage() == AVSourceReport.PAGE.BBX) {
            res = R.drawable.rote_wait_bg_green;
        } else if (SourceManager.getInstance().getReport().getPage() == AVSourceReport.PAGE.MINE) {
            res = R.drawable.rote_wait_bg_red;
        } else if (SourceManager.getInstance().getReport().getPage() == AVSourceReport.PAGE.BBK) {
            res = R.drawable.rote_wait_bg_yellow;
        } else if (SourceManager.getInstance().getReport().getPage() == AVSourceReport.PAGE.ANIMATED_STAR) {
            res = R.drawable.rote_wait_bg_anim;
        }
        return context.getResources().getDrawable(res);
    }

    /**
     * progressBar is typed as View and cast here; the null check covers a layout without the
     * circle progress view.
     */
    public void setCircleBg(int color) {
        if (progressBar != null) {
            ((AudioProgressBar) progressBar).setCircle_bg(color);
        }
    }

    @Override
    public void exposeEnd() {
        long exposeEndTime = System.currentTimeMillis();
        long exposedAt = exposeEndTime - exposeStartTime;
        // Returns early when the row was visible for 1000 ms or less, when exposeStart has not run
        // since the last reset, or when no page name is set. For example, a start at 10000 ms and
        // an end at 10800 ms gives 800 and returns. The early exits leave the start time and page
        // name unchanged.
        if (exposedAt <= 1000L || exposeStartTime <= 0 || TextUtils.isEmpty(pageName)) {
            return;
        }
        if (audio != null) {
            // Times are turned into whole seconds by integer division, so 2500 ms of exposure
            // becomes 2. The audio's name and id also fill the album fields.
            new TrackerBE.JOBuilder().add("refer_page_name", "").add("content_id", audio.getId())
                    .add("content_title", audio.getName()).add("start_at", exposeStartTime/1000)
                    .add("exposed_at", exposedAt/1000).add("content_album", audio.getName())
                    .add("content_album_id", audio.getId());
        }
        // Resetting both fields means a second exposeEnd without a new exposeStart and setAudio
        // returns early.
        exposeStartTime = -1;
        pageName = null;
    }

    @Override
    public void exposeStart() {
        exposeStartTime = System.currentTimeMillis();
    }

    public void setCircleColor(int color) {
        if (progressBar != null) {
            ((AudioProgressBar) progressBar).setCircle_color(color);
        }
    }

    /**
     * value is split into minutes and seconds, each padded to two digits: 125 gives 02 and 05, and
     * 6000 gives 100 and 00 because minutes are not capped. Zero or a negative value hides the
     * duration view.
     */
    public void renderDuration(long value) {
        if (value > 0) {
            durationText.setVisibility(View.VISIBLE);
            int a = (int) (value / 60);
            int b = (int) (value % 60);
            String minStr = a < 10 ? "0" + a : String.valueOf(a);
            String secStr = b < 10 ? "0" + b : String.valueOf(b);
            durationText.setText(String.format(AppContextHolder.getContext().getResources().getString(R.string.duration), minStr, secStr));
        } else {
            durationText.setVisibility(View.GONE);
        }
    }

    public AudioListViewHolder(View itemView, int colorStyle) {
        super(itemView);
        this.nameText = (TextView) itemView.findViewById(R.id.tv_item_audio_name);
        this.downloadIcon = (ImageView) itemView.findViewById(R.id.img_item_audio_download);
        this.playIcon = (ImageView) itemView.findViewById(R.id.img_item_audio_play);
        this.divider = itemView.findViewById(R.id.view_item_audio_divier);
        this.sizeText = (TextView) itemView.findViewById(R.id.file_size);
        this.downloadLayout = (RelativeLayout) itemView.findViewById(R.id.rl_item_audio_download);
        this.statusLayout = (LinearLayout) itemView.findViewById(R.id.rl_item_audio_status);
        this.statusIcon = (ImageView) itemView.findViewById(R.id.img_item_audio_status);
        this.statusText = (TextView) itemView.findViewById(R.id.status_tv);
        this.indexText = (TextView) itemView.findViewById(R.id.audio_item_index);
        this.progressBar = (AudioProgressBar) itemView.findViewById(R.id.cpbar_item_audio_download);
        this.downloadProgress = (ProgressBar) itemView.findViewById(R.id.pbar_item_video_download);
        this.colorStyle = colorStyle;

        // Styles 1 to 5 each pick their own play animation drawable; any other value falls back to
        // the style 1 drawable.
        switch (colorStyle) {
            case 1:
                this.playIcon.setImageResource(R.drawable.bbt_audio_play_anim_blue);
                break;
            case 2:
                this.playIcon.setImageResource(R.drawable.mine_audio_play_anim_red);
                break;
            case 3:
                this.playIcon.setImageResource(R.drawable.bbx_audio_play_anim_green);
                break;
            case 4:
                this.playIcon.setImageResource(R.drawable.bbk_audio_play_anim_yellow);
                break;
            case 5:
                this.playIcon.setImageResource(R.drawable.anim_star_animator_anim_pink);
                break;
            default:
                this.playIcon.setImageResource(R.drawable.bbt_audio_play_anim_blue);
                break;
        }
        chooseIcon = (ImageView) itemView.findViewById(R.id.item_tablet_video_choose);
        durationText = (TextView) itemView.findViewById(R.id.duration);
    }
}
