/*
 * Lock screen for audio playback that shows above the keyguard with a transparent status bar. It
 * displays the current track's name and cover, a blurred copy of the cover as the background, and
 * a clock that a runtime time-tick receiver refreshes each minute. The play mode, previous, next
 * and play/pause buttons read the player's current index and state from AudioPlayerService's
 * static methods and post PlayerStateEvent objects on the EventBus. The onEventMainThread handlers
 * receive player events on the main thread and keep the play icon, title and cover in step. Back
 * does nothing, so the screen closes by sliding the root layout or when there is no current audio.
 */
package com.lorvevia.ergedd.ui.phone.activity;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.lorvevia.ergedd.event.AudioChangedEvent;
import com.lorvevia.ergedd.event.PlayerStateEvent;
import com.lorvevia.ergedd.event.AudioServiceStateEvent;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.DecodeFormat;
import com.bumptech.glide.request.target.CustomTarget;
import com.bumptech.glide.request.transition.Transition;
import com.makeramen.roundedimageview.RoundedImageView;
import com.lorvevia.ergedd.R;
import com.lorvevia.ergedd.data.AudioPlayerState;
import com.lorvevia.ergedd.data.audio.AudioModel;
import com.lorvevia.ergedd.service.AudioPlayerService;
import com.lorvevia.ergedd.ui.base.UIBaseActivity;
import com.lorvevia.ergedd.util.BitmapUtil;
import com.lorvevia.ergedd.util.ImageDisplayer;
import com.lorvevia.ergedd.util.TrackUtil;
import com.lorvevia.ergedd.view.lock.SlidingFinishLayout;

import java.text.SimpleDateFormat;
import java.util.Date;

import de.greenrobot.event.EventBus;

import common.AppSettings;

/**
 *  锁屏界面
 *
 */

public class LockActivity extends UIBaseActivity implements SlidingFinishLayout.OnSlidingFinishListener {
    @BindView(R.id.audio_player_mode)
    ImageView mAudioPlayerModeImage;
    @BindView(R.id.audio_player_next)
    ImageView mAudioPlayerNext;
    @BindView(R.id.audio_player_prev)
    ImageView mAudioPlayerPrev;
    @BindView(R.id.audio_player_play)
    ImageView mAudioPlayerStop;
    @BindView(R.id.iv_audio)
    RoundedImageView mAudioImg;
    @BindView(R.id.tv_audio_name)
    TextView mAudioPlayerName;
    @BindView(R.id.blur)
    ImageView mBlurBg;
    private int audioId;//播放音频资源id
    private Bitmap blurBitmap = null;
    /**
     * Holds 12, 13 or 14 in normal use. It is loaded from the service in loadPlayMode and changed
     * only by the mode button.
     */
    private int playMode;
    @BindView(R.id.lock_root)
    SlidingFinishLayout vLockRoot;
    @BindView(R.id.lock_time)
    TextView tvLockTime;
    @BindView(R.id.lock_date)
    TextView tvLockDate;
    /**
     * Registered in onCreate and unregistered in onDestroy.
     */
    DataTimeReceiver timeTickReceiver;
    private final String timeTickAction = Intent.ACTION_TIME_TICK;

    /**
     * Static so any activity can use it. The layout flags let content draw under the status bar,
     * and FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS lets the window paint the bar with the transparent
     * color set next.
     */
    public static void setImmersiveStatusBar(Activity activity) {
        Window window = activity.getWindow();
        View decorView = window.getDecorView();
        //两个 flag 要结合使用，表示让应用的主体内容占用系统状态栏的空间
        int option = View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN;
        decorView.setSystemUiVisibility(option);
        //设置状态栏颜色透明
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        window.setStatusBarColor(Color.TRANSPARENT);
    }

