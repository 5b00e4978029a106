/*
 * Hosts a reaction panel over video playback in one of three exclusive states: an open list, a
 * collapsed single icon, or a disabled bar. Tapping a list item of click type 1 floats its
 * animation icon through the AnimationView, while click type 2 switches to the disabled state.
 * While the list is open, a Handler runnable reposts itself at random delays and floats a random
 * item over a random visible row. A third consecutive manual tap on the same row plays an SVGA
 * animation, and the svgaPlaying flag keeps these from overlapping. The Handler exists only after
 * the view is attached, so timer calls made earlier do nothing.
 */
package com.lorvevia.ergedd.view.video;

import android.content.Context;
import android.os.Handler;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import com.blankj.utilcode.util.LogUtils;
import com.lorvevia.ergedd.R;
import com.lorvevia.ergedd.data.InteractionInfo;
import com.lorvevia.ergedd.statistics.StaticsEventUtil;
import com.lorvevia.ergedd.ui.phone.adapter.BaseAdapter;
import com.lorvevia.ergedd.ui.phone.adapter.InteractionAdapter;
import com.lorvevia.ergedd.view.InteractiontemDecoration;
import com.opensource.svgaplayer.SVGACallback;
import com.opensource.svgaplayer.SVGADrawable;
import com.opensource.svgaplayer.SVGAImageView;
import com.opensource.svgaplayer.SVGAParser;
import com.opensource.svgaplayer.SVGAVideoEntity;

import org.jetbrains.annotations.NotNull;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

