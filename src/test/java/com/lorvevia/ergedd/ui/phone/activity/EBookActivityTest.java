/*
 * Checks EBookActivity's needsPayment result on the VIP album against the signed-in user. Each
 * test starts with a fresh player and signs a phone number in through the real UserAPI calls
 * against the local server. It then opens the album's trial through the list and detail pages and
 * waits for the reader to move to page 2. The @After method signs out so the user doesn't carry
 * over into other tests.
 */
package com.lorvevia.ergedd.ui.phone.activity;

import static com.lorvevia.ergedd.ui.phone.activity.BookScreens.category;
import static com.lorvevia.ergedd.ui.phone.activity.BookScreens.freshPlayer;
import static com.lorvevia.ergedd.ui.phone.activity.BookScreens.tapRow;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.lorvevia.ergedd.AppHarness;
import com.lorvevia.ergedd.R;
import com.lorvevia.ergedd.api.UserAPI;
import com.lorvevia.ergedd.api.RetrofitUserAdapter;
import com.lorvevia.ergedd.data.User;
import com.lorvevia.ergedd.util.Utility;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.shadows.ShadowMediaPlayer;

import java.util.TreeMap;

import server.LocalServer;

/** The reader's pay gate (needsPayment) on a VIP album: only a signed-in VIP user reads past the free page. */
public class EBookActivityTest extends AppHarness {

    @Before
    public void newPlayer() throws Exception {
        freshPlayer();
    }

    /** Signs the number in the way the phone-code login does and keeps the user the server answers. */
    private void signIn(String mobile) throws Exception {
        UserAPI api = RetrofitUserAdapter.getInstance().create(UserAPI.class);
        String rand = Utility.getRandomParam();
        // A TreeMap hands the two parameters to getSignString sorted by key.
        TreeMap<String, Object> params = new TreeMap<>();
        params.put("mobile", mobile);
        params.put("rand_str", rand);
        // The code is requested before logging in because the login reads back, through
        // LocalServer.sentCode, the code issued for that number.
        api.requestVerifyCode(mobile, rand, Utility.getSignString(app, params)).execute();
        // The User in the login response becomes the current user, which is what
        // Utility.getUserStatus reports as signed in below.
        User.setCurrent(api.phoneNumLogin(mobile, LocalServer.sentCode(mobile)).execute().body().getData());
    }

    @After
    public void signOut() {
        User.setCurrent(null);
    }

    /** The VIP album's detail page (collect 302) and its trial, as a user reaches them. */
    private EBookActivity openTrial() throws Exception {
        // Each page sound lasts 3000 ms, so the free page ends and the reader advances on its own.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(3000, 0));
        EBookListActivity.start(startApp(), category(3));
        EBookListActivity albums = (EBookListActivity) start(nextStarted());
        waitFor(() -> albums.adapter.getItemCount() > 1);
        tapRow(albums.recyclerView, 1);
        EBookDetailVipActivity detail = (EBookDetailVipActivity) start(nextStarted());
        // useSee needs the catalogue loaded, so the wait comes before opening the trial.
        waitFor(() -> detail.infoView.getBookLists() != null && !detail.infoView.getBookLists().isEmpty());
        detail.useSee();
        EBookActivity reader = (EBookActivity) start(nextStarted());
        waitFor(() -> reader.pagerAdapter.getCount() > 0);
        return reader;
    }

    @Test
    public void signedInWithoutVipStaysLocked() throws Exception {
        signIn("13800000001");
        assertTrue(Utility.getUserStatus());
        EBookActivity reader = openTrial();
        assertTrue(reader.needsPayment());
        // Reaching page 2 means the free page's sound has finished, so the lock check is only
        // meaningful after this wait.
        waitFor(() -> reader.viewPager.getCurrentItem() == 1);
        assertNotNull("page 2 is locked", reader.completeView.findViewById(R.id.e_book_buy_all_button));
    }

    @Test
    public void vipUserReadsTheWholeBook() throws Exception {
        // Marks the number as VIP on the server before signing in, so the user the login returns
        // is already VIP.
        LocalServer.setVip("13800000002", 30);
        signIn("13800000002");
        EBookActivity reader = openTrial();
        assertFalse(reader.needsPayment());
        waitFor(() -> reader.viewPager.getCurrentItem() == 1);
        assertNull("page 2 plays", reader.completeView.findViewById(R.id.e_book_buy_all_button));
        // The replay button appears only once the book is over. The current item stays 1, the last
        // of the album's two pages.
        waitFor(() -> reader.completeView.findViewById(R.id.e_book_replay_button) != null);
        assertNotNull("the book plays to its end", reader.completeView.findViewById(R.id.e_book_replay_button));
        assertEquals(1, reader.viewPager.getCurrentItem());
    }
}
