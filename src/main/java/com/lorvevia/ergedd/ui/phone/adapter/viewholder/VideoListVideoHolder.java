/*
 * Holds one video row in a RecyclerView: image, name, album, download state and ad views, plus
 * exposure tracking. The Context constructor inflates the row, then uses style to pick the
 * circular download bar's colours and the spinner drawable. style must be set before those resolve
 * calls. bindModel records the video, its position, and either a featured flag or a page name.
 * exposeStart and exposeEnd bracket a visible period; once it passes one second, exposeEnd
 * assembles a tracking builder from those values and then clears them.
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

import com.makeramen.roundedimageview.RoundedImageView;
import com.lorvevia.ergedd.R;
import com.lorvevia.ergedd.data.Album;
import com.lorvevia.ergedd.data.video.VideoModel;
import com.lorvevia.ergedd.statistics.AVSourceReport;
import com.lorvevia.ergedd.statistics.SourceManager;
import com.lorvevia.ergedd.ui.phone.adapter.Exposable;
import com.lorvevia.ergedd.util.track.TrackerBE;
import com.lorvevia.ergedd.view.RoundCornerNetworkImageView;
import com.lorvevia.ergedd.view.lrc.AudioProgressBar;

public class VideoListVideoHolder extends RecyclerView.ViewHolder implements Exposable {
    public RoundCornerNetworkImageView image;
    public TextView nameView;
    public TextView albumView;
    public TextView playCountView;
    public ImageView downloadIcon;
    public AudioProgressBar progressBar;
    public View divider;
    public ImageView chooseIcon;
    public ImageView tagIcon;
    public RelativeLayout adLayout;
    public RoundedImageView adImage;
    public ImageView baiduLogo;
    public ImageView adLogo;
    public ImageView lockIcon;
    public TextView distributeTag;
    public TextView numberView;
    public ProgressBar downloadProgress;
    public RelativeLayout downloadFrame;
    public TextView recommendView;
    public RelativeLayout itemVideoLayout;
    public TextView fileSizeView;
    public LinearLayout itemLayout;
    public LinearLayout.LayoutParams layoutParams;
    public VideoModel videoModel;
    public boolean isFeatured;
    public String pageName;
    public int position;

    // 暴露统计用
    public long exposeStartTime = -1;

    /**
     * Values 0 to 3 choose a colour and drawable set in the resolve methods. Any other value falls
     * back to the case 0 resources.
     */
    public int style;

    public VideoListVideoHolder(Context context, ViewGroup parent, int style) {
        this(LayoutInflater.from(context).inflate(R.layout.item_video_list_video, parent, false));
        // style is assigned here, after the View constructor returns, because the resolve calls
        // below read it. Moving it after them would always give the case 0 resources.
        this.style = style;
        setCircleColor(resolveTextColor(context));
        setCircleBg(resolveBackgroundColor(context));
        downloadProgress.setIndeterminateDrawable(resolveProgressDrawable(context));
    }

    public VideoListVideoHolder(View itemView) {
        super(itemView);
        image = itemView.findViewById(R.id.img_item_video_image);
        nameView = itemView.findViewById(R.id.tv_item_video_name);
        albumView = itemView.findViewById(R.id.tv_item_video_album);
        playCountView = itemView.findViewById(R.id.tv_item_video_play_count);
        downloadIcon = itemView.findViewById(R.id.img_item_video_download);
        progressBar = itemView.findViewById(R.id.cpbar_item_video_download);
        divider = itemView.findViewById(R.id.view_item_video_divier);
        chooseIcon = itemView.findViewById(R.id.item_tablet_video_choose);
        tagIcon = itemView.findViewById(R.id.video_tag);
        adLayout = itemView.findViewById(R.id.view_item_ad_layout);
        adImage = itemView.findViewById(R.id.view_item_ad);
        baiduLogo = itemView.findViewById(R.id.iv_baidulogo);
        adLogo = itemView.findViewById(R.id.iv_adlogo);
        lockIcon = itemView.findViewById(R.id.video_lock);
        distributeTag = itemView.findViewById(R.id.distribute_tag);
        numberView = itemView.findViewById(R.id.tv_item_video_number);
        downloadProgress = (ProgressBar) itemView.findViewById(R.id.pbar_item_video_download);
        downloadFrame = itemView.findViewById(R.id.rlayout_item_video_download_frame);
        recommendView = itemView.findViewById(R.id.vide_recommend);
        itemVideoLayout = itemView.findViewById(R.id.item_video_layout);
        fileSizeView = itemView.findViewById(R.id.file_size);
        itemLayout = itemView.findViewById(R.id.item_layout);
        // The cast throws ClassCastException if item_layout's parent is not a LinearLayout.
        layoutParams = (LinearLayout.LayoutParams) itemLayout.getLayoutParams();
    }

    public void bindModel(VideoModel videoModel, int pageType, int position) {
        this.videoModel = videoModel;
        this.position = position;
        // 101 marks the row as featured. 103 clears that flag and takes the page name from the
        // current source report. Other page types leave isFeatured and pageName unchanged.
        if (pageType == 101) {
            isFeatured = true;
        } else if (pageType == 103) {
            isFeatured = false;
            SourceManager manager = SourceManager.getInstance();
            AVSourceReport.PAGE page = manager.getReport().getPage();
            // Only the BBK and BBX pages give a name. For any other page, pageName keeps its
            // earlier value, which exposeEnd resets to empty.
            if (page == AVSourceReport.PAGE.BBK) {
                pageName = "视频列表页";

            } else if (page == AVSourceReport.PAGE.BBX) {
                pageName = "课程列表页";
            }
        }

    }


    /**
     * Maps style to the progress bar's background colour. Style 5, for example, reaches default
     * and returns the same colour as style 0.
     */
    public final int resolveBackgroundColor(Context context) {
        int resId;
        switch (style) {
            case 0:
            default:
                resId = R.color.wite_yellow_01;
                break;
            case 1:
                resId = R.color.color_7fB3EAC2;
                break;
            case 2:
                resId = R.color.color_A9E6FB;
                break;
            case 3:
                resId = R.color.bottom_tab_checked_color_parentr_alpha;
                break;
        }
        return context.getResources().getColor(resId);
    }

    /**
     * Uses the same style cases as resolveBackgroundColor, but returns the circle's foreground
     * colour.
     */
    public final int resolveTextColor(Context context) {
        int resId;
        switch (style) {
            case 0:
            default:
                resId = R.color.wite_yellow;
                break;
            case 1:
                resId = R.color.color_67D585;
                break;
            case 2:
                resId = R.color.color_6AD5FB;
                break;
            case 3:
                resId = R.color.bottom_tab_checked_color_parentr;
                break;
        }
        return context.getResources().getColor(resId);
    }

    /**
     * Picks the indeterminate spinner for the download ProgressBar by the same style cases.
     */
    public final Drawable resolveProgressDrawable(Context context) {
        int resId;
        switch (style) {
            case 0:
            default:
                resId = R.drawable.rote_wait_bg_yellow;
                break;
            case 1:
                resId = R.drawable.rote_wait_bg_green;
                break;
            case 2:
                resId = R.drawable.rote_wait_bg_blue;
                break;
            case 3:
                resId = R.drawable.rote_wait_bg_anim;
                break;
        }
        return context.getResources().getDrawable(resId);
    }

    /**
     * The null check lets construction finish when the layout has no cpbar_item_video_download
     * view.
     */
    public void setCircleColor(int color) {
        if (progressBar != null) {
            progressBar.setCircle_color(color);
        }
    }

    public void setCircleBg(int color) {
        if (progressBar != null) {
            progressBar.setCircle_bg(color);
        }
    }

    @Override
    public void exposeStart() {
        exposeStartTime = System.currentTimeMillis();
    }

    @Override
    public void exposeEnd() {
        // If no exposeStart ran, exposeStartTime is -1, and the positive-start check below rejects
        // the call.
        long exposedTime = System.currentTimeMillis() - exposeStartTime;
        // Only periods over one second count. For example, start 10,000,000 ms and end 10,002,500
        // ms gives 2,500 ms, which passes and becomes exposed_at 2 after integer division by 1000.
        if (exposedTime > 1000 && exposeStartTime > 0) {
            TrackerBE.JOBuilder jsonObject = null;
            if (videoModel != null) {
                // Featured rows carry module and position fields. Non-featured rows are built only
                // when bindModel set a page name.
                if (isFeatured) {
                    jsonObject = new TrackerBE.JOBuilder().add("refer_page_name", "")
                            .add("module_name", "宝宝看-精选")
                            .add("module_type", "宝宝看")
                            .add("exposure_position", position)
                            .add("content_type", "视频")
                            .add("content_title", videoModel.getName())
                            .add("content_id", videoModel.getId())
                            .add("age_appropriate", videoModel.getAgeType())
                            .add("start_at", exposeStartTime / 1000)
                            .add("exposed_at", exposedTime / 1000);

                    // Album fields are added only when the video has an album; otherwise the
                    // builder simply lacks them.
                    Album album = videoModel.getAlbums();
                    if (album != null) {
                        jsonObject.add("content_album", album.getName())
                                .add("content_album_id", album.getId());
                    }

                } else if (!TextUtils.isEmpty(pageName)) {
                    jsonObject = new TrackerBE.JOBuilder().add("refer_page_name", "")
                            .add("content_title", videoModel.getName())
                            .add("content_id", videoModel.getId())
                            .add("age_appropriate", videoModel.getAgeType())
                            .add("start_at", exposeStartTime / 1000)
                            .add("exposed_at", exposedTime / 1000);

                    Album album = videoModel.getAlbums();
                    if (album != null) {
                        jsonObject.add("content_album", album.getName())
                                .add("content_album_id", album.getId());
                    }
                }
            }
            // The reset runs only after an accepted period, so a short exposure leaves the start
            // time until the next exposeStart overwrites it. Because pageName and isFeatured are
            // cleared, the row must be bound again before its next exposure builds anything.
            exposeStartTime = -1;
            pageName = "";
            isFeatured = false;

        }
    }
}
