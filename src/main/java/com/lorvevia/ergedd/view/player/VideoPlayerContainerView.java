/*
 * Turns touches on the player into taps and drag seeks: a GestureDetector forwards single and
 * double taps, and a horizontal drag past THRESHOLD pixels becomes a seek shown on a dimmed
 * overlay with a time readout and a thumbnail preview. A SeekTouchCallback supplies player state
 * and receives the final position on finger up; an external seek bar can reuse the overlay through
 * the seek-bar methods without sending that seek. The overlay is built in onFinishInflate, which
 * also finds the badge views in the inflated XML, so it must run before any show or hide call.
 */
package com.lorvevia.ergedd.view.player;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.AnimationDrawable;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;
import android.text.style.StyleSpan;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Space;
import android.widget.TextView;

import com.blankj.utilcode.util.SizeUtils;
import com.lorvevia.ergedd.R;
import com.lorvevia.ergedd.data.cache.CacheHelper;
import com.lorvevia.ergedd.data.video.PreInfo;
import com.lorvevia.ergedd.data.video.VideoModel;
import com.lorvevia.ergedd.util.FileUtil;
import com.lorvevia.ergedd.util.Log;
import com.lorvevia.ergedd.util.UiUtils;
import com.lorvevia.ergedd.util.filedownload.FileDownLoaderUtil;

public class VideoPlayerContainerView extends RelativeLayout implements View.OnTouchListener {

    /**
     * Minimum horizontal travel, in touch-event pixels from the down point, before a drag counts
     * as a seek; vertical travel is computed but never checked.
     */
    public static final int THRESHOLD = 80;

    /**
     * Set by compleAction; while true, MOVE and UP events are swallowed until the next DOWN clears
     * it.
     */
    private boolean compleState = false;
    private RelativeLayout seekTouchLayout;
    private TouchTimeView mTouchTimeView;
    private GestureDetector mGestureDetector;
    private SeekTouchCallback mSeekTouchCallback;
    private GestureDetector.SimpleOnGestureListener simpleOnGestureListener;
    /**
     * Becomes true once the gesture crosses THRESHOLD and stays true until the next DOWN, so the
     * drag keeps seeking even if the finger comes back within the threshold.
     */
    private boolean mChangePosition;
    /**
     * Display width read once at construction; a drag across this full width maps to the whole
     * duration.
     */
    private int mScreenWidth;
    private int mSeekTimePosition;
    /**
     * Playback position captured when the drag first crosses THRESHOLD; every seek target is an
     * offset from it.
     */
    private long mGestureDownPosition;
    private float mDownX;
    private float mDownY;
    private float x;
    private float y;

    private DoubleTap mDoubleTap;

    private SingleTap mSingleTap;

    private boolean onSeekBarTouch = false;
    private MediaPreView mMediaPreView;
    private VideoModel mPreVideoModel;

    private LinearLayout lyDoubleFast;
    private ImageView ivDoubleFast;
    private TextView tvDoubleFast;

    private Space spaceLf;
    private Space spaceRt;

    private AnimationDrawable drawableForward;//快进的动画
    private AnimationDrawable drawableRewind;//快退的动画

    public VideoPlayerContainerView(Context context) {
        this(context, null);
    }

    public VideoPlayerContainerView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public VideoPlayerContainerView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Created before initView, which hands it to the GestureDetector. onScroll returns false
        // so drags are not consumed and fall through to the seek logic in onTouch.
        simpleOnGestureListener = new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onDoubleTap(MotionEvent e) {
                if (mDoubleTap != null) {
                    mDoubleTap.onDoubleTap(e);
                }
                return true;
            }

            @Override
            public boolean onSingleTapConfirmed(MotionEvent e) {
                if (mSingleTap != null) {
                    mSingleTap.onSingleTap(e);
                }
                return true;
            }

