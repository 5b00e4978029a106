/*
 * A full-screen overlay that plays a monkey SVGA animation over a chosen view, then a coin
 * animation, then a hint with a pulsing hand. addViewToPosition builds every child in code and
 * starts parsing both SVGA files. When the coin animation finishes, moneyTransAnim shrinks it onto
 * the monkey while the hand, text and button fade in, and the hand then moves in and out in a
 * loop. The stopAnim flag, cleared by addViewToPosition and set by clearChild, ends each chained
 * step. Taps are reported to the MonkeyListener as monkey, button or background actions.
 */
package com.lorvevia.ergedd.view.monkey;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.DecelerateInterpolator;
import android.widget.ImageView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.lorvevia.ergedd.App;
import com.lorvevia.ergedd.R;
import com.lorvevia.ergedd.data.CoinResult;
import com.lorvevia.ergedd.util.ImageDisplayer;
import com.lorvevia.ergedd.util.UiUtils;
import com.opensource.svgaplayer.SVGACallback;
import com.opensource.svgaplayer.SVGADrawable;
import com.opensource.svgaplayer.SVGAImageView;
import com.opensource.svgaplayer.SVGAParser;
import com.opensource.svgaplayer.SVGAVideoEntity;

import org.jetbrains.annotations.NotNull;

import java.lang.reflect.Field;

/**
 * 首页小猴子动画
 */
public class MonkeyView extends ConstraintLayout implements View.OnClickListener {

    private MonkeyListener mListener;
    private ConstraintLayout rootView;//动画根布局
    private SVGAImageView imageView;//猴子动画
    private SVGAImageView moneyImg;//金币动画
    private ImageView handImg;//手
    private ImageView knowImg;//我知道了图片
    private ImageView descImg;//提示文字
    private View defaultView;//默认点击按钮
    /**
     * Starts true, so no chained step runs before addViewToPosition. Each end callback reads it
     * before starting the next step.
     */
    private boolean stopAnim = true;//是否停止动画

    public MonkeyView(Context context) {
        this(context, null);
    }

