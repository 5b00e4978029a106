/*
 * Builds the top of an audio playlist page: a cover image with a blurred backdrop, the
 * description, a track count, and a play-all button whose icon depends on the current report page.
 * After construction, setDatas supplies the tracks, and render fills the views from an
 * AudioPlaylistModel and wires the button. Tapping play-all starts the list from its first track
 * when allowDownloadOrPlaySong is true. Otherwise it asks through a dialog when
 * cellOkDisallowDownloadOrPlaySong is true, or offers an offline choice when isNetWorkError is
 * true. setStatusBarHeight moves the content down to make room for a status bar.
 */
package com.lorvevia.ergedd.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.lorvevia.ergedd.event.AudioRequestEvent;
import com.lorvevia.ergedd.event.AlbumCoverLoadEvent;
import com.lorvevia.ergedd.event.PlayerStateEvent;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.DecodeFormat;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;
import com.lorvevia.ergedd.R;
import com.lorvevia.ergedd.data.audio.AudioModel;
import com.lorvevia.ergedd.data.audio.AudioPlaylistModel;
import com.lorvevia.ergedd.service.AudioPlayerService;
import com.lorvevia.ergedd.statistics.AVSourceReport;
import com.lorvevia.ergedd.statistics.SourceManager;
import com.lorvevia.ergedd.statistics.StaticsEventUtil;
import com.lorvevia.ergedd.ui.phone.activity.LrcActivity;
import com.lorvevia.ergedd.util.BitmapUtil;
import com.lorvevia.ergedd.util.ImageDisplayer;
import com.lorvevia.ergedd.util.ScreenUtils;
import com.lorvevia.ergedd.util.ToastUtils;
import com.lorvevia.ergedd.util.TrackUtil;
import com.lorvevia.ergedd.util.Utility;

import java.util.List;

import app.audio.PlayerConstants;

import de.greenrobot.event.EventBus;

import common.AppSettings;

public class AudioListHeaderView extends RelativeLayout {
    @BindView(R.id.item_list_action)
    public View mAction;

    @BindView(R.id.item_list_image)
    public ImageView mHeaderImage;

    @BindView(R.id.item_list_bg_blur)
    public ImageView mHeaderImageBlur;

    @BindView(R.id.item_list_desc)
    public TextView desc;

    @BindView(R.id.playlist_count)
    public TextView playlistCounts;

    @BindView(R.id.root_view)
    View mRootView;

    @BindView(R.id.rl_audio_list_container)
    ConstraintLayout mAudioListContainer;

    @BindView(R.id.play_all_iv)
    ImageView playAllIv;

    /**
     * Built on the first play-all run and reused afterwards, with list, index and playlist name
     * refreshed each time.
     */
    private AlbumCoverLoadEvent mAudioListUpdateEvent;

    /**
     * Track list played by the play-all button; while it is null, pressing play-all starts
     * nothing. It is read when the button is pressed, so setDatas may be called before or after
     * render.
     */
    private List<AudioModel> mDatas = null;

    public AudioListHeaderView(Context context) {
        super(context);
        init();
    }

    public AudioListHeaderView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    /**
     * Picks the play-all icon by report page: BBX gives green, MINE red, BBK yellow, ANIMATED_STAR
     * purple, and any other page blue. It is called only from init, so the icon reflects the page
     * at construction time.
     */
    private int getIconId() {
        int icon = R.drawable.play_all_blue;
        if (SourceManager.getInstance().getReport().getPage() == AVSourceReport.PAGE.BBX) {
            icon = R.drawable.play_all_green;
        } else if (SourceManager.getInstance().getReport().getPage() == AVSourceReport.PAGE.MINE) {
            icon = R.drawable.play_all_red;
        } else if (SourceManager.getInstance().getReport().getPage() == AVSourceReport.PAGE.BBK) {
            icon = R.drawable.play_all_yellow;
        } else if (SourceManager.getInstance().getReport().getPage() == AVSourceReport.PAGE.ANIMATED_STAR) {
            icon = R.drawable.play_all_purple;
        }
        return icon;
    }

    private void init() {
        LayoutInflater.from(getContext()).inflate(R.layout.item_audio_list_header, this);
        ButterKnife.bind(this);
        int icon = getIconId();
        playAllIv.setImageResource(icon);
    }

