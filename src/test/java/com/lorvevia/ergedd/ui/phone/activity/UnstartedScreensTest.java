/*
 * Starts activities that nothing else in the app launches, one per test, and drives each through
 * its main path with taps, timed idles and checks on server requests. AppHarness supplies start,
 * tap, idle, waitFor and nextStarted. Each test that checks traffic takes a CodeSignIn mark before
 * acting and passes it to requested, so only requests from that test's actions count. Several
 * tests log out or sign in first, because these screens behave differently for a guest and for a
 * signed-in user.
 */
package com.lorvevia.ergedd.ui.phone.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.lorvevia.ergedd.AppHarness;
import com.lorvevia.ergedd.CodeSignIn;
import com.lorvevia.ergedd.R;
import com.lorvevia.ergedd.data.User;
import com.lorvevia.ergedd.push.xiaomi.PermissionActivity;
import com.lorvevia.ergedd.ui.phone.WebActivity;
import com.lorvevia.ergedd.ui.phone.fragment.BVideoCollectionFragment;
import com.lorvevia.ergedd.ui.test.TestActivity;

import org.junit.Test;
import org.robolectric.Robolectric;

import server.LocalServer;

/**
 * Screens the manifest declares but no code of the app starts: each is started directly, with the intent its own
 * code builds (its static start method) or the extras its onCreate reads.
 */
public class UnstartedScreensTest extends AppHarness {

    @Test
    public void postCommentSendsAGuestToLogin() throws Exception {
        User.logout();
        installWeChat();
        int mark = CodeSignIn.mark();
        PostCommentActivity post = (PostCommentActivity) start(new Intent(app, PostCommentActivity.class)
                .putExtra(PostCommentActivity.EXTRA_ALBUM_ID, 101));
        // The own-comment request is made with no tap at all, so waiting for it also means the
        // page has loaded before the star is touched.
        waitFor(() -> CodeSignIn.requested(mark, "albums/101/comments/mine"));
        assertTrue("it asks for the user's own comment", CodeSignIn.requested(mark, "albums/101/comments/mine"));

        // Index 3 is the fourth star; the hint shown for it is compared as literal text.
        tap(post.evaluatorView.getStarViews()[3]);
        assertEquals("很棒", ((TextView) post.findViewById(R.id.rating_hint)).getText().toString());
        // its ViewBinding puts submit() on R.id.submit
        tap(post.findViewById(R.id.submit));

        Intent login = nextStarted();
        assertEquals(LoginActivity.class.getName(), login.getComponent().getClassName());
        // Starting the login is not enough: it must be started for a result, with REQUEST_LOGIN as
        // its request code.
        assertEquals(LoginActivity.REQUEST_LOGIN, shadowOf(post).getNextStartedActivityForResult().requestCode);
        assertFalse("no comment is sent before login", CodeSignIn.requested(mark, "POST /albums/101/comments"));
    }

    @Test
    public void loginAsksWeChatToSignIn() throws Exception {
        User.logout();
        installWeChat();
        Activity caller = start(new Intent(app, PostCommentActivity.class).putExtra(PostCommentActivity.EXTRA_ALBUM_ID, 101));
        // The comment page is only the caller here; the intent LoginActivity.start queues is then
        // started as a real activity.
        LoginActivity.start(caller);
        Activity login = start(nextStarted());

        // The intent started right after the login screen is created is the sign-in, sent to the
        // WeChat package without any tap.
        Intent wechat = nextStarted();
        assertNotNull("the WeChat sign-in is asked at once", wechat);
        assertEquals("com.tencent.mm", wechat.getComponent().getPackageName());
        // The login screen stays open while the sign-in is pending.
        assertFalse(login.isFinishing());
    }

    @Test
    public void bindWechatShowsTheBoundNumber() throws Exception {
        // A signed-in account with a mobile number makes the bind screen show that number and hide
        // the bind button.
        CodeSignIn.signIn("13800002901");
        int mark = CodeSignIn.mark();
        Activity bind = start(new Intent(app, BindWechatActivity.class));
        TextView mobile = bind.findViewById(R.id.binded_mobile);
        // The wait covers both the visible number and the followers request, because the
        // assertions below need both.
        waitFor(() -> mobile.getVisibility() == View.VISIBLE && CodeSignIn.requested(mark, "/wechats"));

        assertTrue(mobile.getText().toString().startsWith("已经绑定手机号："));
        assertEquals(View.GONE, bind.findViewById(R.id.btn_bind).getVisibility());
        assertTrue("then it asks for the account's WeChat followers", CodeSignIn.requested(mark, "/wechats"));
    }

    @Test
    public void welcomeGoesThroughSplashToMain() throws Exception {
        int mark = CodeSignIn.mark();
        // Welcome hands off to the splash screen and finishes at once, with no idle time in
        // between.
        Activity welcome = start(new Intent(app, BWelcomeActivity.class));
        Intent splash = nextStarted();
        assertEquals(BSplashActivity.class.getName(), splash.getComponent().getClassName());
        assertTrue(welcome.isFinishing());

        Activity splashScreen = start(splash);
        // 2500 ms of idle time lets the splash screen's delay run out before MainActivity's start
        // is checked.
        idle(2500);
        Intent main = nextStarted();
        assertEquals(BMainActivity.class.getName(), main.getComponent().getClassName());
        assertTrue(splashScreen.isFinishing());
        // The referer key request can arrive after the hand-off, so it is waited for.
        waitFor(() -> CodeSignIn.requested(mark, "getRefererKey"));
        assertTrue(CodeSignIn.requested(mark, "getRefererKey"));

        FragmentActivity bmain = (FragmentActivity) start(main);
        boolean videoTab = false;
        // Scans every fragment of BMainActivity; the flag is set if any one is an added, unhidden
        // BVideoCollectionFragment.
        for (Fragment f : bmain.getSupportFragmentManager().getFragments()) {
            videoTab |= f instanceof BVideoCollectionFragment && f.isAdded() && !f.isHidden();
        }
        assertTrue("the video tab shows first", videoTab);
    }