            @Override
            public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
                return false;
            }
        };
        initView();
    }

    private void initView() {
        // Being clickable makes View.onTouchEvent consume the DOWN when onTouch returns false, so
        // this view keeps receiving the MOVE and UP events the seek logic needs.
        setClickable(true);
        mScreenWidth = getContext().getResources().getDisplayMetrics().widthPixels;
        mGestureDetector = new GestureDetector(getContext(), simpleOnGestureListener);
    }

    private void showSeekProgress(long currentPosition, long totalDuration) {
        showTouchView(true);
        mTouchTimeView.setCurrentTimer(currentPosition);
        mTouchTimeView.setTotalTimer(totalDuration);
        mMediaPreView.setCurrentTimer(currentPosition);
    }

    /**
     * Resets the readout to zero, then reports the last drag target through touchSeek unless the
     * seek-bar flag is raised.
     */
    private void hideSeekProgress() {
        showTouchView(false);
        mTouchTimeView.setTotalTimer(0);
        mTouchTimeView.setCurrentTimer(0);
        if (!onSeekBarTouch && mSeekTouchCallback != null) {
            mSeekTouchCallback.touchSeek(mSeekTimePosition);
        }
    }

    /**
     * Compares with the current visibility first so repeated calls during a drag leave it alone;
     * hidden means INVISIBLE, the same state set in onFinishInflate.
     */
    private void showTouchView(boolean show) {
        if (show) {
            if (seekTouchLayout.getVisibility() != View.VISIBLE) {
                seekTouchLayout.setVisibility(View.VISIBLE);
            }
        } else {
            if (seekTouchLayout.getVisibility() != View.INVISIBLE) {
                seekTouchLayout.setVisibility(View.INVISIBLE);
            }
        }
    }


    /**
     * The flag must be raised before hideSeekProgress and lowered after, so closing the overlay
     * from the seek bar hides it without sending a touch seek.
     */
    public void hideSeekBarPreAction() {
        onSeekBarTouch = true;
        hideSeekProgress();
        onSeekBarTouch = false;
    }

    /**
     * With no callback the overlay is shown without a check; with one, seekBarEnable must return
     * true.
     */
    public void showSeekBarPreAction(long currentPosition, long totalDuration) {
        if (mSeekTouchCallback != null) {
            if (!mSeekTouchCallback.seekBarEnable()) {
                return;
            }
        }
        showSeekProgress(currentPosition, totalDuration);
    }

    @Override
    public void onFinishInflate() {
        super.onFinishInflate();
        // Added after the inflated children, so this full-size layer of half-transparent black
        // (alpha 127 of 255) draws above them.
        seekTouchLayout = new RelativeLayout(getContext());
        seekTouchLayout.setBackgroundColor(Color.argb(127, 0, 0, 0));
        LayoutParams layoutParams = new LayoutParams(-1, -1);
        seekTouchLayout.setLayoutParams(layoutParams);
        addView(seekTouchLayout);


        mTouchTimeView = new TouchTimeView(getContext());
        // The id is needed because the preview is placed with a BELOW rule against this view.
        mTouchTimeView.setId(R.id.media_seek_touch_time_view);
        seekTouchLayout.addView(mTouchTimeView);


        mMediaPreView = new MediaPreView(getContext());
        //设置预览view的宽高

        LayoutParams preViewLayoutParams = new LayoutParams(UiUtils.getInstance(getContext()).convertValue(254),
                UiUtils.getInstance(getContext()).convertValue(145));
        preViewLayoutParams.addRule(RelativeLayout.BELOW, R.id.media_seek_touch_time_view);
        preViewLayoutParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
        preViewLayoutParams.topMargin = UiUtils.getInstance(getContext()).convertValue(16);
        mMediaPreView.setLayoutParams(preViewLayoutParams);
        seekTouchLayout.addView(mMediaPreView);

        seekTouchLayout.setVisibility(View.INVISIBLE);

        lyDoubleFast = (LinearLayout) findViewById(R.id.ly_double_fast);
        ivDoubleFast = (ImageView) findViewById(R.id.iv_double_fast);
        tvDoubleFast = (TextView) findViewById(R.id.tv_double_fast);

        spaceLf = (Space) findViewById(R.id.space_lf);
        spaceRt = (Space) findViewById(R.id.space_rt);

        lyDoubleFast.setVisibility(GONE);

        setOnTouchListener(this);
    }


    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // Events the detector consumes, such as the down that completes a double tap, end here
        // before any seek handling.
        if (mGestureDetector.onTouchEvent(event)) {
            return true;
        } else if (mSeekTouchCallback == null) {
            return false;
        }
        // Checked on every event, not just on DOWN, so disabling seeking mid-drag also skips the
        // UP handling that hides the overlay.
        if (!mSeekTouchCallback.seekEnable()) {
            return false;
        }
        x = event.getX();
        y = event.getY();
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // A new gesture clears both the seek mode and the completion lock.
                mDownX = x;
                mDownY = y;
                mChangePosition = false;
                compleState = false;
                break;
            case MotionEvent.ACTION_MOVE:
                if (compleState) {
                    return true;
                }
                float deltaX = x - mDownX;
                float deltaY = y - mDownY;
                float absDeltaX = Math.abs(deltaX);
                float absDeltaY = Math.abs(deltaY);

                // The start position is captured only on the first crossing: from
                // getPlayerCurrentPosition while playing, otherwise from getCurrentPosition.
                if (!mChangePosition && absDeltaX > THRESHOLD) {
                    mChangePosition = true;
                    if (mSeekTouchCallback.isPlaying()) {
                        mGestureDownPosition = mSeekTouchCallback.getPlayerCurrentPosition();
                    } else {
                        if (mSeekTouchCallback != null) {
                            mGestureDownPosition = mSeekTouchCallback.getCurrentPosition();
                        }
                    }
                }
                if (mChangePosition) {
                    int totalTimeDuration = (int) mSeekTouchCallback.getPlayerDuration();
                    // deltaX is scaled by duration per screen pixel. Example: width 1080, duration
                    // 600000, start 100000, deltaX 270 gives 100000 + 270 * 600000 / 1080 =
                    // 250000, which is then clamped to 0..duration. deltaX is measured from the
                    // down point, so the first update already includes the 80 pixels of threshold
                    // travel.
                    mSeekTimePosition = (int) (mGestureDownPosition + deltaX * totalTimeDuration / mScreenWidth);
                    if (mSeekTimePosition > totalTimeDuration)
                        mSeekTimePosition = totalTimeDuration;
                    if (mSeekTimePosition < 0)
                        mSeekTimePosition = 0;
                    showSeekProgress(mSeekTimePosition, totalTimeDuration);
                }
                break;
            case MotionEvent.ACTION_UP:
                if (compleState) {
                    return true;
                }
                // Only a gesture that entered seek mode commits a seek and consumes the UP; a
                // plain tap's UP returns false.
                if (mChangePosition) {
                    hideSeekProgress();
                    return true;
                }
                break;
        }
        return false;
    }

    /**
     * Locks out seek handling for the rest of the current gesture and hides the overlay; the next
     * DOWN unlocks it.
     */
    public void compleAction() {
        compleState = true;
        showTouchView(false);
    }

    public void setSeekTouchListener(SeekTouchCallback seekTouchListener) {
        this.mSeekTouchCallback = seekTouchListener;
    }

    /**
     * A null model, or preview info that is missing, not status 1, or has no items, clears the
     * preview decode. Missing info is fetched from CacheHelper and stored back on the model.
     * Frames come from the local directory when it exists, otherwise from the folder
     * FileDownLoaderUtil reports once the download finishes.
     */
    public void setPrePhototInfo(VideoModel videoModel) {
        try {
            mPreVideoModel = videoModel;
            if (videoModel == null) {
                mMediaPreView.recyclerDecode();
                return;
            }
            PreInfo preInfo = videoModel.getVsample();

            if (preInfo == null) {
                preInfo = CacheHelper.updateVideoModelPreInfo(videoModel.getId());
                if (preInfo != null) {
                    videoModel.setVsample(preInfo);
                }
            }

            if (preInfo == null || preInfo.getStatus() != 1 || preInfo.getItem() == null || preInfo.getItem().size() == 0) {
                Log.e("FileDownLoaderUtil", "该视频没有预览文件图片");
                mMediaPreView.recyclerDecode();
                return;
            }

            String fileDirPath = FileUtil.getPreFileDirPath(getContext(), videoModel);
            boolean preFileExists = FileUtil.getPreFileExists(getContext(), videoModel);//判断文件是否已经存在

            if (preFileExists) {
                Log.e("FileDownLoaderUtil", "已下载完了，设置文件目录");
                mMediaPreView.setBitmapDecodeDirectory(fileDirPath);
            } else {
                Log.e("FileDownLoaderUtil", "还没下载，等待下载完之后再设置目录");
                FileDownLoaderUtil.preDownLoadAction(
                        getContext().getApplicationContext(), videoModel, new FileDownLoaderUtil.DownLoadListener() {
                            @Override
                            public void downLoadComple(final String folderPath) {
                                // Identity check against the latest model: if setPrePhototInfo has
                                // since been called with another model or null, this download's
                                // folder is not applied.
                                if (mPreVideoModel != videoModel) {
                                    return;
                                }
                                mMediaPreView.setBitmapDecodeDirectory(folderPath);
                            }
                        });
            }

            // Applied whether the frames are already on disk or still downloading.
            mMediaPreView.updateCropHeight(preInfo.getHeight());
            mMediaPreView.updateSecondSpace(preInfo.getDistance());
            mMediaPreView.updateMinuteTime(preInfo.getImage_duration());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public DoubleTap getDoubleTap() {
        return mDoubleTap;
    }

    public void setDoubleTap(DoubleTap doubleTap) {
        mDoubleTap = doubleTap;
    }

    public SingleTap getSingleTap() {
        return mSingleTap;
    }

    public void setSingleTap(SingleTap singleTap) {
        mSingleTap = singleTap;
    }

    /**
     * isForward:true 快进，显示在右侧；false 快退，显示在左侧
     *
     * @param isForward
     */
    public void showForWard20SecondView(boolean isForward) {
        // Cancels a pending hide so repeated calls restart the 1500 ms timer instead of hiding
        // early.
        lyDoubleFast.removeCallbacks(hideForWardView);
        RelativeLayout.LayoutParams paramsLy = (LayoutParams) lyDoubleFast.getLayoutParams();
        int width = lyDoubleFast.getWidth();
        // A width of 0 means the badge has not been laid out yet, so it is given half of this
        // view's width.
        if (width == 0) {
            paramsLy.width = getWidth() / 2;
            lyDoubleFast.setLayoutParams(paramsLy);
        }
        LinearLayout.LayoutParams paramsLeft = (LinearLayout.LayoutParams) spaceLf.getLayoutParams();
        if (paramsLeft == null) {
            paramsLeft = new LinearLayout.LayoutParams(0, 1);
        }
        LinearLayout.LayoutParams paramsRight = (LinearLayout.LayoutParams) spaceRt.getLayoutParams();
        if (paramsRight == null) {
            paramsRight = new LinearLayout.LayoutParams(0, 1);
        }

        SpannableString spanString;
        if (isForward) {
            //快进，显示在右侧
            paramsLy.removeRule(RelativeLayout.ALIGN_PARENT_LEFT);
            paramsLy.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);

            lyDoubleFast.setBackgroundResource(R.drawable.bg_double_click_fast_right);

            // The spaces take weights 83 and 182 here, and the rewind branch swaps them, mirroring
            // the badge's inner layout.
            paramsLeft.weight = 166 / 2f;
            paramsRight.weight = 364 / 2f;

            spanString = new SpannableString(getResources().getString(R.string.forward_20s));
            if (drawableForward == null) {
                drawableForward = (AnimationDrawable) getResources().getDrawable(R.drawable.anim_fast_forward);
            }
            ivDoubleFast.setImageDrawable(drawableForward);
            drawableForward.start();
        } else {
            //快退，显示在左侧
            paramsLy.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
            paramsLy.removeRule(RelativeLayout.ALIGN_PARENT_RIGHT);

            lyDoubleFast.setBackgroundResource(R.drawable.bg_double_click_fast_left);

            paramsLeft.weight = 364 / 2f;
            paramsRight.weight = 166 / 2f;

            spanString = new SpannableString(getResources().getString(R.string.rewind_20s));

            if (drawableRewind == null) {
                drawableRewind = (AnimationDrawable) getResources().getDrawable(R.drawable.anim_fast_rewind);
            }
            ivDoubleFast.setImageDrawable(drawableRewind);
            drawableRewind.start();
        }
        AbsoluteSizeSpan sizeSpan = new AbsoluteSizeSpan(SizeUtils.sp2px(16));
        // The size, colour and bold spans all cover characters 2 to 4, so both string resources
        // need at least five characters or setSpan throws.
        spanString.setSpan(sizeSpan, 2, 5, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

        ForegroundColorSpan colorSpan = new ForegroundColorSpan(0xFFFF5E43);
        spanString.setSpan(colorSpan, 2, 5, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

        StyleSpan styleSpan = new StyleSpan(Typeface.BOLD);
        spanString.setSpan(styleSpan, 2, 5, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        tvDoubleFast.setText(spanString);

        lyDoubleFast.setLayoutParams(paramsLy);

        spaceLf.setLayoutParams(paramsLeft);
        spaceRt.setLayoutParams(paramsRight);

        lyDoubleFast.setVisibility(VISIBLE);
        // hideForWardView hides the badge and clears its image; the same Runnable instance goes to
        // removeCallbacks, so cancellation matches by identity.
        lyDoubleFast.postDelayed(hideForWardView, 1500);
    }

    private Runnable hideForWardView = () -> {
        lyDoubleFast.setVisibility(GONE);
        ivDoubleFast.setImageDrawable(null);
    };

    /**
     * Player-side hooks: seekEnable gates drag seeking, seekBarEnable gates showSeekBarPreAction,
     * and touchSeek receives the clamped drag target on finger up.
     */
    public interface SeekTouchCallback {

        boolean seekEnable();

        boolean seekBarEnable();

        long getPlayerCurrentPosition();

        long getPlayerDuration();

        boolean isPlaying();

        void touchSeek(long seekTimePosition);

        VideoModel getCurrentVideo();

        int getCurrentPosition();
    }

    public interface DoubleTap {
        public void onDoubleTap(MotionEvent e);
    }

    public interface SingleTap {
        public void onSingleTap(MotionEvent e);
    }
}
