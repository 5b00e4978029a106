/*
 * Builds a white end-of-book screen in code: a back button below the status bar, a horizontal
 * recommendation list along the bottom, and a centred content area above the list. The content
 * stays invisible until showType rebuilds it for one of two states: like, replay and next controls
 * after a finished book, or a trial-over message with a buy-all button. Every control sends its
 * tap through one onClick, which maps the view id to a method on the ShadeCallback given to
 * setListener. With no listener set, taps do nothing.
 */
package com.lorvevia.ergedd.view.ebook;

import android.app.Activity;
import android.content.Context;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.gyf.immersionbar.ImmersionBar;
import com.lorvevia.ergedd.R;
import com.lorvevia.ergedd.data.book.BookAlbumInfo;
import com.lorvevia.ergedd.ui.phone.adapter.BookCompleteAdapter;
import com.lorvevia.ergedd.util.UiUtils;
import com.lorvevia.ergedd.view.EbookRecommendItemDecoration;

import java.util.List;

/**
 * description ：播放完成View
 */
public class BookCompleteView extends RelativeLayout implements View.OnClickListener {

    public static final int COMPLETE_TYPE = 1;
    public static final int RE_PAY_TYPE = 2;
    /**
     * Receives every button action. While it is null, each case in onClick skips its call.
     */
    private BookShadeView.ShadeCallback mListener;
    /**
     * Set before initView runs, since field initialisers run after the superclass constructor
     * returns.
     */
    private UiUtils resolution = UiUtils.getInstance(getContext());
    private RecyclerView mRecyclerView;
    private LinearLayout compleContentLayout;
    private BookCompleteAdapter adapter;

    public BookCompleteView(Context context) {
        this(context, null);
    }

