/*
 * Lists the user's saved favourites from the local database, either videos or audios depending on
 * the PARAMS_AUDIO_OR_VIDEO argument. setupAdapter reads that argument into type and creates the
 * matching favourite adapter. loadFavourites then queries the matching table, unwraps each stored
 * record into its model, and shows either the list or an empty notice. refresh runs the query
 * again, so the list follows database changes made while the fragment is alive.
 */
package com.lorvevia.ergedd.ui.phone.fragment;

import android.os.Bundle;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.lorvevia.ergedd.R;
import com.lorvevia.ergedd.data.LocalDatabaseHelper;
import com.lorvevia.ergedd.data.audio.AudioFavouriteInfo;
import com.lorvevia.ergedd.data.video.VideoFavouriteInfo;
import com.lorvevia.ergedd.data.audio.AudioModel;
import com.lorvevia.ergedd.data.video.VideoModel;
import com.lorvevia.ergedd.ui.base.ContentAdapter;
import com.lorvevia.ergedd.ui.base.UIBaseFragment;
import com.lorvevia.ergedd.ui.phone.adapter.FavouriteAudioAdapter;
import com.lorvevia.ergedd.ui.phone.adapter.FavouriteVideoAdapter;
import com.lorvevia.ergedd.ui.phone.adapter.WrapContentLinearLayoutManager;

import java.util.ArrayList;
import java.util.List;

/**
 * 我的收藏
 */
public class ProfileFavouriteFragment extends UIBaseFragment {
    public static final String TAG = ProfileFavouriteFragment.class.getSimpleName();
    private TextView emptyText;
    private ImageView emptyImage;
    private RecyclerView list;
    private ContentAdapter adapter;
    /**
     * Expected to hold ProfileVideoFragment.TAG or ProfileAudioFragment.TAG; any other value
     * leaves adapter null and loadFavourites does nothing.
     */
    private String type;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflateView();
        // Must run before loadFavourites, since it sets type, which loadFavourites branches on.
        setupAdapter();
        loadFavourites();
        return view;
    }

    private View inflateView() {
        View view = LayoutInflater.from(context).inflate(R.layout.fragment_mine_favourite, null);
        list = (RecyclerView) view.findViewById(R.id.rv_mine_favourite_list);
        emptyImage = (ImageView) view.findViewById(R.id.img_profile_list_empty);
        emptyText = (TextView) view.findViewById(R.id.tv_list_empty_reminder);
        return view;
    }

    private void setupAdapter() {
        type = getArguments().getString("PARAMS_AUDIO_OR_VIDEO");
        if (ProfileVideoFragment.TAG.equals(type)) {
            FavouriteVideoAdapter _adapter = new FavouriteVideoAdapter(context, "",0);
            // Both adapters get the same page and section labels, so the two branches differ only
            // in item type.
            _adapter.setPage("mine");
            _adapter.setSection("faved");
            adapter = _adapter;
        }
        if (ProfileAudioFragment.TAG.equals(type)) {
            FavouriteAudioAdapter _adapter = new FavouriteAudioAdapter(context, "",0);
            _adapter.setPage("mine");
            _adapter.setSection("faved");
            adapter = _adapter;
        }
        // The layout manager and adapter are set after both type checks, so the list receives
        // whichever adapter was chosen.
        list.setLayoutManager(new WrapContentLinearLayoutManager(context, LinearLayoutManager.VERTICAL, false));
        list.setAdapter(adapter);
    }

    private void loadFavourites() {
        if (ProfileVideoFragment.TAG.equals(type)) {
            List<VideoModel> favourites = new ArrayList<>();
            // Reads every stored video favourite; each record wraps the VideoModel that the
            // adapter displays.
            List<VideoFavouriteInfo> videoFavouriteInfos = LocalDatabaseHelper.getHelper().getFavoriteVideosDAO().queryForAll();
            // A null or empty result hides the list and shows the empty image and text instead.
            if (videoFavouriteInfos == null || videoFavouriteInfos.isEmpty()) {
                showEmpty();
            } else {
                for (VideoFavouriteInfo info : videoFavouriteInfos) {
                    VideoModel favouriteVideo = info.getVideoModel();
                    favourites.add(favouriteVideo);
                }
                showList(favourites);
            }
        }
        if (ProfileAudioFragment.TAG.equals(type)) {
            List<AudioModel> favourites = new ArrayList<>();
            // Same path as the video branch, but against the audio favourites table and its
            // AudioModel records.
            List<AudioFavouriteInfo> audioFavouriteInfos = LocalDatabaseHelper.getHelper().getFavoriteAudiosDAO().queryForAll();
            if (audioFavouriteInfos == null || audioFavouriteInfos.isEmpty()) {
                showEmpty();
            } else {
                for (AudioFavouriteInfo info : audioFavouriteInfos) {
                    AudioModel favouriteAudio = info.getAudioModel();
                    favourites.add(favouriteAudio);
                }
                showList(favourites);
            }
        }
    }

    /**
     * Takes a raw List so one method serves both model types; the adapter created in setupAdapter
     * already matches type.
     */
    private void showList(List favourites) {
        adapter.setDatas(favourites);
        list.setVisibility(View.VISIBLE);
        emptyImage.setVisibility(View.GONE);
        emptyText.setVisibility(View.GONE);
    }

    /**
     * Changes only visibility; the adapter keeps any items it had, and they are simply hidden.
     */
    private void showEmpty() {
        list.setVisibility(View.GONE);
        emptyImage.setVisibility(View.VISIBLE);
        emptyText.setVisibility(View.VISIBLE);
    }

    @Override
    public void refresh() {
        // Queries the database again on each refresh, replacing the adapter's data or switching to
        // the empty view.
        loadFavourites();
        super.refresh();
    }
}
