/*
 * Shows search results for a keyword as a two-column grid of album, video and audio rows, and
 * loads more audio rows as the user scrolls. searchForKey clears the adapter and fetches the raw
 * search JSON off the main thread. convertList then flattens that JSON into typed
 * SearchListAllInfo rows, and setSearchContent hands them to the adapter; when there are no rows
 * it shows a no-result row followed by recommended videos instead. Scrolling near the bottom calls
 * getAudioForPage, which appends audio rows and uses the number of audio rows already loaded as
 * the request offset. The isReachEnd and inLoadingMore flags are shared by both load paths and the
 * scroll listener, and they keep page requests from overlapping or repeating.
 */
package com.lorvevia.ergedd.view.search;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.lorvevia.ergedd.event.AudioChangedEvent;
import com.lorvevia.ergedd.event.DownloadInfo;

import com.blankj.utilcode.util.CollectionUtils;
import com.blankj.utilcode.util.GsonUtils;
import com.lorvevia.ergedd.api.ApiResponse;
import com.lorvevia.ergedd.api.RetrofitAdapter;
import com.lorvevia.ergedd.api.SearchAPI;
import com.lorvevia.ergedd.data.Album;
import com.lorvevia.ergedd.data.audio.AudioModel;
import com.lorvevia.ergedd.data.video.SearchListAllInfo;
import com.lorvevia.ergedd.data.video.VideoModel;
import com.lorvevia.ergedd.service.AudioPlayerService;
import com.lorvevia.ergedd.statistics.StaticsEventUtil;
import com.lorvevia.ergedd.ui.phone.activity.SearchVideoActivity;
import com.lorvevia.ergedd.util.RandomListUtil;
import com.lorvevia.ergedd.util.Utility;
import com.lorvevia.ergedd.util.search.RecommendVideoController;
import com.lorvevia.ergedd.util.track.PageSourceConstants;
import com.lorvevia.ergedd.util.track.SearchResultTrackBean;
import com.lorvevia.ergedd.view.SearchListItemDecoration;
import com.lorvevia.ergedd.view.audio.AudioMediaController;
import com.lorvevia.ergedd.view.audio.AudioMediaView;
import com.lorvevia.ergedd.view.search.adapter.SearchContentAdapter;

import io.reactivex.schedulers.Schedulers;

import io.reactivex.disposables.Disposable;

import java.util.ArrayList;
import java.util.List;

import okhttp3.ResponseBody;

import org.apache.http.client.HttpResponseException;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Response;

import io.reactivex.Observable;

import io.reactivex.android.schedulers.AndroidSchedulers;

/**
 * Acts as the adapter's click listener and as the audio controller's listener, so both the result
 * rows and the player bar call back into this view.
 */
public class SearchListContentTabView extends RecyclerView implements SearchContentAdapter.ISearchResultClickListener, AudioMediaController.ControllerListener {
    private SearchContentAdapter adapter;
    /**
     * Used both as the audio page request limit and as the threshold that decides whether another
     * audio page may exist.
     */
    private final int pageSize = 20;
    /**
     * Holds the running search or page request, so searchForKey and onDetachedFromWindow can
     * dispose it.
     */
    private Disposable mDisposable;
    /**
     * Kept so that the padding updates driven by the audio bar height stop when the view detaches.
     */
    private Disposable audioHeightDisposable;
    private SearchResultTrackBean mSearchResultTrackBean;
    /**
     * Label for the kind of result, set while parsing and copied into the track bean's result_type
     * by setSearchContent.
     */
    private String mSearchResultType;
    private String requestId="";
    /**
     * Set once no further audio page is expected; the scroll listener checks it before paging.
     */
    private boolean isReachEnd = false;
    /**
     * True while a request is running, so a scroll event cannot start an overlapping page load.
     */
    private boolean inLoadingMore = false;
    private String keyword;
    private View loadingView;

    public SearchListContentTabView(@NonNull Context context) {
        this(context, null);
    }

