/*
 * Runs a video search screen. On create it binds the views and themes them by the page
 * SourceManager reports. It also loads a page of hot keywords and the stored history, and searches
 * at once when a routed launch carries a keyword. Typing reaches searchRecommend, which waits 300
 * ms through SearchHandler and fetches suggestion lists only if the input still holds the same
 * text. Submitting, or tapping a history or hot chip, goes through performSearch, which checks the
 * input, records the search type, saves history and hands the query to searchContentView. Several
 * methods share searchResultShown and networkError to switch between the start panels, the results
 * and the error view, and back leaves results before it leaves the screen.
 */
package com.lorvevia.ergedd.ui.phone.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.lorvevia.ergedd.event.AudioChangedEvent;
import com.lorvevia.ergedd.event.AudioRequestEvent;
import com.lorvevia.ergedd.event.DownloadInfo;

import com.github.mzule.activityrouter.router.Routers;
import com.lorvevia.ergedd.App;
import com.lorvevia.ergedd.R;
import com.lorvevia.ergedd.api.ApiErrorMessage;
import com.lorvevia.ergedd.api.BaseApiListener;
import com.lorvevia.ergedd.api.OldAPI;
import com.lorvevia.ergedd.api.RecordListener;
import com.lorvevia.ergedd.api.RetrofitAdapter;
import com.lorvevia.ergedd.api.RetrofitAdapterForOldAPI;
import com.lorvevia.ergedd.api.SearchAPI;
import com.lorvevia.ergedd.data.RecommendVideoHotWords;
import com.lorvevia.ergedd.data.SearchThinkRecommendInfo;
import com.lorvevia.ergedd.data.video.VideoModel;
import com.lorvevia.ergedd.statistics.AVSourceReport;
import com.lorvevia.ergedd.statistics.SourceManager;
import com.lorvevia.ergedd.statistics.StaticsEventUtil;
import com.lorvevia.ergedd.statistics.StatisBusiness;
import com.lorvevia.ergedd.ui.base.UIBaseActivity;
import com.lorvevia.ergedd.util.RandomListUtil;
import com.lorvevia.ergedd.util.ScreenUtils;
import com.lorvevia.ergedd.util.ToastUtils;
import com.lorvevia.ergedd.util.TrackUtil;
import com.lorvevia.ergedd.util.Utility;
import com.lorvevia.ergedd.util.search.RecommendVideoController;
import com.lorvevia.ergedd.util.track.SearchResultTrackBean;
import com.lorvevia.ergedd.view.CustomScrollView;
import com.lorvevia.ergedd.view.ReflowContainerView;
import com.lorvevia.ergedd.view.search.CommonSearchBarView;
import com.lorvevia.ergedd.view.search.HotRecommendTabView;
import com.lorvevia.ergedd.view.search.SearchListContentTabView;
import com.lorvevia.ergedd.view.search.adapter.SearchContentAdapter;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Random;

import annotation.PageTrack;

import common.AppSettings;

import app.statistics.AppConfig2;

/**
 * The second route pattern carries a keyword, but initState starts a search only when the intent
 * has both a non-empty raw router URL and a non-empty "keyword" extra.
 */
@PageTrack({"search/video", "search/video/:keyword"})
public class SearchVideoActivity extends UIBaseActivity implements CommonSearchBarView.ISearchListener {

    // Message code that searchRecommend posts and SearchHandler checks. removeMessages with this
    // code cancels only the pending suggestion request.
    private static final int SEARCH_MESSAGE_WHAT = 200;
    // Each call to searchRecommend restarts this delay, so suggestions are fetched only after
    // typing pauses for 300 ms.
    private final int searchDelayMillis = 300; // 输入更新联想
    private final int pageSize = 10;

    // Caps the cursor position when a chip or routed keyword is written into the input; a
    // 25-character keyword puts the cursor at 20, a 7-character one at 7.
    private final int maxKeywordLength = 20;
    private SearchHandler handler;
    private RelativeLayout container;
    private View notFoundView;
    private View historyView;
    private View hotSearchView;
    private LinearLayout hotRecommendLayout;
    private CustomScrollView scrollView;
    private TextView notFoundText;
    private ReflowContainerView localHistoryContainer;
    private ReflowContainerView hotHistoryContainer;
    private ImageView cleanAllButton;
    private EditText searchInput;
    private ImageView refreshSongButton;
    private TextView refreshOtherText;
    private HotRecommendTabView hotRecommendView;

    private TextView localSearchText;
    private TextView hotSearchText;

    // Set true by showSearchResults. handleBack reads it to choose between returning to the start
    // panels and leaving the screen; onCleanClick and handleBack reset it.
    private Boolean searchResultShown = false;
    // Parsed from the stored history string by refreshHistory; stays as the last parsed value when
    // the stored history is empty.
    private String[] historyKeywords = {};
    private RelativeLayout searchContentLayout;
    private final String trackPage = "video.search";
    private LayoutInflater inflater;
    private RotateAnimation refreshAnimation;
    private CommonSearchBarView searchBar;
    private SearchListContentTabView searchContentView;
    private List<String> popularKeywords;
    // Paging offset for hot keywords, advanced by 9 after each successful load, so successive
    // refreshes ask for offsets 0, 9, 18 and so on.
    private int keywordOffset = 0;

    private ProgressBar loadingBar;
    private ImageView networkErrorImage;
    private TextView networkErrorTitle;
    // Set by checkNetworkState and onNetworkChanged. When true, performSearch refuses to search,
    // and onEmptyInputDelete and onCleanClick stop before restoring the start panels.
    private boolean networkError;
    // Holds three styles for the first three hot keyword chips; shuffled before every display, so
    // which chip gets which colour varies.
    private List<HotWordStyle> hotWordStyles = new ArrayList<>();