    /**
     * Blurs the cover and stretches the whole result into a bitmap as wide as mBlurBg and as tall
     * as mBlurBg minus getStatusBarHeight. For example, a 1080 by 1920 view with a 72 pixel bar
     * gives a 1080 by 1848 RGB_565 bitmap. mBlurBg must already be laid out, which is why this
     * runs from a pre-draw listener.
     */
    private void applyBlur(Bitmap bitmap) {
        int statusBarHeight = getStatusBarHeight();

        Bitmap bmp = BitmapUtil.blur(getApplicationContext(), bitmap, 50, 50, 20);
        try {
            Bitmap blurCropBitmap =
                Bitmap.createBitmap(mBlurBg.getWidth(), mBlurBg.getHeight() - statusBarHeight, Bitmap.Config.RGB_565);

            Canvas canvasBlurBitmap = new Canvas(blurCropBitmap);
            Paint paint = new Paint();
            paint.setAntiAlias(true);

            Rect blurCropRect = new Rect(0, 0, bmp.getWidth(), bmp.getHeight());
            Rect dstCropRect = new Rect(0, 0, blurCropBitmap.getWidth(), blurCropBitmap.getHeight());
            canvasBlurBitmap.drawBitmap(bmp, blurCropRect, dstCropRect, paint);

            mBlurBg.setImageBitmap(blurCropBitmap);
        } catch (Exception e) {
            e.printStackTrace();
            mBlurBg.setImageBitmap(bmp);
        }
    }

