/*
 * Tests the VIP purchase screen against the local server. open() signs out, launches PayActivity
 * from the main screen and waits until its price adapter has rows; the other tests sign in with
 * CodeSignIn first. Before and after each confirm, the tests compare the order count kept by
 * LocalServer, proving that no order was made or that exactly one was. One test seeds AppSettings
 * with a WeChat-paying flag and an order id to drive PayActivity's order polling. Another compares
 * the VIP records screen with the prices in the harness's data.
 */
package com.lorvevia.ergedd.ui.phone.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;
import android.content.Intent;
import android.widget.ImageView;
import android.widget.TextView;

import com.lorvevia.ergedd.AppHarness;
import com.lorvevia.ergedd.CodeSignIn;
import com.lorvevia.ergedd.R;
import com.lorvevia.ergedd.api.PayAPI;
import com.lorvevia.ergedd.api.RetrofitUserAdapter;
import com.lorvevia.ergedd.data.User;

import androidx.recyclerview.widget.RecyclerView;
import com.lorvevia.ergedd.util.TimeUtils;
import com.lorvevia.ergedd.util.Utility;
import com.lorvevia.ergedd.view.XBanner;
import com.lorvevia.ergedd.view.login.PhoneLogin;

import org.junit.Test;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;
import java.util.TreeMap;

import common.AppSettings;

import server.LocalServer;

