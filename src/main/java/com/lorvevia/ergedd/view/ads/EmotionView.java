/*
 * Shows a back-of-video ad panel. requestVideoBackAd asks AdRequestManager2 for union ads, keeps
 * the first custom or third-party entry in the field ad, and hands it to initCoustomBackAd or
 * initThirdBackAd. A custom video ad goes to the host through onPlayBackVideo. Image ads are drawn
 * in mAdImg and end with a 5.1-second countdown that calls onNext. Every failure path calls onNext
 * on the listener, if one is set. Clicks report statistics only while ad is set, and detaching
 * from the window releases the sound pool and timer for good.
 */
package com.lorvevia.ergedd.view.ads;

import android.content.Context;
import android.media.AudioAttributes;
import android.media.AudioManager;
import android.media.SoundPool;
import android.os.CountDownTimer;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.lorvevia.ergedd.R;
import com.lorvevia.ergedd.advertisement.CsjAdUtil;
import com.lorvevia.ergedd.api.ApiErrorMessage;
import com.lorvevia.ergedd.api.BaseApiListener;
import com.lorvevia.ergedd.api.RetrofitTestAdapter;
import com.lorvevia.ergedd.api.SwooleAPI;
import com.lorvevia.ergedd.base.FeedAdCallback;
import com.lorvevia.ergedd.data.ads.AdConstants;
import com.lorvevia.ergedd.data.ads.UnionBean;
import com.lorvevia.ergedd.data.video.VideoModel;
import com.lorvevia.ergedd.statistics.StaticsEventUtil;
import com.lorvevia.ergedd.statistics.StatisBusiness;
import com.lorvevia.ergedd.util.ImageDisplayer;
import com.lorvevia.ergedd.util.TrackUtil;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import v1.AppContextHolder;
import common.AppSettings;

import app.ads.AdRequestManager2;

public class EmotionView extends RelativeLayout implements View.OnClickListener, CompoundButton.OnCheckedChangeListener {

    /**
     * Built in initMusic with setMaxStreams(1), so at most one ring plays at a time; onDestory
     * releases it and sets it to null.
     */
    private SoundPool soundPool;  //声音池

    /**
     * Countdown length in milliseconds for image ads. The first onTick sees about 5100 ms and
     * shows 5100/1000 = 5 seconds; a plain 5000 could arrive as 4999 and show 4.
     */
    private final long duration = 5100;

    /**
     * Key 1 holds the sound id of the favourite ring and key 2 the close ring; playRing looks
     * sounds up by these keys.
     */
    private Map<Integer, Integer> soundmap = new HashMap<Integer, Integer>(); //把声音放入map

    /**
     * The running countdown, or null when none runs; cancelTimer always cancels it and sets it
     * back to null.
     */
    private CountDownTimer mTimer;

    /**
     * The ad picked by requestVideoBackAd. Click and checked-change handling do nothing while it
     * is null.
     */
    private UnionBean ad;

    /**
     * Stuff id of the last custom ad, set only in initCoustomBackAd; while it is empty,
     * requestClose sends nothing.
     */
    private String mSid = "";

    //关闭回调
    public interface ICallbackListener {
        /**
         * Called when the close button or the skip text is tapped.
         */
        void clickClose();

        /**
         * Called once an image ad has been put in mAdImg, just before its countdown starts.
         */
        void onImgAdShow();

        /**
         * Receives the VideoModel built from a custom video ad; no countdown runs for video ads,
         * so the host decides when to move on.
         */
        void onPlayBackVideo(VideoModel model);

        /**
         * Called when the image countdown ends and on every path where no ad can be shown.
         */
        void onNext();
    }

    private ICallbackListener callbackListener;

    @BindView(R.id.emotion_favourite)
    CheckBox mEmotionFavBtn;

    @BindView(R.id.emotion_close)
    ImageView mEmotionCloseBtn;

    @BindView(R.id.jump)
    TextView mJump;

    @BindView(R.id.ad_img)
    ImageView mAdImg;

    @BindView(R.id.ad_logo)
    TextView mAdLogo;

    @BindView(R.id.detail)
    LinearLayout mDetailBtn;

    @BindView(R.id.img_ad_container)
    RelativeLayout mImgAdContainer;

    @BindView(R.id.video_ad_container)
    RelativeLayout mVideoAdContainer;

    /**
     * Built only for custom video ads and passed to onPlayBackVideo; cleared in onDestory.
     */
    private VideoModel videoModel;

