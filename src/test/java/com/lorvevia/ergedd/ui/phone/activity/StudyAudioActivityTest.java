/*
 * Starts StudyAudioActivity with the same bundle layout its adapter builds for a category, and
 * waits on the activity's adapter until the category's albums are counted. It then checks that the
 * request for that category's playlists reached LocalServer, renders the screen to a PNG, and taps
 * the top bar's back image.
 */
package com.lorvevia.ergedd.ui.phone.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.os.Bundle;

import com.lorvevia.ergedd.AppHarness;
import com.lorvevia.ergedd.R;
import com.lorvevia.ergedd.data.audio.AudioCategoryModel;

import org.junit.Test;
import org.robolectric.annotation.GraphicsMode;

/** The study audio's "more": the albums of one audio category, from the stand-in's catalog. */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StudyAudioActivityTest extends AppHarness {

    @Test
    public void listsTheCategorysAlbums() throws Exception {
        // The intent StudyAudioAdapter builds, for the stand-in's category 1 (two albums: 201, 202).
        AudioCategoryModel category = new AudioCategoryModel();
        category.setId(1);
        Bundle bundle = new Bundle();
        // Category id 1 goes in as an int and inside the serialized category, and the request path
        // checked below is built from that id, so the two must change together.
        bundle.putInt("PARMS_PLAYLIST_ID", category.getId());
        bundle.putString("PARMS_PLAYLIST_NAME", category.getName());
        bundle.putSerializable("PARMS_CATEGORY", category);
        StudyAudioActivity activity = (StudyAudioActivity) start(
                new Intent(app, StudyAudioActivity.class).putExtra("bundle", bundle));
        // The album list fills from a request made after start, so the count is polled before the
        // exact check.
        waitFor(() -> activity.adapter.getAlbumCount() == 2);
        assertEquals(2, activity.adapter.getAlbumCount());
        assertTrue(server.LocalServer.requests().toString().contains("audio_categories/1/playlists"));
        drawPng(activity.getWindow().getDecorView(), "study_audio");

        tap(activity.findViewById(R.id.topbar_left_action_image));
        assertTrue("back closes the page", activity.isFinishing());
    }
}
