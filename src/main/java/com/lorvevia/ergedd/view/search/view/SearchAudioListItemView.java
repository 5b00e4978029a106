/*
 * Builds, entirely in code, one search-result tile for an audio track: a fixed-ratio top box with
 * a static icon and an animated icon stacked at the same centre, and a single-line title below.
 * setAudioInfo binds the track, the list it came from and the current playback event, then picks
 * the normal or animated look. The animated image's overridden setVisibility switches the tile's
 * highlight colours and starts or stops the animation. A click on a track other than the one in
 * the event checks download and network state, may ask the user through a dialog, and then hands
 * the list and the track's index to AudioPlayerService and posts events on the default EventBus.
 */
package com.lorvevia.ergedd.view.search.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.os.Message;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;

import com.lorvevia.ergedd.event.AudioRequestEvent;
import com.lorvevia.ergedd.event.AlbumCoverLoadEvent;
import com.lorvevia.ergedd.event.AudioChangedEvent;
import com.lorvevia.ergedd.event.PlayerStateEvent;

import com.lorvevia.ergedd.R;
import com.lorvevia.ergedd.data.LocalDatabaseHelper;
import com.lorvevia.ergedd.data.audio.AudioDownloadInfo;
import com.lorvevia.ergedd.data.audio.AudioModel;
import com.lorvevia.ergedd.service.AudioPlayerService;
import com.lorvevia.ergedd.statistics.AVSourceReport;
import com.lorvevia.ergedd.statistics.SourceManager;
import com.lorvevia.ergedd.util.UiUtils;
import com.lorvevia.ergedd.util.Utility;
import com.lorvevia.ergedd.view.ChooseDialog;
import com.lorvevia.ergedd.view.ZZOkCancelDialog;

import java.util.List;

import app.audio.PlayerConstants;

import de.greenrobot.event.EventBus;

import common.AppSettings;

/**
 * Acts as its own click listener, registered at the end of initView.
 */
