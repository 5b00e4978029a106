/*
 * Checks that the purchased-albums list shows an album only once its order is paid. The test signs
 * in from the mine tab and creates an unpaid order for album 104 through
 * PayRecordManagerTest.buyAlbum. It then opens the list before and after LocalServer.setOrderPaid.
 * rows() starts a new list activity from the given page on every call, so each check reads a
 * freshly loaded list.
 */
package com.lorvevia.ergedd.ui.phone.activity;

import static org.junit.Assert.assertEquals;

import android.content.Intent;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.lorvevia.ergedd.AppHarness;
import com.lorvevia.ergedd.R;
import com.lorvevia.ergedd.data.User;
import com.lorvevia.ergedd.pay.PayRecordManagerTest;
import com.lorvevia.ergedd.view.login.PhoneLogin;

import org.junit.Test;
import org.robolectric.annotation.GraphicsMode;

import server.LocalServer;

/** "My purchases": albums appear once their order is paid on the server, not before. */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class PurchasedAlbumListActivityTest extends AppHarness {

    private RecyclerView rows(FragmentActivity from) throws Exception {
        PurchasedAlbumListActivity.start(from);
        // The intent that PurchasedAlbumListActivity.start issued is taken from the queue and
        // started.
        PurchasedAlbumListActivity list = (PurchasedAlbumListActivity) start(nextStarted());
        PhoneLogin.settle();
        return list.findViewById(R.id.rview_phone_playlist_list);
    }

    @Test
    public void listsOnlyPaidAlbums() throws Exception {
        User.logout();
        startApp();
        FragmentActivity mine = (FragmentActivity) start(new Intent(app, MainActivity.class).putExtra("tabName", "mine"));
        idle(2000);
        tap(mine.findViewById(R.id.vip_card_status));
        answerGate(dialog(), true);
        PhoneLogin.signIn(mine, "13800002601");

        String order = PayRecordManagerTest.buyAlbum(mine, 104);
        assertEquals("unpaid: not listed", 0, rows(mine).getAdapter().getItemCount());
        // Once the order is paid on the server, a new list is opened and waited on until it holds
        // exactly one row.
        LocalServer.setOrderPaid(order);
        RecyclerView paid = rows(mine);
        waitFor(() -> paid.getAdapter().getItemCount() == 1);
        assertEquals("paid: listed", 1, paid.getAdapter().getItemCount());
        drawPng(paid.getRootView(), "purchased");

    }
}