    public BookCompleteView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public BookCompleteView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }

    private void initView() {
        setBackgroundColor(0xFFFFFFFF);
        ImageView backButton = new ImageView(getContext());
        backButton.setId(R.id.e_book_back_button);
        backButton.setBackgroundResource(R.drawable.icon_ebook_back);
        // The back button is a square 102 units on each side, placed 48 units from the left edge.
        LayoutParams backBtnParam = new LayoutParams(resolution.convertHorValue(102), resolution.convertHorValue(102));
        backBtnParam.addRule(ALIGN_PARENT_LEFT);
        backBtnParam.addRule(ALIGN_PARENT_TOP);
        backBtnParam.leftMargin = resolution.convertHorValue(48);
        // The context must be an Activity, or this cast throws while the view is being built. The
        // top margin adds 30 converted units to the value ImmersionBar.y0 returns.
        backBtnParam.topMargin = ImmersionBar.getStatusBarHeight((Activity) getContext()) + resolution.convertHorValue(30);
        backButton.setLayoutParams(backBtnParam);
        addView(backButton);

        mRecyclerView = new RecyclerView(getContext());
        // This id lets the content layout below be placed ABOVE the list inside the same
        // RelativeLayout.
        mRecyclerView.setId(R.id.e_book_recommend_layout);
        mRecyclerView.addItemDecoration(new EbookRecommendItemDecoration());
        // Full width minus 44-unit side margins, height wrapping the items, pinned 44 units above
        // the bottom.
        LayoutParams recyclerViewParam = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        recyclerViewParam.addRule(ALIGN_PARENT_BOTTOM);
        recyclerViewParam.leftMargin = resolution.convertHorValue(44);
        recyclerViewParam.rightMargin = resolution.convertHorValue(44);
        recyclerViewParam.bottomMargin = resolution.convertHorValue(44);
        mRecyclerView.setLayoutParams(recyclerViewParam);
        addView(mRecyclerView);

        RelativeLayout contentLayout = new RelativeLayout(getContext());
        LayoutParams layoutParams = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        // Fills all the space above the recommendation list, so CENTER_IN_PARENT centres the
        // content within that area.
        layoutParams.addRule(ABOVE, R.id.e_book_recommend_layout);
        contentLayout.setLayoutParams(layoutParams);
        addView(contentLayout);

        compleContentLayout = new LinearLayout(getContext());
        compleContentLayout.setOrientation(LinearLayout.VERTICAL);
        LayoutParams contentParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        contentParams.addRule(CENTER_IN_PARENT);
        compleContentLayout.setLayoutParams(contentParams);
        contentLayout.addView(compleContentLayout);
        // Hidden until showType fills it and makes it visible.
        compleContentLayout.setVisibility(INVISIBLE);

        LinearLayoutManager mLayoutManager = new LinearLayoutManager(getContext());
        mLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);

        mRecyclerView.setLayoutManager(mLayoutManager);
        adapter = new BookCompleteAdapter(getContext());
        mRecyclerView.setAdapter(adapter);
        backButton.setOnClickListener(this);
        // The root also listens for clicks. Its id matches no case in onClick, so a tap on empty
        // space triggers no action.
        setOnClickListener(this);
    }

    /**
     * Replaces the content with a like image 306 units square above a row holding replay and next
     * buttons, each 362 by 102 units. It clears earlier children first, so findViewById finds only
     * one button with each id.
     */
    private void addCompleStatuViews() {
        if (compleContentLayout.getChildCount() > 0) {
            compleContentLayout.removeAllViews();
        }
        ImageView likeButton = new ImageView(getContext());
        likeButton.setId(R.id.e_book_like_button);
        likeButton.setBackgroundResource(R.drawable.icon_e_book_like_button);
        LinearLayout.LayoutParams imgParam = new LinearLayout.LayoutParams(resolution.convertHorValue(306), resolution.convertHorValue(306));
        imgParam.gravity = Gravity.CENTER_HORIZONTAL;
        likeButton.setLayoutParams(imgParam);
        compleContentLayout.addView(likeButton);

        LinearLayout bottomLayout = new LinearLayout(getContext());
        bottomLayout.setOrientation(LinearLayout.HORIZONTAL);
        LinearLayout.LayoutParams bottomParams = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        bottomParams.gravity = Gravity.CENTER_HORIZONTAL;
        bottomParams.topMargin = resolution.convertHorValue(50);
        bottomLayout.setLayoutParams(bottomParams);
        compleContentLayout.addView(bottomLayout);

        TextView replayButton = new TextView(getContext());
        replayButton.setId(R.id.e_book_replay_button);
        replayButton.setTextColor(0xFFFFFFFF);
        replayButton.setTextSize(resolution.convertHorSpValue(44));
        replayButton.setGravity(Gravity.CENTER);
        replayButton.setBackgroundResource(R.drawable.e_book_com_replay_bg);
        replayButton.setText(getContext().getString(R.string.e_book_re_play_title));
        LinearLayout.LayoutParams rePlayParam = new LinearLayout.LayoutParams(resolution.convertHorValue(362), resolution.convertHorValue(102));
        rePlayParam.gravity = Gravity.CENTER_VERTICAL;
        replayButton.setLayoutParams(rePlayParam);
        bottomLayout.addView(replayButton);

        TextView nextButton = new TextView(getContext());
        nextButton.setId(R.id.e_book_next_button);
        nextButton.setTextColor(0xFFFFFFFF);
        nextButton.setTextSize(resolution.convertHorSpValue(44));
        nextButton.setGravity(Gravity.CENTER);
        nextButton.setBackgroundResource(R.drawable.e_book_com_next_bg);
        nextButton.setText(getContext().getString(R.string.e_book_next_title));
        LinearLayout.LayoutParams nextBtnParams = new LinearLayout.LayoutParams(resolution.convertHorValue(362), resolution.convertHorValue(102));
        nextBtnParams.gravity = Gravity.CENTER_VERTICAL;
        // Keeps next 44 units from replay. When next is GONE, the replay button stands alone and
        // centred.
        nextBtnParams.leftMargin = resolution.convertHorValue(44);
        nextButton.setLayoutParams(nextBtnParams);
        bottomLayout.addView(nextButton);
        likeButton.setOnClickListener(this);
        replayButton.setOnClickListener(this);
        nextButton.setOnClickListener(this);
    }

    /**
     * Replaces the content with a bold trial-finished heading and a buy-all button 462 units wide,
     * 26 units below the heading.
     */
    private void addRePayStatusViews() {
        if (compleContentLayout.getChildCount() > 0) {
            compleContentLayout.removeAllViews();
        }
        TextView tryTextView = new TextView(getContext());
        tryTextView.setText(getContext().getString(R.string.e_book_try_see_finish));
        tryTextView.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
        tryTextView.setTextSize(resolution.convertHorSpValue(88));
        tryTextView.setTextColor(getContext().getResources().getColor(R.color.color_67D585));
        LinearLayout.LayoutParams likeParams = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        likeParams.gravity = Gravity.CENTER_HORIZONTAL;
        tryTextView.setLayoutParams(likeParams);
        compleContentLayout.addView(tryTextView);

        TextView buyAllButton = new TextView(getContext());
        buyAllButton.setId(R.id.e_book_buy_all_button);
        buyAllButton.setGravity(Gravity.CENTER);
        buyAllButton.setTextColor(0xFFFFFFFF);
        buyAllButton.setTextSize(resolution.convertHorSpValue(44));
        buyAllButton.setBackgroundResource(R.drawable.e_book_com_replay_bg);
        buyAllButton.setText(getContext().getString(R.string.e_book_buy_all_content));
        LinearLayout.LayoutParams nextBtnParams = new LinearLayout.LayoutParams(resolution.convertHorValue(462), resolution.convertHorValue(102));
        nextBtnParams.gravity = Gravity.CENTER_HORIZONTAL;
        nextBtnParams.topMargin = resolution.convertHorValue(26);
        buyAllButton.setLayoutParams(nextBtnParams);
        compleContentLayout.addView(buyAllButton);
        buyAllButton.setOnClickListener(this);
    }

    /**
     * Dispatches on the tapped view's id, so each button must keep the id it was given when built.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.e_book_back_button:    // 返回出口
                if (null != mListener) {
                    mListener.backAction();
                }
                break;
            case R.id.e_book_like_button:  // 喜欢出口
                if (null != mListener) {
                    mListener.tags();
                }
                break;
            case R.id.e_book_replay_button://重新看
                if (null != mListener) {
                    mListener.resetPlay();
                }
                break;
            case R.id.e_book_next_button:// 下一本书籍
                if (null != mListener) {
                    mListener.nextBook();
                }
                break;
            case R.id.e_book_buy_all_button: // 全集出口
                if (null != mListener) {
                    mListener.buyBook();
                }
                break;
        }
    }

    public void setListener(BookShadeView.ShadeCallback mListener) {
        this.mListener = mListener;
    }

    /**
     * Gives the list to the adapter, which replaces the recommendations shown.
     */
    public void setRecommendList(List<BookAlbumInfo> albumList) {
        adapter.replaceAll(albumList);
    }

    /**
     * Shows the content for type. COMPLETE_TYPE rebuilds the controls and hides the next button
     * when isLast is true, so showType(COMPLETE_TYPE, true) leaves only like and replay.
     */
    public void showType(int type, boolean isLast) {
        compleContentLayout.setVisibility(VISIBLE);
        switch (type) {
            case COMPLETE_TYPE:
                addCompleStatuViews();
                // Looked up after the rebuild above, so this finds the newly created button.
                TextView nextButton = findViewById(R.id.e_book_next_button);
                if (isLast) {
                    nextButton.setVisibility(GONE);
                } else {
                    nextButton.setVisibility(VISIBLE);
                }
                break;
            case RE_PAY_TYPE:
                addRePayStatusViews();
                break;
            // An unknown type leaves whatever content was last built, now made visible.
            default:
                break;
        }
    }
}
