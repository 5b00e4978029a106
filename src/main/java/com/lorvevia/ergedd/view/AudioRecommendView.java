/*
 * Shows up to three randomly picked audio playlists recommended for an audio. requestRecommend
 * checks whether the audio carries playlists, and if not, fetches the audio by id first. When
 * playlists exist, the full recommend list is fetched and spliteData draws a random sample, which
 * showRecommendList hands to the adapter. hasData and the view's visibility track whether
 * recommendations are shown. Showing them, or hiding them after a failed recommend request, posts
 * a RecommendVisibilityEvent for other views.
 */
package com.lorvevia.ergedd.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.lorvevia.ergedd.event.RecommendVisibilityEvent;

import com.lorvevia.ergedd.R;
import com.lorvevia.ergedd.api.ApiErrorMessage;
import com.lorvevia.ergedd.api.AudioAPI;
import com.lorvevia.ergedd.api.BaseApiListener;
import com.lorvevia.ergedd.api.RetrofitAdapter;
import com.lorvevia.ergedd.data.audio.AudioModel;
import com.lorvevia.ergedd.data.audio.AudioPlaylistModel;
import com.lorvevia.ergedd.statistics.StaticsEventUtil;
import com.lorvevia.ergedd.ui.phone.adapter.AudioRecommendAdapter;
import com.lorvevia.ergedd.ui.phone.adapter.WrapContentLinearLayoutManager;
import com.lorvevia.ergedd.util.Utility;

import java.util.ArrayList;
import java.util.List;

import com.lorvevia.ergedd.AppConfig;

import de.greenrobot.event.EventBus;

public class AudioRecommendView extends RelativeLayout {

    /**
     * Upper bound on how many playlists are shown.
     */
    private final int RECOMMEND_ITEM_COUNT = 3;

    @BindView(R.id.recommend_album)
    RecyclerView mRecommendRv;

    private AudioRecommendAdapter mAdapter;

    private boolean hasData;

    public AudioRecommendView(Context context) {
        super(context);
        init();
    }

    public AudioRecommendView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public AudioRecommendView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    /**
     * Every constructor ends here: it inflates the layout into this view and binds mRecommendRv
     * before the adapter is attached.
     */
    private void init() {
        LayoutInflater.from(getContext()).inflate(R.layout.layout_audio_recommend, this);
        ButterKnife.bind(this);
        mAdapter = new AudioRecommendAdapter();
        mRecommendRv.setLayoutManager(new WrapContentLinearLayoutManager(getContext(), LinearLayout.VERTICAL, false));
        mRecommendRv.setAdapter(mAdapter);
    }

    public boolean isHasData() {
        return hasData;
    }

    /**
     * Used when a recommend request fails; it hides the view and broadcasts that recommendations
     * are gone.
     */
    private void hideDownloadList() {
        setVisibility(GONE);
        hasData = false;
        EventBus.getDefault().post(new RecommendVisibilityEvent(false));
    }

    private void showRecommendList(List<AudioPlaylistModel> playlists) {
        setVisibility(VISIBLE);
        hasData = true;
        mAdapter.setPlaylists(playlists);
        mAdapter.notifyDataSetChanged();
        EventBus.getDefault().post(new RecommendVisibilityEvent(true));

        StaticsEventUtil.statisCommonTdEvent("audioplayer.recommend.show", null);
    }

    /**
     * A null model hides the view. A model with no playlist list is fetched again by id, and only
     * a fetched model with non-null playlists leads on to the recommend request.
     */
    public void requestRecommend(AudioModel model) {
        if (model == null) {
            setNoData();
            return;
        }
        if (model.getPlaylists() == null) {
            requestAudioModel(model);
        } else {
            getAllAudioRecommend();
        }
    }

    private void requestAudioModel(AudioModel model) {
        RetrofitAdapter.getInstance().create(AudioAPI.class)
                .audio(model.getId())
                .enqueue(new BaseApiListener<AudioModel>() {
                    @Override
                    public void onApiSuccess(AudioModel response) {
                        // The fetched playlists serve only as a gate; the request that follows
                        // uses neither them nor the model.
                        if (response.getPlaylists() != null) {
                            getAllAudioRecommend();
                        } else {
                            setNoData();
                        }
                    }

                    @Override
                    public void onApiFailure(ApiErrorMessage message) {
                        setNoData();
                    }
                });
    }

    /**
     * Unlike hideDownloadList, hides quietly and posts no RecommendVisibilityEvent.
     */
    private void setNoData() {
        setVisibility(GONE);
        hasData = false;
    }

    private void getAllAudioRecommend() {
        // Requests offset 0 and up to 999 items, then samples locally.
        RetrofitAdapter.getInstance().create(AudioAPI.class)
                .getAudioRecommendList(0, 999, Utility.getSensitiveStatus(), AppConfig.recommendType)
                .enqueue(new BaseApiListener<List<AudioPlaylistModel>>() {

                    @Override
                    public void onApiSuccess(List<AudioPlaylistModel> response) {
                        spliteData(response);
                    }

                    @Override
                    public void onApiFailure(ApiErrorMessage message) {
                        hideDownloadList();
                    }
                });
    }

    private void getPayAudioRecommend() {
        RetrofitAdapter.getInstance().create(AudioAPI.class)
                .getAudioPayRecommendList(0, 999, Utility.getSensitiveStatus())
                .enqueue(new BaseApiListener<List<AudioPlaylistModel>>() {

                    @Override
                    public void onApiSuccess(List<AudioPlaylistModel> response) {
                        spliteData(response);
                    }

                    @Override
                    public void onApiFailure(ApiErrorMessage message) {
                        hideDownloadList();
                    }
                });
    }

    private void spliteData(List<AudioPlaylistModel> all) {
        // A null or empty response hides the view without changing hasData or posting an event.
        if ((all == null) || (all.size() == 0)) {
            setVisibility(GONE);
            return;
        }

        List<AudioPlaylistModel> recommendList = new ArrayList<>(RECOMMEND_ITEM_COUNT);
        // With more than three items, random indexes are drawn until three distinct models are
        // collected. With 10 items, a random value of 0.57 gives index 5. Distinctness relies on
        // List.contains, and so on AudioPlaylistModel.equals. With three or fewer items, all are
        // shown in order.
        if (all.size() > RECOMMEND_ITEM_COUNT) {
            // 随机挑选不重复的推荐项
            while (true) {
                double random = Math.random();
                int index = (int) (random * all.size());
                AudioPlaylistModel model = all.get(index);
                if (!recommendList.contains(model)) {
                    recommendList.add(model);
                }
                if (recommendList.size() == RECOMMEND_ITEM_COUNT) {
                    break;
                }
            }
        } else {
            recommendList.addAll(all);
        }
        showRecommendList(recommendList);
    }
}