    public AudioListHeaderView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private boolean isFirst = true;

    public void render(AudioPlaylistModel model) {
        // An empty square image URL falls back to the plain image URL.
        String imageUrl = TextUtils.isEmpty(model.getSquare_image_url()) ? model.getImage() : model.getSquare_image_url();
        // If the hosting activity is finished, the method returns before loading the image,
        // setting the texts or attaching the play-all listener.
        if (ImageDisplayer.isActivityFinished(getContext())) {
            return;
        }
        // The bitmap loads asynchronously, so the cover and backdrop are set in this callback,
        // after the text fields below have already been filled.
        Glide.with(getContext())
                .asBitmap()
                .load(imageUrl)
                .format(DecodeFormat.PREFER_ARGB_8888)
                .into(new SimpleTarget<Bitmap>() {
                    @Override
                    public void onResourceReady(@NonNull Bitmap resource, @Nullable Transition<? super Bitmap> transition) {
                        if (resource == null) {
                            return;
                        }
                        // The unblurred resource goes to the cover; the backdrop gets the blurred
                        // copy, cropped when the backdrop's size is known.
                        mHeaderImage.setImageBitmap(resource);

                        Bitmap bitmap = BitmapUtil.blur(getContext(), resource, 50, 50, 6);

                        try {
                            int width = mHeaderImageBlur.getWidth();
                            int height = mHeaderImageBlur.getHeight();
                            // Before layout the backdrop width is zero, so the blurred bitmap is
                            // used as it is, without cropping.
                            if (width <= 0) {
                                mHeaderImageBlur.setImageBitmap(bitmap);
                                return;
                            }
                            // Keeps the backdrop's aspect ratio at a width of 50 pixels: a 1080 by
                            // 600 backdrop gives 600 * 50 / 1080 = 27. Integer division yields
                            // zero for a very flat view, which the next check catches.
                            int newHeight = height * 50 / width;
                            if (newHeight <= 0) {
                                mHeaderImageBlur.setImageBitmap(bitmap);
                                return;
                            }

                            // Source and destination rectangles are the same size, so the top-left
                            // 50 by newHeight region of the blurred bitmap is copied one to one
                            // and the backdrop gets a picture matching its own aspect ratio.
                            Bitmap cropBitmap = Bitmap.createBitmap(50, newHeight, Bitmap.Config.RGB_565);

                            Canvas canvas = new Canvas(cropBitmap);
                            Rect rect = new Rect(0, 0, cropBitmap.getWidth(), cropBitmap.getHeight());
                            canvas.drawBitmap(bitmap, rect, new Rect(0, 0, cropBitmap.getWidth(), cropBitmap.getHeight()), new Paint());
                            mHeaderImageBlur.setImageBitmap(cropBitmap);
                        } catch (Exception e) {
                            e.printStackTrace();
                            mHeaderImageBlur.setImageBitmap(bitmap);
                        }
                    }
                });

        desc.setText(model.getDescription());

        // total_count is used as a format string with the playlist's count as its single argument.
        playlistCounts.setText(String.format(getResources().getString(R.string.total_count), model.getCount()));

        mAction.setOnClickListener(v -> {
            // The button is disabled for a second on each tap to block repeated taps; the runnable
            // later disables it again for two seconds.
            Utility.disableFor1Second(v);
            // td
            StaticsEventUtil.statisCommonTdEvent("audiolist_view_playbtn_click", null);

            // Defined once per tap so the direct path and the dialog's confirm button run the same
            // steps.
            final Runnable playAudio = new Runnable() {
                @Override
                public void run() {
                    Utility.disableFor2Seconds(mAction);
                    if (mDatas != null) {
                        if (mAudioListUpdateEvent == null) {
                            mAudioListUpdateEvent = new AlbumCoverLoadEvent(mDatas, 0, model.getName(), model.getId());
                        } else {
                            mAudioListUpdateEvent.setAudios(mDatas);
                            mAudioListUpdateEvent.setIndex(0);
                            mAudioListUpdateEvent.setPlaylistName(model.getName());
                        }
                        // Play mode and playlist are set before the service is started or the
                        // state event posted; playback begins at index 0.
                        AudioPlayerService.setPlayMode(12);
                        AudioPlayerService.setPlaylistAndPlay(mDatas, 0, model.getName(), model.getId(), false);
                        if (!AudioPlayerService.isPlayRequested()) {
                            AudioPlayerService.startAudioServiceAction(getContext(), "ACTION_PLAY");
                        } else {
                            EventBus.getDefault().post(new PlayerStateEvent(1));
                        }

                        EventBus.getDefault().post(mAudioListUpdateEvent);
                        TrackUtil.trackEvent("audio.album", "play.all.click");
                        LrcActivity.start(getContext());
                    }
                    // This check runs even when mDatas was null: when playing is allowed but
                    // isWifiOk is false, the play_video_by_net_hint toast is shown.
                    if (Utility.allowDownloadOrPlaySong(getContext()) && !Utility.isWifiOk(getContext())) {
                        ToastUtils.showShort(R.string.play_video_by_net_hint);
                    }
                }
            };

            // Three outcomes: play at once, ask through the cellular dialog, or show the offline
            // dialog only on a network error. In any other case the tap records only the tracking
            // event.
            if (Utility.allowDownloadOrPlaySong(getContext())) {
                playAudio.run();
            } else {
                if (Utility.cellOkDisallowDownloadOrPlaySong(getContext())) {
                    new ZZOkCancelDialog.Build()
                            .setTitle(getResources().getString(R.string.dataman_dialog_title))
                            .setMessage(getResources().getString(R.string.dataman_dialog_tv))
                            .setPlayRing()
                            .setOkMessage("是")
                            .setCancelMessage("否")
                            .setLayoutId(R.layout.dialog_content)
                            .setOkListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View view) {
                                    StaticsEventUtil.statisCommonTdEvent("wlan_dialog_click_yes", null);
                                    // The wifi-only setting and both flags are changed before
                                    // playAudio runs, and they stay changed even when mDatas is
                                    // null and nothing plays.
                                    AppSettings.getInstance(getContext()).setWifiOnly(false);
                                    PlayerConstants.enabled = false;
                                    AudioPlayerService.cellularAllowed = true;
                                    playAudio.run();
                                }
                            }).setCancelListener(new View.OnClickListener() {
                        // The cancel, close and outside-tap handlers only record tracking events;
                        // none of them plays anything.
                        @Override
                        public void onClick(View view) {
                            StaticsEventUtil.statisCommonTdEvent("wlan_dialog_click_no", null);
                        }
                    }).setCloselListener(new ZZOkCancelDialog.OnCloseClickListener() {

                        @Override
                        public void onClose() {
                            StaticsEventUtil.statisCommonTdEvent("wlan_dialog_click_close", null);
                        }
                    }).setMarginlListener(new ZZOkCancelDialog.OnMarginCancelListener() {
                        @Override
                        public void OnMarginrCancel() {
                            StaticsEventUtil.statisCommonTdEvent("wlan_dialog_click_blank", null);
                        }
                    }).build(getContext()).show();
                    // Recorded right after show, once per dialog display.
                    StaticsEventUtil.statisCommonTdEvent("wlan_dialog_show", null);

                } else {
                    if (Utility.isNetWorkError(getContext())) {
                        new ZZOkCancelDialog.Build().setMessage("你的网络连接失败")
                                .setTitle("网络提示")
                                .setLayoutId(R.layout.dialog_content)
                                .setOkMessage("听离线")
                                .setCancelMessage("取消")
                                .setOkListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View view) {
                                        // The offline choice only posts an AudioRequestEvent and
                                        // plays nothing itself.
                                        EventBus.getDefault().post(new AudioRequestEvent("音频"));
                                    }
                                })
                                .setCancelListener(null)
                                .build(getContext()).show();
                    }
                }
            }
        });
    }

    /**
     * Stores the reference without copying; the play-all button reads whatever list is held at tap
     * time.
     */
    public void setDatas(List<AudioModel> datas) {
        mDatas = datas;
    }

    public void setStatusBarHeight(int statusbarHeight) {
        // Only half the status bar height is added, using integer division: a 75-pixel bar adds 37
        // both to the container's top margin of dp2px(44) and to the root height of dp2px(220).
        statusbarHeight = statusbarHeight / 2;
        ((LayoutParams) mAudioListContainer.getLayoutParams()).topMargin = ScreenUtils.dp2px(44) + statusbarHeight;
        mRootView.getLayoutParams().height = ScreenUtils.dp2px(220) + statusbarHeight;
    }
}
