/*
 * Mini player bar inflated from a layout, with a rotating cover icon, a title, a play or pause and
 * progress controller, a playlist button and a clickable background. Controller callbacks turn
 * user play or pause taps into PlayerStateEvent posts and start or stop the icon rotation. Taps on
 * the icon or title open the lyrics screen, and the list button opens the playlist dialog; every
 * tap also notifies the AudioMediaViewListener. The public setters post their UI changes to the
 * view's queue, and the background's measured height is published through a shared static subject.
 */
package com.lorvevia.ergedd.view.audio;

import android.animation.ObjectAnimator;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.LinearInterpolator;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.fragment.app.FragmentActivity;

import com.lorvevia.ergedd.event.PlayerStateEvent;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.CustomTarget;
import com.bumptech.glide.request.transition.Transition;
import com.lorvevia.ergedd.R;
import com.lorvevia.ergedd.data.audio.AudioModel;
import com.lorvevia.ergedd.data.audio.AudioModelImgInfo;
import com.lorvevia.ergedd.service.AudioPlayerService;
import com.lorvevia.ergedd.statistics.AVSourceReport;
import com.lorvevia.ergedd.statistics.SourceManager;
import com.lorvevia.ergedd.statistics.StaticsEventUtil;
import com.lorvevia.ergedd.ui.phone.activity.LrcActivity;
import com.lorvevia.ergedd.util.AppManager;
import com.lorvevia.ergedd.util.ScreenUtils;
import com.lorvevia.ergedd.view.audio.dialog.AudioListDialog;
import com.lorvevia.ergedd.view.audio.play.AudioPlayerControllerView;

import de.hdodenhof.circleimageview.CircleImageView;

import io.reactivex.subjects.BehaviorSubject;

import de.greenrobot.event.EventBus;

public class AudioMediaView extends ConstraintLayout implements AudioPlayerControllerView.ControllerListener, View.OnClickListener {

    /**
     * Static and shared by every instance. Late subscribers receive the last published height of
     * the background view.
     */
    public static BehaviorSubject<Integer> heightSubject = BehaviorSubject.create();

    private CircleImageView audioMediaIcon;
    private TextView audioMediaTitle;
    private ImageView audioMediaList;
    private ImageView contentGroup;
    private AudioPlayerControllerView audioMediaController;
    private ObjectAnimator rotationAnim;
    private AudioMediaViewListener mListener;

    public AudioMediaView(Context context) {
        this(context, null);
    }

