/*
 * Checks that a type 2 VideoModel handed to PlayerLauncher.playVideo is routed to
 * IqiyiVideoActivity, that the activity's WebView loads the local server's media file for that
 * video id, and that a touch on the page leaves the player open while its Back control finishes
 * it.
 */
package com.lorvevia.ergedd.ui.phone.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.webkit.WebView;

import com.lorvevia.ergedd.AppHarness;
import com.lorvevia.ergedd.R;
import com.lorvevia.ergedd.data.video.VideoModel;

import org.junit.Test;


import app.audio.PlayerLauncher;

/** A partner (type 2) video: PlayerLauncher opens the web player, which loads the video the server names. */
public class IqiyiVideoActivityTest extends AppHarness {

    @Test
    public void partnerVideoPlaysInWebView() throws Exception {
        Activity main = startApp();
        VideoModel video = new VideoModel();
        video.setId(10102);
        // Type 2 is what routes the video to the web player; the id 10102 reappears in the media
        // path checked below.
        video.setType(2);
        PlayerLauncher.playVideo(main, video, 0);
        Intent next = nextStarted();
        assertEquals(IqiyiVideoActivity.class.getName(), next.getComponent().getClassName());

        Activity web = start(next);
        WebView view = web.findViewById(R.id.WebView);
        // The WebView's shadow records the last URL loaded; the test waits until there is one, as
        // the address is known only after the server names the video.
        waitFor(() -> shadowOf(view).getLastLoadedUrl() != null);
        String url = shadowOf(view).getLastLoadedUrl();
        // The URL must start with the local server's base URL and end with /media/video/10102.mp4,
        // built from the id set above.
        assertTrue(url, url != null && url.startsWith(server.LocalServer.baseUrl()) && url.endsWith("/media/video/10102.mp4"));

        tap(web.findViewById(android.R.id.content));   // a touch on the middle of the page stays in the player
        assertFalse(web.isFinishing());
        tap(web.findViewById(R.id.Back));
        assertTrue("its back leaves the player", web.isFinishing());
    }
}
