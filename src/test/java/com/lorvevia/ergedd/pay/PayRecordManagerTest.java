/*
 * Signs in through the app's own dialog and phone login, orders album 104 through
 * PurchaseManager2, and reads PayRecordManager's records before and after LocalServer marks that
 * order paid. Ownership is checked after each fetch, so the same order has to go from not owned to
 * owned through the server's paid flag alone.
 */
package com.lorvevia.ergedd.pay;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

import androidx.fragment.app.FragmentActivity;

import com.lorvevia.ergedd.AppHarness;
import com.lorvevia.ergedd.R;
import com.lorvevia.ergedd.data.Album;
import com.lorvevia.ergedd.data.OrderResult;
import com.lorvevia.ergedd.data.User;
import com.lorvevia.ergedd.ui.phone.activity.MainActivity;
import com.lorvevia.ergedd.view.login.PhoneLogin;

import org.junit.Test;

import java.util.ArrayList;
import java.util.List;

import server.LocalServer;

/** The purchase check: a paid album (104 in data.json) is owned only once the server has its order paid. */
public class PayRecordManagerTest extends AppHarness {

    /**
     * fetchRecords reports that it is done only through its callback; the one-element array gives
     * the lambda a flag it can set and the wait can read.
     */
    private static void fetchRecords() throws Exception {
        boolean[] ready = new boolean[1];
        PayRecordManager.getInstance().fetchRecords(() -> ready[0] = true);
        waitFor(() -> ready[0]);
    }

    /** Orders the album the way PurchaseManager does (WeChat then answers for the payment); returns the new order. */
    public static String buyAlbum(FragmentActivity activity, int id) throws Exception {
        // Order ids are taken first so that the new order is found by difference, whatever orders
        // the server already holds.
        List<String> before = LocalServer.orderIds();
        Album album = new Album();
        album.setId(id);
        PurchaseManager2.getInstance(activity).purchaseWithVip(User.getCurrent(), album, false, "albums",
                new PurchaseManager2.PurchaseCallback() {
                    // The callbacks are left empty because the test learns of the order from the
                    // server, not from the purchase flow.
                    public void onPaySuccess(OrderResult data) { }
                    public void onPayFailure(int code) { }
                    public void onPayCancelled() { }
                    public void onPayStart() { }
                });
        // The wait only needs the count to grow; the difference below must then hold exactly one
        // id, so a purchase that makes two orders fails.
        waitFor(() -> LocalServer.orderIds().size() > before.size());
        List<String> made = new ArrayList<>(LocalServer.orderIds());
        made.removeAll(before);
        assertEquals("one order made", 1, made.size());
        return made.get(0);
    }

    @Test
    public void albumIsOwnedOnlyOnceItsOrderIsPaid() throws Exception {
        User.logout();
        startApp();
        FragmentActivity mine = (FragmentActivity) start(new Intent(app, MainActivity.class).putExtra("tabName", "mine"));
        idle(2000);
        // The VIP card tap raises a dialog, which is answered yes before the phone sign-in.
        tap(mine.findViewById(R.id.vip_card_status));
        answerGate(dialog(), true);
        PhoneLogin.signIn(mine, "13800002401");

        String order = buyAlbum(mine, 104);

        fetchRecords();
        // Records are fetched while the order is still unpaid, so placing the order alone must not
        // make the album owned.
        assertFalse("unpaid: not owned", PayRecordManager.getInstance().isPurchased("104", PayRecordManager.Type.VIDEO));
        LocalServer.setOrderPaid(order);
        fetchRecords();
        assertTrue("paid: owned", PayRecordManager.getInstance().isPurchased("104", PayRecordManager.Type.VIDEO));
    }
}
