/*
 * Runs a search screen that looks up a keyword in three sources in a fixed chain: albums (first
 * page only), then videos, then audios. Each answer is turned into grid rows in a
 * SearchListAdapter. Before a search it shows local history, recommended keywords and recommended
 * videos, and it stores each searched keyword through SearchHistoryStore. Scrolling near the end
 * of the grid calls performSearch again for the next page. The fields searchedKeyword,
 * loadingMore, videosExhausted, audiosExhausted and endReached are shared by the request callbacks
 * and decide whether a page is shown and whether paging goes on. A mini audio player bar at the
 * bottom follows EventBus player events and posts its own control events.
 */
package com.lorvevia.ergedd.ui.phone.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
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
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.github.mzule.activityrouter.router.Routers;
import com.gyf.immersionbar.ImmersionBar;
import com.lorvevia.ergedd.AppConfig;
import com.lorvevia.ergedd.R;
import com.lorvevia.ergedd.api.ApiErrorMessage;
import com.lorvevia.ergedd.api.BaseApiListener;
import com.lorvevia.ergedd.api.OldAPI;
import com.lorvevia.ergedd.api.RecordListener;
import com.lorvevia.ergedd.api.RetrofitAdapter;
import com.lorvevia.ergedd.api.RetrofitAdapterForOldAPI;
import com.lorvevia.ergedd.api.SearchAPI;
import com.lorvevia.ergedd.common.ApiParams;
import com.lorvevia.ergedd.data.Album;
import com.lorvevia.ergedd.data.AudioPlayerState;
import com.lorvevia.ergedd.data.AudioRecord;
import com.lorvevia.ergedd.data.RecommendVideoHotWords;
import com.lorvevia.ergedd.data.audio.AudioModel;
import com.lorvevia.ergedd.data.video.SearchListAllInfo;
import com.lorvevia.ergedd.data.video.VideoModel;
import com.lorvevia.ergedd.SearchHistoryStore;
import com.lorvevia.ergedd.event.ActivityFinishEvent;
import com.lorvevia.ergedd.event.PlayerRefreshEvent;
import com.lorvevia.ergedd.event.PlaylistSelectEvent;
import com.lorvevia.ergedd.event.AudioProgressEvent;
import com.lorvevia.ergedd.event.PlayerStateEvent;
import com.lorvevia.ergedd.event.PlayStateEvent;
import com.lorvevia.ergedd.StringDecoder;
import com.lorvevia.ergedd.service.AudioPlayerService;
import com.lorvevia.ergedd.statistics.AVSourceReport;
import com.lorvevia.ergedd.statistics.SourceManager;
import com.lorvevia.ergedd.statistics.StatisBusiness;
import com.lorvevia.ergedd.ui.base.UIBaseActivity;
import com.lorvevia.ergedd.ui.phone.adapter.SearchListAdapter;
import com.lorvevia.ergedd.util.ChannelUtil;
import com.lorvevia.ergedd.util.Log;
import com.lorvevia.ergedd.util.TrackUtil;
import com.lorvevia.ergedd.util.Utility;
import com.lorvevia.ergedd.view.CustomScrollView;
import com.lorvevia.ergedd.view.ReflowContainerView;
import com.lorvevia.ergedd.view.SearchListsDecoration;
import com.lorvevia.ergedd.view.lrc.AudioProgressBar;
import com.lorvevia.ergedd.view.search.CommonSearchBarView;
import com.lorvevia.ergedd.view.search.HotRecommendTabView;
import com.lorvevia.track.sdk.annotation.AutoDataInstrumented;
import com.lorvevia.track.sdk.config.AutoTrackHelper;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class SearchVideoActivity1 extends UIBaseActivity implements CommonSearchBarView.ISearchListener {
    private View notFoundView;
    private View historyView;
    private View hotSearchView;
    private LinearLayout hotRecommendLayout;
    private TextView notFoundText;
    private ReflowContainerView localHistoryView;
    private ReflowContainerView hotHistoryView;
    private ImageView cleanAllButton;
    private EditText searchInput;
    private LayoutInflater layoutInflater;
    /**
     * Entries from the last split of the stored history; loadSearchHistory overwrites it each time
     * it rebuilds the history panel.
     */
    private String[] historyItems;
    private RelativeLayout contentLayout;
    private SearchListAdapter resultAdapter;
    private RecyclerView songsList;
    private GridLayoutManager gridLayoutManager;
    /**
     * Set only when both videosExhausted and audiosExhausted are true; while set, the scroll
     * listener stops asking for more pages.
     */
    private boolean endReached;
    /**
     * True while a request in the chain is in flight. The scroll listener checks it so a second
     * page request does not start on top of a running one.
     */
    private boolean loadingMore;
    /**
     * Page size for the video and audio requests. A page with fewer items than this marks that
     * source as exhausted. Album requests use their own count of 20.
     */
    private int pageSize;
    private ProgressBar loadingBar;
    private ImageView networkErrorImage;

    private List<String> recommendKeywords;
    private TextView refreshOtherText;
    private ImageView refreshSongButton;
    private RotateAnimation refreshAnimation;
    private CustomScrollView scrollView;
    private CommonSearchBarView searchBar;
    /**
     * Set by checkNetwork and onNetworkChanged. While true, performSearch sends nothing, and the
     * clear and delete-key handlers leave the idle panels hidden.
     */
    private boolean networkError;
    private Drawable hotIcon;
    private Drawable tagDrawable;
    private TextView localSearchText;
    private TextView hotSearchText;
    private HotRecommendTabView hotRecommendView;
    /**
     * True once a result list has been shown; onBackPressed uses it to return to the idle panels
     * before leaving the screen.
     */
    private Boolean searchActive;
    /**
     * Created fresh for each first-page search, so the found/not-found report is made once per
     * keyword.
     */
    private SearchResultFlags resultFlags;
    private final String pageName = StringDecoder.decode("");
    private boolean videosExhausted;
    private boolean audiosExhausted;
    /**
     * Keyword of the results now listed. Later pages reuse it, and every request callback compares
     * its own keyword to it to drop stale answers.
     */
    private String searchedKeyword;

    /**
     * 记录专辑和视频搜索是否有结果
     */
    class SearchResultFlags {
        /**
         * Both stay null until their request reports back. If the album request fails, albumsFound
         * stays null and reportResult sends nothing for that search.
         */
        Boolean albumsFound, videosFound;

        /**
         * Waits until both flags are known. It then sends one report for "something found" when
         * either is true, or a not-found report that carries the trimmed input text when both are
         * false.
         */
        private void reportResult() {
            if (albumsFound == null || videosFound == null) {
                return;
            }
            if (albumsFound || videosFound) {
                TrackUtil.trackPageView(StringDecoder.decode(""));
                TrackUtil.trackEvent(StringDecoder.decode(""), StringDecoder.decode(""));
            }
            if (!albumsFound && !videosFound) {
                TrackUtil.trackPageView(StringDecoder.decode(""));
                TrackUtil.trackEvent(StringDecoder.decode(""), StringDecoder.decode(""), searchInput.getText().toString().trim(), 1L);
            }
        }
    }

    @Override
    public void onSearchClick(String key, SearchVideoActivity.SearchType searchType) {
        // Clearing the adapter matters: performSearch reads the input box only when the adapter is
        // empty, and searchAlbums asks for albums only on an empty list. Without the reset, a new
        // keyword would be treated as the next page of the old one.
        if (null != resultAdapter) resultAdapter.clear();
        endReached = false;
        videosExhausted = false;
        audiosExhausted = false;
        performSearch();
        TrackUtil.trackEvent(pageName, StringDecoder.decode(""), searchInput.getText().toString().trim(), 1L);
    }

    @Override
    public void onCleanClick() {
        // Results are hidden in every case. With a network error the method stops there, so the
        // history and hot panels stay hidden as checkNetwork left them.
        notFoundView.setVisibility(View.GONE);
        contentLayout.setVisibility(View.GONE);
        if (networkError) return;
        historyView.setVisibility(View.VISIBLE);
        loadSearchHistory();
        hotSearchView.setVisibility(View.VISIBLE);
        // The recommended-video block is shown only if its view already holds items from
        // loadHotRecommend.
        updateRecommendVisibility();
        searchActive = false;
        showKeyboard();
    }

    public static void start(Context context) {
        context.startActivity(new Intent(context, SearchVideoActivity1.class));
    }

    public void onEventMainThread(ActivityFinishEvent event) {
        finish();
    }

    public void onEventMainThread(PlayerRefreshEvent event) {
        if (resultAdapter == null) return;
    }

    /**
     * A posted Message whose what is 200 makes the mini player visible if it is not already
     * showing.
     */
    public void onEventMainThread(Message event) {
        if (event.what == 200) {
            if (miniPlayer.getVisibility() != View.VISIBLE) {
                miniPlayer.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * Each progress tick goes both to the adapter, for the playing row, and to the mini player
     * bar.
     */
    public void onEventMainThread(final AudioProgressEvent event) {
        if (resultAdapter == null) return;
        resultAdapter.updateProgress(event);
        updateProgress(event);
    }

    /**
     * 播放器状态被更新
     */
    public void onEventMainThread(PlayerStateEvent event) {
        if (resultAdapter == null) return;
        // For states 2 and 7 a null event is passed so the adapter clears its progress display
        // before the mini player icons are updated.
        if (event.state == 2 ||
                event.state == 7) {
            resultAdapter.updateProgress((AudioProgressEvent) null);
        }
        onPlayerStateChanged(event);
    }

    /**
     * State 1 shows the pause icon and state 2 the play icon, each swapped for the BBK variant on
     * that page. State 3 resets the bar only when the service reports no play request.
     */
    public void onEventMainThread(PlayStateEvent event) {
        AVSourceReport.PAGE page = SourceManager.getInstance().getReport().getPage();
        if (event.getState() == 1) {
            playStopButton.setImageResource(R.drawable.audio_player_pause);
            if (page == AVSourceReport.PAGE.BBK)
                playStopButton.setImageResource(R.drawable.audio_player_pause_bbk);
        } else if (event.getState() == 2) {
            playStopButton.setImageResource(R.drawable.audio_player_play);
            if (page == AVSourceReport.PAGE.BBK)
                playStopButton.setImageResource(R.drawable.audio_player_play_bbk);
        } else if (event.getState() == 3) {
            if (!AudioPlayerService.isPlayRequested()) {
                resetPlayerView();
            }
        }

    }

    public void onEventMainThread(PlaylistSelectEvent event) {
        // Uses event.index directly into event.playlist, so the event must carry an index inside
        // the list.
        String name = event.playlist.get(event.index).getName();
        miniSongName.setText(name);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Sets up a white status bar with dark icons and a black navigation bar before the layout
        // is inflated.
        ImmersionBar.with(this).fitsSystemWindows(true).statusBarColor(android.R.color.white).statusBarDarkFont(true, 0.2f).navigationBarColor(R.color.black).init();
        setContentView(R.layout.activity_phone_video_search);
        // initViews must run first: setupList, bindScrollListener and checkNetwork all use the
        // views it looks up.
        initViews();
        setupList();
        bindScrollListener();
        // Shows the keyboard 100 ms after creation through a main-thread Handler instead of
        // calling showKeyboard directly.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                showKeyboard();
            }
        }, 100L);
        // Runs after setupList has started its requests, so on a network error the idle panels are
        // hidden straight away whatever the callbacks do later.
        checkNetwork();
        TrackUtil.trackEvent(pageName, StringDecoder.decode(""));
    }

    @Override
    protected void onResume() {
        super.onResume();
        TrackUtil.onPageStart(this, pageName);
        if (resultAdapter != null) {
            // Refreshes the result rows on each return to the screen, for example after another
            // screen has changed what is playing.
            resultAdapter.refresh();
        }
        // Marks the reporting source level as this search page for statistics sent while it is in
        // front.
        SourceManager.getInstance().getReport().setL1(StatisBusiness.Level1.vs.toString());
    }

    @Override
    protected void onPause() {
        super.onPause();
        TrackUtil.onPageEnd(this, pageName);
    }

    private void initViews() {
        notFoundView = findViewById(R.id.search_not_found);
        historyView = findViewById(R.id.search_histotry);
        hotSearchView = findViewById(R.id.search_hot_search);
        hotRecommendLayout = findViewById(R.id.search_hot_recommend);
        notFoundText = findViewById(R.id.tv_not_found);
        localHistoryView = findViewById(R.id.local_history_record);
        hotHistoryView = findViewById(R.id.hot_history_record);
        cleanAllButton = findViewById(R.id.search_clean_all);
        searchInput = findViewById(R.id.search_song_name);
        contentLayout = this.findViewById(R.id.search_content_layout);
        songsList = this.findViewById(R.id.search_songs_list);
        networkErrorImage = this.findViewById(R.id.img_network_error_default);
        loadingBar = this.findViewById(R.id.pbar_network_error_loading);
        scrollView = findViewById(R.id.scroll);
        searchBar = this.findViewById(R.id.mCommonSearch);
        hotIcon = mActivity.getResources().getDrawable(R.drawable.icon_hot);
        // setCompoundDrawables draws a drawable using its own bounds, so bounds are set here once
        // before hotIcon is used in createHistoryItem.
        hotIcon.setBounds(0, 0, hotIcon.getMinimumWidth(), hotIcon.getMinimumHeight());
        localSearchText = findViewById(R.id.local_search_text);
        hotSearchText = findViewById(R.id.hot_search_text);

        tagDrawable = mActivity.getResources().getDrawable(R.drawable.yellow_shape_drawable);
        // On the BBT page the section tag becomes blue and the search bar is switched to its blue
        // colour; on other pages the yellow tag stays.
        if (SourceManager.getInstance().getReport().getPage() == AVSourceReport.PAGE.BBT) {
            tagDrawable = mActivity.getResources().getDrawable(R.drawable.blue_shape_drawable);
            searchBar.setmColor(CommonSearchBarView.Color.BLUE);
        }
        // The same tag drawable, with bounds set once, is shared by all three section titles
        // below.
        tagDrawable.setBounds(0, 0, tagDrawable.getMinimumWidth(), tagDrawable.getMinimumHeight());
        localSearchText.setCompoundDrawables(tagDrawable, null, null, null);
        hotSearchText.setCompoundDrawables(tagDrawable, null, null, null);
        TextView searchHotRecommendTitle = findViewById(R.id.search_hot_recommend_text);
        searchHotRecommendTitle.setCompoundDrawables(tagDrawable, null, null, null);


        refreshSongButton = findViewById(R.id.search_refresh_song);
        refreshOtherText = findViewById(R.id.search_refresh_other);
        hotRecommendView = findViewById(R.id.search_hot_recommend_view);
        bindSearchListener();
        // Starting state for a fresh screen: nothing searched, no history split yet, paging open,
        // page size 10.
        searchActive = false;
        historyItems = new String[]{};
        endReached = false;
        loadingMore = false;
        pageSize = 10;
        videosExhausted = false;
        audiosExhausted = false;

        refreshOtherText.setTextColor(getResources().getColor(R.color.color_FFB337));
        refreshSongButton.setImageResource(R.drawable.icon_refresh_yellow);
        // The refresh text and button are styled but hidden; nothing else in this class shows
        // them.
        refreshOtherText.setVisibility(View.GONE);
        refreshSongButton.setVisibility(View.GONE);
        initMiniPlayer();
    }

    @Override
    public void searchRecommend(String key) {

    }

    @Override
    public void onBackClick() {
        onBackPressed();
    }

    private View miniPlayer;
    private ImageView playNextButton;
    private ImageView playPrevButton;
    private ImageView playStopButton;
    private TextView miniSongName;
    private AudioProgressBar miniProgressBar;
    private TextView playTimeText;
    private ImageView playModeButton;
    private ImageView playTimerButton;
    private ImageView lrcButton;

    private void initMiniPlayer() {
        miniPlayer = findViewById(R.id.mini_audio_player);
        playNextButton = findViewById(R.id.mini_player_play_next);
        playPrevButton = findViewById(R.id.mini_player_play_prev);
        playStopButton = findViewById(R.id.mini_player_play_stop);
        miniSongName = findViewById(R.id.mini_player_song_name);
        miniProgressBar = findViewById(R.id.audio_player_progress_mini);
        playTimeText = findViewById(R.id.mini_player_play_time);
        playModeButton = findViewById(R.id.mini_player_play_mode);
        playTimerButton = findViewById(R.id.mini_player_play_timer);
        lrcButton = findViewById(R.id.mini_player_lrc);

        // On the BBK page the player controls and the progress ring colour switch to that page's
        // variants.
        if (SourceManager.getInstance().getReport().getPage() == AVSourceReport.PAGE.BBK) {
            playPrevButton.setImageResource(R.drawable.audio_player_pre_bbk);
            playNextButton.setImageResource(R.drawable.audio_player_next_bbk);
            lrcButton.setImageResource(R.drawable.icon_lrc_bbk);
            playStopButton.setImageResource(R.drawable.audio_player_play_bbk);
            miniProgressBar.setCircle_color(Color.parseColor(StringDecoder.decode("")));
        }


        // The name shown before anything plays depends on the app edition.
        if (AppConfig.isSecondaryEdition() || AppConfig.isTertiaryEdition()) {
            miniSongName.setText(StringDecoder.decode(""));
        } else {
            miniSongName.setText(StringDecoder.decode(""));
        }
        playNextButton.setOnClickListener(new View.OnClickListener() {
            @Override
            @AutoDataInstrumented
            public void onClick(View v) {
                AutoTrackHelper.trackViewOnClick(v);
                // Posts state 4 with the index after the current one; nothing is posted when the
                // service reports a negative index.
                int playIndex = AudioPlayerService.getCurrentIndex();
                if (playIndex >= 0) {
                    int index = playIndex + 1;
                    EventBus.getDefault().post(new PlayerStateEvent(4, index, 0, 0));
                    TrackUtil.trackEvent(StringDecoder.decode(""), StringDecoder.decode(""));
                }
            }
        });

        playPrevButton.setOnClickListener(new View.OnClickListener() {
            @Override
            @AutoDataInstrumented
            public void onClick(View v) {
                AutoTrackHelper.trackViewOnClick(v);
                int playIndex = AudioPlayerService.getCurrentIndex();
                // Previous wraps around: from index 0 it posts the last playlist index. For
                // example, with index 0 and a playlist of 5 it posts state 3 with index 4. The
                // tracking event is sent even when nothing is posted.
                if (playIndex > 0) {
                    int index = playIndex - 1;
                    EventBus.getDefault().post(new PlayerStateEvent(3, index, 0, 0));
                } else if (playIndex == 0) {
                    int index = AudioPlayerService.getPlaylistSize() - 1;
                    EventBus.getDefault().post(new PlayerStateEvent(3, index, 0, 0));
                }

                TrackUtil.trackEvent(StringDecoder.decode(""), StringDecoder.decode(""));
            }
        });
        playStopButton.setOnClickListener(new View.OnClickListener() {
            @Override
            @AutoDataInstrumented
            public void onClick(View v) {
                AutoTrackHelper.trackViewOnClick(v);
                int playIndex = AudioPlayerService.getCurrentIndex();
                // While playing, it posts state 2 for the current index and clears the adapter's
                // progress. If play was requested but is not running and the index is valid, it
                // posts state 6. Otherwise the tap does nothing beyond click tracking.
                if (AudioPlayerService.isPlayRequested() && AudioPlayerService.isPlaying()) {
                    EventBus.getDefault().post(new PlayerStateEvent(2, playIndex, 0, 0));
                    if (resultAdapter != null) resultAdapter.updateProgress((AudioProgressEvent) null);
                    TrackUtil.trackEvent(StringDecoder.decode(""), StringDecoder.decode(""));

                } else if (AudioPlayerService.isPlayRequested() && playIndex >= 0) {
                    EventBus.getDefault().post(new PlayerStateEvent(6, playIndex, 0, 0));
                    TrackUtil.trackEvent(StringDecoder.decode(""), StringDecoder.decode(""));
                }

            }

        });
        // The lyrics button is disabled for a second to stop double taps. It opens LrcActivity
        // with the shown song name, or "" if the name view is missing.
        lrcButton.setOnClickListener((v) -> {
            AutoTrackHelper.trackViewOnClick(v);
            Utility.disableFor1Second(v);
            LrcActivity.start(mActivity, true, miniSongName != null ? miniSongName.getText().toString() : "");
        });
        // Brings the bar in line with whatever is already playing when the screen opens.
        updateMiniPlayer();
    }

    private void updateMiniPlayer() {
        AudioPlayerState current = AudioPlayerState.getCurrent();
        // Gives up without touching the views if there is no player state, no audio list, or an
        // index past the end of the list.
        if (current == null) return;
        if (current.getAudios() == null) return;
        if (current.getIndex() >= current.getAudios().size()) return;
        // Converts milliseconds to whole seconds. The progress is a whole percent; for example,
        // position 90 s of 240 s gives 90 / 240 × 100 = 37.5, cut to 37. A zero duration gives 0
        // instead of dividing by zero.
        int total = (int) (current.getSongDuration() / 1000);
        int currentTime = (int) (current.getCurrentPlayPosition() / 1000);
        int progress = total != 0 ? (int) (currentTime * 1.0 / total * 100) : 0;
        miniProgressBar.setProgress(progress);
        // Times are split into minutes and seconds for the format; for example, 245 s gives 4 and
        // 5.
        String totalText = String.format(StringDecoder.decode(""), total / 60, total % 60);
        String currentText = String.format(StringDecoder.decode(""), currentTime / 60, currentTime % 60);
        playTimeText.setText(currentText + StringDecoder.decode("") + totalText);
        miniSongName.setText(current.getAudios().get(current.getIndex()).getName());
    }

    /**
     * 绑定搜索框的监听
     */
    private void bindSearchListener() {
        searchBar.setmSearchListener(this);
    }

    private List<String> buildPlaceholderList() {
        List<String> keywords = new ArrayList<>();
        for (int i = 0; i < 6; i++) {
            keywords.add("");
        }
        return keywords;
    }

    private void setupList() {
        // Must be set before loadSearchHistory, because createHistoryItem inflates each history
        // chip with it.
        layoutInflater = LayoutInflater.from(this);

        // The keyword and hot-recommend loads are asynchronous, and their callbacks fill the
        // panels later. History is read from the store right away.
        loadKeywords();
        loadSearchHistory();
        loadHotRecommend();

        // The adapter is made only once, so later calls keep the same list object that paging
        // appends to.
        if (null == resultAdapter) {
            resultAdapter = new SearchListAdapter(this);
            searchInput.setHint(R.string.search_video_input_hint);
        }
        notFoundText.setText(StringDecoder.decode(""));
        gridLayoutManager = new GridLayoutManager(mActivity, 2);
        gridLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        // The grid has two columns. Rows of type 1, the section titles added by the show*Results
        // methods, span both columns; album, video and audio rows take one each.
        gridLayoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {
                // 标题占满整行
                if (resultAdapter.getItemViewType(position) == 1) {
                    return 2;
                }
                return 1;
            }
        });
        songsList.setLayoutManager(gridLayoutManager);
        // With no item animator, rows appended by addData appear without the default change
        // animations.
        songsList.setItemAnimator(null);
        // The result area stays hidden until the first page arrives and showResultsView makes it
        // visible.
        contentLayout.setVisibility(View.GONE);
        songsList.setAdapter(resultAdapter);
        songsList.addItemDecoration(new SearchListsDecoration());
        refreshAnimation = new RotateAnimation(0, 360, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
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
                // With an empty list there is no page to continue, since the first page only comes
                // from an explicit search.
                if (resultAdapter.getItemCount() == 0) {
                    return;
                }
                // Fetches the next page when the last visible row is within the final two
                // positions and the user is scrolling down. For example, with 20 rows, last
                // visible position 18 meets 18 >= 20 - 2. It is skipped while loadingMore or
                // endReached is set.
                int lastVisibleItemPosition = gridLayoutManager.findLastVisibleItemPosition();
                int totalCount = gridLayoutManager.getItemCount();
                Log.e(StringDecoder.decode(""), StringDecoder.decode("") + endReached + StringDecoder.decode("") + loadingMore);
                if (!endReached && !loadingMore) {
                    if (lastVisibleItemPosition >= totalCount - 2 && dy > 0) {
                        performSearch();
                    }
                }
            }
        });

        // When the screen is opened through a router URL with a title extra, the title is put in
        // the box and searched at once. The cursor is capped at position 20; for example, a
        // 25-character title gets its cursor at 20.
        if (!TextUtils.isEmpty(getIntent().getStringExtra(Routers.KEY_RAW_URL))) {
            String title = getIntent().getStringExtra(StringDecoder.decode(""));
            if (!TextUtils.isEmpty(title)) {
                searchInput.setText(title);
                if (!TextUtils.isEmpty(title)) {
                    int length = title.length();
                    if (length > 20) {
                        searchInput.setSelection(20);
                    } else {
                        searchInput.setSelection(length);
                    }
                }
                performSearch();
            }
        }
    }

    private void showHotRecommend(List<VideoModel> infoList) {
        hotRecommendView.setListInfo(infoList);
        updateRecommendVisibility();
    }

    private void loadHotRecommend() {
        SearchAPI searchAPI = RetrofitAdapter.getInstance().create(SearchAPI.class);
        // Asks for 6 recommended videos from offset 0. An empty or null answer hides the block,
        // and a failure changes nothing, so the block stays as it was.
        searchAPI.getHotRecommendDatas(0, 6, ApiParams.cv, Utility.getUserId()).enqueue(new BaseApiListener() {
            @Override
            public void onApiSuccess(Object obj) {
                showHotRecommend((List<VideoModel>) obj);
            }

            protected void showHotRecommend(List<VideoModel> list) {
                if (list == null || list.size() == 0) {
                    if (hotRecommendLayout.getVisibility() != View.GONE) {
                        hotRecommendLayout.setVisibility(View.GONE);
                    }
                    return;
                }
                SearchVideoActivity1.this.showHotRecommend(list);

            }

            @Override
            public void onApiFailure(ApiErrorMessage error) {

            }
        });

    }

    private void loadSearchHistory() {
        SearchHistoryStore store = SearchHistoryStore.getInstance(mActivity);
        String historyString = store.getVideoSearchHistory();
        // With no stored history the panel is hidden. Otherwise the chips are rebuilt from scratch
        // so repeated calls do not duplicate them.
        if (null == historyString) {
            historyView.setVisibility(View.GONE);
        } else {
            historyItems = historyString.split(StringDecoder.decode(""));
            localHistoryView.removeAllViews();
            // Walks the split entries from last to first. saveSearchHistory puts the newest
            // keyword at the front of the stored text, so the newest chip is added last.
            for (int i = historyItems.length - 1; i >= 0; i--) {
                View historyItem = createHistoryItem(historyItems[i], StringDecoder.decode(""), true, i);
                localHistoryView.addView(historyItem);
            }
        }
    }

    private void checkNetwork() {
        // Records the result in networkError. On failure it hides the idle panels and shows the
        // error image in their place.
        boolean networkNotOK = Utility.isNetWorkError(mActivity);
        if (networkNotOK) {
            networkErrorImage.setVisibility(View.VISIBLE);
            networkError = true;
            historyView.setVisibility(View.GONE);
            hotSearchView.setVisibility(View.GONE);
            hotRecommendLayout.setVisibility(View.GONE);
        } else {
            networkErrorImage.setVisibility(View.GONE);
            networkError = false;
        }
    }

    private void loadKeywords() {
        requestKeywords();
    }

    private void requestKeywords() {
        OldAPI oldAPI = RetrofitAdapterForOldAPI.getInstance().create(OldAPI.class);
        // Requests 15 recommended keywords from offset 0 through the older API. A failure swaps
        // the keyword area for the network error view.
        oldAPI.requestRecommendVideoKeywords(0, 15).enqueue(new RecordListener() {
            @Override
            public void onApiSuccess(Object obj) {
                storeKeywords((RecommendVideoHotWords) obj);
            }

            @Override
            public void onApiFailure(ApiErrorMessage error) {
                showNetworkError();
            }

            protected void storeKeywords(RecommendVideoHotWords recordS) {
                // Keeps the keywords as a fixed-size list view over the returned array;
                // showRecommendKeywords then builds one chip per keyword.
                recommendKeywords = Arrays.asList(recordS.getKeywords());
                showRecommendKeywords();
            }
        });
    }

    private void performSearch() {
        // The keyboard is hidden first, for both explicit searches and scroll paging.
        hideKeyboard();
        // A next page (results already listed) is for the keyword of those results, not for text
        // edited since.
        String keyword = resultAdapter.getItemCount() != 0 ? searchedKeyword : searchInput.getText().toString();
        // A keyword containing the decoded text is refused with a toast, and no request is made.
        if (keyword.contains(StringDecoder.decode(""))) {
            Toast.makeText(this, StringDecoder.decode(""), Toast.LENGTH_SHORT).show();
            return;
        }
        // Whitespace-only input is refused with a toast as well.
        if (TextUtils.isEmpty(keyword.trim())) {
            Toast.makeText(this, StringDecoder.decode(""), Toast.LENGTH_SHORT).show();
            return;
        }
        // With a network error the method simply returns and shows no message.
        if (!TextUtils.isEmpty(keyword) && !networkError) {
            // searchedKeyword is set before any request starts, so answers for an earlier keyword
            // that arrive later fail their equality check and are dropped. On later pages the same
            // keyword is saved again, which leaves the stored history unchanged once it is there.
            searchedKeyword = keyword;
            saveSearchHistory(keyword);
            searchAlbums(keyword);
        }
    }

    @Override
    public void onNetworkChanged(boolean success, int errorCode) {
        super.onNetworkChanged(success, errorCode);
        // Keeps networkError current so performSearch and the idle-panel handlers follow later
        // connectivity changes.
        networkError = !success;
    }

    /**
     * Builds a title row (type 1) followed by one type-4 row per album, then replaces the whole
     * list. Albums are asked for only when the adapter is empty, so they always lead the results.
     */
    private void showAlbumResults(List<Album> albumModels) {
        List<SearchListAllInfo> listAllInfos = new ArrayList<>();
        SearchListAllInfo albumListTitleInfo = new SearchListAllInfo();
        albumListTitleInfo.setShowType(1);
        albumListTitleInfo.setTitle(StringDecoder.decode(""));
        listAllInfos.add(albumListTitleInfo);
        for (Album model : albumModels) {
            SearchListAllInfo info = new SearchListAllInfo();
            info.setShowType(4);
            info.setAlbumModels(model);
            listAllInfos.add(info);
        }
        resultAdapter.setData(listAllInfos);
    }

    private void showVideoResults(List<VideoModel> videoModels) {
        List<SearchListAllInfo> listAllInfos = new ArrayList<>();
        SearchListAllInfo videoListTitleInfo = new SearchListAllInfo();
        // A title is added when the list has no last item type (-1) or ends with an audio (3) or
        // album (4) row. After a video row (2) the new page continues the same section with no
        // title.
        int old_type = resultAdapter.getLastItemType();
        if (old_type == -1) {
            videoListTitleInfo.setShowType(1);
            videoListTitleInfo.setTitle(StringDecoder.decode(""));
            listAllInfos.add(videoListTitleInfo);
        } else {
            switch (old_type) {
                case 3:
                case 4:
                    videoListTitleInfo.setShowType(1);
                    videoListTitleInfo.setTitle(StringDecoder.decode(""));
                    listAllInfos.add(videoListTitleInfo);
                    break;
            }
        }

        for (VideoModel model : videoModels) {
            SearchListAllInfo info = new SearchListAllInfo();
            info.setShowType(2);
            info.setVideoModels(model);
            listAllInfos.add(info);
        }

        // Appends when rows already exist, for example albums or earlier pages; otherwise the list
        // is set.
        if (resultAdapter.getItemCount() != 0) {
            resultAdapter.addData(listAllInfos);
        } else {
            resultAdapter.setData(listAllInfos);
        }
    }

    private void showAudioResults(List<AudioModel> audioModels) {
        List<SearchListAllInfo> listAllInfos = new ArrayList<>();
        SearchListAllInfo audioListTitleInfo = new SearchListAllInfo();
        int old_type = resultAdapter.getLastItemType();
        //前一项不是音频时先插入标题
        if (old_type == -1 || old_type == 2 || old_type == 4) {
            audioListTitleInfo.setShowType(1);
            audioListTitleInfo.setTitle(StringDecoder.decode(""));
            listAllInfos.add(audioListTitleInfo);
        }
        for (AudioModel model : audioModels) {
            SearchListAllInfo info = new SearchListAllInfo();
            info.setShowType(3);
            info.setAudioModels(model);
            listAllInfos.add(info);
        }
        // Like the video case, audio rows are appended after whatever is already listed, which is
        // how each scroll page adds a video block and then an audio block.
        if (resultAdapter.getItemCount() != 0) {
            resultAdapter.addData(listAllInfos);
        } else {
            resultAdapter.setData(listAllInfos);
        }
    }

    private void searchAlbums(final String keyword) {
        // Marks a request chain as running; each callback in the chain clears it when its answer
        // is handled.
        loadingMore = true;
        // Only the first page of a keyword asks for albums, with a new result record; later pages
        // go straight to videos.
        if (resultAdapter.getItemCount() == 0) {
            resultFlags = new SearchResultFlags();
            SearchAPI searchAPI = RetrofitAdapter.getInstance().create(SearchAPI.class);
            // Asks for 20 albums from the number already listed, which is 0 on this path.
            searchAPI.searchAlbumByKeyword(keyword, resultAdapter.getAlbumCount(), 20, Utility.getSensitiveStatus(), null).enqueue(new BaseApiListener<Album[]>() {
                @Override
                public void onApiSuccess(Album[] obj) {
                    // The answer of an earlier search, whose list a newer search has cleared, is dropped.
                    if (!keyword.equals(searchedKeyword)) return;
                    showAlbumSearchResult((Album[]) obj);
                }

                @Override
                public void onApiFailure(ApiErrorMessage error) {
                    // A failed album request still continues to videos, so one failing source does
                    // not stop the chain. A non-empty error message is shown as a toast.
                    if (!keyword.equals(searchedKeyword)) return;
                    try {
                        loadingMore = false;
                        searchVideos(keyword);
                        String message = error == null ? "" : error.getMessage();
                        if (!TextUtils.isEmpty(message)) {
                            Toast.makeText(AppConfig.getContext(), message, Toast.LENGTH_SHORT).show();
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }

                protected void showAlbumSearchResult(Album[] albums) {
                    loadingMore = false;
                    List<Album> albumModels = new ArrayList<>();
                    // With no albums, albumsFound is false and the chain moves on to videos
                    // without showing the result area yet.
                    if (null == albums || albums.length <= 0) {
                        resultFlags.albumsFound = false;
                        resultFlags.reportResult();
                        searchVideos(keyword);
                    } else {
                        if (ChannelUtil.isGooglePlay()) {
                            for (Album albumModel : albums) {
                                //不是和谐歌曲
                                if (albumModel.isCopyright_sensitive() == 0) {
                                    albumModels.add(albumModel);
                                }
                            }
                        } else {
                            albumModels.addAll(Arrays.asList(albums));
                        }
                        // The result area is shown even if filtering left no albums. In that case
                        // only the album title row is listed.
                        showResultsView();
                        if (albumModels.size() > 0) {
                            resultFlags.albumsFound = true;
                        } else {
                            resultFlags.albumsFound = false;
                        }
                        resultFlags.reportResult();
                        showAlbumResults(albumModels);
                        notFoundView.setVisibility(View.GONE);

                        searchVideos(keyword);
                    }
                }
            });
        } else {
            searchVideos(keyword);
        }
    }

    private void searchVideos(final String keyword) {
        SearchAPI searchAPI = RetrofitAdapter.getInstance().create(SearchAPI.class);
        // Asks for a page of videos starting at the number of video rows already listed, so each
        // scroll continues where the last page stopped.
        searchAPI.searchVideoByKeyword(keyword, resultAdapter.getVideoCount(), pageSize, Utility.getSensitiveStatus(), null).enqueue(new BaseApiListener<VideoModel[]>() {
            @Override
            public void onApiSuccess(VideoModel[] obj) {
                if (!keyword.equals(searchedKeyword)) return;
                showVideoSearchResult((VideoModel[]) obj);
            }

            @Override
            public void onApiFailure(ApiErrorMessage error) {
                // On failure the chain still goes on to audios, and the error message, if any, is
                // shown as a toast.
                if (!keyword.equals(searchedKeyword)) return;
                try {
                    loadingMore = false;
                    searchAudios(keyword);
                    String message = error == null ? "" : error.getMessage();
                    if (!TextUtils.isEmpty(message)) {
                        Toast.makeText(AppConfig.getContext(), message, Toast.LENGTH_SHORT).show();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }

            }

            protected void showVideoSearchResult(VideoModel[] videoModels) {
                loadingMore = false;
                List<VideoModel> videoList = new ArrayList<>();
                // An empty page exhausts videos. endReached is set only if audios were already
                // exhausted, so paging goes on while one source still has items.
                if (null == videoModels || videoModels.length <= 0) {
                    videosExhausted = true;
                    if (audiosExhausted) endReached = true;
                    resultFlags.videosFound = false;
                    // The report is sent only on the first video page, when no video rows are
                    // listed yet.
                    if (resultAdapter.getVideoCount() == 0) resultFlags.reportResult();
                    searchAudios(keyword);
                } else {
                    if (ChannelUtil.isGooglePlay()) {
                        for (VideoModel videoModel : videoModels) {
                            if (videoModel.isCopyright_sensitive() == 0) {
                                videoList.add(videoModel);
                            }
                        }
                    } else {
                        videoList.addAll(Arrays.asList(videoModels));
                    }
                    showResultsView();
                    // The short-page test uses the raw length before filtering. For example, with
                    // pageSize 10 and 7 videos returned, videos are exhausted even if filtering
                    // leaves 5.
                    if (videoModels.length < pageSize) {
                        videosExhausted = true;
                        if (audiosExhausted) endReached = true;
                    }
                    if (videoList.size() > 0) {
                        resultFlags.videosFound = true;
                    } else {
                        resultFlags.videosFound = false;
                    }
                    // Checked before showVideoResults adds this page, so the video count is still
                    // zero only on the first page and the report is sent once.
                    if (resultAdapter.getVideoCount() == 0) resultFlags.reportResult();
                    showVideoResults(videoList);
                    // Every video page, including an empty one, is followed by an audio page
                    // request.
                    searchAudios(keyword);
                    notFoundView.setVisibility(View.GONE);
                }
            }
        });
    }

    private void searchAudios(final String keyword) {
        // Set again because the video callback cleared it just before this request.
        loadingMore = true;

        OldAPI oldAPI = RetrofitAdapterForOldAPI.getInstance().create(OldAPI.class);
        // Audio paging uses the count of audio rows already listed as its offset, with the same
        // page size as videos.
        oldAPI.requestAudiosByKeyWord(keyword, resultAdapter.getAudioCount(), pageSize, Utility.getSensitiveStatus(), null).enqueue(new RecordListener() {
            @Override
            public void onApiSuccess(Object obj) {
                if (!keyword.equals(searchedKeyword)) return;
                showAudioSearchResult((AudioRecord) obj);
            }

            @Override
            public void onApiFailure(ApiErrorMessage error) {
                // On failure the empty state is shown only if no album or video rows were listed.
                if (!keyword.equals(searchedKeyword)) return;
                loadingMore = false;
                if (resultAdapter.getItemCount() == 0) {
                    showEmptyState();
                }
                String message = error == null ? "" : error.getMessage();
                if (!TextUtils.isEmpty(message)) {
                    Toast.makeText(AppConfig.getContext(), message, Toast.LENGTH_SHORT).show();
                }
            }

            protected void showAudioSearchResult(AudioRecord audioRecord) {
                try {
                    loadingMore = false;
                    // A missing record or audio array exhausts audios. The empty state appears
                    // only when the whole chain listed nothing.
                    if (null == audioRecord || null == audioRecord.getAudios()) {
                        audiosExhausted = true;
                        if (videosExhausted) endReached = true;
                        if (resultAdapter.getItemCount() == 0) {
                            showEmptyState();
                        }
                        return;
                    }
                    showResultsView();

                    List<AudioModel> audioList = new ArrayList<>();
                    audioList.addAll(Arrays.asList(audioRecord.getAudios()));
                    // Fewer audios than pageSize marks audios exhausted. Once videos are also
                    // exhausted, endReached stops scroll paging.
                    if (audioList.size() < pageSize) {
                        audiosExhausted = true;
                        if (videosExhausted) endReached = true;
                    }
                    showAudioResults(audioList);
                } catch (Exception e) {
                    loadingMore = false;
                    if (resultAdapter.getItemCount() == 0) {
                        showEmptyState();
                    }
                }

            }
        });
    }

    /**
     * Swaps the idle panels for the result list and sets searchActive, which makes the next back
     * press return to the idle panels.
     */
    private void showResultsView() {
        historyView.setVisibility(View.GONE);
        hotSearchView.setVisibility(View.GONE);
        hotRecommendLayout.setVisibility(View.GONE);
        contentLayout.setVisibility(View.VISIBLE);
        networkErrorImage.setVisibility(View.GONE);
        searchActive = true;
    }

    /**
     * Shows the not-found text together with the history and hot panels, and hides the result
     * list.
     */
    private void showEmptyState() {
        notFoundView.setVisibility(View.VISIBLE);
        localHistoryView.setVisibility(View.VISIBLE);

        historyView.setVisibility(View.VISIBLE);
        loadSearchHistory();
        hotSearchView.setVisibility(View.VISIBLE);
        updateRecommendVisibility();
        contentLayout.setVisibility(View.GONE);
    }

    private void showNetworkError() {
        loadingBar.setVisibility(View.GONE);
        // The loading bar's parent holds the recommended-keyword area; hiding it removes that
        // whole area along with the history panel.
        ViewGroup keywordsLayout = (ViewGroup) loadingBar.getParent();
        keywordsLayout.setVisibility(View.GONE);
        hotHistoryView.setVisibility(View.GONE);
        historyView.setVisibility(View.GONE);
        networkErrorImage.setVisibility(View.VISIBLE);
    }

    private void showRecommendKeywords() {
        // Hides the loading container and rebuilds the hot keyword chips from recommendKeywords.
        // autoSearch is false here, so the first three chips get the hot icon.
        ViewGroup keywordsLayout = (ViewGroup) loadingBar.getParent();
        keywordsLayout.setVisibility(View.GONE);
        loadingBar.setVisibility(View.GONE);
        hotHistoryView.removeAllViews();
        for (int index = 0; index < recommendKeywords.size(); index++) {
            View historyItem = createHistoryItem(recommendKeywords.get(index),
                    StringDecoder.decode(""), false, index);
            hotHistoryView.addView(historyItem);
        }
    }

    private View createHistoryItem(final String content, final String position,
                                   final boolean autoSearch, int index) {
        // The chip is inflated with no parent; the caller adds it to a ReflowContainerView.
        View historyItem = layoutInflater.inflate(R.layout.item_search_textview, null);
        TextView textView = historyItem.findViewById(R.id.item_search_content);
        textView.setOnClickListener(new View.OnClickListener() {
            @AutoDataInstrumented
            @Override
            public void onClick(View view) {
                AutoTrackHelper.trackViewOnClick(view);
                // A chip tap does the same reset as onSearchClick: it fills the box, caps the
                // cursor at 20, clears the list and paging flags, then searches. The clear is
                // needed because performSearch reads the box only when the list is empty.
                searchInput.setText(content);
                if (!TextUtils.isEmpty(content)) {
                    int length = content.length();
                    if (length > 20) {
                        searchInput.setSelection(20);
                    } else {
                        searchInput.setSelection(length);
                    }
                }
                if (null != resultAdapter) resultAdapter.clear();
                endReached = false;
                videosExhausted = false;
                audiosExhausted = false;
                performSearch();
                // The position argument tells the tracking event which panel the chip came from.
                TrackUtil.trackEvent(StringDecoder.decode(""), position, content, 1L);
            }
        });
        textView.setText(content);
        // When autoSearch is true (history chips) no icon is drawn. Otherwise chips at indexes 0,
        // 1 and 2 get hotIcon and later ones get none.
        if (autoSearch) {
            textView.setCompoundDrawables(null, null, null, null);
        } else {
            if (index < 3) {
                textView.setCompoundDrawables(hotIcon, null, null, null);
            } else {
                textView.setCompoundDrawables(null, null, null, null);
            }
        }
        return historyItem;
    }

    private void bindScrollListener() {
        // Any scroll of the idle panels hides the keyboard.
        scrollView.setOnScrollChangedListener((x, y, oldx, oldy) -> onScrollChanged(x, y, oldx, oldy));
    }

    private void onScrollChanged(int x, int y, int oldx, int oldy) {
        hideKeyboard();
    }


    private void saveSearchHistory(String content) {
        SearchHistoryStore store = SearchHistoryStore.getInstance(mActivity);
        // Builds the new history text with the newest keyword at the front. A keyword already
        // present, compared exactly, leaves the stored text as it is.
        String history = store.getVideoSearchHistory(), newHistory;
        if (null != history) {
            boolean matches = false;
            String[] historyItems = history.split(StringDecoder.decode(""));
            for (String item : historyItems) {
                if (item.equals(content)) {
                    matches = true;
                    break;
                }
            }
            if (!matches) {
                // When three or more entries are stored, the text from the last separator onward
                // is cut off before the new keyword is put in front.
                if (historyItems.length >= 3) {
                    history = history.substring(0, history.lastIndexOf(StringDecoder.decode("")));
                }
                newHistory = content + StringDecoder.decode("") + history;
            } else {
                newHistory = history;
            }
        } else {
            // The first entry is stored followed by the separator, which keeps the form the split
            // and cut steps above rely on.
            newHistory = new String(content + StringDecoder.decode(""));
        }

        SearchHistoryStore.getInstance(mActivity).setVideoSearchHistory(newHistory);
    }

    private void showKeyboard() {
        // Focuses the search box before asking the input method to show the keyboard for it.
        searchInput.requestFocus();
        searchInput.setFocusable(true);
        InputMethodManager inputMethodManager = (InputMethodManager) getSystemService(StringDecoder.decode(""));
        inputMethodManager.showSoftInput(searchInput, 0);
    }

    private void hideKeyboard() {
        InputMethodManager inputMethodManager = (InputMethodManager) getSystemService(StringDecoder.decode(""));
        inputMethodManager.hideSoftInputFromWindow(searchInput.getWindowToken(), 0);
    }

    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        // Every delete key release checks the box. onInputCleared acts only once the text is
        // empty.
        if (event.getKeyCode() == KeyEvent.KEYCODE_DEL) {
            onInputCleared();
        }
        return super.onKeyUp(keyCode, event);
    }

    private void onInputCleared() {
        String keyword = searchInput.getText().toString();
        // When the box has just been emptied, the not-found text is hidden, and without a network
        // error the history, hot and recommended panels come back.
        if (TextUtils.isEmpty(keyword)) {
            notFoundView.setVisibility(View.GONE);
            if (networkError) return;
            historyView.setVisibility(View.VISIBLE);
            hotSearchView.setVisibility(View.VISIBLE);
            updateRecommendVisibility();
            loadSearchHistory();
        }
    }

    @Override
    public void onBackPressed() {
        // The first back press after a search returns to the idle panels and empties the box; the
        // next one leaves the screen. The result rows stay in the adapter until the next search
        // clears them.
        if (searchActive) {
            searchActive = false;
            notFoundView.setVisibility(View.GONE);
            historyView.setVisibility(View.VISIBLE);
            loadSearchHistory();
            hotSearchView.setVisibility(View.VISIBLE);
            updateRecommendVisibility();
            contentLayout.setVisibility(View.GONE);
            searchInput.setText("");
        } else {
            super.onBackPressed();
        }
    }

    private void showNotFound() {
        notFoundView.setVisibility(View.VISIBLE);
    }

    private void updateRecommendVisibility() {
        // Shows the recommended-video block only when its view holds at least one item.
        if (hotRecommendView.getAdapterCount() > 0) {
            hotRecommendLayout.setVisibility(View.VISIBLE);
        } else {
            hotRecommendLayout.setVisibility(View.GONE);
        }
    }

    public void updateProgress(final AudioProgressEvent event) {
        // Converts the event's milliseconds to whole seconds and a whole percent, as
        // updateMiniPlayer does. It sets the pause icon, or the BBK variant, on every tick.
        int total = (int) (event.duration / 1000);
        int currentTime = (int) (event.position / 1000);
        miniProgressBar.setProgress((int) (currentTime * 1.0 / total * 100));
        String totalText = String.format(StringDecoder.decode(""), total / 60, total % 60);
        String currentText = String.format(StringDecoder.decode(""), currentTime / 60, currentTime % 60);
        playTimeText.setText(currentText + StringDecoder.decode("") + totalText);
        miniSongName.setText(event.name);
        AVSourceReport.PAGE page = SourceManager.getInstance().getReport().getPage();
        playStopButton.setImageResource(R.drawable.audio_player_pause);
        if (page == AVSourceReport.PAGE.BBK)
            playStopButton.setImageResource(R.drawable.audio_player_pause_bbk);
    }

    private void resetPlayerView() {
        // Returns the bar to its idle look: play icon, zero progress, and the edition's
        // placeholder name and time text.
        playStopButton.setImageResource(R.drawable.audio_player_play);
        if (SourceManager.getInstance().getReport().getPage() == AVSourceReport.PAGE.BBK)
            playStopButton.setImageResource(R.drawable.audio_player_play_bbk);
        miniProgressBar.setProgress(0);
        playTimeText.setText(StringDecoder.decode(""));
        if (AppConfig.isSecondaryEdition() || AppConfig.isTertiaryEdition()) {
            miniSongName.setText(StringDecoder.decode(""));
        } else {
            miniSongName.setText(StringDecoder.decode(""));
        }
    }

    public void onPlayerStateChanged(PlayerStateEvent event) {
        // State 7 clears progress and time and shows the play icon, and state 2 shows the play
        // icon. States 3, 4 and 6 show the pause icon. Any other state leaves the bar as it is.
        AVSourceReport.PAGE page = SourceManager.getInstance().getReport().getPage();
        switch (event.state) {
            case 7:
                miniProgressBar.setProgress(0);
                playStopButton.setImageResource(R.drawable.audio_player_play);
                if (page == AVSourceReport.PAGE.BBK)
                    playStopButton.setImageResource(R.drawable.audio_player_play_bbk);
                playTimeText.setText(StringDecoder.decode(""));
                break;
            case 2:
                playStopButton.setImageResource(R.drawable.audio_player_play);
                if (page == AVSourceReport.PAGE.BBK)
                    playStopButton.setImageResource(R.drawable.audio_player_play_bbk);
                break;
            case 3:
            case 4:
                playStopButton.setImageResource(R.drawable.audio_player_pause);
                if (page == AVSourceReport.PAGE.BBK)
                    playStopButton.setImageResource(R.drawable.audio_player_pause_bbk);
                break;
            case 6:
                playStopButton.setImageResource(R.drawable.audio_player_pause);
                if (page == AVSourceReport.PAGE.BBK)
                    playStopButton.setImageResource(R.drawable.audio_player_pause_bbk);
                break;
        }
    }


}
