/*
 * Builds the top bar from the view_main_top_bar layout and binds its child views through
 * ButterKnife. Clicks on the search, purchased, age and coin areas go to listeners the host sets.
 * setIcon restyles the bar for a numeric type: it picks the title color, logo, search icon and
 * coin entry image. The coin image is either a static drawable or a two-part GIF, chosen by the
 * App-wide coin-entry-clicked flag and by whether the CoinResult's random value is zero.
 * onCoinClick sets that flag, so later setIcon calls switch to static images. render runs once
 * during construction, so a title set afterwards needs another render call.
 */
package com.lorvevia.ergedd.view;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.lorvevia.ergedd.App;
import com.lorvevia.ergedd.R;
import com.lorvevia.ergedd.abtest.ABTestingManager;
import com.lorvevia.ergedd.data.CoinResult;
import com.lorvevia.ergedd.statistics.StaticsEventUtil;
import com.lorvevia.ergedd.util.ImageDisplayer;
import com.lorvevia.ergedd.util.Utility;

import app.statistics.EventKeys;
import v1.AppContextHolder;

public class MainTopBar extends RelativeLayout {

    @BindView(R.id.iv_fragment_video_title)
    TextView title;
    @BindView(R.id.iv_fragment_video_logo)
    ImageView logo;
    @BindView(R.id.title_banner)
    ImageView titleBanner;
    @BindView(R.id.banner_container)
    RelativeLayout bannerContainer;
    @BindView(R.id.coin_pig)
    ImageView mCoinPig;
    @BindView(R.id.iv_fragment_logo)
    ImageView ivFragmentLogo;
    @BindView(R.id.top_bar_line)
    View topBarLine;
    @BindView(R.id.search)
    ImageView search;
    @BindView(R.id.top_bar_rly)
    RelativeLayout topBarRly;
    @BindView(R.id.bought_layout)
    LinearLayout boughtLayout;
    @BindView(R.id.top_age_choose)
    TextView topAgeChoose;
    /**
     * Callbacks supplied by the host; each may stay null, and the matching click handler then
     * skips the forward but still does its own work first.
     */
    private View.OnClickListener onSearchClickListener;
    private View.OnClickListener onBoughtClickListener;
    private View.OnClickListener onAgeClickListener;
    private View.OnClickListener onCoinClickListener;
    private String pv;
    /**
     * Default title text, used by render only in a text-title mode.
     */
    private String titleStr = "宝宝听";

    /**
     * Every constructor ends in init, so each instance inflates and binds the same way whichever
     * constructor the inflater picks.
     */
    public MainTopBar(Context context) {
        super(context);
        init();
    }

    public MainTopBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public MainTopBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    /**
     * Inflation must come before ButterKnife.bind, because the bound ids exist only once the
     * layout is attached to this view; render comes last because it touches the bound title and
     * logo fields.
     */
    private void init() {
        LayoutInflater.from(getContext()).inflate(R.layout.view_main_top_bar, this);
        ButterKnife.bind(this);
        render();
    }

    /**
     * Gives callers the bound banner view to load content into; it becomes null once the binding's
     * unbind runs.
     */
    public ImageView getBanner() {
        return titleBanner;
    }

    public RelativeLayout getBannerContainer() {
        return bannerContainer;
    }

    public ImageView getCoinPig() {
        return mCoinPig;
    }

    /**
     * Serves both the search icon and the right_purchased_layout area, so one listener receives
     * clicks from either, and the view argument tells them apart.
     */
    @OnClick({R.id.search, R.id.right_purchased_layout})
    public void onSearchClcik(View view) {
        // Called before the null check, so the view goes through Utility.disableFor1Second whether
        // or not a listener is set.
        Utility.disableFor1Second(view);
        if (onSearchClickListener != null) {
            onSearchClickListener.onClick(view);
        }
    }

    @OnClick(R.id.bought_layout)
    public void onBoughtClick(View view) {
        Utility.disableFor1Second(view);
        if (onBoughtClickListener != null) {
            onBoughtClickListener.onClick(view);
        }
    }

    /**
     * Unlike the other handlers this one skips Utility.disableFor1Second, leaving only the
     * binding's debouncing in front of the listener.
     */
    @OnClick(R.id.top_age_choose)
    public void onAgeClicked(View view) {
        if (onAgeClickListener != null) {
            onAgeClickListener.onClick(view);
        }
    }