    private void bindPlayerControls() {
        mAudioPlayerModeImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Cycles 12 to 13 to 14 to 12. Any value other than 13 or 14 falls to default and
                // becomes 13.
                switch (playMode) {
                    case 13:
                        //单曲循环 -> 随机模式
                        playMode = 14;
                        break;
                    case 14:
                        //随机 -> 顺序播放
                        playMode = 12;
                        break;
                    default:
                        //顺序播放 -> 单曲循环模式
                        playMode = 13;
                        break;
                }
                refreshPlayModeIcon();
                // The icon is refreshed from the new value first. Then saving the setting and
                // pushing it to the service keep the stored choice and the running player in step.
                AppSettings.getInstance(mActivity).setAudioPlayMode(playMode);
                AudioPlayerService.setPlayMode(playMode);

            }
        });

        mAudioPlayerNext.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int currentPosition = AudioPlayerService.getCurrentIndex();
                // A negative index means nothing is current, so no request is posted. Otherwise,
                // from index 4 for example, the event asks for position 5.
                if (currentPosition >= 0) {
                    int nextPosition = currentPosition + 1;
                    EventBus.getDefault().post(new PlayerStateEvent(4, nextPosition, 0, 0));
                    TrackUtil.trackEvent("audio.player", "next");
                }
            }
        });
        mAudioPlayerPrev.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int currentPosition = AudioPlayerService.getCurrentIndex();
                // Wraps at the start: at index 0 with five tracks it asks for position 4. A
                // negative index posts nothing, but the tracking event is still sent.
                if (currentPosition > 0) {
                    int prevPosition = currentPosition - 1;
                    EventBus.getDefault().post(new PlayerStateEvent(3, prevPosition, 0, 0));

                } else if (currentPosition == 0) {
                    EventBus.getDefault().post(new PlayerStateEvent(3, AudioPlayerService.getPlaylistSize() - 1, 0,
                        0));
                }
                TrackUtil.trackEvent("audio.player", "prev");

            }
        });
        mAudioPlayerStop.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                final int currentPosition = AudioPlayerService.getCurrentIndex();
                // There are three cases. If playing, it posts type 2 to pause. If play was
                // requested but is paused with a valid index, it posts type 6 to resume. If play
                // was never requested, it starts the service and posts type 6 one second later,
                // using the index read before the start. A requested player with a negative index
                // gets no event.
                if (AudioPlayerService.isPlayRequested() && AudioPlayerService.isPlaying()) {
                    EventBus.getDefault().post(new PlayerStateEvent(2, currentPosition, 0, 0));
                } else if (AudioPlayerService.isPlayRequested() && currentPosition >= 0) { //继续播放
                    EventBus.getDefault().post(new PlayerStateEvent(6, currentPosition, 0, 0));
                } else if (!AudioPlayerService.isPlayRequested()) { //重新绑定播放服务并开始播放
                    AudioPlayerService.startAudioService(getApplicationContext());
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            EventBus.getDefault().post(new PlayerStateEvent(6, currentPosition, 0,
                                0));//发送播放事件
                        }

                    }, 1000);
                }
            }
        });
    }

    /**
     * The frame.top terms cancel, so the result equals the top of the content view in the window.
     * With content starting at 72 pixels, for example, it returns 72.
     */
    private int getStatusBarHeight() {
        int statusBarHeight = 0;
        Rect frame = new Rect();
        getWindow().getDecorView().getWindowVisibleDisplayFrame(frame);
        int statusBarH = frame.top;
        statusBarHeight = statusBarH +
            (getWindow().findViewById(Window.ID_ANDROID_CONTENT).getTop() - statusBarH);
        return statusBarHeight;
    }

    private void updateTimeText() {
        // One format call gives both time and date, split on the hyphen. For example, 08:05-3月07日
        // plus the locale's short day name gives 08:05 for the clock and the rest for the date.
        SimpleDateFormat sdf = new SimpleDateFormat("HH:mm-M月dd日 E");
        Date rightNow = new Date();
        String result = sdf.format(rightNow);
        String[] timeResult = result.split("-");
        tvLockTime.setText(timeResult[0]);
        tvLockDate.setText(timeResult[1]);
    }

    private void bindSlidingFinish() {
        vLockRoot.setOnSlidingFinishListener(this);
    }

    private void loadPlayMode() {
        playMode = AudioPlayerService.getPlayMode();
        refreshPlayModeIcon();
    }

    private void registerTimeReceiver() {
        timeTickReceiver = new DataTimeReceiver();
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction(timeTickAction);
        // ACTION_TIME_TICK arrives once a minute and is delivered only to receivers registered at
        // runtime, so this keeps the clock current while the screen is up.
        registerReceiver(timeTickReceiver, intentFilter, null, null);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // These flags let the window show above the keyguard and dismiss a non-secure one.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_DISMISS_KEYGUARD |
            WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED);
        LockActivity.setImmersiveStatusBar(this);
        setContentView(R.layout.activity_lock);
        // Views must be bound before any listener is set up, because the bound fields are null
        // until then.
        ButterKnife.bind(this);
        //绑定滑动消失监听器
        bindSlidingFinish();
        //绑定播放控制器按钮
        bindPlayerControls();
        // This call may call finish, but onCreate still goes on to set the time and register the
        // receiver, which onDestroy then unregisters.
        loadCurrentAudio();
        updateTimeText();
        registerTimeReceiver();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Releases the bitmap's pixel memory if one is held.
        if (null != blurBitmap && !blurBitmap.isRecycled()) {
            blurBitmap.recycle();
            blurBitmap = null;
        }
        unregisterTimeReceiver();
    }

    //接收播放状态事件，更新 UI
    public void onEventMainThread(PlayerStateEvent event) {
        // Types 1, 3, 4 and 6 mean playback goes on, so the pause icon shows. Types 2 and 7 show
        // the play icon. Any other type leaves the icon as it is.
        switch (event.type) {
            case 1:
            case 3:
            case 4:
            case 6:
                mAudioPlayerStop.setImageResource(R.drawable.icon_pause_lock);
                break;
            case 2:
            case 7:
                mAudioPlayerStop.setImageResource(R.drawable.icon_play_lock);
                break;
        }
    }

    /**
     * Called by SlidingFinishLayout when the slide completes; since back is ignored, this is the
     * usual way to close the screen.
     */
    @Override
    public void onSlidingFinish() {
        finish();
    }

    /**
     * The icon follows the service's current state rather than the event. The cover is reloaded
     * only when the audio id differs from audioId, so repeated events for the same track skip the
     * image load.
     */
    public void onEventMainThread(AudioChangedEvent event) {
        mAudioPlayerName.setText(event.name);
        if (AudioPlayerService.isPlayRequested() && AudioPlayerService.isPlaying()) {
            mAudioPlayerStop.setImageResource(R.drawable.icon_pause_lock);
        } else {
            mAudioPlayerStop.setImageResource(R.drawable.icon_play_lock);
        }
        final AudioModel audio = event.audio;
        if (null != audio && audio.getId() != audioId) {
            audioId = audio.getId();
            ImageDisplayer.displayImage(audio.getImage(), mAudioImg, true);
        }
    }

    public void onEventMainThread(AudioServiceStateEvent event) {

        // State 1 shows the pause icon and state 2 the play icon; other states change nothing.
        if (event.getState() == 1) {
            mAudioPlayerStop.setImageResource(R.drawable.icon_pause_lock);
        } else if (event.getState() == 2) {
            mAudioPlayerStop.setImageResource(R.drawable.icon_play_lock);
        }
    }

    /**
     * 点击回退键无反应
     */
    @Override
    public void onBackPressed() {

    }

    /**
     * Closes the screen when there is no state, no audio list, or an index past the list's end.
     * Otherwise it shows the current title, loads the play mode, and loads the cover as an
     * ARGB_8888 bitmap for the blur.
     */
    public void loadCurrentAudio() {

        final AudioPlayerState audioPlayerState = AudioPlayerState.getCurrent();

        if (null == audioPlayerState || null == audioPlayerState.getAudios() || audioPlayerState.getIndex() >= audioPlayerState.getAudios().size()) {
            finish();
            return;
        }
        mAudioPlayerName.setText(audioPlayerState.getAudios().get(audioPlayerState.getIndex()).getName());
        loadPlayMode();
        Glide.with(getApplicationContext()).asBitmap().load(audioPlayerState.getAudios().get(audioPlayerState.getIndex()).getImage())
            .format(DecodeFormat.PREFER_ARGB_8888)
            .into(new CustomTarget<Bitmap>() {

                @Override
                public void onLoadCleared(Drawable placeholder) {

                }

                @Override
                public void onResourceReady(Bitmap bitmap, Transition<? super Bitmap> transition) {

                    if (null == bitmap) {
                        return;
                    }

                    mAudioImg.setImageBitmap(bitmap);
                    // Recording the id here lets a later AudioChangedEvent for the same track skip
                    // reloading the cover.
                    audioId = audioPlayerState.getAudios().get(audioPlayerState.getIndex()).getId();
                    // The blur waits for the next pre-draw so mBlurBg has its measured size. The
                    // listener removes itself so the blur runs once, and returning true lets that
                    // frame draw.
                    vLockRoot.getViewTreeObserver().addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {
                        @Override
                        public boolean onPreDraw() {
                            vLockRoot.getViewTreeObserver().removeOnPreDrawListener(this);
                            applyBlur(bitmap);
                            return true;
                        }
                    });
                }

            });
    }

    /**
     * Skips while views are not bound yet. Values other than 12, 13 and 14 leave the icon
     * unchanged.
     */
    private void refreshPlayModeIcon() {
        if (mAudioPlayerModeImage == null) {
            return;
        }
        final int playMode = this.playMode;
        switch (playMode) {
            case 14:
                mAudioPlayerModeImage.setImageResource(R.drawable.icon_lrc_repeat_random);
                break;
            case 13:
                mAudioPlayerModeImage.setImageResource(R.drawable.icon_lrc_repeat_single);
                break;
            case 12:
                mAudioPlayerModeImage.setImageResource(R.drawable.icon_lrc_repeat_order);
                break;
        }
    }

    private void unregisterTimeReceiver() {
        // The guard keeps a receiver that was never created from being unregistered.
        if (timeTickReceiver != null) {
            unregisterReceiver(timeTickReceiver);
        }
    }

    /**
     * An inner, non-static class, so it can call the activity's updateTimeText. It ignores any
     * action other than the time tick.
     */
    public class DataTimeReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            String timeAction = intent.getAction();
            if (timeTickAction.equals(timeAction)) {
                updateTimeText();
            }
        }
    }
}