public class SearchAudioListItemView extends LinearLayout implements
        View.OnClickListener {
    private RelativeLayout topLayout;
    private ImageView audioImg;
    /**
     * Its setVisibility override drives the highlight, so toggling this view's visibility is what
     * switches the tile between selected and normal styling.
     */
    private AppCompatImageView animImg;
    private TextView title;
    //默认音乐图片
    public static final int NORMAL_TYPE = 1;
    //默认运行动态过程
    public static final int START_ANIM_TYPE = 2;
    /**
     * Kept so the layout runnable posted in initView can apply the right icon visibility once
     * sizes are known; startAnimType updates it.
     */
    private int defaultType = NORMAL_TYPE;

    private AudioModel audioInfo;
    /**
     * Playlist handed to the player on click; its order decides the index getPosition returns.
     */
    private List<AudioModel> audioInfoLists;
    /**
     * Event naming the current track; a click on the matching track is ignored, and a match
     * selects the animated look.
     */
    private AudioChangedEvent mAudioPlayStatusEvent;
    /**
     * Created on the first click and reused afterwards, with list, position and source overwritten
     * each time.
     */
    private AlbumCoverLoadEvent mAudioListUpdateEvent;

    public SearchAudioListItemView(Context context) {
        this(context, null);
    }

    public SearchAudioListItemView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * Both shorter constructors lead here; orientation and full-width params are set before
     * initView adds the top box and then the title.
     */
    public SearchAudioListItemView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setOrientation(VERTICAL);
        setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        initView();
    }


    /**
     * Runs only after onClick has confirmed the track and list are non-null. It may show a
     * ChooseDialog instead of playing, but only on Wi-Fi, when that dialog is not marked shown,
     * the stored click count is above 100 and even, and the current millisecond time is divisible
     * by 7; for example, count 102 at time 1400 qualifies.
     */
    private void clickAction() {
        if (Utility.isWifiOk(getContext())
                && !AppSettings.getInstance(getContext()).isChooseDialogShown()) {
            long clickCount = AppSettings.getInstance(getContext()).getClickCount();
            long times = System.currentTimeMillis();
            if (clickCount > 100 && clickCount % 2 == 0 && times % 7 == 0) {
                new ChooseDialog(getContext()).show();
                return;
            }
        }

        // The position is fixed at click time, while audioInfoLists is read from the field
        // whenever the runnable actually runs.
        final int position = getPosition();
        // Shared play step, run directly or from a dialog's OK button: set the playlist, then
        // start the service with ACTION_PLAY if no play has been requested yet, or else post
        // PlayerStateEvent(1), and finally post the list and position.
        Runnable runnable = () -> {
            if (mAudioListUpdateEvent == null) {
                mAudioListUpdateEvent = new AlbumCoverLoadEvent(audioInfoLists, position, "", 0);
            } else {
                mAudioListUpdateEvent.setAudioList(audioInfoLists);
                mAudioListUpdateEvent.setPosition(position);
                mAudioListUpdateEvent.setSource("");
            }
            AudioPlayerService.setPlaylistAndPlay(audioInfoLists, position, "", 0, false);
            if (!AudioPlayerService.isPlayRequested()) {
                AudioPlayerService.startAudioServiceAction(getContext(), "ACTION_PLAY");
            } else {
                PlayerStateEvent stateEvent = new PlayerStateEvent(1);
                EventBus.getDefault().post(stateEvent);
            }
            EventBus.getDefault().post(mAudioListUpdateEvent);
        };

        // A failed lookup leaves data null, which counts as not downloaded and so goes through the
        // network checks.
        AudioDownloadInfo data = null;
        try {
            data = LocalDatabaseHelper.getHelper().getDownloadAudiosDAO().queryForId(audioInfo.getId());
        } catch (Exception e) {
            e.printStackTrace();
        }
        // A finished download skips every network prompt, because only the else branch at the
        // bottom runs then.
        final boolean downloaded = (data != null && data.is_finished());
        if (!Utility.allowDownloadOrPlaySong(getContext()) && !downloaded) {
            if (Utility.cellOkDisallowDownloadOrPlaySong(getContext())) {
                // The prompt appears only while PlayerConstants.enabled is set; confirming clears
                // both that flag and the stored setting, so later clicks play without asking.
                if (PlayerConstants.enabled) {
                    new ZZOkCancelDialog.Build()
                            .setTitle("网络提示")
                            .setMessage("你正在使用2/3/4G网络,是否继续播放和缓存视频")
                            .setPlayRing()
                            .setOkMessage("是")
                            .setCancelMessage("否")
                            .setLayoutId(R.layout.dialog_content)
                            .setOkListener(dialogView -> {
                                AppSettings.getInstance(getContext()).setCellularPromptEnabled(false);
                                PlayerConstants.enabled = false;
                                AudioPlayerService.cellularAllowed = true;
                                runnable.run();
                            }).build(getContext()).show();
                } else {
                    // The prompt is already switched off, so cellular use is granted silently.
                    AudioPlayerService.cellularAllowed = true;
                    runnable.run();
                }

            } else { // no network
                // No usable network: OK posts an AudioRequestEvent instead of playing, and cancel
                // only closes the dialog.
                new ZZOkCancelDialog.Build().setMessage("你的网络连接失败")
                        .setTitle("网络提示")
                        .setLayoutId(R.layout.dialog_content)
                        .setOkMessage("听离线")
                        .setCancelMessage("取消")
                        .setOkListener(new OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                EventBus.getDefault().post(new AudioRequestEvent("音频"));
                            }
                        }).setCancelListener(null).build(getContext()).show();
            }
        } else {
            runnable.run();
        }
    }

    /**
     * Linear search by id; a track missing from the list yields 0, so playback then starts at the
     * first entry. It relies on audioInfo and audioInfoLists being non-null, which onClick checks.
     */
    private int getPosition() {
        for (int i = 0; i < audioInfoLists.size(); i++) {
            if (audioInfo.getId() == audioInfoLists.get(i).getId()) {
                return i;
            }
        }
        return 0;
    }

    @SuppressLint("NewApi")
    private void initView() {
        // Read once at construction; the animated image's override uses it later to pick the BBT
        // styling, so a tile keeps the page it was built on.
        AVSourceReport.PAGE page = SourceManager.getInstance().getReport().getPage();
        // Height is forced from the given width: a width of 1000 px gives 1000 / 1.7786 ≈ 562 px,
        // whatever the children need.
        topLayout = new RelativeLayout(getContext()) {
            @Override
            public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
                super.onMeasure(widthMeasureSpec, heightMeasureSpec);
                float width = MeasureSpec.getSize(widthMeasureSpec);
                float height = width / 1.7786F;
                setMeasuredDimension((int) width, (int) height);
            }
        };
        topLayout.setBackgroundResource(R.drawable.search_audio_list_item_normal);
        LinearLayout.LayoutParams lp = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        topLayout.setLayoutParams(lp);
        addView(topLayout);

        audioImg = new AppCompatImageView(getContext());
        audioImg.setBackgroundResource(R.drawable.icon_search_list_audio_item_normal_bg);
        RelativeLayout.LayoutParams audioImgLp = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        audioImgLp.addRule(RelativeLayout.CENTER_HORIZONTAL);
        audioImg.setLayoutParams(audioImgLp);
        topLayout.addView(audioImg);

        // Showing this image starts its animation and applies the selected background and title
        // colour, with BBT-specific replacements; hiding stops the animation and restores normal
        // styling. It dereferences title, which is assigned further down, so it must not change
        // visibility before title exists.
        animImg = new AppCompatImageView(getContext()) {
            @Override
            public void setVisibility(int visibility) {
                super.setVisibility(visibility);
                // Reads the background set from search_audio_anim just below.
                AnimationDrawable animationDrawable = (AnimationDrawable) animImg.getBackground();
                if (visibility == VISIBLE) {
                    if (animationDrawable != null && !animationDrawable.isRunning()) {
                        animationDrawable.start();
                    }
                    topLayout.setBackgroundResource(R.drawable.search_audio_list_item_selected);
                    title.setTextColor(getResources().getColor(R.color.color_FFB337));
                    if (page == AVSourceReport.PAGE.BBT) {
                        topLayout.setBackgroundResource(R.drawable.search_audio_list_item_selected_bbt);
                        title.setTextColor(getResources().getColor(R.color.bottom_tab_checked_color_audio));
                    }
                } else {
                    if (animationDrawable != null && animationDrawable.isRunning()) {
                        animationDrawable.stop();
                    }
                    topLayout.setBackgroundResource(R.drawable.search_audio_list_item_normal);
                    title.setTextColor(getResources().getColor(R.color.color_text_66));
                }
            }
        };

        animImg.setBackground(getResources().getDrawable(R.drawable.search_audio_anim));
        RelativeLayout.LayoutParams animImgLp = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        animImgLp.addRule(RelativeLayout.CENTER_HORIZONTAL);
        animImg.setLayoutParams(animImgLp);
        topLayout.addView(animImg);

        title = new TextView(getContext());
        // Size comes from UiUtils scaling a base of 37 rather than a fixed sp value.
        title.setTextSize(UiUtils.getInstance(getContext()).convertVerSpValue(37));
        title.setSingleLine();
        title.setTextColor(getResources().getColor(R.color.color_text_66));
        title.setEllipsize(TextUtils.TruncateAt.END);
        LinearLayout.LayoutParams titleLp = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        titleLp.topMargin = Utility.dp2px(7);
        title.setLayoutParams(titleLp);
        addView(title);

        // Posted so it runs after layout, when measured sizes exist. The icon is square at width /
        // 4.63462 and vertically centred; a 1000 x 562 box gives a 215 px icon and a top margin of
        // (int) (281 - 107.9) = 173.
        topLayout.post(new Runnable() {
            @Override
            public void run() {
                float parentWidth = topLayout.getMeasuredWidth();
                float parentHeight = topLayout.getMeasuredHeight();

                float audioImgWidth = parentWidth / 4.63462F;
                RelativeLayout.LayoutParams audioImgLp = (RelativeLayout.LayoutParams) audioImg.getLayoutParams();
                audioImgLp.height = audioImgLp.width = (int) audioImgWidth;
                audioImgLp.addRule(RelativeLayout.CENTER_HORIZONTAL);
                int margin = (int) (parentHeight / 2 - audioImgWidth / 2);
                audioImgLp.topMargin = margin;
                audioImg.setLayoutParams(audioImgLp);
                audioImg.setVisibility(defaultType == START_ANIM_TYPE ? INVISIBLE : VISIBLE);

                RelativeLayout.LayoutParams animImgLp = (RelativeLayout.LayoutParams) animImg.getLayoutParams();
                // The animation uses the margin as its side, so in that example it is 173 px
                // square with the same top margin, smaller than the icon it replaces.
                animImgLp.width = margin;
                animImgLp.height = margin;
                animImgLp.addRule(RelativeLayout.CENTER_HORIZONTAL);
                animImgLp.topMargin = margin;
                animImg.setLayoutParams(animImgLp);
                // Ends in the current state: icon shown and animation hidden unless this item is playing.
                animImg.setVisibility(defaultType == START_ANIM_TYPE ? VISIBLE : INVISIBLE);

            }
        });
        this.setOnClickListener(this);

    }

    /**
     * Stores the type first so a pending layout runnable applies the same look, then changes only
     * the views whose visibility differs, which avoids re-running the animImg styling when nothing
     * changes. Any other value only updates defaultType.
     */
    private void startAnimType(int type) {
        this.defaultType = type;
        switch (type) {
            case NORMAL_TYPE:
                if (audioImg.getVisibility() != VISIBLE) {
                    audioImg.setVisibility(VISIBLE);
                }
                if (animImg.getVisibility() != INVISIBLE) {
                    animImg.setVisibility(INVISIBLE);
                }
                break;
            case START_ANIM_TYPE:
                if (audioImg.getVisibility() != INVISIBLE) {
                    audioImg.setVisibility(INVISIBLE);
                }
                if (animImg.getVisibility() != VISIBLE) {
                    animImg.setVisibility(VISIBLE);
                }
                break;
        }

    }

    @Override
    public void onClick(View view) {
        if (audioInfo == null) {
            return;
        }
        if (mAudioPlayStatusEvent != null && mAudioPlayStatusEvent.audioId == audioInfo.getId()) {
            return;
        }
        if (audioInfoLists == null) {
            return;
        }
        clickAction();
        Message message = new Message();
        message.what = EVENT_SHOW_CONTROLLER_WHAT;
        EventBus.getDefault().post(message);
    }

    /**
     * Resets an animated tile to the normal look; a tile that is already normal is left as is.
     */
    public void recyclerAnim() {
        if (defaultType == START_ANIM_TYPE) {
            startAnimType(NORMAL_TYPE);
        }
    }

    /**
     * Must run before a click does anything; model must be non-null because its name is read at
     * once. The list and event are kept as given, and the animated look is chosen when the event's
     * audioId equals the model's id.
     */
    public void setAudioInfo(AudioModel model, List<AudioModel> audioInfoList, AudioChangedEvent event) {
        audioInfo = model;
        this.audioInfoLists = audioInfoList;
        this.mAudioPlayStatusEvent = event;
        title.setText(model.getName());
        if (mAudioPlayStatusEvent != null && mAudioPlayStatusEvent.audioId == model.getId()) {
            startAnimType(START_ANIM_TYPE);
        } else {
            startAnimType(NORMAL_TYPE);
        }
    }

    /**
     * The what value of the Message that onClick posts.
     */
    public static final int EVENT_SHOW_CONTROLLER_WHAT = 200;
}
