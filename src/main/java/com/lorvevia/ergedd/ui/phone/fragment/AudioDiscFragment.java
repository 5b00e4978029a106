/*
 * Shows the disc page of the audio player: a cover image, an album title row and a lyrics view.
 * Callers push data in through setAudio, setLrcRows, seekLrc and resetLrc. Each of these checks
 * whether the views exist yet. The stored audio and lyric rows are applied again once onCreateView
 * and onActivityCreated build the views, so data may arrive before or after the view does. Tapping
 * the disc posts an AudioClickEvent on the EventBus and logs a statistics event, and tapping the
 * album name opens the playlist screen.
 */
package com.lorvevia.ergedd.ui.phone.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatImageView;

import com.lorvevia.ergedd.event.AudioClickEvent;

import com.lorvevia.ergedd.R;
import com.lorvevia.ergedd.data.audio.AudioModel;
import com.lorvevia.ergedd.statistics.StaticsEventUtil;
import com.lorvevia.ergedd.ui.base.UIBaseFragment;
import com.lorvevia.ergedd.ui.phone.activity.AudioPlayListActivity;
import com.lorvevia.ergedd.util.ImageDisplayer;
import com.lorvevia.ergedd.view.lrc.LrcRow;
import com.lorvevia.ergedd.view.new_lrc.LrcViewNew;

import java.util.ArrayList;
import java.util.List;

import de.greenrobot.event.EventBus;

public class AudioDiscFragment extends UIBaseFragment {
    public LrcViewNew lrcView;
    public AppCompatImageView discImage;
    public TextView albumNameView;
    public LinearLayout discContainer;
    public LinearLayout albumTitleLayout;

    /**
     * This fragment's own list of the last lyric rows, kept so that onActivityCreated can apply
     * rows that arrived before the view existed.
     */
    public List<LrcRow> lrcRows = new ArrayList<LrcRow>();
    /**
     * The last audio passed to setAudio; onCreateView binds it so a call made before the view was
     * built still takes effect.
     */
    public AudioModel audio;

    public AudioDiscFragment() {

    }

    public static AudioDiscFragment newInstance() {
        return new AudioDiscFragment();
    }

    /**
     * lrcView is null until onCreateView runs, so a reset before then does nothing.
     */
    public void resetLrc() {
        if (lrcView != null) {
            lrcView.reset();
        }
    }

    @Override
    public String getDes() {
        return  getResources().getString(R.string.subpage_audio_disc);
    }

    public void setAudio(AudioModel audio) {
        this.audio = audio;
        bindAudio(audio);
    }

    /**
     * The rows are copied into the field's list, so later changes to the caller's list don't alter
     * what onActivityCreated reapplies. The live view, though, is handed the caller's list. A null
     * argument throws from addAll.
     */
    public void setLrcRows(List<LrcRow> lrcRows) {
        this.lrcRows.clear();
        this.lrcRows.addAll(lrcRows);
        if (lrcView != null) {
            lrcView.setLrc(lrcRows);
        }
    }

    /**
     * The time is cast to int, so values above Integer.MAX_VALUE (about 24.8 days in milliseconds)
     * wrap to negative.
     */
    public void seekLrc(long time) {
        if (lrcView != null) {
            lrcView.seekTo((int) time, false, false);
        }
    }

    /**
     * Does nothing until the views exist and an audio is set. onCreateView calls it again with the
     * stored audio. An empty image URL shows the bundled default drawable. Without a playlist, the
     * album title row is hidden and its click listener is removed.
     */
    public final void bindAudio(AudioModel audio) {
        if (discImage != null && audio != null && albumNameView != null) {
            String url = audio.getImage();
            if (TextUtils.isEmpty(audio.getImage())) {
                discImage.setImageResource(R.drawable.icon_lrc_default);
            } else {
                if (discImage == null) {
                    return;
                }
                ImageDisplayer.loadRoundImage(url, discImage, 4.0F);
            }
            // With no playlist the title row is hidden and the listener is cleared, so a recycled
            // name view can't open an old album.
            if (audio.getPlaylists() == null) {
                albumTitleLayout.setVisibility(View.GONE);
                albumNameView.setOnClickListener(null);
                return;
            }
            albumTitleLayout.setVisibility(View.VISIBLE);
            // The title text and the click target both come from the same playlist object, so the
            // screen that opens always matches the name shown.
            albumNameView.setText(audio.getPlaylists().getName());
            albumNameView.setOnClickListener((view -> {
                AudioDiscFragment.this.openAlbumPlaylist(audio, view);
            }));
        }
    }

    /**
     * Static, and called only from the disc container's listener; it posts AudioClickEvent with
     * code 2, then logs the "audioplayer.disc.click" statistics event.
     */
    public static void onDiscClick(View view) {
        EventBus.getDefault().post(new AudioClickEvent(2));
        StaticsEventUtil.statisCommonTdEvent("audioplayer.disc.click", null);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // onActivityCreated runs after onCreateView, so lrcView is set here; rows stored by an
        // earlier setLrcRows are shown now.
        if (!lrcRows.isEmpty()) {
            lrcView.setLrc(lrcRows);
        }

        discContainer.setOnClickListener((view -> {
            AudioDiscFragment.onDiscClick(view);
        }));
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_audio_disc, container, false);
        discContainer = (LinearLayout) view.findViewById(R.id.disc_container);
        lrcView = (LrcViewNew) view.findViewById(R.id.lrcview);
        lrcView.setTextSizeAndPadding(15, 10, true);
        discImage = (AppCompatImageView) view.findViewById(R.id.iv_audio_disc);
        albumNameView = view.findViewById(R.id.album_name_tv);
        albumTitleLayout = view.findViewById(R.id.album_title_ly);
        // Binds whatever audio was stored before the view existed; if none was set yet, bindAudio
        // does nothing and a later setAudio fills the views.
        bindAudio(this.audio);
        return view;
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
    }

    /**
     * Reached only through the listener that bindAudio sets when getPlaylists() is non-null. It
     * logs a statistics event, then starts AudioPlayListActivity with the playlist id as a String
     * "playlistId" extra.
     */
    private void openAlbumPlaylist(final AudioModel audio, View view) {
        StaticsEventUtil.statisCommonTdEvent("audio.play.albumtitle", null);
        Intent intent = new Intent(getContext(), AudioPlayListActivity.class);
        intent.putExtra("playlistId",
                String.valueOf(audio.getPlaylists().getId()));
        AudioPlayListActivity.startIntent(getContext(), intent);
    }

}
