/*
 * Robolectric tests of the player's ads for guest-free, signed-in users, with and without VIP.
 * launches raises the stored launch count so the launch-gated banner and hot splash apply. play
 * opens album 101's first row and waits in real time. bannerViews counts ad views in
 * adContainer3's slots. backFromBackground walks the app's launch chain, sends every activity to
 * the background and resumes the last one. One test swaps the server's data file for a modified
 * copy and restores it in a finally block.
 */
package com.lorvevia.ergedd.ui.phone.player;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;


import com.lorvevia.ergedd.R;
import com.lorvevia.ergedd.RealTime;
import com.lorvevia.ergedd.ui.phone.activity.AdSplashActivity;
import com.lorvevia.ergedd.util.ADUtil;
import com.lorvevia.ergedd.view.RewardVideoDialog;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import java.util.ArrayList;
import java.util.List;

import common.AppSettings;

/** The player's ads: the reward dialog and its CSJ reward video, the banner for non-VIPs, and the hot splash. */
public class VideoPlayerAdsTest extends PlayerHarness {

    /** Counts launches the way the splash does, one flag a start. */
    private void launches(int n) {
        for (int i = 0; i < n; i++) {
            // The tests use 21 such calls as enough launches for both the banner and the hot
            // splash.
            AppSettings.getInstance(app).setLaunchFlag(true);
        }
    }

    /** Starts the app, opens the album page and taps its first video row; returns the player it starts. */
    private VideoPlayerActivityV5 play(String uid, boolean vip) throws Exception {
        VideoPlayerActivityV5 player = playFromAlbum(uid, vip, 101, 0);
        // 1500 ms of real-time settling lets the asynchronous start-up work finish before the
        // tests look at ads or dialogs.
        RealTime.settle(1500);
        return player;
    }

    /** How many network views the banner slots under the container hold. */
    private static int bannerViews(VideoPlayerActivityV5 player) {
        int n = 0;
        ViewGroup container = player.adContainer3;
        for (int i = 0; i < container.getChildCount(); i++) {
            View slot = container.getChildAt(i);
            // Each direct child of adContainer3 is a slot, and only a slot that is a ViewGroup
            // adds its children. Two slots holding one view each give 2; a slot that is a plain
            // View adds 0.
            n += slot instanceof ViewGroup ? ((ViewGroup) slot).getChildCount() : 0;
        }
        return n;
    }

    @Test
    public void rewardDialogPlaysTheNetworkRewardVideoOrCloses() throws Exception {
        VideoPlayerActivityV5 player = play("u-reward", false);
        // REWARD_VIDEO_HIGN_SOURCE is the source that ties the reward to the high definition, as
        // the "uhd" assertion below expects.
        player.showRewardDialog(ADUtil.REWARD_VIDEO_HIGN_SOURCE);
        Dialog d = dialog();
        assertTrue(d instanceof RewardVideoDialog);
        assertNotNull(d.findViewById(R.id.dialog_open_vip));
        idle(100);
        tap(d.findViewById(R.id.dialog_look_ad));
        RealTime.settle(500);
        assertNull("the dialog closes", dialog());
        assertEquals("the watched reward video unlocks the high definition", "uhd",
                AppSettings.getInstance(app).getVideoDefinition());

        // The definition is reset to "hd" so the cancel path can show it left unchanged.
        AppSettings.getInstance(app).setVideoDefinition("hd");
        player.showRewardDialog(ADUtil.REWARD_VIDEO_HIGN_SOURCE);
        idle(100);
        tap(dialog().findViewById(R.id.dialog_cancel));
        RealTime.settle(500);
        assertNull(dialog());
        assertEquals("no reward without the video", "hd", AppSettings.getInstance(app).getVideoDefinition());
    }

    @Test
    public void bannerShowsAfterEnoughLaunches() throws Exception {
        launches(21);
        VideoPlayerActivityV5 player = play("u-banner", false);
        waitFor(() -> bannerViews(player) > 0);
        assertTrue("a network's ad view fills a banner slot", bannerViews(player) > 0);

        View close = null;
        // The ids are tried in the order given, and the first one found and shown is kept.
        for (int id : new int[]{R.id.ad_native_template_close, R.id.ad_element_close, R.id.ad_native_close}) {
            View v = player.adContainer3.findViewById(id);
            if (close == null && v != null && v.isShown()) {
                close = v;
            }
        }
        assertNotNull("the banner shows its close", close);
        tap(close);
        assertEquals("its close takes the banner away", 0, bannerViews(player));
        assertEquals(View.GONE, player.adContainer3.getVisibility());
    }