    public MonkeyView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public MonkeyView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        LayoutInflater.from(context).inflate(R.layout.home_video_monkey_anim_layout, this, true);
        initView();
        // A tap that reaches this view itself, and not a child with its own listener, falls to the
        // default case in onClick.
        setOnClickListener(this);
    }

    private void initView() {
        rootView = (ConstraintLayout) findViewById(R.id.root_view);
    }

    /**
     * 添加到指定view的坐标上,将view移到最上层
     *
     * @param defaultView 默认点击view
     */
    public void addViewToPosition(View defaultView) {
        // A null view leaves the overlay empty: no children are built and stopAnim keeps its
        // value.
        if (defaultView == null) {
            return;
        }
        this.defaultView = defaultView;
        //1.1 获取控件坐标
        int[] locations = new int[2];
        this.defaultView.getLocationInWindow(locations);
        //2.更新控件和坐标
        //猴子
        imageView = new SVGAImageView(getContext());
        imageView.setId(R.id.monkey_icon);
        setSvgaAttr(imageView);
        imageView.setLoops(1);
        imageView.setClearsAfterStop(false);
        imageView.setFillMode(SVGAImageView.FillMode.Backward);
        // The monkey starts at the parent's left edge and is padded on every side by the view's x
        // position. For a 100x80 view at window (20, 300), the monkey is 140x120 with a top margin
        // of 280. It spans 0..140 across and 280..400 down, a 20-pixel border around the view.
        LayoutParams layoutParams = new LayoutParams(defaultView.getMeasuredWidth() + locations[0] * 2, defaultView.getMeasuredHeight() + locations[0] * 2);
        layoutParams.topToTop = LayoutParams.PARENT_ID;
        layoutParams.leftToLeft = LayoutParams.PARENT_ID;
        layoutParams.topMargin = locations[1] - locations[0];
        imageView.setLayoutParams(layoutParams);
        rootView.addView(imageView);
        // The chosen view stays hidden while the overlay is up; clearChild shows it again.
        this.defaultView.setVisibility(INVISIBLE);
        //手
        handImg = new ImageView(getContext());
        handImg.setId(R.id.monkey_hand);
        handImg.setBackgroundResource(R.drawable.icon_home_monkey_bg);
        handImgParams = new LayoutParams(0, 0);
        handImgParams.matchConstraintPercentWidth = 0.146F;
        handImgParams.dimensionRatio = "W,1:1";
        handImgParams.circleConstraint = R.id.monkey_icon;
        handImgParams.circleAngle = 135;
        // The hand sits on a circle around the monkey at 135 degrees. The base radius is the
        // chosen view's diagonal and the space is a quarter of it. For 100x80 the diagonal is
        // sqrt(16400), cast to 128, so the space is 32 and the starting radius is 160.
        // handImgParams is kept in a field so the hand loop can change circleRadius.
        handRadius = (int) Math.sqrt(Math.pow(defaultView.getMeasuredWidth(), 2.0f) + Math.pow(defaultView.getMeasuredHeight(), 2.0f));
        handSpace = handRadius / 4;
        handImgParams.circleRadius = handRadius + handSpace;
        handImg.setLayoutParams(handImgParams);
        rootView.addView(handImg);
        //descImg
        descImg = new ImageView(getContext());
        descImg.setId(R.id.monkey_desc);
        descImg.setBackgroundResource(R.drawable.icon_monkey_desc_titlebg);
        LayoutParams layoutParams2 = new LayoutParams(0, 0);
        layoutParams2.leftToLeft = ConstraintLayout.LayoutParams.PARENT_ID;
        layoutParams2.topToTop = ConstraintLayout.LayoutParams.PARENT_ID;
        layoutParams2.bottomToBottom = ConstraintLayout.LayoutParams.PARENT_ID;
        layoutParams2.rightToRight = ConstraintLayout.LayoutParams.PARENT_ID;
        layoutParams2.matchConstraintPercentWidth = 0.408F;
        layoutParams2.dimensionRatio = "W,1:11";
        layoutParams2.horizontalBias = 0.062F;
        layoutParams2.verticalBias = 0.23F;
        descImg.setLayoutParams(layoutParams2);
        rootView.addView(descImg);
        //knowImg
        knowImg = new ImageView(getContext());
        knowImg.setId(R.id.monkey_know_bt);
        knowImg.setBackgroundResource(R.drawable.icon_monkey_know_bg);
        LayoutParams layoutParams3 = new LayoutParams(0, 0);
        layoutParams3.topToBottom = R.id.monkey_desc;
        layoutParams3.leftToLeft = R.id.monkey_desc;
        layoutParams3.rightToRight = R.id.monkey_desc;
        layoutParams3.dimensionRatio = "W,1:2.404";
        layoutParams3.matchConstraintPercentWidth = 0.243F;
        layoutParams3.topMargin = UiUtils.getInstance(getContext()).convertVerValue(90);
        knowImg.setLayoutParams(layoutParams3);
        rootView.addView(knowImg);
        //金币
        moneyImg = new SVGAImageView(getContext());
        moneyImg.setLoops(1);
        moneyImg.setClearsAfterStop(false);
        moneyImg.setFillMode(SVGAImageView.FillMode.Forward);
        // setLoops(1) plays the coin animation once, and its finish reaches moneyCallback, which
        // starts moneyTransAnim.
        moneyImg.setCallback(moneyCallback);
        LayoutParams lp = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        moneyImg.setLayoutParams(lp);
        rootView.addView(moneyImg);
        //3.开启或关闭动画
        knowImg.setOnClickListener(this);
        imageView.setOnClickListener(this);
        hideHandGroup(INVISIBLE);
        // stopAnim is cleared before parsing starts, so the callbacks set off by the loaded
        // animations are allowed to chain.
        stopAnim = false;
        initMonkeyParser();
        initMoneyParser();
    }

    /**
     * Turns off the SVGA view's private mAutoPlay flag by reflection. If the field cannot be found
     * or set, the stack trace is printed and the view keeps its default. Only the monkey view gets
     * this treatment.
     */
    private void setSvgaAttr(SVGAImageView imageView) {
        if (null == imageView) {
            return;
        }
        try {
            Field field = imageView.getClass().getDeclaredField("mAutoPlay");
            field.setAccessible(true);
            field.set(imageView, false);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void moneyTransAnim() {
        // If the coin view is not visible, the hint is never shown and the hand loop never starts.
        if (moneyImg.getVisibility() != VISIBLE) {
            return;
        }
        int monkeyMoneyWidth = moneyImg.getWidth();
        int monkeyZoomWidth = monkeyMoneyWidth / 2;
        // The offsets move the coin's centre onto the monkey's centre, and the scale shrinks it
        // around that centre. With a 1080x1920 coin view and a 140x120 monkey at top 280, offsetX
        // = 70 - 540 = -470 and offsetY = 280 + 60 - 960 = -620. The coin's centre moves from
        // (540, 960) to (70, 340).
        int offsetX = imageView.getWidth() / 2 - monkeyZoomWidth;
        int monkeyMoneyHeight = moneyImg.getHeight();
        int monkeyZoomHeight = monkeyMoneyHeight / 2;
        int offsetY = imageView.getTop() + imageView.getHeight() / 2 - monkeyZoomHeight;
        //monkey 缩小,移动动画
        ObjectAnimator moneyScaleXAnim = ObjectAnimator.ofFloat(moneyImg, "scaleX", 1f, 0);
        ObjectAnimator moneyScaleYAnim = ObjectAnimator.ofFloat(moneyImg, "scaleY", 1f, 0);
        ObjectAnimator moneyTransXAnim = ObjectAnimator.ofFloat(moneyImg, "translationX", 0f, offsetX);
        ObjectAnimator moneyTransYAnim = ObjectAnimator.ofFloat(moneyImg, "translationY", 0f, offsetY);
        //弹框,文字渐显
        hideHandGroup(VISIBLE);
        handImg.setAlpha(0f);
        descImg.setAlpha(0f);
        knowImg.setAlpha(0f);
        ObjectAnimator handAlpha = ObjectAnimator.ofFloat(handImg, "alpha", 0f, 1.0f);
        ObjectAnimator descAlpha = ObjectAnimator.ofFloat(descImg, "alpha", 0f, 1.0f);
        ObjectAnimator knowAlpha = ObjectAnimator.ofFloat(knowImg, "alpha", 0f, 1.0f);
        //拼接动画
        AnimatorSet animatorSet = new AnimatorSet();
        // All seven animators run together for 500 ms. The end listener starts the hand loop
        // unless clearChild has already set stopAnim.
        animatorSet.playTogether(moneyScaleXAnim, moneyScaleYAnim, moneyTransXAnim, moneyTransYAnim, handAlpha, descAlpha, knowAlpha);
        animatorSet.setDuration(500);
        animatorSet.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                if (stopAnim) {
                    return;
                }
                //开启动画
                startHandAnim();
            }
        });
        animatorSet.start();
    }

    private void hideHandGroup(int visible) {
        handImg.setVisibility(visible);
        descImg.setVisibility(visible);
        knowImg.setVisibility(visible);
    }

    private LayoutParams handImgParams;
    private int handRadius;
    private int handSpace;
    private final int HAND_DURATION = 600;
    private ValueAnimator startAnimator;
    private ValueAnimator resetAnimator;
    /**
     * Shared by both hand animators: the animated int is the new circle radius, and setting the
     * params again makes the layout move the hand along its angle.
     */
    private ValueAnimator.AnimatorUpdateListener handUpdateListener = new ValueAnimator.AnimatorUpdateListener() {
        @Override
        public void onAnimationUpdate(ValueAnimator animation) {
            int offsetX = (int) animation.getAnimatedValue();
            if (handImgParams != null) {
                handImgParams.circleRadius = offsetX;
                handImg.setLayoutParams(handImgParams);
            }
        }
    };
    private SVGADrawable drawable;

    private void startHandAnim() {
        if (handImg.getVisibility() != VISIBLE) {
            handImg.setVisibility(VISIBLE);
        }
        // Pulls the hand inward from radius+space to radius-space over 600 ms, slowing as it
        // arrives; that is 160 to 96 in the 100x80 example. After a 200 ms pause, resetHandAnim
        // pushes it back out, and the two keep calling each other until stopAnim is set.
        startAnimator = ValueAnimator.ofInt(handRadius + handSpace, handRadius - handSpace);
        startAnimator.setDuration(HAND_DURATION);
        startAnimator.setInterpolator(new DecelerateInterpolator());
        startAnimator.addUpdateListener(handUpdateListener);
        startAnimator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                if (stopAnim) {
                    return;
                }
                imageView.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        resetHandAnim();
                    }
                }, 200);
            }
        });
        startAnimator.start();
        imageView.y();
    }

    private void resetHandAnim() {
        // Mirrors startHandAnim with an accelerating move outward, 96 back to 160 in the example,
        // then starts the inward pull again unless stopAnim is set.
        resetAnimator = ValueAnimator.ofInt(handRadius - handSpace, handRadius + handSpace);
        resetAnimator.setDuration(HAND_DURATION);
        resetAnimator.setInterpolator(new AccelerateInterpolator());
        resetAnimator.addUpdateListener(handUpdateListener);
        resetAnimator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                if (stopAnim) {
                    return;
                }
                startHandAnim();
            }
        });
        resetAnimator.start();
    }

    /**
     * Undoes addViewToPosition. It shows the chosen view again and resets its image from the
     * CoinResult tag, removes every built child and cancels the hand animators. The cast below
     * assumes the chosen view is an ImageView whenever it carries that tag.
     */
    public void clearChild() {
        if (defaultView != null) {
            defaultView.setVisibility(VISIBLE);
            CoinResult coinResult = (CoinResult) this.defaultView.getTag(R.id.coin_info_tag);
            if (coinResult != null) {
                // A random value of 0 picks the "unchange" or "no_conve" images and any other
                // value picks the other pair. A still image is set once the monkey has been
                // clicked, and a two-part GIF before that.
                int anim = coinResult.getRandom();
                if (App.getInstance().isMonkeyClicked()) {
                    ((ImageView) this.defaultView).setImageResource(anim == 0 ? R.drawable.coin_enter_icon_yellow_unchange : R.drawable.coin_enter_icon_yellow);
                } else {
                    if (anim == 0) {
                        ImageDisplayer.loadGif(getContext(), R.drawable.icon_bbk_first_anim_no_conve, R.drawable.icon_bbk_second_anim_no_conve, (ImageView) defaultView);
                    } else {
                        ImageDisplayer.loadGif(getContext(), R.drawable.icon_bbk_first_anim_has_conve, R.drawable.icon_bbk_second_anim_has_conve, (ImageView) defaultView);
                    }
                }
            }
        }
        rootView.removeAllViews();
        // stopAnim is set before the animators are cancelled, because cancel also delivers
        // onAnimationEnd, whose listeners would otherwise start the next hand step.
        stopAnim = true;
        if (startAnimator != null) {
            startAnimator.cancel();
            startAnimator = null;
        }
        if (resetAnimator != null) {
            resetAnimator.cancel();
            resetAnimator = null;
        }
        if (null != imageView) {
            imageView.F(true);
        }
        if (null != moneyImg) {
            moneyImg.F(true);
        }
    }

    @Override
    public void onClick(View v) {
        // Dispatches by the clicked view's id. The button gives knowAction, the monkey gives
        // monkeyAction, and anything else, including the overlay itself, gives dismissAction. Each
        // call is skipped while no listener is set.
        switch (v.getId()) {
            case R.id.monkey_know_bt:
                if (mListener != null) {
                    mListener.knowAction();
                }
                break;
            case R.id.monkey_icon:
                if (mListener != null) {
                    mListener.monkeyAction();
                }
                break;
            default:
                if (mListener != null) {
                    mListener.dismissAction();
                }
                break;
        }
    }

    public void setMonkeyListener(MonkeyListener listener) {
        this.mListener = listener;
    }

    private SVGACallback moneyCallback = new SVGACallback() {
        @Override
        public void onPause() {
        }

        @Override
        public void onFinished() {
            // Only the end of the coin animation is acted on, and only while the overlay is still
            // running; pause, repeat and step events are ignored.
            if (stopAnim) {
                return;
            }
            moneyTransAnim();
        }

        @Override
        public void onRepeat() {
        }

        @Override
        public void onStep(int i, double v) {
        }
    };

    public interface MonkeyListener {
        /**
         * 点击彗星猴子回调
         */
        void monkeyAction();

        /**
         * 点击我知道了回调
         */
        void knowAction();

        /**
         * 点击屏幕关闭动画
         */
        void dismissAction();
    }

    /**
     * Parses the monkey SVGA file and, when it completes, shows it in the monkey view with
     * centre-crop scaling, keeping the drawable in a field. A parse error is ignored, so the
     * monkey view stays blank.
     */
    private void initMonkeyParser() {
        SVGAParser parser = new SVGAParser(getContext());
        parser.t("home_indicator_monkey.svga", new SVGAParser.ParseCompletion() {
            @Override
            public void onComplete(@NotNull SVGAVideoEntity videoItem) {
                drawable = new SVGADrawable(videoItem);
                drawable.setScaleType(ImageView.ScaleType.CENTER_CROP);
                imageView.setImageDrawable(drawable);
                imageView.y();
                imageView.u();
                imageView.E();
            }

            @Override
            public void onError() {

            }
        });
    }

    /**
     * Parses the coin SVGA file the same way but keeps its drawable local. The coin view's finish
     * then reaches moneyCallback, which continues the sequence.
     */
    private void initMoneyParser() {
        SVGAParser parser = new SVGAParser(getContext());
        parser.t("home_indicator_money.svga", new SVGAParser.ParseCompletion() {
            @Override
            public void onComplete(@NotNull SVGAVideoEntity videoItem) {
                SVGADrawable drawable = new SVGADrawable(videoItem);
                drawable.setScaleType(ImageView.ScaleType.CENTER_CROP);
                moneyImg.setImageDrawable(drawable);
                moneyImg.y();
            }

            @Override
            public void onError() {

            }
        });
    }
}
