/*
 * Slides a panel of extra actions in from the right edge and back out, fading an optional backdrop
 * view in step with it. Callers drive it through setVisibility: VISIBLE runs showAnim and GONE
 * runs hideAnim. The real visibility is changed through super.setVisibility, so the override is
 * not entered again. A tap on a grid item arrives in onClick(int) and is passed to the
 * IMoreActionListener, while the backdrop and the back button both close the panel.
 */
package com.lorvevia.ergedd.view;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.lorvevia.ergedd.R;
import com.lorvevia.ergedd.statistics.AVSourceReport;
import com.lorvevia.ergedd.statistics.SourceManager;
import com.lorvevia.ergedd.statistics.StaticsEventUtil;
import com.lorvevia.ergedd.ui.phone.adapter.VideoMoreActionAdapter;
import com.lorvevia.ergedd.util.Utility;

import java.util.ArrayList;
import java.util.List;

import app.statistics.EventKeys;

public class VideoMoreView extends LinearLayout implements VideoMoreActionAdapter.OnMoreActionClickListener {

    /**
     * Must be an Activity: init casts it when building the adapter, so any other Context throws
     * ClassCastException.
     */
    private Context mContext;
    @BindView(R.id.more_list)
    RecyclerView mMoreList;

    private VideoMoreActionAdapter videoMoreActionAdapter;
    private GridLayoutManager layoutManager;

    /**
     * Optional backdrop supplied by addBgView; while it is null, show and hide animate only the
     * panel.
     */
    private View shapeBg;

    private IMoreActionListener moreActionListener;
    public VideoMoreView(Context context) {
        super(context);
        mContext = context;
        init();
    }

