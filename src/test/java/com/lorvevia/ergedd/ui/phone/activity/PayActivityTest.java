package com.lorvevia.ergedd.ui.phone.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.widget.ImageView;
import android.widget.TextView;

import com.lorvevia.ergedd.AppHarness;
import com.lorvevia.ergedd.CodeSignIn;
import com.lorvevia.ergedd.R;
import com.lorvevia.ergedd.api.PayAPI;
import com.lorvevia.ergedd.api.RetrofitUserAdapter;
import com.lorvevia.ergedd.data.User;
import com.lorvevia.ergedd.util.TimeUtils;
import com.lorvevia.ergedd.util.Utility;
import com.lorvevia.ergedd.view.XBanner;
import com.lorvevia.ergedd.view.login.PhoneLogin;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import java.util.TreeMap;

import common.AppSettings;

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

    /**
     * The return from WeChat: PayActivity polls the order startPay left (its id and paying flag stored) and opens
     * the success page only once the server says paid; the page shows that order and refreshes the user.
     */
    @Test
    public void returningFromWeChatOpensTheSuccessPageOnlyForAPaidOrder() throws Exception {
        Activity main = startApp();
        User user = CodeSignIn.signIn("13800002102");
        String rand = Utility.getRandomParam();
        TreeMap<String, Object> params = new TreeMap<>();
        params.put("uid", user.getUid());
        params.put("rand_str", rand);
        String orderId = RetrofitUserAdapter.getInstance().create(PayAPI.class).createOrder(user.getUid(), "vip_month",
                "1个月", "", 1800, 31, "wxpay", "0", rand, Utility.getSignString(app, params)).execute().body().getData().getOrderid();
        AppSettings.getInstance(app).setWxPaying(true);
        AppSettings.getInstance(app).setPayOrderId(orderId);

        PayActivity.start(main, "test");
        start(nextStarted());
        String failed = "订单支付失败，请重新支付或联系客服！";
        PhoneLogin.waitFor(() -> ShadowToast.showedToast(failed));
        assertTrue("unpaid: the polling gives up", ShadowToast.showedToast(failed));
        assertNull("no success page", nextStarted());
        assertEquals("the stored order is dropped", "", AppSettings.getInstance(app).getPayOrderId());

        LocalServer.setOrderPaid(orderId);
        AppSettings.getInstance(app).setWxPaying(true);
        AppSettings.getInstance(app).setPayOrderId(orderId);
        PayActivity.start(main, "test");
        start(nextStarted());
        Intent[] next = new Intent[1];
        PhoneLogin.waitFor(() -> (next[0] = nextStarted()) != null);
        assertEquals(PaySuccessActivity.class.getName(), next[0].getComponent().getClassName());
        int mark = CodeSignIn.mark();
        PaySuccessActivity done = (PaySuccessActivity) start(next[0]);
        assertEquals("18元", done.moneyText.getText().toString());
        assertEquals("1个月", done.productText.getText().toString());
        assertEquals(user.getNickname(), done.usernameText.getText().toString());
        assertEquals(TimeUtils.formatBySecond(System.currentTimeMillis() / 1000, "yyyy-MM-dd"), done.timeText.getText().toString());
        PhoneLogin.waitFor(() -> CodeSignIn.requested(mark, "user/center/set"));
        assertTrue("the user (now VIP) is fetched again", CodeSignIn.requested(mark, "user/center/set"));
    }

    /** The VIP page's promotion (the data's, with its click target) shows in the banner and opens its album. */
    @Test
    public void promotionOpensItsTarget() throws Exception {
        PayActivity pay = open();
        XBanner banner = find(pay.getWindow().getDecorView(), XBanner.class);
        PhoneLogin.waitFor(() -> banner.getRealCount() == 1 && find(banner, ImageView.class) != null);
        assertEquals(1, banner.getRealCount());
        find(banner, ImageView.class).performClick();
        Intent next = nextStarted();
        assertNotNull("the promotion opens its target", next);
        assertEquals(VideoAlbumActivity.class.getName(), next.getComponent().getClassName());
    }
}
