/*
 * Binds one home-feed video item to a cell in an autoplaying list. setInfo fills the cover, album
 * icon and title from a HomeItem, and HomeAutoPlayRecyclerView drives playback through the
 * AutoPlayerListener callbacks. The list reads the remote URL from getVideoPath or a cached file
 * from getLocalPath. After a download it calls videoDownLoadFinish, which records the file in the
 * local download table. The paths, the download record and the click-to-play action all depend on
 * playerInfo, so none of them do anything until setInfo has run with a non-null item.
 */
package com.lorvevia.ergedd.view.home;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.blankj.utilcode.util.LogUtils;
import com.lorvevia.ergedd.R;
import com.lorvevia.ergedd.data.Album;
import com.lorvevia.ergedd.data.HomeItem;
import com.lorvevia.ergedd.data.LocalDatabaseHelper;
import com.lorvevia.ergedd.data.video.VideoDownloadInfo;
import com.lorvevia.ergedd.data.video.VideoModel;
import com.lorvevia.ergedd.util.ImageDisplayer;
import com.lorvevia.ergedd.util.Utility;
import com.lorvevia.ergedd.view.recyclerview.HomeAutoPlayRecyclerView;

import java.io.File;
import java.util.HashMap;
import java.util.List;

import app.audio.PlayerLauncher;

/**
 * Serves as both the click listener for its own container and the AutoPlayerListener for the list,
 * so visibility changes during playback come from the list's callbacks.
 */
public class HomeAutoView extends ConstraintLayout implements HomeAutoPlayRecyclerView.AutoPlayerListener, View.OnClickListener {
    private AppCompatImageView videoImg;
    private AppCompatImageView videoInfoIcon;
    private TextView videoInfoTitle;
    private AppCompatImageView playerStateIcon;
    private FrameLayout videoContainer;
    private ProgressBar loadingView;

    /**
     * The item last passed to setInfo. It is null until then, and every path, download and click
     * method returns early while it or its video is null.
     */
    private HomeItem playerInfo;

    public HomeAutoView(Context context) {
        this(context, null);
    }

    public HomeAutoView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public HomeAutoView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Width matches the parent and height wraps content; a parent may replace these params
        // with its own when the view is added.
        setLayoutParams(new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        LayoutInflater.from(context).inflate(R.layout.home_auto_video_item_layout, this, true);
        initView();
    }

    @Override
    public int getPlayerLayoutId() {
        // Gives the list the id of the cover image view.
        return R.id.video_img;
    }

    @Override
    public int getItemPosition() {
        // Requires the adapter to have stored an Integer under tag_adapter_position; an unset tag
        // is null and fails with a NullPointerException when unboxed.
        return (int) getTag(R.id.tag_adapter_position);
    }

    @Override
    public int elementState(HomeAutoPlayRecyclerView.AutoPlayerListener autoPlayerListener, int current) {
        if (current == -1 || autoPlayerListener == null) {
            return 2;
        }
        if (current == getItemPosition()) {
            return 1;
        } else return 3;
    }


    @Override
    public void onStart() {
        // Hiding the cover, play icon and spinner leaves the video container as the visible
        // content while playback runs.
        videoImg.setVisibility(INVISIBLE);
        playerStateIcon.setVisibility(INVISIBLE);
        loadingView.setVisibility(INVISIBLE);
    }

    @Override
    public void onPause() {
        // Restores the cover and play icon and always clears the spinner, matching the idle look
        // that setInfo sets.
        videoImg.setVisibility(VISIBLE);
        playerStateIcon.setVisibility(VISIBLE);
        loadingView.setVisibility(INVISIBLE);
    }


    @Override
    public void showLoading() {
        loadingView.setVisibility(VISIBLE);
    }

    @Override
    public void hideLoading() {
        loadingView.setVisibility(INVISIBLE);
    }

    @Override
    public String getLocalPath() {
        // Returns a cached path only when getDownloadInfo finds a finished record whose file still
        // exists; otherwise returns null.
        if (playerInfo != null && playerInfo.getVideo() != null) {
            VideoDownloadInfo downloadInfo = getDownloadInfo(playerInfo.getVideo());
            if (downloadInfo == null) return null;
            return downloadInfo.getVideo_local_path();
        } else {
            return null;
        }
    }

