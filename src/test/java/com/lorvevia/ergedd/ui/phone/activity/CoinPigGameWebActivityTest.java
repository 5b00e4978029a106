/*
 * Tests the coin-pig game screen opened by the gameCoinPig route. gamePage() reads the game
 * fragment's private WebView by reflection and returns the last URL Robolectric recorded it
 * loading. It returns null while no fragment or web view exists. A request-log mark taken before
 * each action shows the zip download and the coin lookup. A second open must load without fetching
 * the zip again, and leaving before a slow games list answers must leave downloadTask null.
 */
package com.lorvevia.ergedd.ui.phone.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.webkit.WebView;

import com.lorvevia.ergedd.AppHarness;
import com.lorvevia.ergedd.CodeSignIn;
import com.lorvevia.ergedd.api.OkHttpCacheHolder;
import com.lorvevia.ergedd.util.Utility;

import org.junit.Test;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;

import common.AppSettings;
import server.LocalServer;

/** The coin-pig game: downloaded from the games list, unpacked, and played from its local page. */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class CoinPigGameWebActivityTest extends AppHarness {

    private static String gamePage(CoinPigGameWebActivity activity) throws Exception {
        // Before the game is ready the activity has no fragment, so null means not loaded yet.
        if (activity.gameFragment == null) {
            return null;
        }
        // The field is looked up on the fragment's runtime class, which must declare webView
        // itself for getDeclaredField to find it.
        java.lang.reflect.Field f = activity.gameFragment.getClass().getDeclaredField("webView");
        f.setAccessible(true);
        WebView web = (WebView) f.get(activity.gameFragment);
        return web == null ? null : shadowOf(web).getLastLoadedUrl();
    }

    @Test
    public void downloadsUnpacksAndOpensTheGameThenAsksForCoins() throws Exception {
        android.app.Activity main = startApp();
        int mark = CodeSignIn.mark();
        Utility.parseTargetUrl(main, "ergedd://gameCoinPig");
        Intent next = nextStarted();
        assertEquals(CoinPigGameWebActivity.class.getName(), next.getComponent().getClassName());
        CoinPigGameWebActivity game = (CoinPigGameWebActivity) start(next);
        drawPng(game.getWindow().getDecorView(), "game_loading");
        // The page load and the coin request both happen asynchronously, so the test waits for
        // both.
        waitFor(() -> gamePage(game) != null && CodeSignIn.requested(mark, "coin/find"));

        assertTrue(CodeSignIn.requested(mark, "game-1.zip"));
        String page = gamePage(game);
        assertNotNull("the game page opens", page);
        // The page must be a local file URL ending in the game's index page, that is, the unpacked
        // copy.
        assertTrue(page, page.startsWith("file:") && page.contains("index.html"));
        // The URL's path must name an actual file on disk.
        assertTrue("the page was unpacked from the download", new File(Uri.parse(page).getPath()).isFile());
        assertTrue(CodeSignIn.requested(mark, "coin/find"));
    }

    @Test
    public void aDownloadedGameOpensAgainWithoutDownloading() throws Exception {
        android.app.Activity main = startApp();
        Utility.parseTargetUrl(main, "ergedd://gameCoinPig");
        CoinPigGameWebActivity first = (CoinPigGameWebActivity) start(nextStarted());
        waitFor(() -> gamePage(first) != null);
        // Finishing and idling lets the first screen close before the second open.
        first.finish();
        idle(500);

        // Marking after the first run limits the zip check to requests from the second open.
        int mark = CodeSignIn.mark();
        Utility.parseTargetUrl(main, "ergedd://gameCoinPig");
        CoinPigGameWebActivity again = (CoinPigGameWebActivity) start(nextStarted());
        waitFor(() -> gamePage(again) != null);
        assertNotNull("the game opens again", gamePage(again));
        assertFalse("from the saved copy", CodeSignIn.requested(mark, "game-1.zip"));
    }

    @Test
    public void leavingBeforeTheGamesListArrivesStartsNoDownload() throws Exception {
        android.app.Activity main = startApp();
        AppSettings settings = AppSettings.getInstance(app);
        // a device that has not asked for the games list before, on a slow network
        OkHttpCacheHolder.get().evictAll();
        LocalServer.setLatency(1000);
        CoinPigGameWebActivity game;
        try {
            Utility.parseTargetUrl(main, "ergedd://gameCoinPig");
            game = (CoinPigGameWebActivity) start(nextStarted());
            // Finishing right after start makes the screen gone before the list can arrive.
            game.finish();
            // A non-empty saved list detail shows the list did arrive, after the screen was left.
            waitFor(() -> !TextUtils.isEmpty(settings.getGameListDetail()));
        } finally {
            // Resetting latency in finally keeps later tests at normal speed even if the wait
            // fails.
            LocalServer.setLatency(0);
        }
        assertNull("no download for the page that was left", game.downloadTask);
    }
}