    public SearchListContentTabView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SearchListContentTabView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    /**
     * Builds the section rows in a fixed order: albums, then videos, then audios, with a show type
     * 6 row between sections that follow one another. For example, 2 albums, 3 videos and no
     * audios give a header, 2 album rows, a type 6 row, a header and 3 video rows, which is 8 rows
     * in all.
     */
    private List<SearchListAllInfo> convertList(String key, String requestIds, String dataJson) {
        List<SearchListAllInfo> resultList = new ArrayList<>();
        if (TextUtils.isEmpty(dataJson)) {
            mSearchResultType = "无结果";
            return resultList;
        }
        try {
            StringBuilder resultType = new StringBuilder();
            JSONObject jsonObject = new JSONObject(dataJson);
            JSONArray album = jsonObject.optJSONArray("albums");
            JSONArray video = jsonObject.optJSONArray("videos");
            JSONArray audio = jsonObject.optJSONArray("audios");
            // Sets the result label before any rows are built, so the label reflects the raw
            // arrays even if parsing later throws.
            markSearchResultType(album, video, audio);
            boolean hasAlbum = false;
            boolean hasVideo = false;
            if (album != null && album.length() > 0) {
                hasAlbum = true;
                resultType.append("album").append("_");
                SearchListAllInfo searchListAllInfo = new SearchListAllInfo();
                // Each non-empty section starts with a show type 1 header that carries its title
                // type, keyword and request id.
                searchListAllInfo.setShowType(1);
                searchListAllInfo.setTitle("专辑");
                searchListAllInfo.setTitleType(4);
                searchListAllInfo.setTitleCount(album.length());
                searchListAllInfo.setKeyword(key);
                searchListAllInfo.setRequestId(requestIds);
                resultList.add(searchListAllInfo);
                for (int i = 0; i < album.length(); i++) {
                    JSONObject temp = album.optJSONObject(i);
                    if (temp != null) {
                        String datatype = temp.optString("data_type");
                        // An element whose data_type does not match its section is skipped, so the
                        // header's title count can be larger than the number of rows actually
                        // shown.
                        if (!TextUtils.isEmpty(datatype) && "albums".equals(datatype)) {
                            SearchListAllInfo tem = new SearchListAllInfo();
                            tem.setShowType(4);
                            Album m = GsonUtils.getGson().fromJson(temp.toString(), Album.class);
                            if (m != null) {
                                tem.setAlbumModels(m);
                                resultList.add(tem);
                            }
                        }
                    }
                }
            }
            if (video != null && video.length() > 0) {
                hasVideo = true;
                resultType.append("video").append("_");
                // The type 6 row is added only when an earlier section exists, so the first
                // section never starts with one.
                if (hasAlbum) {
                    SearchListAllInfo searchListAllInfo = new SearchListAllInfo();
                    searchListAllInfo.setShowType(6);
                    resultList.add(searchListAllInfo);
                }

                SearchListAllInfo searchListAllInfo = new SearchListAllInfo();
                searchListAllInfo.setShowType(1);
                searchListAllInfo.setTitle("视频");
                searchListAllInfo.setTitleType(2);
                searchListAllInfo.setTitleCount(video.length());
                searchListAllInfo.setKeyword(key);
                searchListAllInfo.setRequestId(requestIds);
                resultList.add(searchListAllInfo);
                for (int i = 0; i < video.length(); i++) {
                    JSONObject temp = video.optJSONObject(i);
                    if (temp != null) {
                        String datatype = temp.optString("data_type");
                        if (!TextUtils.isEmpty(datatype) && "videos".equals(datatype)) {
                            SearchListAllInfo tem = new SearchListAllInfo();
                            tem.setShowType(2);
                            VideoModel m = GsonUtils.getGson().fromJson(temp.toString(), VideoModel.class);
                            if (m != null) {
                                tem.setVideoModels(m);
                                resultList.add(tem);
                            }
                        }
                    }
                }
            }
            if (audio != null && audio.length() > 0) {
                resultType.append("audio");
                if (hasAlbum || hasVideo) {
                    SearchListAllInfo searchListAllInfo = new SearchListAllInfo();
                    searchListAllInfo.setShowType(6);
                    resultList.add(searchListAllInfo);
                }

                // Unlike the album and video headers, the audio header gets no title count.
                SearchListAllInfo searchListAllInfo = new SearchListAllInfo();
                searchListAllInfo.setTitle("音频");
                searchListAllInfo.setShowType(1);
                searchListAllInfo.setTitleType(3);
                searchListAllInfo.setKeyword(key);
                searchListAllInfo.setRequestId(requestIds);
                resultList.add(searchListAllInfo);
                for (int i = 0; i < audio.length(); i++) {
                    // A row object is made for each element, but it is added only if the element
                    // has the matching data_type and parses.
                    SearchListAllInfo info = new SearchListAllInfo();
                    info.setShowType(3);
                    JSONObject temp = audio.optJSONObject(i);
                    if (temp != null) {
                        String datatype = temp.optString("data_type");
                        if (!TextUtils.isEmpty(datatype) && "audios".equals(datatype)) {
                            AudioModel audioModel = GsonUtils.getGson().fromJson(temp.toString(), AudioModel.class);
                            if (audioModel != null) {
                                info.setAudioModels(audioModel);
                                resultList.add(info);
                            }
                        }
                    }
                }
            }
            // The event value is the keyword, the lower-cased search type and the section names,
            // e.g. key "cat" with video and audio results gives "cat_<type>_video_audio"; with no
            // sections it ends in "_empty".
            String st = SearchVideoActivity.searchType.toString().toLowerCase();
            if (!TextUtils.isEmpty(resultType.toString())) {
                resultType.insert(0, st + "_");
                resultType.insert(0, key + "_");
                StaticsEventUtil.statisCommonTdEvent("search.response.success", resultType.toString());
            } else {
                StaticsEventUtil.statisCommonTdEvent("search.response.success", key + "_" + st + "_empty");
            }
            // A full first page of audio rows (20 or more) leaves paging open; 7 audio rows, for
            // example, mark the end so the scroll listener will not request more.
            if (getAudioCount(resultList) >= pageSize) {
                isReachEnd = false;
            } else {
                isReachEnd = true;
            }
        } catch (JSONException e) {
            // On a parse failure the rows gathered so far are still returned, and isReachEnd keeps
            // its previous value because it is set only after all parsing succeeds.
            e.printStackTrace();
        } catch (Throwable e) {
            // any other parsing failure is ignored; the items collected so far are returned
        }
        return resultList;
    }

