/*
 * Shows the lyrics page of the audio player. Lyric rows, seeks and resets arrive from outside.
 * They are applied to the lyrics view when it exists, and the rows are kept in a list so
 * onActivityCreated can replay them after the view is built. Tapping the lyrics posts an
 * AudioClickEvent with code 1 on the EventBus and logs a statistics event.
 */
package com.lorvevia.ergedd.ui.phone.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.lorvevia.ergedd.event.AudioClickEvent;

import com.lorvevia.ergedd.R;
import com.lorvevia.ergedd.statistics.StaticsEventUtil;
import com.lorvevia.ergedd.ui.base.UIBaseFragment;
import com.lorvevia.ergedd.view.lrc.LrcRow;
import com.lorvevia.ergedd.view.new_lrc.LrcViewNew;

import java.util.ArrayList;
import java.util.List;

import de.greenrobot.event.EventBus;

public class AudioLrcFragment extends UIBaseFragment {
    public LrcViewNew lrcView;
    public RelativeLayout emptyHintLayout;

    /**
     * This fragment's own copy of the latest rows; it survives until the view is created so early
     * setLrcRows calls are not lost.
     */
    public List<LrcRow> lrcRows = new ArrayList<LrcRow>();

    public AudioLrcFragment() {

    }

    public static AudioLrcFragment newInstance() {
        return new AudioLrcFragment();
    }

    public void resetLrc() {
        if (lrcView != null) {
            lrcView.reset();
        }
    }

    /**
     * Clears and refills the stored list, so repeated calls replace rather than append. The view,
     * when present, is given the caller's list directly.
     */
    public void setLrcRows(List<LrcRow> lrcRows) {
        this.lrcRows.clear();
        this.lrcRows.addAll(lrcRows);
        if (lrcView != null) {
            lrcView.setLrc(lrcRows);
        }
    }

    /**
     * Before onCreateView the seek is dropped, not queued; only the rows are replayed later. The
     * long time is narrowed to int.
     */
    public void seekLrc(long time) {
        if (lrcView != null) {
            lrcView.seekTo((int) time, false, false);
        }
    }

    @Override
    public String getDes() {
        return getResources().getString(R.string.subpage_audio_lrc);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // lrcView was set in onCreateView, which always runs first, so no null check is needed;
        // empty stored rows leave the view as inflated.
        if (!lrcRows.isEmpty()) {
            lrcView.setLrc(lrcRows);
        }

        // The listener is attached here rather than in onCreateView, so it exists only once the
        // activity is created.
        lrcView.setOnLrcClickListener(new LrcViewNew.OnLrcClickListener() {
            @Override
            public void onClick() {
                EventBus.getDefault().post(new AudioClickEvent(1));
                StaticsEventUtil.statisCommonTdEvent("audioplayer.lyrics.click", null);
            }
        });
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_audio_lrc, container, false);
        lrcView = (LrcViewNew) view.findViewById(R.id.lrcview);
        emptyHintLayout = (RelativeLayout) view.findViewById(R.id.empty_hint);
        return view;
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
    }

    public void onVisibilityChanged(boolean visible){
    }


}