public class InteractionView extends RelativeLayout implements View.OnClickListener,
        BaseAdapter.OnItemClickListener<InteractionInfo>, SVGAParser.ParseCompletion, SVGACallback {

    private final int REPEAT_SHOW_SVGA_COUNT = 3;
    private final int AUTO_POP_ANIM_DURATION = 4000;
    private AnimationView animContainer;
    private ImageView closeSwitch;
    private ConstraintLayout closeListContainer;
    private ImageView closeItemView;
    private ConstraintLayout openListContainer;
    private InteractionAdapter adapter;
    private RecyclerView recyclerView;
    private ImageView openSwitch;
    private SVGAImageView svgaImg;
    private View defaultClickView = null;
    /**
     * Consecutive manual taps on defaultClickView; it resets when a different row is tapped or
     * once it reaches REPEAT_SHOW_SVGA_COUNT.
     */
    private int repeatCount = 0;
    /**
     * Set once an SVGA parse is requested and cleared in onFinished or onError; while it is true,
     * taps are not counted.
     */
    private boolean svgaPlaying = false;
    private int defaultAutoPopAnimDuration = 4000;
    private ConstraintLayout disableContainer;
    private Handler mHandler;
    private Random mRandom;
    private ImageView switchDisableImg;

    public InteractionView(Context context) {
        this(context, null);
    }

    public InteractionView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public InteractionView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        LayoutInflater.from(context).inflate(R.layout.video_interaction_view, this, true);
        initRandom();
        initView();
    }

    private void initRandom() {
        mRandom = new Random();
    }

    private void initView() {
        animContainer = findViewById(R.id.animator_container);
        openListContainer = findViewById(R.id.controller_list_open);
        recyclerView = findViewById(R.id.controller_recycler_view);
        recyclerView.addItemDecoration(new InteractiontemDecoration());
        closeSwitch = findViewById(R.id.controller_switch);
        closeListContainer = findViewById(R.id.controller_list_off);
        closeItemView = findViewById(R.id.controller_first_item);
        openSwitch = findViewById(R.id.controller_off_switch);
        disableContainer = findViewById(R.id.controller_list_disable);
        switchDisableImg = findViewById(R.id.controller_switch_disable_img);
        svgaImg = findViewById(R.id.svga_img);
        // A loop count of 1 plays each SVGA animation once per start.
        svgaImg.setLoops(1);
        initRecycler();
        // Sets a 4 s float path and a 200 ms pop-in for every icon.
        animContainer.setBezierEvaluatorDuration(4000);
        animContainer.setShowAnimDuration(200);
        closeSwitch.setOnClickListener(this);
        closeItemView.setOnClickListener(this);
        openSwitch.setOnClickListener(this);
        switchDisableImg.setOnClickListener(this);
        svgaImg.setCallback(this);

    }

    private void initRecycler() {
        adapter = new InteractionAdapter(getContext());
        adapter.setOnItemClickListener(this);
        recyclerView.setAdapter(adapter);
        adapter.replaceAll(getListData());
        InteractionInfo itemForPosition = adapter.getItemForPosition(0);
        // The collapsed panel shows the first list item and keeps it under the close_info tag;
        // this relies on getListData returning at least one item.
        closeItemView.setTag(R.id.close_info, itemForPosition);
        closeItemView.setBackgroundResource(itemForPosition.getItemResource());
    }

    private List<InteractionInfo> getListData() {
        List<InteractionInfo> listData = new ArrayList<>();
        listData.add(new InteractionInfo("car", R.drawable.video_interaction_car_icon, R.drawable.video_interaction_car_anim_icon, "video_interaction_car_anim.svga"));
        listData.add(new InteractionInfo("ice", R.drawable.video_interaction_ice_icon, R.drawable.video_interaction_ice_anim_icon, "video_interaction_ice_anim.svga"));
        listData.add(new InteractionInfo("heart", R.drawable.video_interaction_heart_icon, R.drawable.video_interaction_heart_anim_icon, "video_interaction_heart_anim.svga"));
        // This entry is built from an icon and the value 2 instead of a name and animation assets.
        listData.add(new InteractionInfo(R.drawable.video_interaction_menu_icon, 2));
        return listData;
    }

    /**
     * Collapses the list: running icons and the SVGA are cleared, the collapsed panel is shown,
     * and the pending auto-float is cancelled so it stops firing.
     */
    private void controllerCloseSwitch() {
        clearAnim();
        openListContainer.setVisibility(INVISIBLE);
        disableContainer.setVisibility(INVISIBLE);
        closeListContainer.setVisibility(VISIBLE);
        StaticsEventUtil.statisCommonTdEvent("video.like.shrink.click", null);
        if (mHandler == null) {
            return;
        }
        // mHandler is null until the first attach, so there is nothing to cancel before then.
        mHandler.removeCallbacks(mAnimPostRandomRun);

    }

    /**
     * Shows the open list and starts the random auto-float loop; before the first attach the loop
     * does not start.
     */
    private void controllerOpenSwitch() {
        closeListContainer.setVisibility(INVISIBLE);
        disableContainer.setVisibility(INVISIBLE);
        openListContainer.setVisibility(VISIBLE);
        autoRandomTimerAnim();
        StaticsEventUtil.statisCommonTdEvent("video.like.spread.click", null);
    }

    /**
     * Leaves the disabled state for the collapsed panel, not the open list, so the auto-float
     * stays stopped.
     */
    private void cancleDisableController() {
        openListContainer.setVisibility(INVISIBLE);
        disableContainer.setVisibility(INVISIBLE);
        closeListContainer.setVisibility(VISIBLE);
        StaticsEventUtil.statisCommonTdEvent("video.like.unshield.click.action", null);
        if (mHandler == null) {
            return;

        }
        mHandler.removeCallbacks(mAnimPostRandomRun);
    }

    /**
     * Disables the panel: clears running animations, shows only the disabled bar, and cancels the
     * auto-float.
     */
    private void disableController() {
        clearAnim();
        openListContainer.setVisibility(INVISIBLE);
        closeListContainer.setVisibility(INVISIBLE);
        disableContainer.setVisibility(VISIBLE);
        StaticsEventUtil.statisCommonTdEvent("video.like.shield.click.action", null);
        if (mHandler == null) {
            return;

        }
        mHandler.removeCallbacks(mAnimPostRandomRun);
    }

    private void clearAnim() {
        animContainer.clearAnimRuning();
        svgaImg.F(true);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            //打开Controller列表
            case R.id.controller_off_switch:
            case R.id.controller_first_item:
                controllerOpenSwitch();
                break;
            //关闭Controller列表
            case R.id.controller_switch:
                controllerCloseSwitch();
                break;
            case R.id.controller_switch_disable_img:
                //重新打开
                cancleDisableController();
                break;
            default:
                break;
        }
    }

    @Override
    public void onItemClickListener(InteractionInfo info, View itemView) {
        switch (info.getClickType()) {
            case 1:
                startInteraction(info, itemView, false);
                break;
            case 2:
                disableController();
                break;
            default:
                break;
        }
    }

    /**
     * Each run floats one random icon and then schedules the next run, so the loop continues until
     * its callbacks are removed.
     */
    private Runnable mAnimPostRandomRun = () -> {

        autoClickRecyclerAnim();
        autoRandomTimerAnim();

    };

    /**
     * Schedules the next auto-float after a random delay in [0, defaultAutoPopAnimDuration); at
     * 4000 this is 0 to 3999 ms. The duration must be positive for nextInt. Any pending run is
     * removed first, so at most one stays queued.
     */
    private void autoRandomTimerAnim() {
        int randomTimer = mRandom.nextInt(defaultAutoPopAnimDuration);
        LogUtils.d("InteractionView", "randomTimer : " + (randomTimer));
        if (mHandler == null) {
            return;

        }
        mHandler.removeCallbacks(mAnimPostRandomRun);
        mHandler.postDelayed(mAnimPostRandomRun, randomTimer);
    }

    /**
     * Pairs a random item from the adapter with a random visible row, so the icon floated can
     * differ from the row it rises from. Nothing happens when there is no item, no row, or the row
     * is the click type 2 entry.
     */
    private void autoClickRecyclerAnim() {
        InteractionInfo randomItem = adapter.getRandomItem();
        if (randomItem == null) {
            return;
        }
        int childCount = recyclerView.getChildCount();
        if (childCount <= 0) {
            return;
        }
        int recyclerIndex = mRandom.nextInt(childCount);
        View randomPostView = recyclerView.getChildAt(recyclerIndex);
        // The row's adapter position is read from the tag_adapter_position tag on the child view,
        // not from the RecyclerView.
        int currentInfoPosition = (int) randomPostView.getTag(R.id.tag_adapter_position);
        InteractionInfo currentInfo = adapter.getItemForPosition(currentInfoPosition);
        LogUtils.d("InteractionView", "currentInfoPosition : " + currentInfoPosition);
        if (currentInfo.getClickType() == 2) {
            return;

        }
        // Passing true skips tap counting and click logging, so timer floats never trigger the
        // SVGA.
        startInteraction(randomItem, randomPostView, true);
    }

    /**
     * Logs one event per known item name; any other name logs nothing.
     */
    private void sendClickLogAction(InteractionInfo info) {
        if (info == null) {
            return;
        }
        String name = info.getName();
        switch (name) {
            case "car":
                StaticsEventUtil.statisCommonTdEvent("video.like.car.click.action", null);
                break;
            case "ice":
                StaticsEventUtil.statisCommonTdEvent("video.like.ice.click.action", null);
                break;
            case "heart":
                StaticsEventUtil.statisCommonTdEvent("video.like.heart.click.action", null);
                break;
            default:
                break;
        }
    }

    /**
     * Counts taps on the same row: tapping A, A, A counts 1, 2, 3, starts the SVGA and resets to
     * 0, while A, A, B restarts the count at 1 for B.
     */
    private void repeatCountAnim(InteractionInfo info, View itemView) {
        if (itemView != defaultClickView) {
            repeatCount = 0;
        }
        defaultClickView = itemView;
        if (!svgaPlaying) {
            repeatCount += 1;
        }

        if (repeatCount >= REPEAT_SHOW_SVGA_COUNT) {

            repeatCount = 0;
            if (!svgaPlaying) {
                startSvgaParser(info);
            }
        }

        sendClickLogAction(info);
    }

    private void startInteraction(InteractionInfo info, View itemView, boolean isTimerRandom) {
        if (info == null || itemView == null) {
            return;
        }
        if (!isTimerRandom) {
            repeatCountAnim(info, itemView);
        }
        animContainer.addAnimtor(info.getAnimResource(), itemView);
    }

    /**
     * Items without an SVGA path are skipped and leave svgaPlaying unchanged.
     */
    private void startSvgaParser(InteractionInfo info) {
        if (info == null || TextUtils.isEmpty(info.getSvgaPath())) {
            return;
        }
        new SVGAParser(getContext()).t(info.getSvgaPath(), this);
        svgaPlaying = true;
    }

    @Override
    public void onFinished() {
        svgaPlaying = false;
    }


    @Override
    public void onPause() {

    }

    @Override
    public void onStep(int i, double v) {

    }

    @Override
    public void onRepeat() {

    }

    /**
     * Wraps the parsed entity in an SVGADrawable and shows it on svgaImg.
     */
    @Override
    public void onComplete(@NotNull SVGAVideoEntity videoItem) {
        SVGADrawable drawable = new SVGADrawable(videoItem);
        svgaImg.setImageDrawable(drawable);
        svgaImg.y();

    }


    /**
     * Clearing the flag on failure lets the next third tap try again.
     */
    @Override
    public void onError() {
        svgaPlaying = false;
    }

    public int getDefaultAutoPopAnimDuration() {
        return defaultAutoPopAnimDuration;
    }

    public void setDefaultAutoPopAnimDuration(int defaultAutoPopAnimDuration) {
        this.defaultAutoPopAnimDuration = defaultAutoPopAnimDuration;
    }


    /**
     * Creates the Handler on first attach and reuses it afterwards. The auto-float restarts only
     * if the open list is the visible state.
     */
    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (mHandler == null) {
            mHandler = new Handler();
        }
        mHandler.removeCallbacks(mAnimPostRandomRun);
        if (openListContainer.getVisibility() != VISIBLE) {
            return;
        }
        autoRandomTimerAnim();

    }

    /**
     * Drops every pending post so the auto-float runnable cannot fire after detach.
     */
    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        mHandler.removeCallbacks(mAnimPostRandomRun);
        mHandler.removeCallbacksAndMessages(null);
    }
}
