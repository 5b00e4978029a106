/*
 * Runs one keyword search for one content kind and shows the first page of answers in a two-column
 * grid. The tab view calls setSearchObservableImpl and then, as a SearchObserver, onSearchKeyWords
 * or onSearchContentClear. Each network answer is wrapped into SearchListAllInfo rows and passed
 * to showResult. showResult drops answers for an outdated keyword, fills the adapter or shows a
 * no-result row, and reports the outcome through the shared SearchObservableImpl.
 */
package com.lorvevia.ergedd.ui.phone.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.lorvevia.ergedd.api.ApiErrorMessage;
import com.lorvevia.ergedd.api.BaseApiListener;
import com.lorvevia.ergedd.api.RetrofitAdapter;
import com.lorvevia.ergedd.api.SearchAPI;
import com.lorvevia.ergedd.data.Album;
import com.lorvevia.ergedd.data.audio.AudioModel;
import com.lorvevia.ergedd.data.video.SearchListAllInfo;
import com.lorvevia.ergedd.data.video.VideoModel;
import com.lorvevia.ergedd.view.search.adapter.SearchContentAdapter;
import com.lorvevia.ergedd.view.search.observer.SearchObservableImpl;
import com.lorvevia.ergedd.view.search.observer.SearchObserver;

import java.util.ArrayList;
import java.util.List;

/**
 * One result tab of SearchContentTabView. The argument SEARCH_CONTENT_TYPE picks what it searches:
 * 1 videos, 2 albums, 3 audios. Each search is reported back to the tab view through
 * updateSearchResult, so the view can pick the tab to show.
 */
public class SearchTabFragment extends Fragment implements SearchObserver, SearchContentAdapter.ISearchResultClickListener {
    /**
     * Only one page is ever requested: each request starts at offset 0 and takes up to 20 items.
     */
    private static final int PAGE_SIZE = 20;

    private SearchObservableImpl searchObservableImpl;
    /**
     * The adapter is created once in onCreateView and may be null until then, which is why
     * showResult and onSearchContentClear check it.
     */
    private SearchContentAdapter adapter;
    private RecyclerView recyclerView;
    /**
     * This stays 1 (videos) when no argument is given. Any value other than 2 or 3 also searches
     * videos, through the switch's default branch.
     */
    private int contentType = 1;
    /**
     * Holds the latest keyword requested. showResult compares each answer against it, and
     * onSearchContentClear sets it to null.
     */
    private String keyword;

