/*
 * Walks a logged-out user through the VIP trial. The trial screen starts from the main screen, and
 * the receive tap is followed by a phone sign-in, the notice dialog, and then the offer dialog.
 * The order count is read before any tap, so the test can require exactly one new order on
 * LocalServer while the user is still not VIP. The records screen must then list that single
 * order.
 */
package com.lorvevia.ergedd.ui.phone.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;

import android.app.Dialog;
import android.widget.TextView;

import com.lorvevia.ergedd.AppHarness;
import com.lorvevia.ergedd.R;
import com.lorvevia.ergedd.data.User;
import com.lorvevia.ergedd.view.login.PhoneLogin;

import org.junit.Test;
import org.robolectric.annotation.GraphicsMode;

import server.LocalServer;

/** The VIP trial: sign in, accept the offer, the order is made on the server, stays unpaid and shows in the records. */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class VipFreeActivityTest extends AppHarness {

    @Test
    public void trialOrderIsMadeUnpaidAndListedInTheRecords() throws Exception {
        User.logout();
        VipFreeActivity.start(startApp());
        VipFreeActivity trial = (VipFreeActivity) start(nextStarted());
        int orders = LocalServer.orderIds().size();

        drawPng(trial.getWindow().getDecorView(), "vip_free");
        tap(trial.findViewById(R.id.vip_free_receive));
        PhoneLogin.signIn(trial, "13800002201");
        waitFor(() -> dialog() != null);
        assertEquals("the server's first-VIP notice", "新用户可免费领取7天会员，领取后到期不会自动续费。",
                ((TextView) dialog().findViewById(R.id.dialog_message)).getText().toString());
        tap(dialog().findViewById(R.id.button_ok));
        // The offer dialog is told apart from the notice by having a confirm button.
        waitFor(() -> dialog() != null && dialog().findViewById(R.id.btn_confirm) != null);
        Dialog offer = dialog();
        // Lets the offer dialog settle before its confirm button is tapped.
        idle(300);
        tap(offer.findViewById(R.id.btn_confirm));
        waitFor(() -> LocalServer.orderIds().size() > orders);
        assertEquals("one order made", orders + 1, LocalServer.orderIds().size());
        assertFalse("unpaid: no VIP", User.getCurrent().isVip());

        VipRecordActivity.start(trial);
        VipRecordActivity records = (VipRecordActivity) start(nextStarted());
        waitFor(() -> records.adapter.getItemCount() > 0);
        idle(300);
        drawPng(records.getWindow().getDecorView(), "vip_record");
        assertEquals("the order is listed", 1, records.adapter.getItemCount());
    }
}