    /**
     * Picks one label by priority: albums win over videos, and videos win over audios, whatever
     * the other arrays hold.
     */
    private void markSearchResultType(JSONArray album, JSONArray video, JSONArray audio) {
        if (album != null && album.length() > 0) {
            mSearchResultType = "视频专辑列表";
        } else if (video != null && video.length() > 0) {
            mSearchResultType = "视频单集列表";
        } else if (audio != null && audio.length() > 0) {
            mSearchResultType = "音频单集列表";
        } else {
            mSearchResultType = "无结果";
        }
    }

    /**
     * Fetches the next audio page for the current keyword and request id; it does nothing before
     * searchForKey has set a keyword.
     */
    private void getAudioForPage() {
        if (TextUtils.isEmpty(keyword)) {
            return;
        }
        mDisposable = Observable.<List<SearchListAllInfo>>create(emitter -> {
            // The offset is the number of audio rows already loaded, e.g. 20 audio rows loaded
            // means the request starts at 20 and asks for 20 more. The adapter is read on the io
            // thread here.
            int from = getAudioCount(adapter.getDatas());
            Call<ApiResponse<List<AudioModel>>> call = RetrofitAdapter.getInstance()
                    .create(SearchAPI.class)
                    .searchMoreListAudio(keyword, requestId, from, pageSize, "audios");
            Response<ApiResponse<List<AudioModel>>> response = call.execute();
            List<SearchListAllInfo> data = new ArrayList<>();
            // A non-2xx response, a missing body or an unsuccessful API flag all produce an empty
            // list rather than an error.
            if (response.isSuccessful() && response.body() != null && response.body().isSuccess()) {
                if (response.body().getData() != null && response.body().getData().size() != 0) {
                    for (AudioModel audioList : response.body().getData()) {
                        SearchListAllInfo info = new SearchListAllInfo();
                        info.setShowType(3);
                        info.setAudioModels(audioList);
                        data.add(info);
                    }
                }
            }
            emitter.onNext(data);
            emitter.onComplete();
        }).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .onErrorReturn(throwable -> {
                    throwable.printStackTrace();
                    return new ArrayList<>();
                })
                .doOnError(Throwable::printStackTrace)
                .doOnNext(o -> {
                    // A short page ends paging; for example, 12 rows returned with a page size of
                    // 20 sets isReachEnd.
                    if (o == null || o.size() == 0 || o.size() < pageSize) {
                        isReachEnd = true;
                    }
                    addSearchList(o);
                }).doOnSubscribe(disposable -> inLoadingMore = true)
                .doOnComplete(() -> inLoadingMore = false)
                .subscribe();
    }