    public AudioMediaView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public AudioMediaView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Attaching to this layout makes the inflated children direct descendants, so the
        // findViewById calls in initView find them.
        LayoutInflater.from(context).inflate(R.layout.layout_audio_media, this, true);
        initView();
    }

    private void initView() {
        audioMediaIcon = findViewById(R.id.audio_media_icon);
        audioMediaTitle = findViewById(R.id.audio_media_title);
        audioMediaController = findViewById(R.id.audio_media_controller);
        audioMediaList = findViewById(R.id.audio_media_list);
        contentGroup = findViewById(R.id.audio_media_bg);

        audioMediaController.setControllerListener(this);

        audioMediaList.setOnClickListener(this);
        audioMediaIcon.setOnClickListener(this);
        audioMediaTitle.setOnClickListener(this);
        // The background only reports the tap; unlike the icon, title and list, it opens nothing.
        contentGroup.setOnClickListener(v -> {
            if (mListener != null) {
                mListener.viewClickAction();
            }
        });

        initTheme();

        contentGroup.getViewTreeObserver().addOnGlobalLayoutListener(() -> {
            // Emits only positive, changed heights. A layout pass measuring 0, or repeating 120
            // after 120, publishes nothing.
            if (contentGroup.getHeight() > 0 && (heightSubject.getValue() == null || contentGroup.getHeight() != heightSubject.getValue())) {
                heightSubject.onNext(contentGroup.getHeight());
            }
        });

        // Starts hidden; AudioMediaController decides when to show it.
        setVisibility(INVISIBLE);
    }

    /**
     * Requires the current activity to be a FragmentActivity because of the cast.
     */
    private void showListDialog() {
        AudioListDialog listDialog = new AudioListDialog();
        listDialog.show(((FragmentActivity) AppManager.getInstance().currentActivity()).getSupportFragmentManager(), "AudioListDialog");
    }

    /**
     * The animator is built once and reused: one full turn every 8 s at constant speed, repeating
     * forever, and starting again only if it is not already running.
     */
    private void startPlayAnim() {
        if (rotationAnim == null) {
            rotationAnim = ObjectAnimator.ofFloat(audioMediaIcon, "rotation", 0f, 360f);
            rotationAnim.setDuration(8000);
            rotationAnim.setInterpolator(new LinearInterpolator());
            rotationAnim.setRepeatCount(ObjectAnimator.INFINITE);
            rotationAnim.setRepeatMode(ObjectAnimator.RESTART);
        }
        if (!rotationAnim.isRunning()) {
            rotationAnim.start();
        }
    }

    private void stopPlayAnim() {
        if (rotationAnim != null && rotationAnim.isRunning()) {
            rotationAnim.cancel();
        }
        // Cancelling leaves the icon at whatever angle it reached, so it is eased back to 0 over
        // 200 ms.
        audioMediaIcon.animate().rotation(0f).setDuration(200).start();
    }

    /**
     * Called by AudioPlayerControllerView. byclick separates user taps, which post events, from
     * programmatic state changes, which only animate the icon.
     */
    @Override
    public boolean audioPlayOrPause(boolean isPlay, boolean byclick) {
        boolean result = true;
        // With only the placeholder title, no track is loaded, so the controller is told the
        // toggle was refused.
        if ("儿歌大全".equals(audioMediaTitle.getText().toString())) {
            return false;
        }
        int index = AudioPlayerService.getCurrentIndex();
        if (isPlay) {
            // State 6 is what AudioMediaController treats as resume. It is posted only when the
            // service has a request and a valid index.
            if (byclick && AudioPlayerService.isPlayRequested() && index >= 0) {
                PlayerStateEvent stateEvent = new PlayerStateEvent(6, index, 0, 0);
                EventBus.getDefault().post(stateEvent);
                StaticsEventUtil.statisCommonTdEvent("mini.audio.player.play.or.pause", null);
            }
            startPlayAnim();
        } else {
            // Posts pause state 2 only when something is actually playing.
            if (byclick && AudioPlayerService.isPlayRequested() && AudioPlayerService.isPlaying()) {
                PlayerStateEvent stateEvent = new PlayerStateEvent(2, index, 0, 0);
                EventBus.getDefault().post(stateEvent);
                StaticsEventUtil.statisCommonTdEvent("mini.audio.player.play.or.pause", null);
            }
            stopPlayAnim();
        }
        return result;
    }

    /**
     * Deferred with post so it runs after any icon load queued earlier. It falls back to the
     * default icon only if no URL was cached on the tag.
     */
    public void initAudioIcon() {
        audioMediaIcon.post(() -> {
            String cacheUrlName = (String) audioMediaIcon.getTag(R.id.audio_media_icon_tag);
            if (TextUtils.isEmpty(cacheUrlName)) {
                setAudioIcon("");
            }
        });
    }

    /**
     * Deferred so a title set earlier through setAudioTitle, which is also posted, is applied
     * before this empty check.
     */
    public void initAudioTitle() {
        audioMediaTitle.post(() -> {
            String title = audioMediaTitle.getText().toString();
            if (TextUtils.isEmpty(title)) {
                audioMediaTitle.setText("儿歌大全");
            }
        });
    }

    /**
     * The current statistics page picks the list icon, play and pause drawables and progress
     * colours. Pages not listed keep the previous theme.
     */
    public void initTheme() {
        SourceManager instance = SourceManager.getInstance();
        AVSourceReport.PAGE page = instance.getReport().getPage();
        switch (page) {
            case ANIMATED_STAR:
                audioMediaList.setImageResource(R.drawable.icon_audio_media_list_anim);
                audioMediaController.setMediaResource(R.drawable.icon_media_audio_anim_play, R.drawable.icon_media_audio_anim_pause);
                audioMediaController.setProgressTheme(Color.parseColor("#B3FF8DC8"), Color.parseColor("#FF8DC8"));
                break;
            case BBK:
                audioMediaList.setImageResource(R.drawable.icon_audio_media_list_bbk);
                audioMediaController.setMediaResource(R.drawable.icon_media_audio_bbk_play, R.drawable.icon_media_audio_bbk_pause);
                audioMediaController.setProgressTheme(Color.parseColor("#B3FFB337"), Color.parseColor("#FFB337"));
                break;
            case BBT:
                audioMediaList.setImageResource(R.drawable.icon_audio_media_list_bbt);
                audioMediaController.setMediaResource(R.drawable.icon_media_audio_bbt_play, R.drawable.icon_media_audio_bbt_pause);
                audioMediaController.setProgressTheme(Color.parseColor("#B349C6F6"), Color.parseColor("#49C6F6"));
                break;
            case BBX:
                audioMediaList.setImageResource(R.drawable.icon_audio_media_list_bbx);
                audioMediaController.setMediaResource(R.drawable.icon_media_audio_bbx_play, R.drawable.icon_media_audio_bbx_pause);
                audioMediaController.setProgressTheme(Color.parseColor("#B35DCF7A"), Color.parseColor("#5DCF7A"));
                break;
            case MINE:
                audioMediaList.setImageResource(R.drawable.icon_audio_media_list_mine);
                audioMediaController.setMediaResource(R.drawable.icon_media_audio_mine_play, R.drawable.icon_media_audio_mine_pause);
                audioMediaController.setProgressTheme(Color.parseColor("#B3FF7575"), Color.parseColor("#FF7575"));
                break;
            default:
                break;
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.audio_media_icon:
            case R.id.audio_media_title:
                String name = audioMediaTitle.getText().toString();
                if (TextUtils.isEmpty(name)) name = "";
                LrcActivity.start(getContext(), false, name);
                StaticsEventUtil.statisCommonTdEvent("mini.audio.player.lrc", null);
                break;
            case R.id.audio_media_list:
                showListDialog();
            default:
                break;
        }
        // Runs after the switch for every click routed here, so these taps also reset the
        // controller's dismiss countdown.
        if (mListener != null) {
            mListener.viewClickAction();
        }
    }

    /**
     * Uses the model's image first, then the ext horizontal image. A null model, or one where both
     * are empty, shows the default icon.
     */
    public void setAudioIcon(AudioModel audio) {
        if (audio == null) {
            setAudioIcon("");
            return;
        }
        String iconUrl = audio.getImage();
        if (TextUtils.isEmpty(iconUrl)) {
            AudioModelImgInfo imgInfo = audio.getExt();
            if (imgInfo != null) {
                iconUrl = imgInfo.getHor_image();
            }
        }
        setAudioIcon(iconUrl);
    }

    /**
     * The tag on the icon caches the URL last loaded successfully. An empty URL resets both the
     * image and the tag.
     */
    public void setAudioIcon(final String url) {
        if (TextUtils.isEmpty(url)) {
            audioMediaIcon.setImageResource(R.drawable.app_launcher_round);
            audioMediaIcon.setTag(R.id.audio_media_icon_tag, "");
            return;
        }
        // Skips reloading when the requested URL is already displayed. The tag is set only once a
        // load succeeds, so repeat requests during a load still start a new one.
        String cacheUrlName = (String) audioMediaIcon.getTag(R.id.audio_media_icon_tag);
        if (!TextUtils.isEmpty(cacheUrlName) && cacheUrlName.equals(url)) {
            return;
        }
        int width = ScreenUtils.dp2px(48.0f);
        int height = ScreenUtils.dp2px(48.0f);
        // Loaded at a 48 dp square. The tag is updated together with the image so the cache check
        // matches what is shown.
        audioMediaIcon.post(() -> Glide.with(getContext()).load(url).into(new CustomTarget<Drawable>(width, height) {
            @Override
            public void onResourceReady(@NonNull Drawable resource, @Nullable Transition<? super Drawable> transition) {
                audioMediaIcon.setImageDrawable(resource);
                audioMediaIcon.setTag(R.id.audio_media_icon_tag, url);
            }

            @Override
            public void onLoadCleared(@Nullable Drawable placeholder) {

            }
        }));
    }

    /**
     * Setters post to the child's queue so they apply in call order and on the UI thread.
     */
    public void setAudioTitle(String title) {
        audioMediaTitle.post(() -> audioMediaTitle.setText(title));
    }

    public void setAudioPlayOrPause(boolean play) {
        audioMediaController.post(() -> audioMediaController.playOrPause(play));
    }

    public void setAudioProgress(int progress) {
        audioMediaController.post(() -> audioMediaController.setProgress(progress));
    }

    public void setAudioMediaViewListener(AudioMediaViewListener listener) {
        mListener = listener;
    }

    public void updateControllerView() {
        audioMediaController.post(() -> audioMediaController.requestLayout());
    }

    public interface AudioMediaViewListener {
        void viewClickAction();
    }

    /**
     * Negative sizes are ignored. The margin is applied to the background view, not to this whole
     * layout.
     */
    public void setMarginBottom(int marginSize) {
        if (marginSize < 0) {
            return;
        }
        ConstraintLayout.LayoutParams params = (ConstraintLayout.LayoutParams) contentGroup.getLayoutParams();
        params.bottomMargin = marginSize;
        contentGroup.setLayoutParams(params);
    }

}
