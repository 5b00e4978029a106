/*
 * Audio search screen: it shows saved search history and server-supplied hot keywords, runs
 * keyword searches in pages of 20, and switches between the results list, the not-found view, the
 * history and hot panels, and a network error image. A search starts from a keyword chip, the
 * search bar, or a routed keyword. doSearch validates the keyword, saves it to history and calls
 * requestSearch. Scrolling calls requestSearch again for the next page. Paging depends on shared
 * state: the adapter's item count serves as the offset, noMoreData, loading and networkError gate
 * further requests, and searchRequestId discards stale responses. History is stored in AppSettings
 * as one "--"-terminated string, and the event handlers forward playback and download events to
 * the AudioAdapter.
 */
package com.lorvevia.ergedd.ui.phone.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.lorvevia.ergedd.event.AudioChangedEvent;
import com.lorvevia.ergedd.event.AudioRequestEvent;
import com.lorvevia.ergedd.event.AlbumCoverLoadEvent;
import com.lorvevia.ergedd.event.DownloadInfo;
import com.lorvevia.ergedd.event.PlayerStateEvent;

import com.github.mzule.activityrouter.router.Routers;
import com.gyf.immersionbar.ImmersionBar;
import com.lorvevia.ergedd.R;
import com.lorvevia.ergedd.api.ApiErrorMessage;
import com.lorvevia.ergedd.api.OldAPI;
import com.lorvevia.ergedd.api.RecordListener;
import com.lorvevia.ergedd.api.RetrofitAdapterForOldAPI;
import com.lorvevia.ergedd.data.AudioRecord;
import com.lorvevia.ergedd.data.RecommendVideoHotWords;
import com.lorvevia.ergedd.ui.base.BaseRecyclerAdapter;
import com.lorvevia.ergedd.ui.base.UIBaseActivity;
import com.lorvevia.ergedd.ui.phone.adapter.AudioAdapter;
import com.lorvevia.ergedd.ui.phone.adapter.WrapContentLinearLayoutManager;
import com.lorvevia.ergedd.util.TrackUtil;
import com.lorvevia.ergedd.util.Utility;
import com.lorvevia.ergedd.view.ReflowContainerView;
import com.lorvevia.ergedd.view.search.CommonSearchBarView;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import annotation.PageTrack;

import v1.AppContextHolder;
import common.AppSettings;

@PageTrack({"search/audio", "search/audio/:keyword"})
public class SearchActivity extends UIBaseActivity implements CommonSearchBarView.ISearchListener {
    private EditText searchInput; //搜索输入框
    private RecyclerView songsList; // 歌名唱段列表
    private BaseRecyclerAdapter adapter; // 歌名列表 adapter
    private LayoutInflater inflater;

    private View searchHistoryView; //搜索记录view
    private ImageView refreshSongButton; //换一批按钮
    private View notFoundView; // 没结果的提示
    private TextView refreshOtherText; //换一个按钮
    private ImageView networkErrorImage; //加载错误提示
    private ProgressBar loadingBar;

    private View hotSearchView; //热搜部分
    private ReflowContainerView localHistoryContainer; //历史搜索词
    private ReflowContainerView hotHistoryContainer; // 热搜
    private RotateAnimation refreshAnimation; //换一换动画
    // Set true once a first page of results is shown. onBackPressed uses it to return to the idle
    // panels instead of closing, and showPopularKeywords uses it to keep the history panel hidden
    // while results are on screen.
    private Boolean resultShown = false; //是否显示结果

    // Set by checkNetworkState and onNetworkChanged. While true, doSearch drops the search,
    // scrolling does not page, and the clear and empty-input handlers leave the panels hidden.
    private boolean networkError;

    private LinearLayoutManager layoutManager;

