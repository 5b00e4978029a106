/*
 * Checks how the app is entered from outside: a deeplink intent aimed at EntryActivity, and a
 * clicked push message handed to PushMessageReceiverImpl. Each test starts the app through the
 * harness, then takes each intent the app queues with nextStarted and starts it itself, so the
 * chain entry, main screen, album page is walked one hop at a time. Whether a current User is set
 * decides whether the deeplink skips SplashActivity. The request log of server.LocalServer shows
 * whether the deeplink was reported with its source.
 */
package com.lorvevia.ergedd.ui.phone.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.net.Uri;

import com.lorvevia.ergedd.AppHarness;
import com.lorvevia.ergedd.data.Album;
import com.lorvevia.ergedd.data.User;
import com.lorvevia.ergedd.push.vivo.PushMessageReceiverImpl;
import com.vivo.push.model.UPSNotificationMessage;

import org.junit.Test;

/** Routes into the app: a deeplink through EntryActivity, a clicked push message through the main screen. */
public class EntryActivityTest extends AppHarness {

    private static Intent deeplink() {
        return new Intent(Intent.ACTION_VIEW, Uri.parse("ergedd://album/101"))
                .setClassName("com.lorvevia.ergedd", EntryActivity.class.getName())
                .putExtra("scheme", "ergedd://album/101")
                .putExtra("scheme_source", "oppo_market")
                .putExtra("back_url", "oppomarket://back");
    }

    @Test
    public void deeplinkOfSignedInUserSkipsSplashAndOpensItsTarget() throws Exception {
        startApp();
        User user = new User();
        user.setUid("u1");
        User.setCurrent(user);
        // Counts the requests logged so far, so only those made after the deeplink are searched
        // for the report.
        int before = server.LocalServer.requests().size();
        start(deeplink());
        Intent main = nextStarted();
        assertEquals(MainActivity.class.getName(), main.getComponent().getClassName());
        start(main);
        // Gives the main screen a second of looper time to queue its pending route to the album.
        idle(1000);
        Intent album = nextStarted();
        assertEquals(VideoAlbumActivity.class.getName(), album.getComponent().getClassName());
        assertEquals("101", String.valueOf(((Album) album.getSerializableExtra("album")).getId()));
        boolean reported = false;
        // The report may arrive after the album opens, so the new part of the log is polled every
        // 100 ms for up to 50 rounds, about 5 s. It passes once a request to
        // /api/deeplink/client/report ends with &origin=oppo.
        for (int wait = 0; wait < 50 && !reported; wait++) {
            Thread.sleep(100);
            for (String r : server.LocalServer.requests().subList(before, server.LocalServer.requests().size())) {
                reported |= r.startsWith("GET /api/deeplink/client/report?") && r.endsWith("&origin=oppo");
            }
        }
        assertTrue("the deeplink is reported with its source", reported);
    }

    @Test
    public void pushAfterADeeplinkOpensOnlyThePushsScheme() throws Exception {
        startApp();
        User user = new User();
        user.setUid("u1");
        User.setCurrent(user);
        start(deeplink());
        start(nextStarted());
        idle(1000);
        // The deeplink's album 101 is taken from the queue here, so a later nextStarted finds it
        // again only if the scheme is routed a second time.
        assertEquals("101", String.valueOf(((Album) nextStarted().getSerializableExtra("album")).getId()));

        UPSNotificationMessage message = new UPSNotificationMessage();
        message.setSkipContent("{\"scheme\":\"ergedd://album/102\"}");
        // The push's skip content is a JSON object whose scheme names album 102. The click is fed
        // straight to the receiver with the application context.
        new PushMessageReceiverImpl().onNotificationMessageClicked(app, message);
        start(nextStarted());
        idle(1000);
        assertEquals("102", String.valueOf(((Album) nextStarted().getSerializableExtra("album")).getId()));
        // After album 102 nothing more may be queued; a leftover album 101 here would mean the
        // earlier deeplink's scheme was still pending on the main screen.
        assertNull("the deeplink's album does not open again", nextStarted());
    }

    @Test
    public void deeplinkWithoutUserGoesThroughSplash() throws Exception {
        startApp();
        // With no current user, the deeplink must pass through SplashActivity instead of jumping
        // to MainActivity.
        User.setCurrent(null);
        start(deeplink());
        assertEquals(SplashActivity.class.getName(), nextStarted().getComponent().getClassName());
    }

    @Test
    public void clickedPushOpensItsScheme() throws Exception {
        startApp();
        UPSNotificationMessage message = new UPSNotificationMessage();
        message.setSkipContent("{\"scheme\":\"ergedd://album/102\"}");
        new PushMessageReceiverImpl().onNotificationMessageClicked(app, message);
        Intent main = nextStarted();
        assertEquals(MainActivity.class.getName(), main.getComponent().getClassName());
        start(main);
        Intent album = nextStarted();
        assertEquals(VideoAlbumActivity.class.getName(), album.getComponent().getClassName());
        assertEquals("102", String.valueOf(((Album) album.getSerializableExtra("album")).getId()));
    }
}
