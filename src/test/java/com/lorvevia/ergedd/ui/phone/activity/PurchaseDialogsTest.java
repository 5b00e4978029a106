/*
 * Robolectric tests of buying paid content from album, audio-playlist and picture-book pages. The
 * helpers navigate through Utility.parseTargetUrl, take the resulting Intent from the
 * started-activity queue with started(), start that page and tap its purchase button. answerGate
 * passes the parent gate. Each test compares LocalServer.orderIds() before and after a step. The
 * check is either that no order appeared or that exactly one new order carries the expected type,
 * id, price and status. When installWeChat is not called, the pay tap only shows the not-installed
 * toast and creates no order.
 */
package com.lorvevia.ergedd.ui.phone.activity;

import static com.lorvevia.ergedd.ui.phone.activity.BookScreens.category;
import static com.lorvevia.ergedd.ui.phone.activity.BookScreens.tapRow;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import com.lorvevia.ergedd.AppHarness;
import com.lorvevia.ergedd.CodeSignIn;
import com.lorvevia.ergedd.R;
import com.lorvevia.ergedd.data.User;
import com.lorvevia.ergedd.pay.PayRecordManager;
import com.lorvevia.ergedd.pay.PurchaseManager;
import com.lorvevia.ergedd.ui.phone.WebActivity;
import com.lorvevia.ergedd.util.Utility;
import com.lorvevia.ergedd.view.PayFailureDialog;
import com.lorvevia.ergedd.view.PayRequireDialog;
import com.lorvevia.ergedd.view.PurchaseChooseDialog;
import com.lorvevia.ergedd.view.login.PhoneLogin;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

import server.LocalServer;

