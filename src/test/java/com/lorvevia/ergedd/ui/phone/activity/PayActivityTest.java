package com.lorvevia.ergedd.ui.phone.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import com.lorvevia.ergedd.AppHarness;
import com.lorvevia.ergedd.R;
import com.lorvevia.ergedd.data.User;
import com.lorvevia.ergedd.view.login.PhoneLogin;

import org.junit.Test;

import server.LocalServer;

/** The VIP purchase page: the server's price options; signing in before an order; nothing paid without WeChat. */
public class PayActivityTest extends AppHarness {

    private PayActivity open() throws Exception {
        User.logout();
        Activity main = startApp();
        PayActivity.start(main, "test");
        PayActivity pay = (PayActivity) start(nextStarted());
        PhoneLogin.waitFor(() -> pay.priceAdapter != null && pay.priceAdapter.getItemCount() > 0);
        return pay;
    }

    @Test
    public void showsTheServersPricesAndAsksToSignInFirst() throws Exception {
        PayActivity pay = open();
        assertEquals("the two price options of the server", 2, pay.priceAdapter.getItemCount());
        int orders = LocalServer.orderIds().size();
        pay.findViewById(R.id.pay_confirm_btn).performClick();
        PhoneLogin.waitFor(() -> PhoneLogin.dialog(pay) != null);
        assertNotNull("the login dialog opens", PhoneLogin.dialog(pay));
        assertEquals("no order while signed out", orders, LocalServer.orderIds().size());
    }

    @Test
    public void afterSigningInNothingIsPaidWithoutWeChat() throws Exception {
        PayActivity pay = open();
        int orders = LocalServer.orderIds().size();
        pay.findViewById(R.id.pay_confirm_btn).performClick();
        PhoneLogin.signIn(pay, "13800002101");
        String noWeChat = app.getString(R.string.weixin_not_installed_can_not_weixin_pay);
        PhoneLogin.waitFor(() -> PhoneLogin.toasts().contains(noWeChat));
        System.out.println("PAYTEST toasts=" + PhoneLogin.toasts());
        assertNotNull(User.getCurrent());
        assertTrue("WeChat's answer: not installed", PhoneLogin.toasts().contains(noWeChat));
        assertEquals("no order", orders, LocalServer.orderIds().size());
        assertFalse("still not VIP", User.getCurrent().isVip());
    }
}
