/*
 * Opens WebActivity, LotteryWebActivity and CustomJsWebViewActivity through the app's own starters
 * and checks them through Robolectric's ShadowWebView, which records loaded URLs, loaded data,
 * reloads and JavaScript interfaces without running any page. The web route test drives the
 * activity lifecycle step by step so it can check the first load before resume, then calls the
 * bridge's methods by reflection the way page script would. The lottery tests cover the close
 * button and a file chooser round trip, and the ad tests cover a URL and inline HTML.
 */
package com.lorvevia.ergedd.ui.phone;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.webkit.WebView;
import android.widget.TextView;

import com.lorvevia.ergedd.AppHarness;
import com.lorvevia.ergedd.R;
import com.lorvevia.ergedd.util.Utility;

import org.junit.Test;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowWebView;

import server.LocalServer;

/** The in-app browsers: the web page screen with its JavaScript bridge, the lottery page and the ad page. */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class WebActivityTest extends AppHarness {

    @Test
    public void webRouteLoadsThePageAndItsBridgeSetsTheTitleAndGoesBack() throws Exception {
        String url = LocalServer.baseUrl() + "/h5/page.html";
        Utility.parseTargetUrl(app, "ergedd://web/" + Uri.encode(url));
        Intent next = nextStarted();
        assertEquals(WebActivity.class.getName(), next.getComponent().getClassName());
        // Only create runs here, so the URL loaded during creation can be checked before later
        // lifecycle steps load anything else.
        ActivityController<WebActivity> screen = Robolectric.buildActivity(WebActivity.class, next).create();
        Activity web = screen.get();
        WebView view = web.findViewById(R.id.webview);
        // (once laid out, the page is told its height by a script call, the last "URL" loaded)
        assertTrue(shadowOf(view).getLastLoadedUrl(), shadowOf(view).getLastLoadedUrl().startsWith(url));
        screen.start().postCreate(null).resume().visible();
        // native is the name the bridge is registered under, the name page script would call it
        // by.
        Object bridge = shadowOf(view).getJavascriptInterface("native");
        // Holds whatever the page thread throws, since an exception on that thread cannot fail the
        // test thread by itself.
        Throwable[] failure = new Throwable[1];
        assertNotNull("the page gets the app's bridge", bridge);
        // a WebView calls its JavaScript interface on a thread of its own
        Thread page = new Thread(() -> {
            try {
                bridge.getClass().getMethod("setTitle", String.class).invoke(bridge, "Page title");
            } catch (ReflectiveOperationException e) {
                // Reflection wraps the bridge's own exception, so its cause is rethrown to reach
                // the handler.
                throw new AssertionError(e.getCause());
            }
        });
        page.setUncaughtExceptionHandler((t, e) -> failure[0] = e);
        page.start();
        page.join();
        assertNull("the page's title call runs", failure[0]);
        // Looper time runs after the join, so any work the bridge posted to the main thread
        // reaches the title view.
        idle(200);
        assertEquals("Page title", ((TextView) web.findViewById(R.id.title)).getText().toString());
        drawPng(web.getWindow().getDecorView(), "web");
        // goBack is called from the test thread, and the page must then be finishing.
        bridge.getClass().getMethod("goBack").invoke(bridge);
        idle(200);
        assertTrue("the page's goBack closes the screen", web.isFinishing());
    }

    @Test
    public void lotteryOpensTheLotteryPage() throws Exception {
        // The loaded URL must carry type=normal, taken from the last argument here.
        Utility.goLottery(app, "deeplink", "normal");
        Intent next = nextStarted();
        assertEquals(LotteryWebActivity.class.getName(), next.getComponent().getClassName());
        Activity lottery = start(next);
        String loaded = shadowOf((WebView) lottery.findViewById(R.id.webview)).getLastLoadedUrl();
        assertNotNull(loaded);
        assertTrue(loaded, loaded.contains("lottery") && loaded.contains("type=normal"));
        tap(lottery.findViewById(R.id.close));
        assertTrue("its close button ends the page", lottery.isFinishing());
    }

    @Test
    public void lotteryPageKeepsAFileChosenFromThePicker() throws Exception {
        Utility.goLottery(app, "deeplink", "normal");
        // setup runs the whole lifecycle, so the test can pause and resume around the result as
        // Android does while a picker covers the page.
        ActivityController<LotteryWebActivity> screen = Robolectric.buildActivity(LotteryWebActivity.class, nextStarted()).setup();
        LotteryWebActivity lottery = screen.get();
        WebView view = lottery.findViewById(R.id.webview);
        Uri[][] chosen = new Uri[1][];
        // the page's file input asks the WebView's chrome client for a file, which opens the picker
        shadowOf(view).getWebChromeClient().onShowFileChooser(view, value -> chosen[0] = value, null);
        Intent picker = shadowOf(lottery).getNextStartedActivityForResult().intent;
        // Paused before the result and resumed after it, the order Android uses when a picker
        // activity returns.
        screen.pause();
        Uri file = Uri.parse("content://media/external/images/media/1");
        shadowOf(lottery).receiveResult(picker, Activity.RESULT_OK, new Intent().setData(file));
        screen.resume();
        assertEquals(file, chosen[0][0]);
        // getReloadInvocations counts calls to reload, and zero means resuming did not reload the
        // page.
        assertEquals("the page is not reloaded, so it keeps the chosen file", 0, shadowOf(view).getReloadInvocations());
    }

    @Test
    public void adPageLoadsTheAdUrlAndItsBackArrowClosesIt() throws Exception {
        String url = LocalServer.baseUrl() + "/h5/ad.html";
        CustomJsWebViewActivity.start(app, url);
        Activity page = start(nextStarted());
        // Compared as a whole: the ad page must load the URL exactly as given.
        assertEquals(url, shadowOf((WebView) page.findViewById(R.id.webview)).getLastLoadedUrl());
        tap(page.findViewById(R.id.back));
        assertTrue("the back arrow closes the page", page.isFinishing());
    }

    @Test
    public void adPageGivenContentAndNoUrlShowsTheContent() throws Exception {
        String html = "<html><body><p>Ad</p></body></html>";
        CustomJsWebViewActivity.startActivity(app, html, "Ad");
        Activity page = start(nextStarted());
        // With HTML and no URL, the content goes through loadDataWithBaseURL, whose last call the
        // shadow keeps; its data must be the HTML unchanged.
        ShadowWebView.LoadDataWithBaseURL loaded = shadowOf((WebView) page.findViewById(R.id.webview)).getLastLoadDataWithBaseURL();
        assertNotNull("the content is loaded", loaded);
        assertEquals(html, loaded.data);
    }
}