    @Test
    public void endAdOfAnotherKindLetsTheListPlayOn() throws Exception {
        // the server's end-of-video ad list holds only an ad of another kind (a novel's), neither own nor a network's
        com.google.gson.JsonObject data = data();
        // The novel sdk gets ads_category 1, and the ad list under key "5" names only that sdk.
        // The modified data is written to a temporary file and the server is pointed at it.
        com.google.gson.JsonObject novel = new com.google.gson.JsonObject();
        novel.addProperty("ads_category", 1);
        data.getAsJsonObject("ad_sdks").add("novel", novel);
        data.getAsJsonObject("ads").add("5", com.google.gson.JsonParser.parseString("[{\"sdk\": \"novel\"}]"));
        java.io.File copy = java.io.File.createTempFile("data", ".json");
        java.nio.file.Files.write(copy.toPath(), data.toString().getBytes(java.nio.charset.StandardCharsets.UTF_8));
        server.LocalServer.useData(copy.getPath());
        try {
            VideoPlayerActivityV5 player = play("u-end-ad", false);
            surfaceReady(player);
            // Idling for the rest of the video plus 500 ms carries playback past its end, which
            // triggers the request for ad list 5.
            idle(VIDEO_MS - player.videoView.getCurrentPosition() + 500);
            waitFor(() -> requested("ads/get/5/") && player.getCurrentVideo().getId() == 10102 && player.videoView.c());
            assertTrue(requested("ads/get/5/"));
            assertEquals("the next video of the list plays", 10102, player.getCurrentVideo().getId());
            assertTrue(player.videoView.c());
        } finally {
            // Resetting to null in finally restores the server's default data for later tests,
            // even if an assertion failed.
            server.LocalServer.useData(null);
        }
    }

    @Test
    public void vipSeesNoBanner() throws Exception {
        launches(21);
        VideoPlayerActivityV5 vip = play("u-vip", true);
        // The check is on the container's direct children, so the test fails if even an empty slot
        // is added.
        assertEquals(0, vip.adContainer3.getChildCount());
    }

    /** Starts the app keeping each activity's controller, sends it to the background and brings it back. */
    private Intent backFromBackground(boolean vip) throws Exception {
        // Each controller is kept so its activity can later be paused, stopped and restarted as
        // the system would do on backgrounding.
        List<ActivityController<? extends Activity>> shown = new ArrayList<>();
        Intent next = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        // Up to six started activities are followed from the launcher intent; the loop stops early
        // once nothing more is started. A privacy dialog is agreed to if it shows, and 6 s of idle
        // lets a splash move on.
        for (int step = 0; step < 6 && next != null; step++) {
            @SuppressWarnings("unchecked")
            Class<Activity> cls = (Class<Activity>) Class.forName(next.getComponent().getClassName());
            shown.add(Robolectric.buildActivity(cls, next).setup());
            idle(500);
            Dialog d = dialog();
            if (d != null && d.findViewById(R.id.privacy_agree) != null) {
                tap(d.findViewById(R.id.privacy_agree));
            }
            idle(6000);
            next = nextStarted();
        }
        // Signing in after the launch chain and before backgrounding makes the VIP flag apply to
        // the return.
        signIn("u-splash", vip);
        for (ActivityController<? extends Activity> c : shown) {
            c.pause().stop();
        }
        // Only the last activity is restarted and resumed; whatever it starts on return is
        // reported, and null means nothing started.
        shown.get(shown.size() - 1).restart().resume();
        return nextStarted();
    }

    @Test
    public void returningFromBackgroundShowsTheSplashAd() throws Exception {
        launches(21);
        Intent next = backFromBackground(false);
        assertNotNull("the hot splash starts", next);
        assertEquals(AdSplashActivity.class.getName(), next.getComponent().getClassName());
    }

    @Test
    public void vipGetsNoHotSplash() throws Exception {
        launches(21);
        // A null result means no hot splash started for the VIP.
        assertNull(backFromBackground(true));
    }
}