/** The VIP purchase page: the server's price options; signing in before an order; nothing paid without WeChat. */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class PayActivityTest extends AppHarness {

    private PayActivity open() throws Exception {
        // Signing out first means the confirm button in open()'s tests meets the login dialog
        // rather than an order.
        User.logout();
        Activity main = startApp();
        PayActivity.start(main, "test");
        PayActivity pay = (PayActivity) start(nextStarted());
        // priceAdapter is read directly; the wait needs it to exist and to hold at least one row
        // from the server.
        waitFor(() -> pay.priceAdapter != null && pay.priceAdapter.getItemCount() > 0);
        return pay;
    }

    @Test
    public void showsTheServersPricesAndAsksToSignInFirst() throws Exception {
        PayActivity pay = open();
        // The served data holds two price options, and the adapter shows one row for each.
        assertEquals("the two price options of the server", 2, pay.priceAdapter.getItemCount());
        drawPng(pay.getWindow().getDecorView(), "pay");
        // For each listed view, find must reach a shown TextView with non-empty text; the resource
        // entry name in the message tells which view failed.
        for (int id : new int[]{R.id.pay_vip_agreement, R.id.pay_renew_agreement, R.id.vip_no_interfence, R.id.vip_hd,
                R.id.vip_welfare, R.id.vip_conversion, R.id.vip_identify_label, R.id.vip_discount, R.id.pay_vip_buy}) {
            assertNotNull(app.getResources().getResourceEntryName(id) + " shows its word", find(pay.findViewById(id),
                    v -> v instanceof TextView && v.isShown() && ((TextView) v).length() > 0));
        }
        // The order count is read before the tap, so the equality below proves the tap made no
        // order.
        int orders = LocalServer.orderIds().size();
        tap(pay.findViewById(R.id.pay_confirm_btn));
        waitFor(() -> PhoneLogin.dialog(pay) != null);
        assertNotNull("the login dialog opens", PhoneLogin.dialog(pay));
        assertEquals("no order while signed out", orders, LocalServer.orderIds().size());
    }

    @Test
    public void afterSigningInNothingIsPaidWithoutWeChat() throws Exception {
        PayActivity pay = open();
        int orders = LocalServer.orderIds().size();
        tap(pay.findViewById(R.id.pay_confirm_btn));
        // The tap above opened the login dialog; signing in there lets the purchase go on until it
        // meets the missing WeChat.
        PhoneLogin.signIn(pay, "13800002101");
        String noWeChat = app.getString(R.string.weixin_not_installed_can_not_weixin_pay);
        waitFor(() -> PhoneLogin.toasts().contains(noWeChat));
        assertNotNull(User.getCurrent());
        assertTrue("WeChat's answer: not installed", PhoneLogin.toasts().contains(noWeChat));
        assertEquals("no order", orders, LocalServer.orderIds().size());
        // Signing in alone does not make the user VIP; only a paid order would.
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
        // The signature covers uid and rand_str in a sorted TreeMap, and the same rand is also
        // passed as its own argument, so the two must match.
        String rand = Utility.getRandomParam();
        TreeMap<String, Object> params = new TreeMap<>();
        params.put("uid", user.getUid());
        params.put("rand_str", rand);
        // The monthly option is ordered straight through the Retrofit API at price 1800, which the
        // success page later shows as 18元; the returned order id is the one seeded below.
        String orderId = RetrofitUserAdapter.getInstance().create(PayAPI.class).createOrder(user.getUid(), "vip_month",
                "1个月", "", 1800, 31, "wxpay", "0", rand, Utility.getSignString(app, params)).execute().body().getData().getOrderid();
        // These two settings mark a WeChat payment in progress for this order, and PayActivity
        // picks them up on its next start.
        AppSettings.getInstance(app).setWxPaying(true);
        AppSettings.getInstance(app).setPayOrderId(orderId);

        PayActivity.start(main, "test");
        start(nextStarted());
        String failed = "订单支付失败，请重新支付或联系客服！";
        // While the order is unpaid, the polling ends with this failure toast, and no success page
        // is queued.
        waitFor(() -> ShadowToast.showedToast(failed));
        assertTrue("unpaid: the polling gives up", ShadowToast.showedToast(failed));
        assertNull("no success page", nextStarted());
        // After the failure, the stored order id is reset to an empty string.
        assertEquals("the stored order is dropped", "", AppSettings.getInstance(app).getPayOrderId());

        // Now the server reports the order as paid; both settings are set again because the failed
        // poll cleared the id.
        LocalServer.setOrderPaid(orderId);
        AppSettings.getInstance(app).setWxPaying(true);
        AppSettings.getInstance(app).setPayOrderId(orderId);
        PayActivity.start(main, "test");
        start(nextStarted());
        // awaitStarted waits for the success page's intent to be queued, whereas nextStarted, as
        // at the unpaid check, returns only what is already queued.
        Intent next = awaitStarted();
        assertEquals(PaySuccessActivity.class.getName(), next.getComponent().getClassName());
        // The mark is taken before the success page starts, so the user refresh it triggers falls
        // after the mark.
        int mark = CodeSignIn.mark();
        PaySuccessActivity done = (PaySuccessActivity) start(next);
        drawPng(done.getWindow().getDecorView(), "pay_success");
        assertEquals("18元", done.moneyText.getText().toString());
        assertEquals("1个月", done.productText.getText().toString());
        assertEquals(user.getNickname(), done.usernameText.getText().toString());
        // The expected date is today's, formatted as yyyy-MM-dd from whole seconds since the
        // epoch.
        assertEquals(TimeUtils.formatBySecond(System.currentTimeMillis() / 1000, "yyyy-MM-dd"), done.timeText.getText().toString());
        // its answer comes in this test, not in the next one's fresh start
        waitFor(() -> CodeSignIn.requested(mark, "user/center/set") && User.getCurrent().isVip());
        assertTrue("the user (now VIP) is fetched again", CodeSignIn.requested(mark, "user/center/set") && User.getCurrent().isVip());
    }

    /** Each price row, chosen by touch, then the open button: the order is for that row's option, and the VIP records show it priced in yuan. */
    @Test
    public void eachPriceRowChosenByTouchOrdersItsOwnOption() throws Exception {
        // With WeChat installed, the confirm makes an order instead of showing the not-installed
        // toast.
        installWeChat();
        Activity main = startApp();
        CodeSignIn.signIn("13800002103");
        PayActivity.start(main, "test");
        PayActivity pay = (PayActivity) start(nextStarted());
        // The wait needs more than one row, since each row is chosen and ordered in turn.
        waitFor(() -> pay.priceAdapter != null && pay.priceAdapter.getItemCount() > 1);
        RecyclerView rows = pay.findViewById(R.id.pay_exchange_listview);
        List<String> chosen = new ArrayList<>();
        for (int i = 0; i < pay.priceAdapter.getItemCount(); i++) {
            // Each row's view holder is read from the laid-out list; a row that was not laid out
            // would give null here.
            View row = rows.findViewHolderForAdapterPosition(i).itemView;
            // The product name gets the 会员 prefix so it matches how the records screen names each
            // order, as the map comparison below requires.
            chosen.add("会员" + ((TextView) row.findViewById(R.id.pay_vip_product_name)).getText());
            int before = LocalServer.orderIds().size();
            tap(row);
            idle(1100);
            tap(pay.findViewById(R.id.pay_confirm_btn));
            waitFor(() -> LocalServer.orderIds().size() > before);
            // The count must rise by exactly one for each row, so a double submit would fail here.
            assertEquals("one order for row " + i, before + 1, LocalServer.orderIds().size());
            idle(1100);
        }
        // the VIP records list each order: its option's name and its price in yuan (the data's price_view)
        java.util.Map<String, String> yuan = new java.util.HashMap<>();
        // The expected map is built from the data's vip_prices: each prefixed productname maps to
        // its price_view.
        for (com.google.gson.JsonElement p : data().getAsJsonArray("vip_prices")) {
            yuan.put("会员" + p.getAsJsonObject().get("productname").getAsString(), p.getAsJsonObject().get("price_view").getAsString());
        }
        VipRecordActivity.start(pay);
        VipRecordActivity records = (VipRecordActivity) start(nextStarted());
        // Waits until the records list holds one entry per order made in the loop.
        waitFor(() -> records.adapter.getItemCount() == chosen.size());
        idle(300);
        drawPng(records.getWindow().getDecorView(), "vip_record_prices");
        RecyclerView list = records.findViewById(R.id.vip_record_recyclerview);
        java.util.Map<String, String> listed = new java.util.HashMap<>();
        for (int i = 0; i < records.adapter.getItemCount(); i++) {
            View row = list.findViewHolderForAdapterPosition(i).itemView;
            listed.put(((TextView) row.findViewById(R.id.vip_item_name)).getText().toString(),
                    ((TextView) row.findViewById(R.id.vip_item_order_money)).getText().toString());
        }
        // Two distinct names prove the taps chose different rows and did not order the same option
        // twice.
        assertEquals("two different options", 2, new java.util.HashSet<>(chosen).size());
        // Map equality also fails if any record shows a price other than its option's price_view,
        // or an option that was never chosen.
        assertEquals("each row ordered its own option, priced in yuan", yuan, listed);
    }

    /** The banner's picture that lies on the screen (not a looping copy beside it), or null. */
    private static ImageView shownImage(View banner) {
        // Among the banner's images, the first one that is shown and lies within the window's
        // width is returned.
        return (ImageView) find(banner, v -> v instanceof ImageView && v.isShown() && onScreen(v));
    }

    /**
     * A view counts as on screen when its left edge, in window coordinates, is at least 0 and less
     * than the root view's width. For example, with a width of 1080, an x of 1080 or -1080 is off
     * screen.
     */
    private static boolean onScreen(View v) {
        int[] at = new int[2];
        v.getLocationInWindow(at);
        return at[0] >= 0 && at[0] < v.getRootView().getWidth();
    }

    /** The VIP page's promotion (the data's, with its click target) shows in the banner and opens its album. */
    @Test
    public void promotionOpensItsTarget() throws Exception {
        PayActivity pay = open();
        XBanner banner = find(pay.getWindow().getDecorView(), XBanner.class);
        // The wait needs one real banner page and a shown picture inside the window before
        // anything is tapped.
        waitFor(() -> banner.getRealCount() == 1 && shownImage(banner) != null);
        assertEquals(1, banner.getRealCount());
        banner.requestRectangleOnScreen(new android.graphics.Rect(0, 0, banner.getWidth(), banner.getHeight()), true);   // scrolled to, as a user does
        idle(100);
        // Tapping the visible picture must queue VideoAlbumActivity, the promotion's album target.
        tap(shownImage(banner));
        Intent next = nextStarted();
        assertNotNull("the promotion opens its target", next);
        assertEquals(VideoAlbumActivity.class.getName(), next.getComponent().getClassName());
    }
}