    private Drawable shapeDrawable;
    private Drawable hotIconDrawable;
    private Drawable tipsDrawable;
    private Drawable hotTipsDrawable;
    private Drawable recommendTipsDrawable;
    private SearchResultTrackBean trackBean = new SearchResultTrackBean();
    // Public and static, so it belongs to the class rather than to one screen; performSearch
    // writes the type of the latest search here before handing the query on.
    public static SearchType searchType = SearchType.RECOMMEND;
    // One shared task reused for every audio tap, so rescheduling only swaps the holder it will
    // act on.
    private AudioClickRunnable audioClickTask = new AudioClickRunnable();
    private ImageView localSearchDelButton;

    // Performs the deferred audio item click on the holder set last. Being a static nested class,
    // it holds no reference to the activity.
    private static class AudioClickRunnable implements Runnable {
        private SearchContentAdapter.AudioViewHolder holder;

        public void setHolder(SearchContentAdapter.AudioViewHolder holder) {
            this.holder = holder;
        }

        @Override
        public void run() {
            // Clears every pending callback and message on the app-wide main handler, not just
            // this task, before acting.
            App.getInstance().getMainHandler().removeCallbacksAndMessages(null);
            if (null == holder) {
                return;
            }
            holder.audioItemClick();
        }
    }

    // Delivers debounced suggestion requests. It holds the activity only through a WeakReference,
    // so a queued message does not keep a closed screen in memory.
    private static class SearchHandler extends Handler {
        private WeakReference<SearchVideoActivity> activityRef;

        SearchHandler(SearchVideoActivity activity) {
            activityRef = new WeakReference<>(activity);
        }

        @Override
        public void handleMessage(Message message) {
            super.handleMessage(message);

            SearchVideoActivity activity = activityRef.get();
            // Once the activity is gone or finishing, the whole queue is dropped, so no later
            // suggestion request runs against it.
            if (activity == null || activity.isFinishing()) {
                removeCallbacksAndMessages(null);
                return;
            }
            if (message.what == SEARCH_MESSAGE_WHAT) {
                String keyword = (String) message.obj;
                // An empty keyword, such as after the input is cleared, produces no request.
                if (TextUtils.isEmpty(keyword)) {
                    return;
                }
                activity.fetchSearchThinkIfCurrent(keyword);
            }
        }
    }

    // Names what started a search. performSearch maps each value to a tracking label, and THINK
    // alone gets its own statistics event.
    public enum SearchType {
        THINK, HISTORY, HOT, SEARCH, RECOMMEND;
    }

    // Starts the screen, then reports the source page name in lower case, with "animated_star"
    // shortened to "anim". For page BBK, the first event is "new.search.click.from.bbk.action" and
    // the second carries "bbk" as its value.
    public static void launch(Context context) {
        context.startActivity(new Intent(context, SearchVideoActivity.class));
        String value = SourceManager.getInstance().getReport().getPage().name().toLowerCase();
        if ("animated_star".equals(value)) {
            value = "anim";
        }
        StaticsEventUtil.statisCommonTdEvent(String.format("new.search.click.from.%s.action", value), null);
        StaticsEventUtil.statisCommonTdEvent("new.search.click.from.source.action", value);
    }

