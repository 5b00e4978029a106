/*
 * Tests MainActivity under the app harness: tab switching, the video tab's top bar and free-VIP
 * bar, empty category data, the splash on a second launch, choosing the first tab by the tabName
 * extra, and a double back to leave. The helper shown finds the single visible fragment in the
 * main container, which most checks rely on. One test points the local server at a copy of its
 * data without album categories and evicts the app's OkHttp cache so the empty answer is fetched,
 * restoring both in finally.
 */
package com.lorvevia.ergedd.ui.phone.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.lorvevia.ergedd.AppHarness;
import com.lorvevia.ergedd.R;
import com.lorvevia.ergedd.ui.phone.fragment.AnimatedStarFragment;
import com.lorvevia.ergedd.ui.phone.fragment.NewAudioFragment;
import com.lorvevia.ergedd.ui.phone.fragment.ProfileFragment;
import com.lorvevia.ergedd.ui.phone.fragment.StudyFragment;
import com.lorvevia.ergedd.ui.phone.fragment.VideoFragmentV3;

import org.junit.Test;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowToast;

/** The main screen: its tabs, the start tab named by the intent, a later start, and leaving by back. */
public class MainActivityTest extends AppHarness {

    /**
     * Returns the fragment added to rlayout_main_phone_container and not hidden, or null if there
     * is none; a second such fragment fails the test, so switching tabs must leave just one
     * unhidden.
     */
    private static Fragment shown(MainActivity main) {
        Fragment visible = null;
        for (Fragment f : main.getSupportFragmentManager().getFragments()) {
            if (f.getId() == R.id.rlayout_main_phone_container && f.isAdded() && !f.isHidden()) {
                assertNull("one tab shows at a time", visible);
                visible = f;
            }
        }
        return visible;
    }

    @Test
    public void eachTabOpensItsFragment() throws Exception {
        MainActivity main = (MainActivity) startApp();
        // Buttons and expected fragment classes are parallel arrays: the tab at index i must show
        // fragments[i], e.g. btn_phone_main_profile shows ProfileFragment.
        int[] buttons = {R.id.btn_phone_main_study, R.id.btn_phone_main_profile, R.id.btn_phone_main_video,
                R.id.btn_phone_main_audio};
        Class<?>[] fragments = {StudyFragment.class, ProfileFragment.class, VideoFragmentV3.class, NewAudioFragment.class};
        for (int i = 0; i < buttons.length; i++) {
            tap(main.findViewById(buttons[i]));
            // Each tap gets a second of looper time so the fragment transaction and its view
            // finish before shown is read.
            idle(1000);
            Fragment f = shown(main);
            assertTrue(fragments[i].getSimpleName() + " shows", fragments[i].isInstance(f));
            assertTrue(f.getView() != null);
        }
    }

    @Test
    public void videoTabCategorySearchAndCoinOpenByTouch() throws Exception {
        MainActivity main = (MainActivity) startApp();
        // The video tab is the one shown right after startApp, as this test relies on.
        View video = shown(main).getView();
        ViewPager pager = video.findViewById(R.id.pager_fragment_video_container);
        ViewGroup tabs = (ViewGroup) ((ViewGroup) video.findViewById(R.id.smart_top_bar)).getChildAt(0);
        // The tabs appear after loading, so the test waits until a third exists before tapping it.
        waitFor(() -> tabs.getChildCount() > 2);
        assertTrue(tabs.getChildCount() > 2);
        tap(tabs.getChildAt(2));
        // Tapping the tab at index 2 must move the pager to page 2.
        assertEquals(2, pager.getCurrentItem());

        tap(video.findViewById(R.id.search));
        assertEquals(SearchVideoActivity.class.getName(), nextStarted().getComponent().getClassName());

        // the top bar's coin opens the coin pig (its web game where the A/B switch says so)
        tap(video.findViewById(R.id.coin_container));
        String coin = nextStarted().getComponent().getClassName();
        // Either coin screen is accepted, since the test does not fix the A/B switch.
        assertTrue(coin, coin.equals(CoinPigActivity.class.getName()) || coin.equals(CoinPigGameWebActivity.class.getName()));
    }

    @Test
    public void videoTabShowsTheFreeVipBarWhoseReceiveAsksTheParents() throws Exception {
        MainActivity main = (MainActivity) startApp();
        View video = shown(main).getView();
        // The expected texts come from the first entry of free_vip.bottom in the server's data, so
        // the test follows the data rather than fixed strings.
        com.google.gson.JsonObject bar = data().getAsJsonObject("free_vip").getAsJsonArray("bottom").get(0).getAsJsonObject();
        waitFor(() -> video.findViewById(R.id.main_vip_bar).isShown());
        assertEquals(bar.get("name").getAsString(), ((TextView) video.findViewById(R.id.mian_vip_receive)).getText().toString());
        assertEquals(bar.get("detail").getAsString(), ((TextView) video.findViewById(R.id.mian_vip_desc)).getText().toString());
        tap(video.findViewById(R.id.mian_vip_receive));
        // Receiving sits behind the parents' gate: the tap must raise an UnlockDialog.
        assertTrue("the parents' gate", dialog() instanceof com.lorvevia.ergedd.view.UnlockDialog);
    }

