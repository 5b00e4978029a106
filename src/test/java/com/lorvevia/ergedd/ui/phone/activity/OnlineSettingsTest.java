package com.lorvevia.ergedd.ui.phone.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.lorvevia.ergedd.AppHarness;
import com.lorvevia.ergedd.CodeSignIn;
import com.lorvevia.ergedd.R;
import com.lorvevia.ergedd.RealTime;
import com.lorvevia.ergedd.ui.phone.adapter.VideoAdapter;
import com.lorvevia.ergedd.ui.phone.adapter.VideoCollectionAdapter;
import com.lorvevia.ergedd.ui.phone.fragment.AnimatedStarFragment;
import com.lorvevia.ergedd.ui.phone.fragment.VideoCollectionFragment;
import com.lorvevia.ergedd.ui.phone.fragment.VideoFragmentV3;
import com.lorvevia.ergedd.view.ExitDialog;
import com.lorvevia.ergedd.view.ads.FlowAdView;

import org.junit.Test;
import org.robolectric.annotation.GraphicsMode;

import server.LocalServer;

/**
 * The online settings the splash fetches at each start (AppSettings.refreshConfigs, served from the stand-in's data):
 * the parent tab; from the second start (the served ad config) the recommended page's feed ad and its close, the exit-ad dialog
 * on back and the cold start's splash ad.
 */
public class OnlineSettingsTest extends AppHarness {

    /**
     * A cold start from the launcher as on a device: each screen is given a person's time until it opens the next
     * (the splash shows for more than a second and a half, in which the settings arrive, or its ad until the ad
     * ends); the consent is agreed where it is asked.
     * Returns the first screen of the given class (or the last one reached).
     */
    private Activity launch(Class<?> stopAt) throws Exception {
        Intent next = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        Activity current = null;
        for (int step = 0; step < 6 && next != null; step++) {
            current = start(next);
            if (current.getClass() == stopAt) {
                return current;
            }
            Dialog d = dialog();
            if (d != null && d.findViewById(R.id.privacy_agree) != null) {
                tap(d.findViewById(R.id.privacy_agree));
            }
            next = null;
            for (int waited = 0; waited < 8000 && next == null; waited += 500) {
                RealTime.settle(500);
                next = nextStarted();
            }
        }
        return current;
    }

    /** The feed ad's row of the recommended page (the video tab's collection list), scrolled to, or null. */
    private static FlowAdView feedAd(Activity main) throws Exception {
        RecyclerView[] list = new RecyclerView[1];
        waitFor(() -> {
            list[0] = null;
            for (Fragment f : ((FragmentActivity) main).getSupportFragmentManager().getFragments()) {
                if (f instanceof VideoFragmentV3) {
                    for (Fragment page : f.getChildFragmentManager().getFragments()) {
                        if (page instanceof VideoCollectionFragment && page.getView() != null) {
                            RecyclerView rv = find(page.getView(), RecyclerView.class);
                            list[0] = rv != null && rv.getAdapter() instanceof VideoCollectionAdapter ? rv : null;
                        }
                    }
                }
            }
            if (list[0] == null) {
                return false;
            }
            for (int i = 0; i < list[0].getAdapter().getItemCount(); i++) {
                if (list[0].getAdapter().getItemViewType(i) == VideoAdapter.TYPE_UNION_AD) {
                    return true;
                }
            }
            return false;
        });
        if (list[0] == null) {
            return null;
        }
        RecyclerView rows = list[0];
        for (int i = 0; i < rows.getAdapter().getItemCount(); i++) {
            if (rows.getAdapter().getItemViewType(i) == VideoAdapter.TYPE_UNION_AD) {
                rows.scrollToPosition(i);
                rows.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                        View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
                rows.layout(0, 0, 1080, 1920);
                RecyclerView.ViewHolder row = rows.findViewHolderForAdapterPosition(i);
                return row != null && row.itemView instanceof FlowAdView ? (FlowAdView) row.itemView : null;
            }
        }
        return null;
    }