    // bindViews must run first, because initState, setClickListeners and checkNetworkState all use
    // the views it finds. checkNetworkState runs last, so when offline it hides the panels the
    // earlier steps set up.
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_phone_video_search_new);
        bindViews();
        initState();
        setClickListeners();
        checkNetworkState();
        TrackUtil.trackEvent(trackPage, "view");
    }

    // Offline shows the error image and title, sets networkError and hides the history, hot and
    // recommend panels. Online only hides the error views and clears the flag, and leaves the
    // panels as they are.
    private void checkNetworkState() {
        if (Utility.isNetWorkError(mActivity)) {
            networkErrorImage.setVisibility(View.VISIBLE);
            networkErrorTitle.setVisibility(View.VISIBLE);
            networkError = true;
            historyView.setVisibility(View.GONE);
            hotSearchView.setVisibility(View.GONE);
            hotRecommendLayout.setVisibility(View.GONE);
        } else {
            networkErrorImage.setVisibility(View.GONE);
            networkErrorTitle.setVisibility(View.GONE);
            networkError = false;
        }
    }

    // The inflater must exist before refreshHistory and the hot keyword callback build chips with
    // createKeywordView. The hot keyword request is asynchronous, so its chips appear later.
    private void initState() {
        inflater = LayoutInflater.from(this);
        initHotWordStyles();
        loadHotKeywords();
        refreshHistory();

        searchInput.setHint(R.string.search_video_input_hint);
        // Starts with the result area invisible and its content cleared.
        clearHistoryView();

        // One turn per second around the icon's centre, at a constant speed, repeating until
        // showPopularKeywords or a new click clears it.
        refreshAnimation = new RotateAnimation(0f, 360f, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        refreshAnimation.setDuration(1000);
        refreshAnimation.setInterpolator(new LinearInterpolator());
        refreshAnimation.setRepeatCount(Integer.MAX_VALUE);

        // Only a routed launch carries the raw URL, and only then is the "keyword" extra used to
        // prefill the input and search at once as SEARCH.
        String rawUrl = getIntent().getStringExtra(Routers.KEY_RAW_URL);
        if (!TextUtils.isEmpty(rawUrl)) {
            String keyword = getIntent().getStringExtra("keyword");
            if (!TextUtils.isEmpty(keyword)) {
                searchInput.setText(keyword);
                if (!TextUtils.isEmpty(keyword)) {
                    int length = keyword.length();
                    if (length > maxKeywordLength) {
                        searchInput.setSelection(maxKeywordLength);
                    } else {
                        searchInput.setSelection(length);
                    }
                }
                // A null keyword is passed on; performSearch always reads the query from the
                // input, which was just set.
                performSearch(null, SearchType.SEARCH);
            }
        }
        // The delete button wipes the stored history.
        localSearchDelButton.setOnClickListener((v -> clearSearchHistory(v)));
    }

    // Stores an empty string, which refreshHistory treats as no history, and hides the section.
    // The existing chips stay in the container until the next non-empty refresh rebuilds it.
    private void clearSearchHistory(View v) {
        AppSettings.getInstance(mActivity).setSearchHistory("");
        historyView.setVisibility(View.GONE);
        StaticsEventUtil.statisCommonTdEvent("search_history_remove_all", null);
    }

    // Index order here is only the starting order; shuffleHotWordStyles reorders the list before
    // each use.
    private void initHotWordStyles() {
        HotWordStyle style1 = new HotWordStyle();
        style1.setBackgroundRes(R.drawable.search_hot_focus_one_bg);
        style1.setTextColor(Color.parseColor("#BE8324"));
        hotWordStyles.add(style1);

        HotWordStyle styl2 = new HotWordStyle();
        styl2.setBackgroundRes(R.drawable.search_hot_focus_two_bg);
        styl2.setTextColor(Color.parseColor("#4CA3C1"));
        hotWordStyles.add(styl2);

        HotWordStyle style3 = new HotWordStyle();
        style3.setBackgroundRes(R.drawable.search_hot_focus_three_bg);
        style3.setTextColor(Color.parseColor("#DE7B7B"));
        hotWordStyles.add(style3);
    }

    // The stored string is keywords joined by "--" with a trailing separator. For example,
    // "b--a--" splits into ["b", "a"], because split drops trailing empty strings. An empty store
    // hides the section but leaves any old chips in place.
    private void refreshHistory() {
        String history = AppSettings.getInstance(mActivity).getSearchHistory();
        if (!TextUtils.isEmpty(history)) {
            historyKeywords = history.split("--");
            localHistoryContainer.removeAllViews();
            for (int i = 0, length = historyKeywords.length; i < length; ++i) {
                View view = createKeywordView(historyKeywords[i], "latest.keyword.click", true, i);
                localHistoryContainer.addView(view);
            }
        } else {
            historyView.setVisibility(View.GONE);
        }
    }

    // Registers this activity for the search bar callbacks: submit, clean, back and the
    // per-keystroke searchRecommend.
    private void setSearchListener() {
        searchBar.setmSearchListener(this);
    }

    // Builds one keyword chip. A tap fills the input, places the cursor, searches as HISTORY or
    // HOT and reports both a track event and a statistics event. History chips and hot chips from
    // position 3 on get no compound drawables. Hot chips at positions 0 to 2 take the style at
    // that index of the shuffled list, with 13 dp horizontal padding.
    private View createKeywordView(String keyword, String trackName, boolean isHistory, int position) {
        View view = inflater.inflate(R.layout.item_search_textview, null);
        TextView contentView = view.findViewById(R.id.item_search_content);
        // BBK and BBT pages get their own chip background; other pages keep the layout's default.
        // For the first three hot chips, the style background set later replaces this one.
        if (SourceManager.getInstance().getReport().getPage() == AVSourceReport.PAGE.BBK) {
            contentView.setBackgroundResource(R.drawable.search_text_yellow_backgroud);
        } else if (SourceManager.getInstance().getReport().getPage() == AVSourceReport.PAGE.BBT) {
            contentView.setBackgroundResource(R.drawable.search_text_blue_backgroud);
        }
        contentView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Hides the suggestion list before the search replaces the panels.
                searchBar.searchRecommendHide();
                searchInput.setText(keyword);
                if (!TextUtils.isEmpty(keyword)) {
                    int length = keyword.length();
                    if (length > maxKeywordLength) {
                        searchInput.setSelection(maxKeywordLength);
                    } else {
                        searchInput.setSelection(length);
                    }
                }
                SearchType keywordType = SearchType.SEARCH;
                if (isHistory) {
                    keywordType = SearchType.HISTORY;
                } else {
                    keywordType = SearchType.HOT;
                }
                // The keyword argument is null because performSearch reads the text just written
                // into the input.
                performSearch(null, keywordType);
                TrackUtil.trackEvent(trackPage, trackName, keyword, 1L);

                if (isHistory) {
                    StaticsEventUtil.statisCommonTdEvent("new.search.history.click.action", "" + keyword);
                } else {
                    StaticsEventUtil.statisCommonTdEvent("new.search.hot.word.click.action", "" + keyword);
                }
            }
        });
        contentView.setText(keyword);
        if (isHistory) {
            contentView.setCompoundDrawables(null, null, null, null);
        } else {
            // The size check keeps an index inside the three-style list. Each of the first three
            // positions maps to one style.
            if (position < 3) {
                if (position < hotWordStyles.size()) {
                    HotWordStyle style = hotWordStyles.get(position);
                    if (style != null) {
                        int padding = ScreenUtils.dp2px(13.0F);

                        contentView.setBackgroundResource(style.getBackgroundRes());
                        contentView.setTextColor(style.getTextColor());
                        contentView.setPadding(padding, 0, padding, 0);
                    }
                }
            } else {
                contentView.setCompoundDrawables(null, null, null, null);
            }
        }
        return view;
    }

    // Creates the suggestion handler and finds every view. It then picks themed drawables and
    // search bar colours by source page, sets up the refresh controls and focuses the search bar
    // once it is laid out.
    private void bindViews() {
        handler = new SearchHandler(this);
        container = findViewById(R.id.container);
        notFoundView = findViewById(R.id.search_not_found);
        historyView = findViewById(R.id.search_histotry);
        hotSearchView = findViewById(R.id.search_hot_search);
        hotRecommendLayout = findViewById(R.id.search_hot_recommend);
        notFoundText = findViewById(R.id.tv_not_found);
        localHistoryContainer = findViewById(R.id.local_history_record);
        hotHistoryContainer = findViewById(R.id.hot_history_record);
        cleanAllButton = findViewById(R.id.search_clean_all);
        searchInput = findViewById(R.id.search_song_name);
        searchContentLayout = findViewById(R.id.search_content_layout);
        searchContentView = findViewById(R.id.search_content_view);
        networkErrorImage = findViewById(R.id.img_network_error_default);
        networkErrorTitle = findViewById(R.id.network_error_title);
        loadingBar = findViewById(R.id.pbar_network_error_loading);
        searchContentView.setLoadingView(loadingBar);
        scrollView = findViewById(R.id.scroll);

        localSearchDelButton = findViewById(R.id.local_search_del_button);

        // 搜索框：整个view
        searchBar = findViewById(R.id.mCommonSearch);
        searchBar.setContainerView(container);
        hotIconDrawable = mActivity.getResources().getDrawable(R.drawable.icon_hot);
        hotIconDrawable.setBounds(0, 0, hotIconDrawable.getMinimumWidth(), hotIconDrawable.getMinimumHeight());
        localSearchText = findViewById(R.id.local_search_text);
        hotSearchText = findViewById(R.id.hot_search_text);

        // A null page, or a page not listed here, falls back to the BBK assets and the yellow
        // search bar.
        AVSourceReport.PAGE page = SourceManager.getInstance().getReport().getPage();
        if (page != null) {
            switch (page) {
                case BBK:
                    tipsDrawable = getResources().getDrawable(R.drawable.icon_search_tips_drawable_bbk);
                    hotTipsDrawable = getResources().getDrawable(R.drawable.icon_search_hot_tips_drawable_bbk);
                    recommendTipsDrawable = getResources().getDrawable(R.drawable.icon_search_recommend_tips_drawable_bbk);
                    localSearchDelButton.setBackgroundResource(R.drawable.icon_search_local_history_remove_bbk);
                    shapeDrawable = mActivity.getResources().getDrawable(R.drawable.yellow_shape_drawable);
                    searchBar.setmColor(CommonSearchBarView.Color.YELLOW);
                    break;
                case BBT:
                    tipsDrawable = getResources().getDrawable(R.drawable.icon_search_tips_drawable_bbt);
                    hotTipsDrawable = getResources().getDrawable(R.drawable.icon_search_hot_tips_drawable_bbt);
                    recommendTipsDrawable = getResources().getDrawable(R.drawable.icon_search_recommend_tips_drawable_bbt);
                    localSearchDelButton.setBackgroundResource(R.drawable.icon_search_local_history_remove_bbt);
                    shapeDrawable = mActivity.getResources().getDrawable(R.drawable.blue_shape_drawable);
                    searchBar.setmColor(CommonSearchBarView.Color.BLUE);
                    break;
                case BBX:
                    tipsDrawable = getResources().getDrawable(R.drawable.icon_search_tips_drawable_bbx);
                    hotTipsDrawable = getResources().getDrawable(R.drawable.icon_search_hot_tips_drawable_bbx);
                    recommendTipsDrawable = getResources().getDrawable(R.drawable.icon_search_recommend_tips_drawable_bbx);
                    localSearchDelButton.setBackgroundResource(R.drawable.icon_search_local_history_remove_bbx);
                    shapeDrawable = mActivity.getResources().getDrawable(R.drawable.green_shape_drawable);
                    searchBar.setmColor(CommonSearchBarView.Color.GREEN);
                    break;
                case ANIMATED_STAR:
                    tipsDrawable = getResources().getDrawable(R.drawable.icon_search_tips_drawable_anim);
                    hotTipsDrawable = getResources().getDrawable(R.drawable.icon_search_hot_tips_drawable_anim);
                    recommendTipsDrawable = getResources().getDrawable(R.drawable.icon_search_recommend_tips_drawable_anim);
                    localSearchDelButton.setBackgroundResource(R.drawable.icon_search_local_history_remove_anim);
                    shapeDrawable = mActivity.getResources().getDrawable(R.drawable.red_shape_drawable);
                    searchBar.setmColor(CommonSearchBarView.Color.RED);
                    break;
                default:
                    tipsDrawable = getResources().getDrawable(R.drawable.icon_search_tips_drawable_bbk);
                    hotTipsDrawable = getResources().getDrawable(R.drawable.icon_search_hot_tips_drawable_bbk);
                    recommendTipsDrawable = getResources().getDrawable(R.drawable.icon_search_recommend_tips_drawable_bbk);
                    localSearchDelButton.setBackgroundResource(R.drawable.icon_search_local_history_remove_bbk);
                    shapeDrawable = mActivity.getResources().getDrawable(R.drawable.yellow_shape_drawable);
                    searchBar.setmColor(CommonSearchBarView.Color.YELLOW);
                    break;
            }
        } else {
            tipsDrawable = getResources().getDrawable(R.drawable.icon_search_tips_drawable_bbk);
            hotTipsDrawable = getResources().getDrawable(R.drawable.icon_search_hot_tips_drawable_bbk);
            recommendTipsDrawable = getResources().getDrawable(R.drawable.icon_search_recommend_tips_drawable_bbk);
            localSearchDelButton.setBackgroundResource(R.drawable.icon_search_local_history_remove_bbk);
            shapeDrawable = mActivity.getResources().getDrawable(R.drawable.yellow_shape_drawable);
            searchBar.setmColor(CommonSearchBarView.Color.YELLOW);
        }

        // setBounds is required because setCompoundDrawables draws each drawable at the bounds
        // already set on it; without bounds the icons would have no size.
        shapeDrawable.setBounds(0, 0, shapeDrawable.getMinimumWidth(), shapeDrawable.getMinimumHeight());
        tipsDrawable.setBounds(0, 0, tipsDrawable.getMinimumWidth(), tipsDrawable.getMinimumHeight());
        hotTipsDrawable.setBounds(0, 0, hotTipsDrawable.getMinimumWidth(), hotTipsDrawable.getMinimumHeight());
        recommendTipsDrawable.setBounds(0, 0, recommendTipsDrawable.getMinimumWidth(), recommendTipsDrawable.getMinimumHeight());

        localSearchText.setCompoundDrawables(tipsDrawable, null, null, null);
        hotSearchText.setCompoundDrawables(hotTipsDrawable, null, null, null);
        TextView hotRecommend = findViewById(R.id.search_hot_recommend_text);
        hotRecommend.setCompoundDrawables(recommendTipsDrawable, null, null, null);

        refreshSongButton = findViewById(R.id.search_refresh_song);
        refreshOtherText = findViewById(R.id.search_refresh_other);

        hotRecommendView = findViewById(R.id.search_hot_recommend_view);

        setSearchListener();

        // A null page is treated as BBK here. A page with no case keeps the refresh icon and text
        // colour from the layout.
        switch (page != null ? page : AVSourceReport.PAGE.BBK) {
            case BBK:
                refreshOtherText.setTextColor(getResources().getColor(R.color.color_FFB337));
                refreshSongButton.setImageResource(R.drawable.icon_refresh_yellow);
                break;
            case BBT:
                refreshOtherText.setTextColor(getResources().getColor(R.color.color_53CDF8));
                refreshSongButton.setImageResource(R.drawable.icon_refresh_blue);
                break;
            case ANIMATED_STAR:
                refreshOtherText.setTextColor(getResources().getColor(R.color.bottom_tab_checked_color_parentr));
                refreshSongButton.setImageResource(R.drawable.icon_refresh_red);
                break;
            case BBX:
                refreshOtherText.setTextColor(getResources().getColor(R.color.bottom_tab_checked_color_study));
                refreshSongButton.setImageResource(R.drawable.icon_refresh_green);
                break;
            default:
                break;
        }
        refreshOtherText.setVisibility(View.VISIBLE);
        refreshSongButton.setVisibility(View.VISIBLE);

        StaticsEventUtil.statisCommonTdEvent("new.search.goin.action", null);
        // Posted so the bar is focused after it is attached and laid out.
        searchBar.post(() -> focusSearchBar());
    }

    private void focusSearchBar() {
        searchBar.initText();
        searchBar.editFocus();
    }

    // While results are showing, the audio state of the list is refreshed after the next layout
    // pass whenever the screen returns.
    @Override
    public void onResume() {
        super.onResume();
        TrackUtil.onPageStart(this, trackPage);
        if (searchContentLayout.getVisibility() == View.VISIBLE) {
            searchContentView.post(() -> attachAudioController());
        }
        SourceManager.getInstance().getReport().setL1(StatisBusiness.Level1.vs.toString());
    }

    @Override
    public void onPause() {
        super.onPause();
        TrackUtil.onPageEnd(this, trackPage);
    }

    // Both the first load and every refresh call go through here, so each call asks for the next 9
    // keywords.
    private void loadHotKeywords() {
        requestHotKeywords();
    }

    // Asks for 9 keywords starting at keywordOffset. A success with a non-null keyword array
    // advances the offset and redraws the chips. A null body or null array changes nothing, and a
    // failure shows the error view.
    private void requestHotKeywords() {
        RetrofitAdapterForOldAPI.getInstance().create(OldAPI.class).
                requestRecommendVideoKeywords(keywordOffset, 9).
                enqueue(new RecordListener<RecommendVideoHotWords>() {
                    @Override
                    public void onApiSuccess(RecommendVideoHotWords words) {
                        if (words != null && words.getKeywords() != null) {
                            keywordOffset += 9;
                            // Arrays.asList gives a fixed-size list backed by the returned array.
                            popularKeywords = Arrays.asList(words.getKeywords());
                            showPopularKeywords();
                        }
                    }

                    @Override
                    public void onApiFailure(ApiErrorMessage error) {
                        showNetworkErrorView();
                    }


                });
    }

    // Hides the loading bar, the hot chips and the history section, and shows the error image and
    // title.
    private void showNetworkErrorView() {
        loadingBar.setVisibility(View.GONE);
        hotHistoryContainer.setVisibility(View.GONE);
        historyView.setVisibility(View.GONE);
        networkErrorImage.setVisibility(View.VISIBLE);
        networkErrorTitle.setVisibility(View.VISIBLE);
    }

    // Reshuffles the chip styles, stops the loading bar and the refresh spin, then rebuilds the
    // hot chips. An empty or missing list hides the hot section after the old chips are removed.
    private void showPopularKeywords() {
        shuffleHotWordStyles();

        loadingBar.setVisibility(View.GONE);
        refreshSongButton.clearAnimation();

        hotHistoryContainer.removeAllViews();
        if (popularKeywords == null || popularKeywords.size() == 0) {
            hotSearchView.setVisibility(View.GONE);
        } else {
            for (int i = 0; i < popularKeywords.size(); i++) {
                View view = createKeywordView(popularKeywords.get(i), "popular.keyword.click", false, i);
                hotHistoryContainer.addView(view);
            }
        }
    }

    // Sorts with a comparator that answers at random, so each call leaves the three styles in an
    // unpredictable order.
    private void shuffleHotWordStyles() {
        Random r = new Random();
        Collections.sort(hotWordStyles,
                (style1, style2) -> randomCompare(r, style1, style2));
    }

    /**
     * 随机生成两个整数0和1
     * 当随机结果为1时，返回数大于被比较数，即排到序列后面.
     * 当随机结果为0时，返回数小于被比较数，即排到序列前面
     */
    public static int randomCompare(Random random, HotWordStyle first, HotWordStyle second) {
        // Never returns 0; the sign is a coin flip, independent of the two styles.
        if (random.nextBoolean()) {
            return 1;
        } else {
            return -1;
        }
    }

    // Scrolling hides the keyboard. The refresh icon and the text beside it have identical
    // handlers that spin the icon and load the next page of hot keywords.
    private void setClickListeners() {
        scrollView.setOnScrollChangedListener(this::handleScrollChanged);

        refreshSongButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // When offline, a toast is shown and nothing is requested.
                if (!checkNetworkAvailable()) return;

                // Clearing first restarts the spin from the beginning if one is already running.
                refreshSongButton.clearAnimation();
                refreshSongButton.startAnimation(refreshAnimation);

                loadHotKeywords();

                StaticsEventUtil.statisCommonTdEvent("new.search.change.hot.data.action", null);
            }
        });

        refreshOtherText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!checkNetworkAvailable()) return;

                refreshSongButton.clearAnimation();
                refreshSongButton.startAnimation(refreshAnimation);
                loadHotKeywords();

                StaticsEventUtil.statisCommonTdEvent("new.search.change.hot.data.action", null);
            }
        });
    }

    // Shows a toast and returns false when Utility reports a network error.
    private boolean checkNetworkAvailable() {
        if (Utility.isNetWorkError(this)) {
            ToastUtils.showShort(getString(R.string.check_network));
            return false;
        }
        return true;
    }

    // Puts a new keyword in front of the stored list. A keyword already in the list is left where
    // it is. With 5 or more entries, the text from the last "--" onward is cut first. From
    // "e--d--c--b--a--" this removes only the trailing separator, so adding "f" gives
    // "f--e--d--c--b--a". After that, each new keyword drops the last entry.
    private void saveSearchHistory(String keyword) {
        String history = AppSettings.getInstance(mActivity).getSearchHistory();
        if (!TextUtils.isEmpty(history)) {
            String[] strArr = history.split("--");
            boolean isExist = false;
            for (String str : strArr) {
                if (str.equals(keyword)) {
                    isExist = true;
                    break;
                }
            }
            if (!isExist) {
                if (strArr.length >= 5) {
                    int index = history.lastIndexOf("--");
                    history = history.substring(0, index);
                }
                history = keyword + "--" + history;
            }
        } else {
            // The first entry is stored with a trailing separator, as "k--".
            history = keyword + "--";
        }
        AppSettings.getInstance(mActivity).setSearchHistory(history);
    }

    // Hides the start panels and the error views, shows the result area and marks results as
    // shown.
    private void showSearchResults() {
        historyView.setVisibility(View.GONE);
        hotSearchView.setVisibility(View.GONE);
        hotRecommendLayout.setVisibility(View.GONE);
        showContentLayout();
        networkErrorImage.setVisibility(View.GONE);
        networkErrorTitle.setVisibility(View.GONE);
        searchResultShown = true;
    }

    private void handleScrollChanged(int x, int y, int oldx, int oldy) {
        hideSoftKeyboard();
    }

    // Focuses the input and asks the input method to show the keyboard for it.
    private void showKeyboard() {
        searchInput.requestFocus();
        searchInput.setFocusable(true);
        InputMethodManager inputManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        inputManager.showSoftInput(searchInput, 0);
    }

    private void hideSoftKeyboard() {
        InputMethodManager inputManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        inputManager.hideSoftInputFromWindow(searchInput.getWindowToken(), 0);
    }

    // The result area is set INVISIBLE rather than GONE. Its content is cleared only when it was
    // not already invisible, so repeated calls clear it once.
    private void clearHistoryView() {
        if (searchContentLayout.getVisibility() != View.INVISIBLE) {
            searchContentLayout.setVisibility(View.INVISIBLE);
            searchContentView.clearHistoryContent();
        }
    }

    // From results, it restores the history, hot and recommend panels, clears the input and lets
    // the list handle its own back step. Otherwise it reports the back event and closes the
    // screen.
    private void handleBack() {
        if (searchResultShown) {
            searchResultShown = false;
            notFoundView.setVisibility(View.GONE);
            historyView.setVisibility(View.VISIBLE);
            refreshHistory();
            hotSearchView.setVisibility(View.VISIBLE);
            clearHistoryView();
            updateRecommendVisibility();
            searchInput.setText("");
            if (searchContentView != null) {
                searchContentView.onBackAction();
            }
        } else {
            StaticsEventUtil.statisCommonTdEvent("new.search.back.action", null);
            super.onBackPressed();
        }
    }

    // Drops queued suggestion requests, then nulls the handler; onSearchClick checks for null
    // before using it.
    @Override
    public void onDestroy() {
        super.onDestroy();
        handler.removeCallbacksAndMessages(null);
        handler = null;
    }

    // Each audio query is answered by the search list when it exists; otherwise a fixed default
    // applies.
    @Override
    public int audioDefaultVisibility() {
        if (null != searchContentView) {
            return searchContentView.audioDefaultVisibility();
        }
        return View.INVISIBLE;
    }

    @Override
    public int audioMarginBottom() {
        if (null != searchContentView) {
            return searchContentView.audioMarginBottom();
        }
        return 0;
    }

    @Override
    public boolean audioMediaEnable() {
        if (null != searchContentView) {
            return searchContentView.audioMediaEnable();
        }
        return true;
    }

    @Override
    public boolean audioMediaHasAllShow() {
        if (null != searchContentView) {
            return searchContentView.audioMediaHasAllShow();
        }
        return false;
    }

    // The system back key passes true to setBackByDeeplink, while the bar's back button passes
    // false; both then run handleBack.
    @Override
    public void onBackPressed() {
        setBackByDeeplink(true);
        handleBack();
    }

    // A delete key press on an empty input restores the start panels, after the base class has
    // seen the event.
    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        if (event.getKeyCode() == KeyEvent.KEYCODE_DEL) {
            onEmptyInputDelete();
        }
        return super.onKeyUp(keyCode, event);
    }

    // Only the flag changes here; the error views keep their state until another method updates
    // them.
    @Override
    public void onNetworkChanged(boolean availableNetwork, int networkType) {
        super.onNetworkChanged(availableNetwork, networkType);
        networkError = !availableNetwork;
    }

    // Receiving an AudioRequestEvent closes this screen.
    public void onEventMainThread(AudioRequestEvent event) {
        finish();
    }

    // Runs only when the input is empty. It always hides the not-found view, but when offline it
    // stops before showing the history and hot panels.
    private void onEmptyInputDelete() {
        if (TextUtils.isEmpty(searchInput.getText().toString())) {
            notFoundView.setVisibility(View.GONE);
            if (networkError) return;
            historyView.setVisibility(View.VISIBLE);
            hotSearchView.setVisibility(View.VISIBLE);
            updateRecommendVisibility();
            refreshHistory();
        }
    }

    @Override
    public String getDes() {
        return getResources().getString(R.string.page_search);
    }

    // Holds the background resource and text colour for one highlighted hot keyword chip.
    private static class HotWordStyle {
        private int backgroundRes;

        private int textColor;

        private HotWordStyle() {
        }

        int getBackgroundRes() {
            return backgroundRes;
        }

        int getTextColor() {
            return textColor;
        }

        void setBackgroundRes(int backgroundRes) {
            this.backgroundRes = backgroundRes;
        }

        void setTextColor(int textColor) {
            this.textColor = textColor;
        }
    }

    // Clears the not-found and result views. When offline it returns early and leaves
    // searchResultShown unchanged, so a later back still takes the results branch.
    @Override
    public void onCleanClick() {
        notFoundView.setVisibility(View.GONE);
        clearHistoryView();
        if (networkError) return;
        historyView.setVisibility(View.VISIBLE);
        refreshHistory();
        hotSearchView.setVisibility(View.VISIBLE);
        updateRecommendVisibility();
        searchResultShown = false;
    }

    @Override
    public void onBackClick() {
        setBackByDeeplink(false);
        handleBack();
    }

    // Cancels any suggestion request still waiting in the handler, so a submit is not followed by
    // a late suggestion fetch; a request already sent is not affected.
    @Override
    public void onSearchClick(String keyword, SearchType searchType) {
        if (handler != null) {
            handler.removeCallbacksAndMessages(null);
        }
        performSearch(keyword, searchType);
        // Tracks the trimmed input text, which can differ from the untrimmed text performSearch
        // searches for.
        TrackUtil.trackEvent(trackPage, "input.keyword.submit", searchInput.getText().toString().trim(), 1L);
    }

    // The query always comes from the input; the keyword argument is only passed as the second
    // argument of searchForKey. The checks run in order: a "%" anywhere, blank text, then no
    // network. Each failing check shows a toast and stops before any state changes.
    private void performSearch(String keyword, SearchType searchType) {
        hideSoftKeyboard();
        String searching = searchInput.getText().toString();
        if (searching.contains("%")) {
            Toast.makeText(SearchVideoActivity.this, "请勿输入特殊字符", Toast.LENGTH_SHORT).show();
            return;
        }
        if (TextUtils.isEmpty(searching.trim())) {
            Toast.makeText(SearchVideoActivity.this, "请输入正确内容", Toast.LENGTH_SHORT).show();
            return;
        }
        if (networkError) {
            Toast.makeText(SearchVideoActivity.this, getString(R.string.check_network), Toast.LENGTH_SHORT).show();
            return;
        }
        // The type is stored, then mapped to a tracking label in trackBean, before the search is
        // handed off.
        SearchVideoActivity.searchType = searchType;
        switch (searchType) {
            case THINK:
                trackBean.keyword_type = "联想词";
                break;
            case HOT:
                trackBean.keyword_type = "热门搜索词";
                break;
            case SEARCH:
                trackBean.keyword_type = "用户词搜索";
                break;
            case HISTORY:
                trackBean.keyword_type = "历史词";
                break;
            case RECOMMEND:
                trackBean.keyword_type = "推荐词";
                break;
        }
        switch (searchType) {
            case THINK:
                StaticsEventUtil.statisCommonTdEvent("new.search.think.action", "" + searching);
                break;
            default:
                StaticsEventUtil.statisCommonTdEvent("new.search.input.action", "" + searching);
                break;
        }
        if (!TextUtils.isEmpty(searching) && !networkError) {
            // History is saved before the search starts, so the keyword shows in the history panel
            // when the user goes back.
            saveSearchHistory(searching);
            StaticsEventUtil.statisCommonTdEvent("new.search.click.action", "" + searching);
            searchContentView.searchForKey(searching, keyword, trackBean);
            showSearchResults();
        }
    }

    // Download progress events are forwarded to the result list when it exists.
    public void onEventMainThread(DownloadInfo info) {
        if (searchContentView == null) {
            return;
        }
        searchContentView.notifyItemDownloadInfo(info);
    }

    // Audio change events are forwarded to the result list when it exists.
    public void onEventMainThread(AudioChangedEvent event) {
        if (searchContentView == null) {
            return;
        }
        searchContentView.notifyAudioInfo(event);
    }

    public void onEventMainThread(Message message) {
        // 314: an audio item of the search list was clicked
        if (message.what == 314) {
            // The message object is cast to the audio holder; a null holder is ignored.
            SearchContentAdapter.AudioViewHolder holder = (SearchContentAdapter.AudioViewHolder) message.obj;
            if (holder == null) {
                return;
            }
            playAudioDelayed(holder);
        }
    }

    // Debounces audio item taps. Each tap clears what is queued on
    // App.getInstance().getMainHandler() and posts the one shared task again, so only the last tap
    // within 500 ms plays.
    private void playAudioDelayed(SearchContentAdapter.AudioViewHolder holder) {
        App.getInstance().getMainHandler().removeCallbacksAndMessages(null);
        audioClickTask.setHolder(holder);
        App.getInstance().getMainHandler().postDelayed(audioClickTask, 500L);
    }

    // Tells the result list to refresh its audio state; onResume calls this after layout.
    private void attachAudioController() {
        searchContentView.refreshAudio();
    }


    @Override
    public String pageName() {
        return "搜索-首页";
    }

    // Drops the request if the input changed after it was queued. The comparison is exact and
    // untrimmed, so adding a trailing space counts as a change.
    private void fetchSearchThinkIfCurrent(String keyword) {
        if (!keyword.equals(searchInput.getText().toString())) {
            return;
        }
        requestSearchThink(keyword);
    }

    // Asks for up to 10 suggestions. Both callbacks check the input again because the network
    // reply can arrive after more typing. A match posts the lists to the search bar; a failure
    // posts the keyword with null info.
    private void requestSearchThink(final String keyword) {
        RetrofitAdapter.getInstance().create(SearchAPI.class)
                .getSearchThinkRecommend(keyword, 10)
                .enqueue(new BaseApiListener<SearchThinkRecommendInfo>() {
                    @Override
                    public void onApiSuccess(SearchThinkRecommendInfo info) {
                        if (!keyword.equals(searchInput.getText().toString())) {
                            return;
                        }
                        searchBar.post(() -> {
                            showKeywordWithInfo(keyword, info);
                        });
                    }

                    @Override
                    public void onApiFailure(ApiErrorMessage errorMessage) {
                        if (!keyword.equals(searchInput.getText().toString())) {
                            return;
                        }
                        searchBar.post(() -> {
                            showKeywordOnly(keyword);
                        });

                    }

                    private void showKeywordOnly(String keyword) {
                        searchBar.setSearchRecommendLists(keyword, null);
                    }

                    private void showKeywordWithInfo(String keyword, SearchThinkRecommendInfo info) {
                        searchBar.setSearchRecommendLists(keyword, info);
                    }
                });
    }

    // Replaces any pending request with a new one delayed by searchDelayMillis. Typing "a", "ab",
    // "abc" with gaps under 300 ms leaves only "abc" to be fetched.
    @Override
    public void searchRecommend(final String keyword) {
        handler.removeMessages(SEARCH_MESSAGE_WHAT);
        Message message = Message.obtain();
        message.obj = keyword;
        message.what = SEARCH_MESSAGE_WHAT;
        handler.sendMessageDelayed(message, searchDelayMillis);
    }

    // Reuses videos already held by RecommendVideoController. Otherwise it requests 200 items from
    // offset 0; an empty or null reply hides the recommend panel, and a failure changes nothing.
    private void loadRecommendVideos() {
        if (RecommendVideoController.getInstance().hasContent()) {
            showRecommendVideos(RecommendVideoController.getInstance().getVideoArray());
            return;
        }
        RetrofitAdapter.getInstance().create(SearchAPI.class).getHotRecommendDatas(0, 200, AppConfig2.areaCode, Utility.getUserId(), 1)
                .enqueue(new BaseApiListener<List<VideoModel>>() {
                    @Override
                    public void onApiSuccess(List<VideoModel> response) {
                        if (response == null || response.size() == 0) {
                            if (hotRecommendLayout.getVisibility() != View.GONE) {
                                hotRecommendLayout.setVisibility(View.GONE);
                            }
                            return;
                        }
                        showRecommendVideos(response);
                    }

                    @Override
                    public void onApiFailure(ApiErrorMessage error) {
                    }
                });
    }

    // Caches the full list in the controller, then shows the list RandomListUtil.randomList
    // returns for a count of 40. The update is posted to the recommend view.
    private void showRecommendVideos(List<VideoModel> videoModels) {
        RecommendVideoController.getInstance().setVideoArray(videoModels);
        List<VideoModel> recommendVideos = RandomListUtil.randomList(videoModels, 40);
        hotRecommendView.post(() -> showHotRecommendList(recommendVideos));
    }

    private void showHotRecommendList(List<VideoModel> videoModels) {
        hotRecommendView.setListInfo(videoModels);
        updateRecommendVisibility();
    }

    // While offline nothing changes. Otherwise the panel is shown only when the adapter has items
    // and the result area is not VISIBLE; an INVISIBLE result area counts as hidden.
    private void updateRecommendVisibility() {
        int adapterCount = hotRecommendView.getAdapterCount();
        if (Utility.isNetWorkError(mActivity)) {
            return;
        }
        if (adapterCount > 0) {
            if (searchContentLayout.getVisibility() == View.VISIBLE) {
                hotRecommendLayout.setVisibility(View.GONE);
            } else {
                hotRecommendLayout.setVisibility(View.VISIBLE);
            }
        } else {
            hotRecommendLayout.setVisibility(View.GONE);
        }
    }

    // Shows the result area only when it is not already VISIBLE.
    private void showContentLayout() {
        if (searchContentLayout.getVisibility() != View.VISIBLE) {
            searchContentLayout.setVisibility(View.VISIBLE);
        }
    }
}