    @Override
    public void videoDownLoadFinish(File file, String videoUrl) {
        // Any exception from the lookup or the database write is caught and printed, so a failed
        // save leaves no record and does not reach the caller.
        try {
            if (playerInfo == null || playerInfo.getVideo() == null) {
                return;
            }
            // A null or missing file stops here, so no record is ever written for an absent file.
            if (file == null || !file.exists()) {
                return;
            }

            VideoModel videoModel = playerInfo.getVideo();
            VideoDownloadInfo downloadInfo = getDownloadInfo(videoModel);
            // An existing finished record only gets a fresh timestamp. A new record is built from
            // the video with auto set, source 2 and definition "hd", and it is marked finished
            // because an existing file's absolute path is non-empty.
            if (downloadInfo != null) {
                downloadInfo.setUpdateTime(System.currentTimeMillis());
            } else {
                downloadInfo = VideoDownloadInfo.createVideoDownloadInfoByVideoModel(videoModel);
                downloadInfo.setIs_finished(!TextUtils.isEmpty(file.getAbsolutePath()));
                downloadInfo.setIs_auto(true);
                downloadInfo.setUpdateTime(System.currentTimeMillis());
                downloadInfo.setSource(2);
                downloadInfo.setDefinition("hd");
            }
            // Stores the new file's path on both old and new records.
            if (!TextUtils.isEmpty(file.getAbsolutePath())) {
                downloadInfo.setVideo_local_path(file.getAbsolutePath());
            }
            // Creates the row, or updates the existing one, for this download record.
            LocalDatabaseHelper
                    .getHelper()
                    .getDownloadVideosDAO()
                    .createOrUpdate(downloadInfo);
            LogUtils.d("HomeAutoPlayRecyclerView", "videoDownLoadFinish localPath: ----->> " + file.getAbsolutePath());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public String getVideoPath() {
        if (playerInfo != null && playerInfo.getVideo() != null) {
            return playerInfo.getVideo().getResource();
        }
        return null;
    }

    /**
     * Looks up finished download rows for this video's id and checks the first row's file on disk;
     * any further matching rows are ignored.
     */
    private VideoDownloadInfo getDownloadInfo(VideoModel entity) {
        LocalDatabaseHelper databaseHelper = LocalDatabaseHelper.getHelper();
        List<VideoDownloadInfo> infoList = null;
        HashMap<String, Object> hashMap = new HashMap<String, Object>();
        hashMap.put("id", entity.getId());
        hashMap.put("is_finished", true);
        try {
            // A failed query is ignored and treated the same as finding no row.
            infoList = databaseHelper.getDownloadVideosDAO().queryForFieldValues(hashMap);
        } catch (Exception ignore) { }
        if (infoList != null && infoList.size() > 0) {
            VideoDownloadInfo info = infoList.get(0);
            if (info != null) {
                // An empty path, or a file that no longer exists, makes the record count as not
                // downloaded. The in-memory object is marked unfinished, and its path is also
                // cleared when the file is gone. Nothing is written back here, and null is
                // returned.
                if (TextUtils.isEmpty(info.getVideo_local_path())) {
                    info.setIs_finished(false);
                    return null;
                }
                if (!new File(info.getVideo_local_path()).exists()) {
                    info.setIs_finished(false);
                    info.setVideo_local_path("");
                    return null;
                } else {
                    return info;
                }
            } else {
                return null;
            }
        } else {
            return null;
        }
    }

    /**
     * A null item is ignored and the previous binding stays. A non-null item must carry a video,
     * because its fields are read without a check; the album icon is optional.
     */
    public void setInfo(HomeItem item) {
        if (item == null) return;
        this.playerInfo = item;
        VideoModel videoModel = item.getVideo();
        Album videoAlbum = videoModel.getAlbums();
        ImageDisplayer.displayImage(videoModel.getImage(), videoImg);
        if (videoAlbum != null) {
            ImageDisplayer.displayImage(videoAlbum.getIcon_url(), videoInfoIcon);
        }
        videoInfoTitle.setText(videoModel.getName());
        // Resets the cell to the idle look, so a recycled cell that was playing or loading shows
        // the play icon and no spinner.
        playerStateIcon.setVisibility(VISIBLE);
        loadingView.setVisibility(INVISIBLE);
    }

    @Override
    public FrameLayout getVideoContainer() {
        return videoContainer;
    }

    private void initView() {
        videoImg = (AppCompatImageView) findViewById(R.id.video_img);
        videoInfoIcon = (AppCompatImageView) findViewById(R.id.video_info_icon);
        videoInfoTitle = (TextView) findViewById(R.id.video_info_title);
        playerStateIcon = (AppCompatImageView) findViewById(R.id.video_player_icon);
        videoContainer = (FrameLayout) findViewById(R.id.video_container);
        loadingView = (ProgressBar) findViewById(R.id.video_loading_view);
        ConstraintLayout container = (ConstraintLayout) findViewById(R.id.video_auto_container);
        // Only the container gets the click listener, and onClick matches it by id.
        container.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.video_auto_container) {
            Utility.disableFor1Second(v);
            if (playerInfo != null && playerInfo.getVideo() != null) {
                VideoModel videoInfo = playerInfo.getVideo();
                // Opens the player for this item's video, passing 1. With no bound item or no
                // video, the tap does nothing beyond the disable call above.
                PlayerLauncher.playVideo(getContext(), videoInfo, 1);
            }
        }
    }
}