    @Test
    public void serverSwitchesShowTheParentTab() throws Exception {
        Activity main = launch(MainActivity.class);
        assertEquals(MainActivity.class, main.getClass());
        View parentTab = main.findViewById(R.id.btn_phone_main_animated_star);
        assertEquals("animated_star_switch is on in the served settings", View.VISIBLE, parentTab.getVisibility());
        tap(parentTab);
        idle(500);
        boolean shown = false;
        for (Fragment f : ((FragmentActivity) main).getSupportFragmentManager().getFragments()) {
            shown |= f instanceof AnimatedStarFragment && f.isVisible();
        }
        assertTrue("the parent tab's page shows", shown);
    }

    @Test
    public void secondStartShowsTheFeedAdWhichClosesAndBackOffersTheExitAd() throws Exception {
        launch(MainActivity.class);
        // the video tab opens on its recommended page (song-album mode, on in the data, would open the song page)
        LocalServer.setSetting("song_album_mode", "0");
        Activity main;
        try {
            main = launch(MainActivity.class);
        } finally {
            LocalServer.setSetting("song_album_mode", null);
        }
        assertEquals(MainActivity.class, main.getClass());
        FlowAdView feedAd = feedAd(main);
        assertNotNull("the recommended page shows the feed ad", feedAd);
        assertEquals("一起来读好习惯绘本", ((TextView) feedAd.findViewById(R.id.ad_title)).getText().toString());
        // its ✕, on the row scrolled into the page's view, takes it off the page
        RecyclerView rows = (RecyclerView) feedAd.getParent();
        int at = rows.getChildAdapterPosition(feedAd);
        rows.scrollToPosition(at);
        idle(100);
        tap(rows.findViewHolderForAdapterPosition(at).itemView.findViewById(R.id.ad_close_icon));
        assertFalse("the ad's row is gone", rows.findViewHolderForAdapterPosition(at).itemView instanceof FlowAdView);

        int mark = CodeSignIn.mark();
        main.onBackPressed();
        waitFor(() -> dialog() instanceof ExitDialog && CodeSignIn.requested(mark, "/media/img/exit-ad.png"));
        Dialog d = dialog();
        assertTrue("the exit-ad dialog shows", d instanceof ExitDialog);
        assertTrue("its picture is the served ad's", CodeSignIn.requested(mark, "/media/img/exit-ad.png"));
        assertFalse("the app goes on", main.isFinishing());
        tap(d.findViewById(R.id.exit_continue));
        assertFalse(d.isShowing());
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void secondColdStartShowsTheSplashAdUntilSkipped() throws Exception {
        launch(MainActivity.class);
        SplashActivity splash = (SplashActivity) launch(SplashActivity.class);
        ViewGroup container = splash.findViewById(R.id.rlayout_phone_splash_container);
        waitFor(() -> container.getChildCount() > 0);
        assertTrue("the CSJ splash ad shows", container.getChildCount() > 0);
        View skip = splash.findViewById(R.id.rlayout_jump_splash);
        assertEquals(View.VISIBLE, skip.getVisibility());
        assertNotNull("the skip shows its word", find(skip, v -> v instanceof TextView && v.isShown() && "跳过".contentEquals(((TextView) v).getText())));
        String countdown = ((TextView) splash.findViewById(R.id.rlayout_jump_splash_text)).getText().toString();
        assertTrue("and the countdown: " + countdown, countdown.matches("\\d+"));
        drawPng(splash.getWindow().getDecorView(), "splash_ad_skip");
        RealTime.settle(1000);
        assertNotNull("still on the ad after the default wait", splash.findViewById(R.id.rlayout_phone_splash_container));
        assertFalse(splash.isFinishing());
        tap(skip);
        Intent next = nextStarted();
        assertNotNull("the skip opens the main screen", next);
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
    }
}