/**
 * Buying a paid album (105: ¥9.9, ¥6.9 for VIPs; audio 203: ¥6; picture book 303: ¥12): the chooser, the parent
 * gate, the order page, the unpaid return; a VIP album's (104) pay-required dialog; without WeChat nothing is ordered.
 */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class PurchaseDialogsTest extends AppHarness {

    /** Drains the started activities until one of the class shows (waiting for the app's requests). */
    private Intent started(Class<?> cls) throws Exception {
        // A one-element array lets the lambda store the match, because locals captured by a lambda
        // must be effectively final.
        Intent[] found = new Intent[1];
        waitFor(() -> {
            // Each poll drains queued intents until one matches or the queue returns null. Intents
            // for other classes are consumed and dropped, so a later call cannot find them.
            for (Intent i = nextStarted(); i != null && found[0] == null; i = nextStarted()) {
                if (i.getComponent().getClassName().equals(cls.getName())) {
                    found[0] = i;
                }
            }
            return found[0] != null;
        });
        // If no matching intent turned up, this fails with the class's simple name in the message.
        assertNotNull(cls.getSimpleName() + " started", found[0]);
        return found[0];
    }

    private VideoAlbumActivity albumPage(Activity from) throws Exception {
        // Album 105 is the class's main paid album (¥9.9, or ¥6.9 for VIPs).
        return albumPage(from, "105");
    }

    private VideoAlbumActivity albumPage(Activity from, String id) throws Exception {
        // The album is reached through the app's own URL routing, and the page is then started
        // from the intent that routing queued.
        Utility.parseTargetUrl(from, "ergedd://album/" + id);
        VideoAlbumActivity album = (VideoAlbumActivity) start(started(VideoAlbumActivity.class));
        // The test waits for the purchase bar to become visible before tapping its button.
        waitFor(() -> album.purchaseView.getVisibility() == View.VISIBLE);
        tap(album.purchaseView.findViewById(R.id.purchase_btn));
        // The 500 ms let whatever the tap opens appear, because callers look for it right after.
        idle(500);
        return album;
    }

    /** Answers the parent gate's sum on its number pad. */
    private static void answerGate() {
        // A missing gate fails here with a clear message rather than as a null pointer in the
        // answering step.
        Dialog gate = dialog();
        assertNotNull("the parent gate shows", gate);
        answerGate(gate, true);
        idle(400);
    }

    @Test
    public void chooserThenGateThenSignInLeadsToVipPageWithoutAnOrder() throws Exception {
        // The test starts signed out, so the pay button has to lead through sign-in.
        User.logout();
        VideoAlbumActivity album = albumPage(startApp());
        waitFor(() -> album.getSupportFragmentManager().findFragmentByTag(PurchaseChooseDialog.class.getSimpleName()) != null);
        PurchaseChooseDialog chooser = (PurchaseChooseDialog) album.getSupportFragmentManager()
                .findFragmentByTag(PurchaseChooseDialog.class.getSimpleName());
        assertNotNull("the purchase chooser opens", chooser);
        // The chooser shows the VIP price, ¥6.9, as its cheaper option even to a signed-out user.
        assertEquals("¥6.9", ((TextView) chooser.getView().findViewById(R.id.cheap_price)).getText().toString());
        // The count is taken before 去支付, so the later comparison covers the gate, the sign-in and
        // the move to the VIP page.
        int orders = LocalServer.orderIds().size();

        drawPng(chooser.getView().getRootView(), "purchase_choose");
        tap(chooser.getView().findViewById(R.id.go_pay_btn));
        idle(500);
        answerGate();
        PhoneLogin.signIn(album, "13800002701");

        // After sign-in the flow reaches PayActivity rather than an order page, the server records
        // no order, and the user is still not a VIP.
        started(PayActivity.class);
        assertEquals("no order", orders, LocalServer.orderIds().size());
        assertFalse(User.getCurrent().isVip());
    }

    @Test
    public void orderPageShowsTheAlbumAndItsOrderStaysUnpaid() throws Exception {
        User.logout();
        startApp();
        // The tabName extra opens the main screen on its mine tab, and the idle lets that tab load
        // before the VIP card is tapped.
        FragmentActivity mine = (FragmentActivity) start(new Intent(app, MainActivity.class).putExtra("tabName", "mine"));
        idle(2000);
        tap(mine.findViewById(R.id.vip_card_status));
        answerGate(dialog(), true);
        PhoneLogin.signIn(mine, "13800002702");
        VideoAlbumActivity album = albumPage(mine);

        // The order page is opened directly through PurchaseManager, which skips the chooser.
        PurchaseManager.getInstance(album).openOrderDetail(User.getCurrent());
        OrderDetailActivity order = (OrderDetailActivity) start(started(OrderDetailActivity.class));
        // The page must show album 105's name from the server data.
        assertEquals("数字启蒙", ((TextView) order.findViewById(R.id.album_name)).getText().toString());

        int orders = LocalServer.orderIds().size();
        drawPng(order.getWindow().getDecorView(), "order_detail");
        // This test never calls installWeChat, so tapping pay only shows the not-installed toast.
        tap(order.findViewById(R.id.pay_btn));
        String noWeChat = app.getString(R.string.weixin_not_installed_can_not_weixin_pay);
        waitFor(() -> ShadowToast.showedToast(noWeChat));
        assertTrue("WeChat's answer: not installed", ShadowToast.showedToast(noWeChat));
        PhoneLogin.settle();
        assertEquals("no order", orders, LocalServer.orderIds().size());
        // Besides creating no order, the failed payment leaves album 105 unowned in
        // PayRecordManager.
        assertFalse("not owned", PayRecordManager.getInstance().isPurchased("105", PayRecordManager.Type.VIDEO));
    }

    /** The orders made since the list before was taken. */
    private static List<String> newOrders(List<String> before) {
        // The list is copied, so removeAll does not touch LocalServer's own list. For example,
        // before [a, b] and now [a, b, c] gives [c].
        List<String> made = new ArrayList<>(LocalServer.orderIds());
        made.removeAll(before);
        return made;
    }

    /**
     * In the page's chooser: 单独购买, 去支付, the parent gate; then the order page (no address asked) and its 去支付.
     * Returns the order page, the one order made being checked to be the item's at that price.
     */
    private ActivityController<OrderDetailActivity> buyAlone(FragmentActivity page, String name, String order) throws Exception {
        waitFor(() -> page.getSupportFragmentManager().findFragmentByTag(PurchaseChooseDialog.class.getSimpleName()) != null);
        PurchaseChooseDialog chooser = (PurchaseChooseDialog) page.getSupportFragmentManager()
                .findFragmentByTag(PurchaseChooseDialog.class.getSimpleName());
        assertNotNull(name + ": the purchase chooser opens", chooser);
        // Tapping the single-purchase title selects that option in place of the VIP one.
        tap(chooser.getView().findViewById(R.id.normal_title));
        int[] frames = {0};
        // The post-increment compares the old value, so the condition first holds on its 21st
        // check, which leaves frames for the radio animation before the snapshot.
        drawFramesUntil(chooser.getView().getRootView(), () -> frames[0]++ == 20);   // the radio's check animation
        drawPng(chooser.getView().getRootView(), "purchase_choose_alone_" + name);
        tap(chooser.getView().findViewById(R.id.go_pay_btn));
        answerGate();
        // A controller is built here instead of calling start(), so the caller can later drive the
        // page's lifecycle, as the unpaid-return case does.
        ActivityController<OrderDetailActivity> controller = Robolectric.buildActivity(OrderDetailActivity.class,
                started(OrderDetailActivity.class)).setup();
        idle(500);
        OrderDetailActivity detail = controller.get();
        drawPng(detail.getWindow().getDecorView(), "order_detail_" + name);
        // Single purchases need no shipping address, so the address row stays hidden.
        assertFalse(name + ": no address is asked", detail.findViewById(R.id.order_account_address_layout).isShown());
        // The snapshot is taken just before 去支付, so only the order from this tap is counted.
        List<String> before = LocalServer.orderIds();
        tap(detail.findViewById(R.id.pay_btn));
        waitFor(() -> newOrders(before).size() > 0);
        List<String> made = newOrders(before);
        assertEquals(name + ": one order", 1, made.size());
        // LocalServer.order returns a description compared word for word: type, id, price and paid
        // state.
        assertEquals(name + ": at its own price", order, LocalServer.order(made.get(0)));
        return controller;
    }

    @Test
    public void singlePurchaseOrdersVideoAudioAndBookAtTheirOwnPrice() throws Exception {
        // installWeChat lets the pay tap reach ordering instead of stopping at the not-installed
        // toast.
        installWeChat();
        Activity main = startApp();
        CodeSignIn.signIn("13800002703");
        buyAlone(albumPage(main), "video", "albums 105 9.9 unpaid");

        Utility.parseTargetUrl(main, "ergedd://audio/playlist/203");
        AudioPlayListActivity audio = (AudioPlayListActivity) start(started(AudioPlayListActivity.class));
        waitFor(() -> audio.purchaseView.isShown());
        // The album page's purchase tap happens inside albumPage, while the playlist page needs
        // its purchase button tapped here before buyAlone.
        tap(audio.purchaseView.findViewById(R.id.purchase_btn));
        buyAlone(audio, "audio", "playlists 203 6 unpaid");

        EBookListActivity.start(main, category(3));
        EBookListActivity books = (EBookListActivity) start(started(EBookListActivity.class));
        // The list must hold more than two items, so that row index 2, which is expected to be
        // book 303, exists.
        waitFor(() -> books.adapter.getItemCount() > 2);
        tapRow(books.recyclerView, 2);
        EBookDetailVipActivity book = (EBookDetailVipActivity) start(started(EBookDetailVipActivity.class));
        waitFor(() -> book.findViewById(R.id.e_book_buy_all_button).isShown());
        tap(book.findViewById(R.id.e_book_buy_all_button));
        ActivityController<OrderDetailActivity> order = buyAlone(book, "book", "collects 303 12 unpaid");

        // back from WeChat unpaid: the page asks again, and its retry makes a new order at that price
        order.pause().stop().restart().resume();
        // Pausing, stopping, restarting and resuming the order page mimics returning to it from
        // the payment app without paying.
        waitFor(() -> dialog() instanceof PayFailureDialog);
        Dialog failed = dialog();
        assertTrue("the unpaid-return dialog", failed instanceof PayFailureDialog);
        drawPng(failed.getWindow().getDecorView(), "pay_failure");
        // The dialog must contain some shown TextView whose text includes 未支付.
        assertNotNull("it tells why", find(failed.getWindow().getDecorView(),
                v -> v instanceof TextView && v.isShown() && ((TextView) v).getText().toString().contains("未支付")));
        TextView retry = failed.findViewById(R.id.retry_pay_btn);
        assertEquals("重新支付", retry.getText().toString());
        // The retry must create a new order, and its description matches the first book order's.
        List<String> before = LocalServer.orderIds();
        tap(retry);
        waitFor(() -> newOrders(before).size() > 0);
        assertEquals("collects 303 12 unpaid", LocalServer.order(newOrders(before).get(0)));
    }

    @Test
    public void payRequiredDialogsOpenVipLeadsToTheVipPage() throws Exception {
        // Signed out, the VIP album 104 opens the pay-required dialog instead of the chooser.
        User.logout();
        albumPage(startApp(), "104");
        waitFor(() -> dialog() instanceof PayRequireDialog);
        Dialog require = dialog();
        assertTrue("the pay-required dialog", require instanceof PayRequireDialog);
        TextView open = require.findViewById(R.id.tips_btn);
        assertEquals("开通会员", open.getText().toString());
        drawPng(require.getWindow().getDecorView(), "pay_require");
        tap(open);
        // The tap on 开通会员 must close the dialog before the parent gate appears.
        assertFalse("a touch on its word takes it", require.isShowing());
        answerGate();
        started(PayActivity.class);
    }

    /** The gift album's (107) 购买 and the parent gate: its order page. */
    private OrderDetailActivity giftOrderPage(Activity from) throws Exception {
        // For album 107, albumPage's purchase tap leads straight to the parent gate, with no
        // chooser step.
        albumPage(from, "107");
        answerGate();
        return (OrderDetailActivity) start(started(OrderDetailActivity.class));
    }

    /**
     * A gift album's order page shows its gift and asks for the address: a user the data gives none is told to fill
     * it in; for one it gives an address (13800003901), the page shows it, asked again when the address page returns
     * (the device's part), and 去支付 makes the order at the album's price.
     */
    @Test
    public void giftAlbumOrderTakesTheUsersAddress() throws Exception {
        installWeChat();
        Activity main = startApp();
        // This user has no address in the server data, so the order page asks for one.
        CodeSignIn.signIn("13800003902");
        OrderDetailActivity order = giftOrderPage(main);
        assertEquals("宝宝英语绘本（4册）", ((TextView) order.findViewById(R.id.order_picture_book_name)).getText().toString());
        assertTrue("the address is asked", order.findViewById(R.id.order_acount_address_default).isShown());
        drawPng(order.getWindow().getDecorView(), "order_detail_gift");
        List<String> before = LocalServer.orderIds();
        tap(order.findViewById(R.id.pay_btn));
        // Until an address is filled in, pay only shows the toast and no order is created.
        waitFor(() -> ShadowToast.showedToast("请先完善收货地址！"));
        assertTrue(ShadowToast.showedToast("请先完善收货地址！"));
        assertTrue("no order", newOrders(before).isEmpty());

        CodeSignIn.signIn("13800003901");
        OrderDetailActivity second = giftOrderPage(main);
        tap(second.findViewById(R.id.order_account_address_layout));
        // mark records the position in the request log, so requested(mark, ...) only counts
        // requests made after it.
        int mark = CodeSignIn.mark();
        // The address page's OK result is delivered back to the order page, which makes the page
        // reload the address.
        shadowOf(second).receiveResult(started(WebActivity.class), Activity.RESULT_OK, new Intent());
        TextView address = second.findViewById(R.id.order_acount_address_text);
        // The page has to request user/addr/show again and show the address text.
        waitFor(() -> CodeSignIn.requested(mark, "user/addr/show") && address.isShown());
        assertEquals("北京市海淀区中关村大街1号", address.getText().toString());
        drawPng(second.getWindow().getDecorView(), "order_detail_gift_address");
        tap(second.findViewById(R.id.pay_btn));
        // before still holds the first user's list, and that user made no order, so the first new
        // order is this one.
        waitFor(() -> newOrders(before).size() > 0);
        // Album 107's order uses its own price, 19.9.
        assertEquals("albums 107 19.9 unpaid", LocalServer.order(newOrders(before).get(0)));
    }
}