    @OnClick(R.id.coin_container)
    public void onCoinClick(View view) {
        Utility.disableFor1Second(view);
        // The flag lives on the App instance rather than on this view, so it outlasts this bar and
        // is what setIcon later reads as vipState; it is set even when no listener is registered.
        App.getInstance().setCoinEntryClicked(true);
        StaticsEventUtil.statisCommonTdEvent(EventKeys.COIN_ENTRY_CLICK, null);
        if (onCoinClickListener != null) {
            onCoinClickListener.onClick(view);
        }
    }

    /**
     * Handles types 0, 1, 4 and 5, and any other value takes the default branch; every branch sets
     * the coin image, logo and search icon. Example: type 4 with a result whose getRandom() is 7
     * and the flag unset loads the bbx has_conve GIF pair, shows the study logo and hides the age
     * chooser and bought layout. Nothing in this method makes a hidden view visible again, except
     * search in the default branch.
     */
    public void setIcon(final int type, CoinResult result) {
        ABTestingManager.getInstance().getLocalUserType(getContext());
        int bigRotation;
        // A null result counts as random 0, which selects the _unchange static drawable or the
        // no_conve GIF pair.
        if (result != null) {
            bigRotation = result.getRandom();
        } else {
            bigRotation = 0;
        }
        // The result is stored on the coin view under R.id.coin_info_tag; passing null replaces
        // any earlier tag with null.
        if (mCoinPig != null) {
            mCoinPig.setTag(R.id.coin_info_tag, result);
        }
        // once the coin entry was clicked a static icon replaces the animation
        boolean vipState = App.getInstance().isCoinEntryClicked();
        switch (type) {
            // Case 0 leaves the age chooser's visibility as it was, unlike every other branch.
            case 0: {
                title.setTextColor(getResources().getColor(R.color.bottom_tab_checked_color_video));
                if (vipState) {
                    if (bigRotation == 0) {
                        mCoinPig.setImageResource(R.drawable.coin_enter_icon_yellow_unchange);
                    } else {
                        mCoinPig.setImageResource(R.drawable.coin_enter_icon_yellow);
                    }
                } else {
                    if (bigRotation == 0) {
                        ImageDisplayer.loadGif(getContext(), R.drawable.icon_bbk_first_anim_no_conve, R.drawable.icon_bbk_second_anim_no_conve, mCoinPig);
                    } else {
                        ImageDisplayer.loadGif(getContext(), R.drawable.icon_bbk_first_anim_has_conve, R.drawable.icon_bbk_second_anim_has_conve, mCoinPig);
                    }
                }
                ivFragmentLogo.setImageResource(R.drawable.phone_app_logo_video);
                search.setImageResource(R.drawable.icon_home_bbk_search);
            }
            break;
            // Case 1 sets no title color, so the title keeps whatever color the layout or an
            // earlier call gave it.
            case 1: {
                topAgeChoose.setVisibility(View.GONE);
                if (vipState) {
                    if (bigRotation == 0) {
                        mCoinPig.setImageResource(R.drawable.coin_enter_icon_blue_unchange);
                    } else {
                        mCoinPig.setImageResource(R.drawable.coin_enter_icon_blue);
                    }
                } else {
                    if (bigRotation == 0) {
                        ImageDisplayer.loadGif(getContext(), R.drawable.icon_bbt_first_anim_no_conve, R.drawable.icon_bbt_second_anim_no_conve, mCoinPig);
                    } else {
                        ImageDisplayer.loadGif(getContext(), R.drawable.icon_bbt_first_anim_has_conve, R.drawable.icon_bbt_second_anim_has_conve, mCoinPig);
                    }
                }
                ivFragmentLogo.setImageResource(R.drawable.phone_app_logo_audio);
                search.setImageResource(R.drawable.icon_home_bbt_search);
            }
            break;
            // Only this branch hides the bought layout.
            case 4: {
                topAgeChoose.setVisibility(View.GONE);
                title.setTextColor(getResources().getColor(R.color.bottom_tab_checked_color_study));
                if (vipState) {
                    if (bigRotation == 0) {
                        mCoinPig.setImageResource(R.drawable.coin_enter_icon_green_unchange);
                    } else {
                        mCoinPig.setImageResource(R.drawable.coin_enter_icon_green);
                    }
                } else {
                    if (bigRotation == 0) {
                        ImageDisplayer.loadGif(getContext(), R.drawable.icon_bbx_first_anim_no_conve, R.drawable.icon_bbx_second_anim_no_conve, mCoinPig);
                    } else {
                        ImageDisplayer.loadGif(getContext(), R.drawable.icon_bbx_first_anim_has_conve, R.drawable.icon_bbx_second_anim_has_conve, mCoinPig);
                    }
                }
                ivFragmentLogo.setImageResource(R.drawable.phone_app_logo_study);
                search.setImageResource(R.drawable.icon_home_bbx_search);
                boughtLayout.setVisibility(View.GONE);
            }
            break;
            case 5: {
                topAgeChoose.setVisibility(View.GONE);
                title.setTextColor(getResources().getColor(R.color.bottom_tab_checked_color_parentr));
                if (vipState) {
                    if (bigRotation == 0) {
                        mCoinPig.setImageResource(R.drawable.coin_enter_icon_parentr_unchange);
                    } else {
                        mCoinPig.setImageResource(R.drawable.coin_enter_icon_parentr);
                    }
                } else {
                    if (bigRotation == 0) {
                        ImageDisplayer.loadGif(getContext(), R.drawable.icon_parentr_first_anim_no_conve, R.drawable.icon_parentr_second_anim_no_conve, mCoinPig);
                    } else {
                        ImageDisplayer.loadGif(getContext(), R.drawable.icon_parentr_first_anim_has_conve, R.drawable.icon_parentr_second_anim_has_conve, mCoinPig);
                    }
                }
                ivFragmentLogo.setImageResource(R.drawable.phone_app_logo_animated_start);
                search.setImageResource(R.drawable.icon_home_parentr_search);
            }
            break;
            // Uses the same coin and logo drawables as case 1, but also sets the audio title color
            // and is the only branch that sets the search icon's visibility.
            default: {
                topAgeChoose.setVisibility(View.GONE);
                title.setTextColor(getResources().getColor(R.color.bottom_tab_checked_color_audio));
                if (vipState) {
                    if (bigRotation == 0) {
                        mCoinPig.setImageResource(R.drawable.coin_enter_icon_blue_unchange);
                    } else {
                        mCoinPig.setImageResource(R.drawable.coin_enter_icon_blue);
                    }
                } else {
                    if (bigRotation == 0) {
                        ImageDisplayer.loadGif(getContext(), R.drawable.icon_bbt_first_anim_no_conve, R.drawable.icon_bbt_second_anim_no_conve, mCoinPig);
                    } else {
                        ImageDisplayer.loadGif(getContext(), R.drawable.icon_bbt_first_anim_has_conve, R.drawable.icon_bbt_second_anim_has_conve, mCoinPig);
                    }
                }
                ivFragmentLogo.setImageResource(R.drawable.phone_app_logo_audio);
                search.setVisibility(View.VISIBLE);
                search.setImageResource(R.drawable.icon_home_bbt_search);
            }
            break;
        }
    }