    public VideoMoreView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        mContext = context;
        init();
    }

    public VideoMoreView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mContext = context;
        init();
    }

    /**
     * Slides the panel right by its measured width over 200 ms, and fades the backdrop out only if
     * it is currently VISIBLE, otherwise only the slide plays. If the view was never measured,
     * width is 0 and the panel disappears without moving.
     */
    private void hideAnim(){

        final int width = this.getMeasuredWidth();

        ObjectAnimator shape = null;
        if(shapeBg!= null && shapeBg.getVisibility() == View.VISIBLE){
            shapeBg.setAlpha(1);
            shape = ObjectAnimator.ofFloat(shapeBg, "alpha", 1f, 0);
        }

        ObjectAnimator animator = ObjectAnimator.ofFloat(this, "translationX", 0, width);

        AnimatorSet set = new AnimatorSet();
        if(shape != null) {
            set.playTogether(animator, shape);
        }else{
            set.playTogether(animator);
        }
        set.setDuration(200);
        set.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                // Calls super because the overridden setVisibility would start another hide
                // animation. INVISIBLE, unlike GONE, keeps the view laid out, so the next showAnim
                // still has a measured width to slide from.
                if(getVisibility() != View.INVISIBLE) {
                    VideoMoreView.super.setVisibility(View.INVISIBLE);
                }

                if(shapeBg != null) {
                    shapeBg.setVisibility(GONE);
                    shapeBg.setClickable(false);
                }
            }
        });
        set.start();
    }

    /**
     * ButterKnife.bind must come before the RecyclerView setup because mMoreList is null until
     * then; the grid has two columns, runs vertically and gets 15 dp of side padding.
     */
    private void init(){
        LayoutInflater.from(getContext()).inflate(R.layout.view_video_more_dyna, this);
        ButterKnife.bind(this);
        videoMoreActionAdapter = new VideoMoreActionAdapter((Activity) mContext, this);
        layoutManager = new GridLayoutManager(getContext(),2);
        layoutManager.setOrientation(GridLayoutManager.VERTICAL);
        mMoreList.setPadding(Utility.dp2px(mContext,15),Utility.dp2px(mContext,0),Utility.dp2px(mContext,15),Utility.dp2px(mContext,0));
        mMoreList.setLayoutManager(layoutManager);
        mMoreList.setAdapter(videoMoreActionAdapter);
    }

    /**
     * Mirrors hideAnim: over the same 200 ms, the panel moves from its measured width back to 0
     * while the backdrop fades from 0 to 1.
     */
    private void showAnim(){
        int width = this.getMeasuredWidth();

        // Only when the panel is not yet VISIBLE is it shown and parked off-screen, so it does not
        // flash at its resting position before the first animation frame.
        if(getVisibility() != View.VISIBLE) {
            super.setVisibility(View.VISIBLE);
            this.setTranslationX(width);
        }

        ObjectAnimator shape = null;
        if(shapeBg != null) {
            shapeBg.setAlpha(0);
            shapeBg.setVisibility(VISIBLE);
            shape = ObjectAnimator.ofFloat(shapeBg, "alpha", 0, 1f);
        }

        ObjectAnimator animator = ObjectAnimator.ofFloat(this, "translationX", width, 0);

        List<Animator> animators = new ArrayList<>();
        animators.add(animator);
        if(shape != null){
            animators.add(shape);
        }

        AnimatorSet set = new AnimatorSet();

        if(shape != null) {
            set.playTogether(animator, shape);
        }else{
            set.playTogether(animator);
        }

        set.setDuration(200);
        set.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                if(shapeBg != null) {
                    // Restores the clickability that hideAnim removed; setOnClickListener in
                    // addBgView made the backdrop clickable the first time.
                    shapeBg.setClickable(true);
                }
            }
        });
        set.start();


    }

    /**
     * A tap on the backdrop closes the panel through the same animated GONE path as the back
     * button.
     */
    public void addBgView(View view) {
        shapeBg = view;
        shapeBg.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                setVisibility(GONE);
            }
        });
    }

    @OnClick(R.id.player_more_menu_back_button)
    public void closeView(View view){
        setVisibility(GONE);
    }

    /**
     * Maps the tapped action id to one listener callback; with no listener set, or with an id that
     * no branch matches, the tap is ignored.
     */
    @Override
    public void onClick(int id) {
        if(moreActionListener!= null){
            if(id == R.id.player_to_audio){
                moreActionListener.onListenAudio();
            }else if(id == R.id.player_more_share){
                moreActionListener.onShare();
            }else if(id == R.id.player_eye_mode){
                moreActionListener.onEyeOpen();
            }else if(id == R.id.palyer_more_report){
                moreActionListener.onReport();
            }else if(id == R.id.shield_btn){
                moreActionListener.onShield();
            }else if(id == R.id.player_time_lock){
                moreActionListener.onPresetClick();
            }
        }
    }

    public void setMoreActionListener(IMoreActionListener moreActionListener){
        this.moreActionListener = moreActionListener;
    }

    @Override
    public void setVisibility(int visibility) {
        // The hide event is logged only on a change from VISIBLE to GONE while the page is BBK or
        // BBX. Other pages log nothing, and so does a GONE call on a panel that is already
        // INVISIBLE.
        AVSourceReport.PAGE page = SourceManager.getInstance().getReport().getPage();
        if (visibility==GONE && getVisibility()==VISIBLE){
            if (page== AVSourceReport.PAGE.BBK){
                StaticsEventUtil.statisCommonTdEvent(EventKeys.BBK_MORE_HIDE, null);
            } else if (page== AVSourceReport.PAGE.BBX){
                StaticsEventUtil.statisCommonTdEvent(EventKeys.BBX_MORE_HIDE, null);
            }
        }

        // Only VISIBLE and GONE are handled: passing INVISIBLE changes nothing here, since the
        // real state is set through super inside the animations.
        if (visibility == View.VISIBLE) {
            this.showAnim();
        }else if (visibility == View.GONE) {
            this.hideAnim();

        }
    }


    /**
     * isHide true removes the grid item with that id through the adapter, and false shows it
     * again.
     */
    public void showOrHide(int itemId, boolean isHide){
        if(videoMoreActionAdapter == null) return;
        if(isHide) {
            videoMoreActionAdapter.removeItemById(itemId);
        } else {
            videoMoreActionAdapter.showItemById(itemId);
        }
    }

    /**
     * Callbacks for the six grid actions that onClick(int) dispatches.
     */
    public interface IMoreActionListener{
        void onShare();
        void onEyeOpen();
        void onListenAudio();
        void onReport();
        void onPresetClick();
        void onShield();
    }
}