    public void setSearchObservableImpl(SearchObservableImpl searchObservableImpl) {
        this.searchObservableImpl = searchObservableImpl;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            contentType = getArguments().getInt("SEARCH_CONTENT_TYPE", 1);
        }
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        recyclerView = new RecyclerView(inflater.getContext());
        // The grid has two spans per row: a span size of 1 is half the row and 2 is the full row.
        GridLayoutManager manager = new GridLayoutManager(inflater.getContext(), 2);
        manager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {
                // Videos and albums sit two per row; audio rows and the empty marker take the row.
                int viewType = adapter.getItemViewType(position);
                return viewType == 2 || viewType == 4 ? 1 : 2;
            }
        });
        recyclerView.setLayoutManager(manager);
        // The adapter outlives the view, so a recreated view gets the rows already loaded rather
        // than an empty list.
        if (adapter == null) {
            adapter = new SearchContentAdapter(inflater.getContext(), this);
        }
        recyclerView.setAdapter(adapter);
        return recyclerView;
    }

    public int getContentType() {
        return contentType;
    }

    public SearchContentAdapter getAdapter() {
        return adapter;
    }

    @Override
    public void onSearchKeyWords(String word, String searchType) {
        // The keyword is set before the request goes out, so an earlier request still in flight is
        // recognized as stale when it answers.
        keyword = word;
        SearchAPI api = RetrofitAdapter.getInstance().create(SearchAPI.class);
        switch (contentType) {
            case 2:
                api.searchMoreListAlbum(word, "", 0, PAGE_SIZE, "albums").enqueue(new BaseApiListener<List<Album>>() {
                    @Override
                    public void onApiSuccess(List<Album> data) {
                        // A null answer becomes an empty list, which showResult turns into the
                        // no-result row.
                        List<SearchListAllInfo> list = new ArrayList<>();
                        if (data != null) {
                            for (Album album : data) {
                                SearchListAllInfo info = new SearchListAllInfo();
                                info.setShowType(4);
                                info.setAlbumModels(album);
                                list.add(info);
                            }
                        }
                        showResult(word, list);
                    }

                    @Override
                    public void onApiFailure(ApiErrorMessage error) {
                        // A failed request is handled like an empty answer: the no-result row
                        // appears and the tab reports no result.
                        showResult(word, null);
                    }
                });
                break;
            case 3:
                api.searchMoreListAudio(word, "", 0, PAGE_SIZE, "audios").enqueue(new BaseApiListener<List<AudioModel>>() {
                    @Override
                    public void onApiSuccess(List<AudioModel> data) {
                        List<SearchListAllInfo> list = new ArrayList<>();
                        if (data != null) {
                            for (AudioModel audio : data) {
                                SearchListAllInfo info = new SearchListAllInfo();
                                info.setShowType(3);
                                info.setAudioModels(audio);
                                list.add(info);
                            }
                        }
                        showResult(word, list);
                    }

                    @Override
                    public void onApiFailure(ApiErrorMessage error) {
                        showResult(word, null);
                    }
                });
                break;
            default:
                api.searchMoreListVideo(word, "", 0, PAGE_SIZE, "videos").enqueue(new BaseApiListener<List<VideoModel>>() {
                    @Override
                    public void onApiSuccess(List<VideoModel> data) {
                        List<SearchListAllInfo> list = new ArrayList<>();
                        if (data != null) {
                            for (VideoModel video : data) {
                                SearchListAllInfo info = new SearchListAllInfo();
                                info.setShowType(2);
                                info.setVideoModels(video);
                                list.add(info);
                            }
                        }
                        showResult(word, list);
                    }

                    @Override
                    public void onApiFailure(ApiErrorMessage error) {
                        showResult(word, null);
                    }
                });
                break;
        }
    }

    /**
     * Ignores answers for a keyword that was replaced meanwhile. An empty answer shows the
     * no-result row.
     */
    private void showResult(String word, List<SearchListAllInfo> list) {
        // Example: a search for A and then for B sets keyword to B. If A's answer arrives last, it
        // returns here without touching the adapter or the observer. After a clear, keyword is
        // null, so every pending answer is dropped.
        if (word == null || !word.equals(keyword)) {
            return;
        }
        boolean hasResult = list != null && !list.isEmpty();
        if (adapter != null) {
            if (hasResult) {
                adapter.replaceAll(list);
            } else {
                // The list holds just one row, with show type 7, standing for no result.
                List<SearchListAllInfo> empty = new ArrayList<>();
                SearchListAllInfo info = new SearchListAllInfo();
                info.setShowType(7);
                empty.add(info);
                adapter.replaceAll(empty);
            }
        }
        // The report is also sent for empty and failed searches, with hasResult false, so the tab
        // view learns the outcome of every current search.
        if (searchObservableImpl != null) {
            searchObservableImpl.updateSearchResult(contentType, word, hasResult);
        }
    }

    @Override
    public void onSearchContentClear() {
        // Clearing the keyword makes showResult ignore answers that arrive after the clear.
        keyword = null;
        if (adapter != null) {
            adapter.clearData();
        }
    }

    @Override
    public void onVideoAlbumClick(String tagId) {
    }

    @Override
    public void onVideoClick(String tagId) {
    }

    @Override
    public void onAudioClick(String audioId) {
    }
}