    //历史搜索的关键字
    private String[] historyKeywords = new String[]{
            "Welcome", "ok", "i known", "IT工程师", "恋爱ing", "挣钱ing",
            "努力ing", "I thick i can"
    };
    // Replaced as a whole by each successful keyword batch, then rendered by showPopularKeywords.
    private List<String> popularKeywords; // 推荐热搜词列表
    private Drawable hotIconDrawable;
    private CommonSearchBarView searchBar;
    // Set when a page returns no audios or fewer than 20. The chip and search bar handlers reset
    // it before a fresh search so paging can resume.
    private boolean noMoreData = false;
    // Server offset for the next hot keyword batch. It only grows, by 9 per successful batch, so
    // each refresh asks for the following 9 words: 0, 9, 18, and so on.
    private int keywordOffset;
    private boolean loading = false;
    private String searchKeyword; // 当前结果对应的搜索词
    // Incremented on every search request. Each callback compares its captured id with this value,
    // so only the newest request updates the screen. For example, if page request 3 is still
    // pending and the user taps a chip (request 4), the response to 3 is ignored.
    private int searchRequestId; // 最近一次搜索请求的序号

    //启动页面时传入的来源参数
    public static final String EXTRA_VIDEO_OR_AUDIO = "PARAMS_VIDEO_OR_AUDIO";
    String trackPage = "audio.search";
    private String getTrackPage() {
        return trackPage;
    }

    private String getResultTrackPage() {
        return "audio.search.result";
    }

    // Views are bound before initView and the click listeners because both use the fields.
    // initView may already start a search for a routed keyword. checkNetworkState runs afterwards
    // and can hide the history and hot panels. The keyboard is shown 100 ms later through a posted
    // runnable rather than inline.
    @Override
    public void onCreate(Bundle bundle
    ) {
        super.onCreate(bundle);
        ImmersionBar.with(this)
                .fitsSystemWindows(true)
                .statusBarColor(android.R.color.white)
                .statusBarDarkFont(true, 0.2f)
                .navigationBarColor(R.color.black)
                .init();
        setContentView(R.layout.activity_phone_search);
        bindViews();
        initView();
        setClickListeners();
        new Handler().postDelayed(new Runnable() {
            public void run() {
                showSoftKeyboard();
            }
        }, 100);
        checkNetworkState();
        TrackUtil.trackEvent(getTrackPage(), "view");
    }

    @Override
    public void onPause() {
        super.onPause();
        TrackUtil.onPageEnd(this, getTrackPage());
    }

    @Override
    public void onResume() {
        super.onResume();
        TrackUtil.onPageStart(this, getTrackPage());
    }

    /**
     * 绑定各个View到相应的变量
     */
    private void bindViews() {
        searchHistoryView = findViewById(R.id.search_histotry);
        hotSearchView = findViewById(R.id.search_hot_search);
        localHistoryContainer = (ReflowContainerView) findViewById(R.id.local_history_record);
        hotHistoryContainer = (ReflowContainerView) findViewById(R.id.hot_history_record);
        searchInput = (EditText) findViewById(R.id.search_song_name);
        songsList = (RecyclerView) findViewById(R.id.search_songs_list);
        refreshSongButton = (ImageView) findViewById(R.id.search_refresh_song);
        notFoundView = findViewById(R.id.search_not_found);
        refreshOtherText = (TextView) findViewById(R.id.search_refresh_other);
        networkErrorImage = (ImageView) findViewById(R.id.img_network_error_default);
        loadingBar = (ProgressBar) findViewById(R.id.pbar_network_error_loading);
        searchBar = findViewById(R.id.mCommonSearch);
        hotIconDrawable = mActivity.getResources().getDrawable(R.drawable.icon_hot);
        // setCompoundDrawables draws with the drawable's own bounds, so the bounds are set once
        // here to its minimum size. Without them the hot icon on keyword chips would have no size.
        hotIconDrawable.setBounds(0, 0, hotIconDrawable.getMinimumWidth(), hotIconDrawable.getMinimumHeight());
        setSearchListener();
        refreshOtherText.setTextColor(getResources().getColor(R.color.color_53CDF8));
        refreshSongButton.setImageResource(R.drawable.icon_refresh_blue);
    }

    private void setSearchListener() {
        searchBar.setmSearchListener(this);
    }