    /**
     * Acts only when AppContextHolder reports one of the two text-title modes, and then the text
     * title replaces the image logo. In image mode it changes nothing, so calling it again does
     * not restore an earlier state.
     */
    public void render() {
        if (AppContextHolder.isTextTitleMode() || AppContextHolder.isAltTextTitleMode()) {
            title.setVisibility(View.VISIBLE);
            title.setText(titleStr);
            ivFragmentLogo.setVisibility(View.GONE);
        }
    }

    public void setOnAgeClickListener(OnClickListener onAgeClickListener) {
        this.onAgeClickListener = onAgeClickListener;
    }

    public void setOnBoughtClickListener(OnClickListener onBoughtClickListener) {
        this.onBoughtClickListener = onBoughtClickListener;
    }

    public void setOnCoinClickListener(OnClickListener onCoinClickListener) {
        this.onCoinClickListener = onCoinClickListener;
    }

    public void setOnSearchClickListener(OnClickListener onSearchClickListener) {
        this.onSearchClickListener = onSearchClickListener;
    }

    public void setPv(String pv) {
        this.pv = pv;
    }

    public void setTitleStr(String titleStr) {
        this.titleStr = titleStr;
    }

    /**
     * A non-empty value gets the suffix appended, so "3" shows as "3岁"; null or empty shows the
     * top_age_choose_tv string resource instead.
     */
    public void setAgeContent(String content) {
        if (!TextUtils.isEmpty(content)) {
            topAgeChoose.setText(content + "岁");
        } else {
            topAgeChoose.setText(getResources().getString(R.string.top_age_choose_tv));
        }
    }
}