    /**
     * Counts only show type 3 rows, so the headers, album, video and type 6 rows do not shift the
     * audio paging offset.
     */
    private int getAudioCount(List<SearchListAllInfo> list) {
        int from = 0;
        if (list != null && list.size() != 0) {
            for (SearchListAllInfo t : list) {
                if (t.getShowType() == 3) {
                    from++;
                }
            }
        }
        return from;
    }

    private void init() {
        GridLayoutManager manager = new GridLayoutManager(getContext(), 2);
        manager.setOrientation(RecyclerView.VERTICAL);
        // Video (2) and album (4) rows take one of the two columns, while headers, audio and the
        // other known types span the full row.
        manager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {
                if (adapter != null) {
                    int viewType = adapter.getItemViewType(position);
                    switch (viewType) {
                        case 2:
                        case 4:
                            return 1;
                        case 6:
                        case 1:
                        case 3:
                        case 5:
                        case 7:
                            return 2;
                        default:
                            break;
                    }
                }
                // Returned for unknown view types and while the adapter is not yet set.
                return 0;
            }
        });
        setLayoutManager(manager);
        adapter = new SearchContentAdapter(getContext(), this);
        setAdapter(adapter);
        addItemDecoration(new SearchListItemDecoration());
        addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                if (adapter.getItemCount() == 0) {
                    return;
                }
                int lastVisibleItemPosition = manager.findLastVisibleItemPosition();
                int totalItemCount = manager.getItemCount();
                // Loads only on a downward scroll once the last visible row is within two of the
                // end, e.g. 30 rows with row 28 visible triggers a load, and only if no load is
                // running and more pages may exist.
                if (!isReachEnd && !inLoadingMore && (lastVisibleItemPosition >= totalItemCount - 2 && dy > 0)) {
                    getAudioForPage();
                }
            }
        });
        // Initial bottom space for the audio bar until its first height arrives.
        setPadding(0, 0, 0, Utility.dp2px(50));
        // Each reported bar height resets the bottom padding to that height plus 4dp, so the last
        // rows stay above the bar.
        audioHeightDisposable = AudioMediaView.heightSubject.subscribe(integer -> {
            setPadding(0, 0, 0, integer + Utility.dp2px(4));
        });
    }

    public void addSearchList(List<SearchListAllInfo> list) {
        if (list != null && list.size() != 0) {
            // Empty or null pages are ignored, so the adapter is never handed an empty list here.
            adapter.addDataLists(list, false);
        }
    }

    public void clearHistoryContent() {
        if (adapter != null) {
            adapter.clearData();
        }
    }

    /**
     * Besides clearing the rows, hides the audio bar, but only when the adapter exists.
     */
    public void onBackAction() {
        if (adapter != null) {
            adapter.clearData();
            AudioMediaController.getInstance().hide();
        }
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        if (mDisposable != null && !mDisposable.isDisposed()) {
            mDisposable.dispose();
        }
        // Disposes both subscriptions so that no network result or height update reaches a
        // detached view.
        if (audioHeightDisposable != null) {
            audioHeightDisposable.dispose();
        }
    }

    @Override
    public void onVideoClick(String id) {
        // Reads the track bean set by searchForKey, so a click before any search would find it
        // null. A hot-search keyword type routes the video source to the hot-search value.
        if ("热门搜索词".equals(mSearchResultTrackBean.keyword_type)) {
            PageSourceConstants.VIDEO_SOURCE = "hot_search";
        } else {
            PageSourceConstants.VIDEO_SOURCE = "search";
        }
    }

    @Override
    public void onVideoAlbumClick(String id) {
        if ("热门搜索词".equals(mSearchResultTrackBean.keyword_type)) {
            PageSourceConstants.VIDEO_SOURCE = "hot_search";
        } else {
            PageSourceConstants.VIDEO_SOURCE = "search";
        }
    }

    @Override
    public void onAudioClick(String id) {
    }

    public void notifyItemDownloadInfo(DownloadInfo downloadInfo) {
        if (adapter == null) {
            return;
        }
        adapter.notifyItemDownloadInfo(downloadInfo);
    }

    /**
     * Passes player changes to the adapter, which updates the matching audio rows.
     */
    public void notifyAudioInfo(AudioChangedEvent event) {
        if (adapter == null) {
            return;
        }
        adapter.notifyAudioInfo(event);
    }

    /**
     * Scans from the end, because convertList appends the audio section last, so an audio row is
     * usually found within a few steps.
     */
    private boolean hasAudio() {
        if (CollectionUtils.isEmpty(adapter.getDatas())) {
            return false;
        }
        for (int i = adapter.getDatas().size() - 1; i >= 0; i--) {
            if (adapter.getDatas().get(i).getShowType() == 3) {
                return true;
            }
        }
        return false;
    }

    /**
     * Starts a new search: it records the keyword, request id and track bean (which must not be
     * null, since its key_word is written here), clears the old rows and cancels any request still
     * running.
     */
    public void searchForKey(String key, String requestId, SearchResultTrackBean searchResultTrackBean) {
        this.requestId = requestId;
        this.keyword = key;
        this.mSearchResultTrackBean = searchResultTrackBean;
        this.mSearchResultTrackBean.key_word = key;
        if (adapter != null) {
            adapter.clearData();
        }
        if (mDisposable != null && !mDisposable.isDisposed()) {
            mDisposable.dispose();
        }
        mDisposable = Observable.<List<SearchListAllInfo>>create(emitter -> {
            Call<ResponseBody> call = RetrofitAdapter.getInstance()
                    .create(SearchAPI.class)
                    .searchAction(key, requestId);
            Response<ResponseBody> response = call.execute();
            // A non-2xx status becomes an HttpResponseException, which follows the error path
            // below.
            if (!response.isSuccessful()) {
                emitter.onError(new HttpResponseException(response.code(), response.message()));
            } else {
                String body = "";
                if (response.body() != null) {
                    body = response.body().string();
                }
                // An empty body or a false success flag is treated as an error, so the no-result
                // view is shown.
                if (TextUtils.isEmpty(body)) {
                    emitter.onError(new RuntimeException());
                    emitter.onComplete();
                    return;
                }
                JSONObject jsonObject = new JSONObject(body);
                boolean isSuccess = jsonObject.optBoolean("success");
                String message = jsonObject.optString("message");
                JSONObject data = jsonObject.optJSONObject("data");
                if (!isSuccess) {
                    emitter.onError(new RuntimeException(message));
                    emitter.onComplete();
                    return;
                }
                String res = data.toString();
                // Parses on the io thread, so convertList's JSON work and its paging flag update
                // happen before the rows reach the main thread.
                emitter.onNext(convertList(key, requestId, res));
            }
            emitter.onComplete();
        }).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .doOnNext(o -> {
                    setSearchContent(o);
                })
                .doOnError(throwable -> setSearchContent(null))
                .onErrorReturn(throwable -> {
                    throwable.printStackTrace();
                    return new ArrayList<>();
                })
                .doOnSubscribe(disposable -> {
                    inLoadingMore = true;
                    showLoadingView(true);
                })
                .doOnComplete(() -> {
                    inLoadingMore = false;
                    showLoadingView(false);
                })
                .subscribe();
    }

    /**
     * Counts audio rows by asking the adapter for each position's view type, unlike the private
     * overload, which reads show types from a list.
     */
    public int getAudioCount() {
        if (adapter == null) {
            return 0;
        }
        int count = 0;
        for (int i = 0; i < adapter.getItemCount(); i++) {
            if (adapter.getItemViewType(i) == 3) {
                count++;
            }
        }
        return count;
    }

    @Override
    public int audioMarginBottom() {
        return 0;
    }

    @Override
    public boolean audioMediaEnable() {
        return true;
    }

    @Override
    public int audioDefaultVisibility() {
        // The bar is visible when the list holds audio rows or the player is already playing;
        // otherwise it is invisible but still takes up layout space.
        return hasAudio() || AudioPlayerService.isPlayingAndRequested() ? View.VISIBLE : View.INVISIBLE;
    }

    @Override
    public boolean audioMediaHasAllShow() {
        return hasAudio();
    }

    public void setLoadingView(View loadingView) {
        this.loadingView = loadingView;
    }

    /**
     * Does nothing until setLoadingView has supplied a view; a hidden loading view is GONE rather
     * than INVISIBLE.
     */
    private void showLoadingView(boolean isShow) {
        if (loadingView == null) {
            return;
        }
        if (isShow) {
            loadingView.setVisibility(View.VISIBLE);
        } else {
            loadingView.setVisibility(View.GONE);
        }
    }

    public void refreshAudio() {
        if (adapter == null) {
            return;
        }
        // Rebinds every row with the "updateAudio" payload, so the adapter can do a partial update
        // instead of a full rebind.
        adapter.notifyItemRangeChanged(0, adapter.getItemCount(), "updateAudio");
    }

    /**
     * A null or empty list shows a show type 7 row followed by recommended videos; otherwise the
     * given rows replace the old ones, and the audio bar is shown if any audio row exists.
     */
    public void setSearchContent(List<SearchListAllInfo> list) {
        showLoadingView(false);
        if (list == null || list.size() == 0) {
            AudioMediaController.getInstance().hide();
            mSearchResultType = "无结果";
            // Clearing the loading flag here lets scroll paging resume even when this method is
            // reached from the error path.
            inLoadingMore = false;
            List<SearchListAllInfo> data = new ArrayList<>();
            SearchListAllInfo info = new SearchListAllInfo();
            info.setShowType(7);
            data.add(info);
            //添加热播
            if (RecommendVideoController.getInstance().hasContent()) {
                // Asks for 40 random recommended videos; each is added as a one-column video row
                // and marked as a recommendation.
                List<VideoModel> resultList = RandomListUtil.randomList(RecommendVideoController.getInstance().getVideoArray(), 40);
                if (resultList.size() > 0) {
                    for (int i = 0; i < resultList.size(); i++) {
                        SearchListAllInfo item = new SearchListAllInfo();
                        item.setShowType(2);
                        item.setVideoModels(resultList.get(i));
                        item.setRecommend(true);
                        data.add(item);
                    }
                }
            }
            adapter.replaceAll(data);
            // The result label is written to the track bean on both paths, after the rows have
            // been replaced.
            mSearchResultTrackBean.result_type = mSearchResultType;
            return;
        }
        mSearchResultTrackBean.result_type = mSearchResultType;
        adapter.replaceAll(list);
        if (hasAudio()) {
            AudioMediaController.getInstance().show();
        }
    }
}