    /**
     * 初始化各个view相关的逻辑
     */
    private void initView() {
        // The hot keyword request is asynchronous, so its chips appear later, while the history
        // chips are built at once from settings.
        inflater = LayoutInflater.from(this);
        loadPopularKeywords();
        refreshHistory();
        adapter = new AudioAdapter(mActivity);
        ((AudioAdapter) adapter).setTrackPage(getResultTrackPage());
        searchInput.setHint(R.string.search_audio_input_hint);
        layoutManager = new WrapContentLinearLayoutManager(mActivity, LinearLayoutManager.VERTICAL, false);
        songsList.setLayoutManager(layoutManager);
        // With no item animator, the notifyItemChanged calls from the playback and download events
        // redraw rows without change animations.
        songsList.setItemAnimator(null);
        songsList.setVisibility(View.GONE);
        songsList.setAdapter(adapter);
        // The rotation pivots on the icon centre, one turn per second, repeating until
        // showPopularKeywords or showNetworkError clears it.
        refreshAnimation = new RotateAnimation(0f, 360f,
                Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF,
                0.5f);
        refreshAnimation.setDuration(1000);
        refreshAnimation.setInterpolator(new LinearInterpolator());
        refreshAnimation.setRepeatCount(Integer.MAX_VALUE);

        songsList.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                // No paging happens until a first page has filled the adapter.
                if (adapter.getItemCount() == 0) {
                    return;
                }
                int lastVisibleItem = layoutManager.findLastVisibleItemPosition();
                int totalItemCount = layoutManager.getItemCount();
                // The next page loads when scrolling down within two rows of the end. For example,
                // with 20 items and last visible position 18, 18 >= 20 - 2 passes, and
                // requestSearch runs with offset 20.
                if (!noMoreData && !loading && !networkError && lastVisibleItem >= (totalItemCount - 2) && dy > 0) {
                    requestSearch(searchKeyword);
                }
            }
        });
        // A routed launch ("search/audio/:keyword") carries the keyword extra. The keyword is
        // placed in the input and searched at once.
        final String url = getIntent().getStringExtra(Routers.KEY_RAW_URL);
        if (!TextUtils.isEmpty(url)) {
            String key = getIntent().getStringExtra("keyword");
            if (!TextUtils.isEmpty(key)) {
                searchInput.setText(key);
                // The cursor goes to the end of the keyword, or to index 20 for longer ones. A
                // 25-character keyword leaves the cursor at 20.
                int maxNumeberCount = 20;
                int length = key.length();
                if (length > maxNumeberCount) {
                    searchInput.setSelection(maxNumeberCount);
                } else {
                    searchInput.setSelection(length);
                }
                doSearch();
            }
        }
    }

    /**
     * 设置各个View点击后的响应函数
     */
    private void setClickListeners() {
        refreshSongButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Clearing first makes a repeated tap restart the spin from zero while the next
                // batch of 9 loads.
                refreshSongButton.clearAnimation();
                refreshSongButton.startAnimation(refreshAnimation);
                loadPopularKeywords();
            }
        });

        refreshOtherText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                refreshSongButton.clearAnimation();
                refreshSongButton.startAnimation(refreshAnimation);
                loadPopularKeywords();
                TrackUtil.trackEvent(getTrackPage(), "popular.keyword.switch");
            }
        });
    }

    /**
     * 刷新历史记录
     */
    private void refreshHistory() {
        // A stored "a--b--c--" splits into a, b and c; String.split drops the trailing empty
        // piece. With null history the panel is hidden, and otherwise the default array is
        // replaced by the stored words.
        String history = AppSettings.getInstance(mActivity).getAudioSearchHistory();
        if (history == null) {
            searchHistoryView.setVisibility(View.GONE);
        } else {
            historyKeywords = history.split("--");
            // The old chips are removed first so repeated refreshes do not duplicate them. The
            // loop runs backwards so the newest entry, which is appended last when saved, appears
            // first.
            localHistoryContainer.removeAllViews();
            for (int i = historyKeywords.length - 1; i >= 0; i--) {
                final String keyword = historyKeywords[i];
                View childView = createKeywordView(keyword, "latest.keyword.click", true, i);
                localHistoryContainer.addView(childView);
            }
        }
    }

    /**
     * 加载热门搜索词
     */
    private void loadPopularKeywords() {
        requestRecommendKeywords();
    }

    /**
     * 判断网络是否正常
     */
    private void checkNetworkState() {
        // Checked once at creation. Later changes only update the flag through onNetworkChanged.
        if (Utility.isNetWorkError(mActivity)) {
            networkErrorImage.setVisibility(View.VISIBLE);
            networkError = true;
            searchHistoryView.setVisibility(View.GONE);
            hotSearchView.setVisibility(View.GONE);
        } else {
            networkErrorImage.setVisibility(View.GONE);
            networkError = false;
        }
    }

    /**
     * 软键盘显示
     */
    private void showSoftKeyboard() {
        searchInput.requestFocus();
        searchInput.setFocusable(true);
        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.showSoftInput(searchInput, 0);
    }

    /**
     * 软件盘收起
     */
    private void hideSoftKeyboard() {
        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(searchInput.getWindowToken(), 0);
    }

    /**
     * 请求推荐搜索词
     */
    private void requestRecommendKeywords() {
        OldAPI api = RetrofitAdapterForOldAPI.getInstance().create(OldAPI.class);
        // Asks for 9 keywords starting at keywordOffset. A null record or null keyword array
        // returns without changing the panels.
        api.requestRecommendAudioKeywords(keywordOffset, 9).enqueue(new RecordListener<RecommendVideoHotWords>() {
            @Override
            public void onApiSuccess(RecommendVideoHotWords record) {
                if (record == null || record.getKeywords() == null) {
                    return;
                }
                // The offset advances only on success, so a retry after a failure asks for the
                // same batch again.
                keywordOffset += 9;
                popularKeywords = Arrays.asList(record.getKeywords());
                showPopularKeywords();
            }

            @Override
            public void onApiFailure(ApiErrorMessage ex) {
                showNetworkError();
            }
        });
    }

    /**
     * 显示加载失败,点击重试
     */
    private void showNetworkError() {
        // Hides both the loading bar and its parent container, the hot and history panels, and
        // stops the refresh spin, leaving only the error image visible.
        loadingBar.setVisibility(View.GONE);
        ((ViewGroup) loadingBar.getParent()).setVisibility(View.GONE);
        hotHistoryContainer.setVisibility(View.GONE);
        searchHistoryView.setVisibility(View.GONE);
        refreshSongButton.clearAnimation();
        networkErrorImage.setVisibility(View.VISIBLE);
    }

    /**
     * 显示推荐关键字
     */
    private void showPopularKeywords() {
        ((ViewGroup) loadingBar.getParent()).setVisibility(View.GONE);
        loadingBar.setVisibility(View.GONE);
        refreshSongButton.clearAnimation();
        hotHistoryContainer.setVisibility(View.VISIBLE);
        networkErrorImage.setVisibility(View.GONE);
        // History is revealed only when no results are on screen and there is stored history.
        if (!resultShown && AppSettings.getInstance(mActivity).getAudioSearchHistory() != null) {
            searchHistoryView.setVisibility(View.VISIBLE);
        }
        // The container is emptied before the new batch so chips do not accumulate across
        // refreshes.
        hotHistoryContainer.removeAllViews();
        for (int i = 0; i < popularKeywords.size(); i++) {
            final String keyword = popularKeywords.get(i);
            View childView = createKeywordView(keyword, "popular.keyword.click", false, i);
            hotHistoryContainer.addView(childView);
        }
    }

    /**
     * 创建一个关键词对应的View
     *
     * @param keyword      要显示的关键词
     * @param eventName    该词点击后需要记录的事件
     * @param clearHistory 是否为历史搜索词(历史词不显示热门图标)
     * @param i            关键词的序号,前三个热搜词显示热门图标
     * @return 对应关键词的view
     */
    private View createKeywordView(final String keyword, final String eventName, final boolean clearHistory, int i) {
        // Inflated without a parent. The chip is attached when the caller adds it to a
        // ReflowContainerView.
        View view = inflater.inflate(R.layout.item_search_textview, null);
        final TextView textView = (TextView) view.findViewById(R.id.item_search_content);
        textView.setBackgroundResource(R.drawable.search_text_blue_backgroud);
        textView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                searchInput.setText(keyword);
                if (!TextUtils.isEmpty(keyword)) {
                    int maxNumeberCount = 20;
                    int length = keyword.length();
                    if (length > maxNumeberCount) {
                        searchInput.setSelection(maxNumeberCount);
                    } else {
                        searchInput.setSelection(keyword.length());
                    }
                }
                // Clearing the adapter makes requestSearch send offset 0 and routes the response
                // through showSearchResults, which replaces the list.
                if(adapter!=null)
                {
                    adapter.clearData();
                }
                noMoreData = false;
                doSearch();
                TrackUtil.trackEvent(getTrackPage(), eventName, keyword,1);
            }
        });
        textView.setText(keyword);
        // History chips (clearHistory true) never get the icon. Popular chips get the hot icon on
        // the left only for indices 0 to 2.
        if (clearHistory) {
            textView.setCompoundDrawables(null, null, null, null);
        } else {
            if (i < 3) {
                textView.setCompoundDrawables(hotIconDrawable, null, null, null);
            } else {
                textView.setCompoundDrawables(null, null, null, null);
            }
        }
        return view;
    }

    @Override
    public void onNetworkChanged(boolean available, int networkType) {
        super.onNetworkChanged(available, networkType);
        // Only the flag changes here, and no views are shown or hidden.
        networkError = !available;
    }

    /**
     * 显示没有结果状态
     */
    private void showNoResult() {
        // The history is reloaded because doSearch has just saved this keyword, so it appears
        // among the chips offered for another try.
        notFoundView.setVisibility(View.VISIBLE);
        searchHistoryView.setVisibility(View.VISIBLE);
        refreshHistory();
        hotSearchView.setVisibility(View.VISIBLE);
        songsList.setVisibility(View.GONE);
        TrackUtil.trackEvent(getResultTrackPage(), "no.result", String.valueOf(searchInput.getText().toString().trim()), 1);
    }

    /**
     * 输入清空以后重新显示历史记录和热搜
     */
    private void onEmptyInputDelete() {
        // Reached from onKeyUp on each delete key. It acts only once the input has become empty.
        if (TextUtils.isEmpty(searchInput.getText().toString())) {
            notFoundView.setVisibility(View.GONE);
            if (networkError) {
                return;
            }
            searchHistoryView.setVisibility(View.VISIBLE);
            hotSearchView.setVisibility(View.VISIBLE);
            refreshHistory();
        }
    }

    /**
     * 响应搜索请求
     */
    private void doSearch() {
        // Validation order is: keywords containing "%" are rejected first, then blank ones. Both
        // cases show a toast and send no request.
        hideSoftKeyboard();
        final String keyword = searchInput.getText().toString();
        if(keyword.contains("%"))
        {
            Toast.makeText(SearchActivity.this, "请勿输入特殊字符", Toast.LENGTH_SHORT).show();
            return;
        }
        if(TextUtils.isEmpty(keyword.trim()))
        {
            Toast.makeText(SearchActivity.this, "请输入正确内容", Toast.LENGTH_SHORT).show();
            return;
        }
        // The untrimmed text is both saved and sent. When networkError is set, the search is
        // dropped without any message.
        if (!TextUtils.isEmpty(keyword) && !networkError) {
            saveSearchHistory(keyword);
            searchKeyword = keyword;
            requestSearch(keyword);
        }
    }

    /**
     * 保存搜索历史
     *
     * @param keyword 搜索词
     */
    private void saveSearchHistory(String keyword) {
        // History is kept oldest first, each word followed by "--". A word already present is left
        // where it is. When there are six or more entries, the oldest is cut up to the first "--":
        // "a--b--c--d--e--f--" plus g becomes "b--c--d--e--f--g--".
        String history = AppSettings.getInstance(mActivity).getAudioSearchHistory();
        if (history != null) {
            boolean exsit = false;
            String[] historyArray = history.split("--");
            for (String mhistory : historyArray) {
                if (mhistory.equals(keyword)) {
                    exsit = true;
                    break;
                }
            }
            if (!exsit) {
                if (historyArray.length >= 6) {
                    int index = history.indexOf("--");
                    String newHistory = history.substring(index + 2);
                    history = newHistory + keyword + "--";
                } else {
                    history += keyword + "--";
                }
            }
        } else {
            // The first saved keyword starts the string, for example "x--".
            history = new String(keyword + "--");
        }
        AppSettings.getInstance(mActivity).setAudioSearchHistory(history);
    }

    /**
     * 请求搜索结果
     *
     * @param keyWord 搜索词
     */
    private void requestSearch(String keyWord) {
        // loading is set before the call so that scroll events during the request cannot start a
        // second page request. Both callbacks of the latest request reset it.
        loading = true;
        final int requestId = ++searchRequestId;
        OldAPI api = RetrofitAdapterForOldAPI.getInstance().create(OldAPI.class);
        // The offset is the number of items already loaded and the page size is 20. The last
        // argument is passed as null.
        api.requestAudiosByKeyWord(keyWord, adapter.getItemCount(), 20, Utility.getSensitiveStatus(), null).enqueue(new RecordListener<AudioRecord>() {
            @Override
            public void onApiSuccess(AudioRecord record) {
                if (requestId != searchRequestId) {
                    return;
                }
                try {
                    loading = false;
                    // A missing audio array ends paging. The not-found view appears only if
                    // nothing is listed yet.
                    if (record == null || record.getAudios() == null) {
                        noMoreData = true;
                        if(adapter.getItemCount() == 0){ showNoResult(); }
                        return;
                    }
                    List result = new ArrayList<>();
                    result.addAll(Arrays.asList(record.getAudios()));
                    // A short page marks the end. For example, 13 audios sets noMoreData, and
                    // scrolling stops requesting.
                    if(result.size() < 20){ noMoreData = true; }
                    // An empty adapter means this is the first page, so it replaces the list.
                    // showSearchResults throws on an empty page, and the catch then shows the
                    // no-result state if the list is still empty.
                    if(adapter.getItemCount() == 0) { showSearchResults(result); }
                    else { appendResults(result); }
                } catch (Exception ex) { loading = false; if(adapter.getItemCount() == 0){ showNoResult(); } }
            }

            @Override
            public void onApiFailure(ApiErrorMessage ex) {
                if (requestId != searchRequestId) {
                    return;
                }
                // The failure clears loading but leaves noMoreData unchanged, so the next
                // qualifying scroll tries the same offset again.
                loading = false;
                if(ex != null && !TextUtils.isEmpty(ex.getMessage())){
                    Toast.makeText(AppContextHolder.getContext(), ex.getMessage(), Toast.LENGTH_SHORT).show();
                }
            }
        });
    }

    private void appendResults(List records) {
        // Appends after the existing rows, which keeps the scroll position for later pages.
        adapter.addDataList(records);
    }

    /**
     * 显示搜索结果
     *
     * @param result 搜索结果
     * @throws Exception 如果搜索结果为空,则抛出异常
     */
    private void showSearchResults(List result) throws Exception {
        // The exception is caught in requestSearch's success callback, which then shows the
        // no-result state.
        if (result.size() == 0) {
            throw new Exception("videos size is zero");
        }
        notFoundView.setVisibility(View.GONE);
        searchHistoryView.setVisibility(View.GONE);
        hotSearchView.setVisibility(View.GONE);
        songsList.setVisibility(View.VISIBLE);
        // The list is scrolled to the top before the data is replaced, so a new search starts at
        // its first row.
        songsList.scrollToPosition(0);
        adapter.setDataList(result);
        networkErrorImage.setVisibility(View.GONE);
        resultShown = true;
        TrackUtil.trackEvent(getResultTrackPage(), "view");
    }

    // An AudioRequestEvent closes this screen.
    public void onEventMainThread(AudioRequestEvent event) {
        finish();
    }

    /**
     * 启动搜索页面
     *
     * @param video_or_audio 从哪里启动该页面
     */
    public static void start(Context context, String video_or_audio) {
        // The source value goes into the intent under EXTRA_VIDEO_OR_AUDIO.
        Intent intent = new Intent(context, SearchActivity.class);
        intent.putExtra(EXTRA_VIDEO_OR_AUDIO, video_or_audio);
        context.startActivity(intent);
    }

    @Override
    public void onBackPressed() {
        // The first back press after results clears the input and returns to the history and hot
        // panels. A second press closes the activity.
        if (resultShown) {
            resultShown = false;
            notFoundView.setVisibility(View.GONE);
            searchHistoryView.setVisibility(View.VISIBLE);
            refreshHistory();
            hotSearchView.setVisibility(View.VISIBLE);
            songsList.setVisibility(View.GONE);
            searchInput.setText("");
            return;
        }
        super.onBackPressed();
    }

    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        // Uses the event's key code rather than the keyCode parameter.
        if (event.getKeyCode() == KeyEvent.KEYCODE_DEL) {
            onEmptyInputDelete();
        }
        return super.onKeyUp(keyCode, event);
    }

    @Override
    public void onSearchClick(String searchContent, SearchVideoActivity.SearchType searchType) {
        if(adapter!=null)
        {
            adapter.clearData();
        }
        noMoreData = false;
        doSearch();
        TrackUtil.trackEvent(getTrackPage(), "input.keyword.submit",String.valueOf(searchInput.getText().toString().trim()),1);

    }

    @Override
    public void onBackClick() {
        //返回按钮点击
    }

    @Override
    public void searchRecommend(String searchContent) {

    }

    @Override
    public void onCleanClick() {
        // The results and not-found views are always hidden. When there is a network error, the
        // method returns before restoring the panels and leaves resultShown unchanged.
        notFoundView.setVisibility(View.GONE);
        songsList.setVisibility(View.GONE);
        if (networkError) {
            return;
        }
        searchHistoryView.setVisibility(View.VISIBLE);
        refreshHistory();
        hotSearchView.setVisibility(View.VISIBLE);
        resultShown = false;
    }

    public void onEventMainThread(AlbumCoverLoadEvent event) {
        if (adapter == null) {
            return;
        }
        if (!(adapter instanceof AudioAdapter)) {
            return;
        }

        AudioAdapter audioAdapter = (AudioAdapter) adapter;
        // The old highlighted row is redrawn first so it loses its highlight. If the event's
        // listTag matches this adapter, the new position is highlighted and redrawn; if not, the
        // highlight becomes -1 and no row is redrawn. For example, with highlight 2 and event
        // position 5 on the same tag, rows 2 and 5 are redrawn.
        audioAdapter.notifyItemChanged(audioAdapter.getHighlightPosition());

        if (event.listTag.equals(audioAdapter.getTagValue())) {

            audioAdapter.setHighlightPosition(event.position);
            audioAdapter.notifyItemChanged(audioAdapter.getHighlightPosition());

        } else {
            audioAdapter.setHighlightPosition(-1);
        }
    }

    public void onEventMainThread(PlayerStateEvent event) {
        if (adapter == null) {
            return;
        }
        if (!(adapter instanceof AudioAdapter)) {
            return;
        }
        AudioAdapter audioAdapter = (AudioAdapter) adapter;
        // Play state changes are handed to the adapter, which updates its rows.
        audioAdapter.onPlayStatusEvent(event);
    }

    public void onEventMainThread(AudioChangedEvent event) {
        if (adapter == null) {
            return;
        }
        if (!(adapter instanceof AudioAdapter)) {
            return;
        }
        AudioAdapter audioAdapter = (AudioAdapter) adapter;
        // A change of current audio is passed to the adapter to update which row shows as current.
        audioAdapter.onCurrentAudioChanged(event);
    }


    public void onEventMainThread(DownloadInfo event) {
        if (adapter == null) {
            return;
        }
        if (!(adapter instanceof AudioAdapter)) {
            return;
        }
        AudioAdapter audioAdapter = (AudioAdapter) adapter;
        // Download progress is forwarded so the adapter can update the matching row.
        audioAdapter.notifyItemDownloadInfo(event);
    }
}