    /** No album categories served: the video and the study tab each show their picture, not a loader for good. */
    @Test
    public void noServedCategoriesEndTheLoadingOfTheVideoAndStudyTabs() throws Exception {
        com.google.gson.JsonObject data = data();
        // The data is copied to a temp file with album_categories replaced by an empty array, and
        // the server is pointed at that copy.
        data.add("album_categories", new com.google.gson.JsonArray());
        java.io.File copy = java.io.File.createTempFile("data", ".json");
        java.nio.file.Files.write(copy.toPath(), data.toString().getBytes(java.nio.charset.StandardCharsets.UTF_8));
        server.LocalServer.useData(copy.getPath());
        // Without eviction, the cached category answer would still be served.
        forgetCachedAnswers();
        try {
            MainActivity main = (MainActivity) startApp();
            VideoFragmentV3 video = (VideoFragmentV3) shown(main);
            waitFor(() -> video.networkErrorImage.isShown());
            assertTrue("the video tab's picture shows", video.networkErrorImage.isShown());
            assertFalse("the video tab's loader is gone", video.networkErrorProgress.isShown());

            tap(main.findViewById(R.id.btn_phone_main_study));
            View study = shown(main).getView();
            waitFor(() -> study.findViewById(R.id.img_network_error_default).isShown());
            assertTrue("the study tab's picture shows", study.findViewById(R.id.img_network_error_default).isShown());
            assertFalse("the study tab's loader is gone", study.findViewById(R.id.pbar_network_error_loading).isShown());
        } finally {
            server.LocalServer.useData(null);
            forgetCachedAnswers();
        }
    }

    /** As on a device that has not asked yet: the app's HTTP cache keeps the categories answered for hours. */
    private static void forgetCachedAnswers() throws Exception {
        // Reads the private static sCache of OkHttpCacheHolder by reflection; when it is set,
        // evictAll clears every stored response, and when it is null there is nothing to clear.
        java.lang.reflect.Field cache = com.lorvevia.ergedd.api.OkHttpCacheHolder.class.getDeclaredField("sCache");
        cache.setAccessible(true);
        if (cache.get(null) != null) {
            ((okhttp3.Cache) cache.get(null)).evictAll();
        }
    }

    @Test
    public void secondStartGoesToMainWithoutConsent() throws Exception {
        startApp();
        // The package's launch intent acts as a second start from the home screen, after startApp
        // has already run once.
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        start(launch);
        idle(2000);
        Intent splash = nextStarted();
        assertEquals(SplashActivity.class.getName(), splash.getComponent().getClassName());
        start(splash);
        // startApp already went through consent, so the splash must show no dialog this time.
        assertNull("consent is asked only once", dialog());
        // Six seconds let the splash run its course and queue MainActivity.
        idle(6000);
        assertEquals(MainActivity.class.getName(), nextStarted().getComponent().getClassName());
    }

    @Test
    public void intentNamesTheStartTab() throws Exception {
        Activity first = startApp();
        Bundle args = new Bundle();
        args.putString("tabName", "mine");
        // The bundle's tabName mine must open the main screen on ProfileFragment.
        MainActivity.startMainWithBundle(first, args);
        MainActivity main = (MainActivity) start(nextStarted());
        assertTrue(shown(main) instanceof ProfileFragment);

        // the parents' tab is offered, as its served switch (animated_star_switch) is on
        Intent parentr = new Intent(app, MainActivity.class).putExtra("tabName", "parentr");
        MainActivity withStar = (MainActivity) start(parentr);
        assertTrue(shown(withStar) instanceof AnimatedStarFragment);
    }

    @Test
    public void backTwiceLeavesTheApp() throws Exception {
        // on Wi-Fi: leaving without Wi-Fi ends the process
        ConnectivityManager cm = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        // The shadow ConnectivityManager reports a connected, available Wi-Fi network, type
        // TYPE_WIFI with subtype 0.
        shadowOf(cm).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
        Activity main = startApp();
        // The first back must not finish the activity; it shows the exit hint toast.
        main.onBackPressed();
        idle(100);
        assertFalse(main.isFinishing());
        // The toast uses a custom view, so its text is read from text_hint rather than a toast
        // message.
        TextView hint = ShadowToast.getLatestToast().getView().findViewById(R.id.text_hint);
        assertEquals(app.getString(R.string.exit_hint), hint.getText().toString());
        // A second back right after the hint finishes the activity.
        main.onBackPressed();
        assertTrue(main.isFinishing());
    }
}