    @Test
    public void guideStartOpensMain() throws Exception {
        Activity guide = start(new Intent(app, GuideActivity.class));
        ((android.support.v4.view.ViewPager) guide.findViewById(R.id.guide_vp)).setCurrentItem(2, false);
        // The pager has been moved without animation to index 2, where guide_start sits, and the
        // idle lets that switch settle before the tap.
        idle(500);
        tap(guide.findViewById(R.id.guide_start));

        assertEquals(MainActivity.class.getName(), nextStarted().getComponent().getClassName());
        assertTrue(guide.isFinishing());
    }

    @Test
    public void promotionSplashOpensMainAfterFourSeconds() throws Exception {
        int mark = CodeSignIn.mark();
        Activity splash = start(new Intent(app, PhoneAppPromotionActivity.class));
        waitFor(() -> CodeSignIn.requested(mark, "getBootAppPromotion"));
        assertTrue(CodeSignIn.requested(mark, "getBootAppPromotion"));
        // Right after the promotion request, nothing has been started yet; only the 4000 ms idle
        // below lets MainActivity be queued.
        assertNull("not before the four seconds", nextStarted());

        idle(4000);
        Intent main = nextStarted();
        assertEquals(MainActivity.class.getName(), main.getComponent().getClassName());
        assertTrue(splash.isFinishing());
    }

    @Test
    public void permissionScreenAsksForWhatItIsGiven() throws Exception {
        // The single permission passed in must be the first entry the screen requests.
        String[] wanted = {Manifest.permission.READ_PHONE_STATE};
        // its onCreate reads the list under the (hidden) key StringDecoder.decode("")
        PermissionActivity screen = (PermissionActivity) start(new Intent(app, PermissionActivity.class).putExtra("", wanted));
        assertEquals(Manifest.permission.READ_PHONE_STATE, shadowOf(screen).getLastRequestedPermission().requestedPermissions[0]);

        // Request code 1 with a granted result for the same permission makes the screen finish.
        screen.onRequestPermissionsResult(1, wanted, new int[]{PackageManager.PERMISSION_GRANTED});
        assertTrue(screen.isFinishing());
    }

    @Test
    public void webUnlockLoadsTheUrlAndCloses() throws Exception {
        // GuideActivity serves only as the caller for WebUnLockActivity.start.
        Activity caller = start(new Intent(app, GuideActivity.class));
        WebUnLockActivity.start(caller, "https://m.ergedd.com/unlock");
        // created only: once laid out, it tells the page its height (javascript:heightChange)
        org.robolectric.android.controller.ActivityController<WebUnLockActivity> screen =
                Robolectric.buildActivity(WebUnLockActivity.class, nextStarted()).create();
        WebUnLockActivity web = screen.get();

        WebView view = web.findViewById(R.id.webview);
        assertEquals("https://m.ergedd.com/unlock", shadowOf(view).getLastLoadedUrl());
        // Only the presence of a device-key header with the load is checked, not its value.
        assertTrue("its own host gets the device key", shadowOf(view).getLastAdditionalHttpHeaders().containsKey("device-key"));
        // Moving through start, resume and visible lays the page out, so the close button can take
        // the tap.
        screen.start().resume().visible();
        idle(100);
        tap(web.findViewById(R.id.web_unlock_close));
        assertTrue(web.isFinishing());
    }

    @Test
    public void ebookDetailShowsThenClosesItsBuyPanel() throws Exception {
        // TestActivity is the launching context; launch queues the intent that the next line
        // starts.
        EBookDetailActivity1.launch(start(new Intent(app, TestActivity.class)));
        EBookDetailActivity1 book = (EBookDetailActivity1) start(nextStarted());
        idle(500);
        assertEquals(View.VISIBLE, book.bottomView.getVisibility());

        // buy() is called directly, not through a tap, and it hides the bottom panel.
        book.buy();
        assertEquals(View.GONE, book.bottomView.getVisibility());
    }

    @Test
    public void testScreenOpens() throws Exception {
        Activity screen = start(new Intent(app, TestActivity.class));
        assertFalse(screen.isFinishing());
        // Children under the content root show that the screen's layout was inflated.
        assertTrue(((android.view.ViewGroup) screen.findViewById(android.R.id.content)).getChildCount() > 0);
    }

    @Test
    public void vipExchangeSuccessOpensTheExchangeRecord() throws Exception {
        Activity done = start(new Intent(app, VipExchangeSuccessActivity.class));
        // The check button opens WebActivity for the exchange record and closes the success
        // screen.
        tap(done.findViewById(R.id.exchange_check_button));

        Intent record = nextStarted();
        assertEquals(WebActivity.class.getName(), record.getComponent().getClassName());
        assertTrue(done.isFinishing());
    }
}
