package com.lorvevia.ergedd.ui.phone.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.lorvevia.ergedd.AudioHarness;
import com.lorvevia.ergedd.RealTime;
import com.lorvevia.ergedd.R;
import com.lorvevia.ergedd.data.audio.AudioPlaylistModel;
import com.lorvevia.ergedd.ui.phone.activity.AudioPlayListActivity;
import com.lorvevia.ergedd.ui.phone.activity.MainActivity;
import com.lorvevia.ergedd.view.AudioAlbumItemView;

import org.junit.Test;

/** The audio tab: from the main screen's tab button, the stand-in's categories and albums load; an album opens its list. */
public class NewAudioCollectionFragmentV2Test extends AudioHarness {

    @Test
    public void audioTabListsAlbumsAndOpensOne() throws Exception {
        MainActivity main = (MainActivity) startApp();
        main.findViewById(R.id.btn_phone_main_audio).performClick();
        RealTime.settle(3000);
        NewAudioCollectionFragmentV2 collection = null;
        for (Fragment f : main.audioFragment.getChildFragmentManager().getFragments()) {
            if (f instanceof NewAudioCollectionFragmentV2) {
                collection = (NewAudioCollectionFragmentV2) f;
            }
        }
        assertNotNull("the audio tab shows its collection", collection);
        assertTrue(collection.adapter.getItemCount() > 0);

        RecyclerView rv = collection.bannerList;
        View album = null;
        for (int position = 0; album == null && position < collection.adapter.getItemCount(); position++) {
            rv.scrollToPosition(position);
            rv.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                    View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
            rv.layout(0, 0, 1080, 1920);
            album = find(rv, AudioAlbumItemView.class);
        }
        assertNotNull("an album tile shows", album);
        album.performClick();
        Intent next = nextStarted();
        assertEquals(AudioPlayListActivity.class.getName(), next.getComponent().getClassName());
        AudioPlaylistModel playlist = (AudioPlaylistModel) next.getSerializableExtra(AudioPlayListActivity.EXTRA_PLAYLIST);
        assertEquals(((android.widget.TextView) album.findViewById(R.id.title)).getText().toString(), playlist.getName());
    }
}