    /**
     * Statistics key in the form "customer_<stuff id>_<category>", e.g. stuff id 42 and category 1
     * give "customer_42_1". It keeps its old value when no ad is picked.
     */
    private String reportId = "";

    /**
     * Must be set before requestVideoBackAd, or the outcome callbacks are dropped.
     */
    public void setCallbackListener(ICallbackListener callbackListener) {
        this.callbackListener = callbackListener;
    }

    public EmotionView(Context context) {
        super(context);
        init();
    }

    public EmotionView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public EmotionView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        // Inflating into this view and binding must come first, since ButterKnife fills the fields
        // the next lines use. The favourite box gets both a click listener (ring and statistics)
        // and a checked-change listener (storing the favourite).
        LayoutInflater.from(getContext()).inflate(R.layout.layout_emotion, this);
        ButterKnife.bind(this);
        mEmotionFavBtn.setOnClickListener(this);
        mEmotionFavBtn.setOnCheckedChangeListener(this);
        mEmotionCloseBtn.setOnClickListener(this);
        mJump.setOnClickListener(this);
        mDetailBtn.setOnClickListener(this);
        initMusic();
    }

    /**
     * 音频
     */
    private void initMusic() {
        // Only constructors call init, so a view detached once (onDestory) never gets a sound pool
        // again.
        SoundPool.Builder builder = new SoundPool.Builder();
        builder.setMaxStreams(1);

        AudioAttributes.Builder attrBuilder = new AudioAttributes.Builder();
        attrBuilder.setLegacyStreamType(AudioManager.STREAM_MUSIC);
        builder.setAudioAttributes(attrBuilder.build());

        soundPool = builder.build();
        // SoundPool.load works asynchronously, so a ring played before loading finishes may stay
        // silent.
        soundmap.put(1, soundPool.load(getContext(), R.raw.favourite_ring, 1));
        soundmap.put(2, soundPool.load(getContext(), R.raw.close_ring, 1));
    }

    /**
     * Runs from onDetachedFromWindow and drops the ad, sounds, video model and timer; exceptions
     * are only printed.
     */
    private void onDestory() {
        try {
            ad = null;
            if (soundPool != null) {
                soundmap.clear();
                soundmap = null;
            }
            if (soundPool != null) {
                soundPool.release();
                soundPool = null;
            }
            videoModel = null;
            cancelTimer();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * tpe 1 plays the favourite ring and 2 the close ring, at full volume on both channels,
     * priority 0, no loop, normal rate. A missing key or a cleared map throws, and the catch
     * swallows it.
     */
    private void playRing(int tpe) {
        try {
            soundPool.play(soundmap.get(tpe), 1, 1, 0, 0, 1);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Fire-and-forget server report of a closed custom ad; both result callbacks are empty.
     */
    private void requestClose() {
        if (!TextUtils.isEmpty(mSid)) {
            RetrofitTestAdapter.getInstance().create(SwooleAPI.class).adClose(mSid).enqueue(new BaseApiListener<String>() {
                @Override
                public void onApiSuccess(String response) {

                }

                @Override
                public void onApiFailure(ApiErrorMessage message) {

                }
            });
        }
    }

    private void startTimer(long mStartTime) {
        // Ticks every 1000 ms until mStartTime runs out, then clears the timer and asks the host
        // for the next item.
        mTimer = new CountDownTimer(mStartTime, 1000) {
            public void onTick(long millisUntilFinished) {
                // Integer division: 3400 ms left shows 3, and under 1000 ms gives 0, which leaves
                // the text unchanged.
                long second = millisUntilFinished / 1000;
                if (second > 0) {
                    if (mJump != null) {
                        mJump.setText(String.format(getResources().getString(R.string.jump_close), second));
                    }
                }
            }

            public void onFinish() {
                cancelTimer();
                if (callbackListener != null) {
                    callbackListener.onNext();
                }
            }
        }.start();
    }

    /**
     * 当直接可以播放的时候,就显示出来
     *
     * @param show
     */
    public void audioAdType(boolean show) {
        //显示出来
        if (show) {
            //处理下复位的问题
            if (ad != null && ad.getSource_type() == AdConstants.AdDisplay.VIDEO.getAdType()) {
                // On show, only the video container is brought back, and only when the current ad
                // is a video; hiding always collapses it.
                mVideoAdContainer.setVisibility(View.VISIBLE);
            }
        } else {
            //复位处理
            mVideoAdContainer.setVisibility(View.GONE);
        }
    }

    /**
     * 关闭倒计时
     */
    public void cancelTimer() {
        if (mTimer != null) {
            mTimer.cancel();
            mTimer = null;
        }
    }

    /**
     * 自家广告
     *
     * @param ad
     */
    public void initCoustomBackAd(UnionBean ad) {
        // The parameter shadows the field. The field is set by requestVideoBackAd before this is
        // called.
        if (ad != null) {
            mSid = ad.getStuff_id();
            // A custom ad with no source URL can't be shown, so the host moves on and the view
            // keeps its visibility.
            if (TextUtils.isEmpty(ad.getSource_url())) {
                if (callbackListener != null) {
                    callbackListener.onNext();
                }
                return;
            }
            TrackUtil.trackEvent("video.player", "video.back.ad.custom.success");
            StaticsEventUtil.statisCommonTdEvent("video.back.ad.request.custom.success",null);
            String id = ad.getStuff_id();
            int category = ad.getAds_category();
            // The detail button appears only when there is a click URL to open.
            if (TextUtils.isEmpty(ad.getClick_url())) {
                mDetailBtn.setVisibility(View.GONE);
            } else {
                mDetailBtn.setVisibility(View.VISIBLE);
            }
            if (ad.getSource_type() == AdConstants.AdDisplay.VIDEO.getAdType()) {
                TrackUtil.trackEvent("video.player", "video.back.ad.video");

                StaticsEventUtil.statisCommonTdEvent("video.back.ad.request.video",null);

                mVideoAdContainer.setVisibility(View.VISIBLE);
                mImgAdContainer.setVisibility(View.GONE);
                // Wraps the custom video ad as a VideoModel flagged as a back ad. getStuff_id must
                // hold a decimal integer for parseInt.
                videoModel = new VideoModel();
                videoModel.setName(ad.getAds_title());
                videoModel.setResource(ad.getSource_url());
                videoModel.setMedia_type(2);
                videoModel.setOpen(true);
                videoModel.setIsOwner(ad.getServing_type());
                videoModel.setBackAd(true);
                videoModel.setId(Integer.parseInt(ad.getStuff_id()));
                // Restores the stored favourite state. Checking the box here runs
                // onCheckedChanged, which locks the box and re-adds the id.
                mEmotionFavBtn.setChecked(AppSettings.getInstance(AppContextHolder.getContext()).isFavouriteAd(ad.getStuff_id()));
                //1展示，0不展示
                mAdLogo.setVisibility(ad.getShow_tag() == 1 ? View.VISIBLE : View.GONE);
                // The favourite box is shown according to videoModel.isOwnerAd().
                showFav(videoModel.isOwnerAd());
                TrackUtil.trackEvent("emotion", "play", ad.getAds_title(), ad.getStuff_id());
                TrackUtil.trackEvent("emotion", "all.play");
                if (callbackListener != null) {
                    callbackListener.onPlayBackVideo(videoModel);
                }
                //添加到新的统计
                StaticsEventUtil.statisAdActionInfo(reportId, StatisBusiness.AdType.dd, StatisBusiness.AdPosition.vp2, StatisBusiness.Event.v,StatisBusiness.Action.v);
            } else if (ad.getSource_type() == AdConstants.AdDisplay.PICTURE.getAdType()) {
                TrackUtil.trackEvent("video.player", "video.back.ad.img");

                StaticsEventUtil.statisCommonTdEvent("video.back.ad.request.img",null);

                // The first logo call is overridden two lines below by the show_tag value.
                setVisibility(View.VISIBLE);
                mAdLogo.setVisibility(View.VISIBLE);
                mVideoAdContainer.setVisibility(View.GONE);
                mImgAdContainer.setVisibility(View.VISIBLE);
                //1展示，0不展示
                mAdLogo.setVisibility(ad.getShow_tag() == 1 ? View.VISIBLE : View.GONE);
                TrackUtil.trackEvent("emotion", "play", ad.getAds_title(), ad.getStuff_id());
                TrackUtil.trackEvent("emotion", "all.play");
                ImageDisplayer.displayImage(ad.getSource_url(), 0, 0, "", "", mAdImg, ImageView.ScaleType.FIT_XY, false, -1);
                if (callbackListener != null) {
                    callbackListener.onImgAdShow();
                }
                // Hiding the view before the countdown ends cancels it (see setVisibility), so
                // onNext is then not called by the timer.
                startTimer(duration);
                //添加到新的统计
                StaticsEventUtil.statisAdActionInfo(reportId, StatisBusiness.AdType.dd, StatisBusiness.AdPosition.vp2, StatisBusiness.Event.v,StatisBusiness.Action.v);
            } else {
                TrackUtil.trackEvent("video.player", "video.back.ad.unknown");
                // Source types other than video or picture are hidden and skipped.
                setVisibility(View.GONE);
                if (callbackListener != null) {
                    callbackListener.onNext();
                }
            }
        } else {
            // A null ad is treated like a failed request.
            setVisibility(View.GONE);
            if (callbackListener != null) {
                callbackListener.onNext();
            }
        }
    }

    /**
     * 第三方广告展示
     *
     * @param ad
     */
    public void initThirdBackAd(UnionBean ad) {

        // CsjAdUtil gets mDetailBtn and reports back through exactly one of onFailed or onShow.
        CsjAdUtil.getInstance().addCsjFeedAd(getContext(), ad, mDetailBtn, new FeedAdCallback() {
            @Override
            public void onFailed(String error) {
                setVisibility(View.GONE);
                if (callbackListener != null) {
                    callbackListener.onNext();
                }
            }

            @Override
            public void onShow(String url, String title) {
                // The third-party ad is always shown as an image in mAdImg, with the URL given by
                // the callback and the same countdown as custom images.
                setVisibility(View.VISIBLE);
                mDetailBtn.setVisibility(View.VISIBLE);
                mAdLogo.setVisibility(View.VISIBLE);
                mVideoAdContainer.setVisibility(View.GONE);
                mImgAdContainer.setVisibility(View.VISIBLE);
                //1展示，0不展示
                mAdLogo.setVisibility(ad.getShow_tag() == 1 ? View.VISIBLE : View.GONE);
                ImageDisplayer.displayImage(url, 0, 0, "", "", mAdImg, ImageView.ScaleType.FIT_XY, false, -1);
                if (callbackListener != null) {
                    callbackListener.onImgAdShow();
                }
                startTimer(duration);
            }
        });
    }

    /**
     * 红心按钮点击,防止多次点击
     *
     * @param buttonView
     * @param isChecked
     */
    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        // Once checked, the box stops taking clicks, so a user can't uncheck it by tapping; the
        // stuff id is stored as a favourite in AppSettings.
        if (ad != null) {
            if (isChecked) {
                setFavClickable(false);
                AppSettings.getInstance(AppContextHolder.getContext()).addFavouriteAd(ad.getStuff_id());
            } else {
                setFavClickable(true);
            }
        }
    }

    /**
     * Null check so calls made before binding do nothing.
     */
    public void setFavClickable(boolean clicakble) {
        if (mEmotionFavBtn != null) {
            mEmotionFavBtn.setClickable(clicakble);
        }
    }

    public void showFav(boolean show) {
        mEmotionFavBtn.setVisibility(show ? VISIBLE : GONE);
    }

    public void shwoEmotionCloseBtn(boolean show) {
        mEmotionCloseBtn.setVisibility(show ? VISIBLE : GONE);
    }

    @Override
    public void onClick(View v) {
        // Every action below needs both a listener and a chosen ad.
        if (callbackListener == null || ad == null) {
            return;
        }
        // Close plays ring 2, stops the countdown, tells the host, then reports to the server;
        // statistics suffixes are _1 like, _2 close, _3 detail, _4 skip.
        if (v == mEmotionCloseBtn) {
            playRing(2);
            cancelTimer();
            callbackListener.clickClose();
            requestClose();
            TrackUtil.trackEvent("emotion", "close.click", ad.getAds_title(), ad.getStuff_id());
            TrackUtil.trackEvent("emotion", "all.close.click");
            StaticsEventUtil.statisAdAction(ad.getStuff_id() + "_2");
        } else if (v == mEmotionFavBtn) {
            // The checked-change listener already handles storing the favourite, so this branch
            // only plays the ring and reports.
            playRing(1);
            TrackUtil.trackEvent("emotion", "like.click", ad.getAds_title(), ad.getStuff_id());
            TrackUtil.trackEvent("emotion", "all.like.click");
            StaticsEventUtil.statisAdAction(ad.getStuff_id() + "_1");
        } else if (v == mJump) {
            // Skip closes like the close button, but with no ring and no server report.
            cancelTimer();
            TrackUtil.trackEvent("emotion", "jump.click", ad.getAds_title(), ad.getStuff_id());
            TrackUtil.trackEvent("emotion", "all.jump.click");
            StaticsEventUtil.statisAdAction(ad.getStuff_id() + "_4");
            callbackListener.clickClose();
        } else if (v == mDetailBtn) {
            // Reports a click under reportId, then lets AdClickManager open the ad target.
            StaticsEventUtil.statisAdActionInfo(reportId, StatisBusiness.AdType.dd, StatisBusiness.AdPosition.vp2, StatisBusiness.Event.c,StatisBusiness.Action.c);
            StaticsEventUtil.statisAdAction(ad.getStuff_id() + "_3");
            AdClickManager.getInstance().dealClick(getContext(), ad,"emotion", null);
        }
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Releases sounds and the timer when the view leaves the window.
        onDestory();
    }

    @Override
    public void setVisibility(int visibility) {
        super.setVisibility(visibility);
        //隐藏取消
        if (visibility == GONE) {
            // Only GONE stops the countdown; INVISIBLE leaves it running, so onNext can still
            // fire.
            cancelTimer();
        }
    }

    /**
     * 请求视频背景广告
     *
     * @param eventName
     * @param eventType
     */
    public void requestVideoBackAd(String eventName, String eventType) {
        // Starts the flow: the result ends up in initCoustomBackAd, initThirdBackAd or an onNext
        // call.
        TrackUtil.trackEvent("video.player", "video.back.ad.ready");
        StaticsEventUtil.statisCommonTdEvent("video.back.ad.request.ready",null);

        AdRequestManager2.getInstance().loadUnionAds(AdConstants.AdType.VIDEO_BACK_AD, null, eventName, eventType, new AdRequestManager2.UnionAdCallback() {
            @Override
            public void onFailure() {
                TrackUtil.trackEvent("video.player", "video.back.ad.fail");
                StaticsEventUtil.statisCommonTdEvent("video.back.ad.request.fail",null);

                // Stops any countdown and hides the view before moving on; the statistics use an
                // empty id as "customer__".
                cancelTimer();
                setVisibility(View.GONE);
                //补差解析失败的情况
                StaticsEventUtil.statisAdActionInfo("customer__", StatisBusiness.AdType.dd, StatisBusiness.AdPosition.vp2, StatisBusiness.Event.f, StatisBusiness.Action.f);
                if (callbackListener != null) {
                    callbackListener.onNext();
                }
            }

            @Override
            public void onSuccess(List<UnionBean> unionBeans) {
                //先取消定时器
                cancelTimer();
                if (unionBeans != null && unionBeans.size() > 0) {
                    // Reset so a previous ad isn't reused if nothing fits. The first non-null
                    // entry that is custom or third-party wins in list order, so [third, custom]
                    // picks the third-party one, and entries of other categories are skipped.
                    ad = null;
                    for (UnionBean unionBean : unionBeans) {
                        if (unionBean != null && unionBean.getAds_category() == AdConstants.AdsCategory.CUSTOME.getAdType()) {
                            ad = unionBean;
                            break;
                        } else {
                            if (unionBean != null && unionBean.getAds_category() == AdConstants.AdsCategory.THIRD.getAdType()) {
                                ad = unionBean;
                                break;
                            }
                        }
                    }
                    if (ad != null) {
                        reportId = "customer_" + ad.getStuff_id() + "_" + ad.getAds_category();
                    }

                    if (ad != null && ad.getAds_category() == AdConstants.AdsCategory.CUSTOME.getAdType()) {
                        TrackUtil.trackEvent("video.player", "video.back.ad.custom");
                        StaticsEventUtil.statisCommonTdEvent("video.back.ad.request.custom",null);

                        initCoustomBackAd(ad);
                    } else if (ad != null && ad.getAds_category() == AdConstants.AdsCategory.THIRD.getAdType()) {
                        TrackUtil.trackEvent("video.player", "video.back.ad.third");
                        StaticsEventUtil.statisCommonTdEvent("video.back.ad.request.third",null);

                        initThirdBackAd(ad);
                    } else {
                        // Entries were present but none was custom or third-party.
                        setVisibility(View.GONE);
                        if (callbackListener != null) {
                            callbackListener.onNext();
                        }
                    }
                } else {
                    TrackUtil.trackEvent("video.player", "video.back.ad.empty");
                    StaticsEventUtil.statisAdActionInfo("customer__", StatisBusiness.AdType.dd, StatisBusiness.AdPosition.vp2, StatisBusiness.Event.f, StatisBusiness.Action.f);
                    StaticsEventUtil.statisCommonTdEvent("video.back.ad.request.empty",null);
                    setVisibility(View.GONE);
                    if (callbackListener != null) {
                        callbackListener.onNext();
                    }
                }
            }
        });
    }
}
