/*
 * Opens pay result screens through Utility.parseTargetUrl, using route(), which launches the first
 * intent the URL queued. Each test then checks what the screen fetches and where its buttons lead.
 * The welfare test polls the status text in real time, makes an order with repay, marks it paid on
 * the server and routes to the page again. The sent-course test builds the welfare dialog's
 * arguments by hand and passes the parental gate before the course page loads its album.
 */
package com.lorvevia.ergedd.ui.phone.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;

import com.google.gson.Gson;
import com.lorvevia.ergedd.AppHarness;
import com.lorvevia.ergedd.CodeSignIn;
import com.lorvevia.ergedd.R;
import com.lorvevia.ergedd.data.User;
import com.lorvevia.ergedd.data.VipWelfareInfo;
import com.lorvevia.ergedd.util.Utility;
import com.lorvevia.ergedd.util.ValidityAlbumUtil;
import com.lorvevia.ergedd.view.UnlockDialog;
import com.lorvevia.ergedd.view.dialog.VipFreeDialogFragment;

import org.junit.Test;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

import server.LocalServer;

/**
 * The pay result screens the app opens by its routes (a web page or push: Utility.parseTargetUrl) and the sent
 * course page the welfare dialog opens: what each loads from the server and where it leads.
 */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class PayResultScreensTest extends AppHarness {


    /**
     * route assumes the URL queues a screen, and it launches whichever intent nextStarted returns.
     */
    private Activity route(Activity from, String url) throws Exception {
        Utility.parseTargetUrl(from, url);
        return start(nextStarted());
    }

    @Test
    public void paySuccessRouteWithoutAnOrderPaidHereSaysPayingFailed() throws Exception {
        Activity main = startApp();
        // orderDetail is static, so a value left by another test in the same run would otherwise
        // reach this page.
        PaySuccessActivity.orderDetail = null;   // a new process: no order was paid in it
        Activity page = route(main, "ergedd://pay_success");
        assertTrue(page instanceof PaySuccessActivity);
        assertTrue(ShadowToast.showedToast("订单支付失败，请重新支付或联系客服！"));
        // With no order, the page shows the failure toast and closes at once.
        assertTrue("the page closes", page.isFinishing());
    }

    @Test
    public void vipFreePaySuccessRouteLeadsToTheVipRecords() throws Exception {
        Activity page = route(startApp(), "ergedd://vipfree_pay_success");
        assertTrue(page instanceof VipFreePaySuccessActivity);
        drawPng(page.getWindow().getDecorView(), "vipfree_pay_success");
        // The records button only queues VipRecordActivity's intent, which is checked by class
        // name.
        tap(page.findViewById(R.id.vip_record_btn));
        assertEquals(VipRecordActivity.class.getName(), nextStarted().getComponent().getClassName());
    }

    /** The welfare result: an unpaid order ends in the failure state, whose repay button makes a new order; paid: opened. */
    @Test
    public void welfarePayStatusShowsOpenedOnlyForAPaidOrder() throws Exception {
        Activity main = startApp();
        User user = CodeSignIn.signIn("13800002103");
        // PARAM_ORDERID=none names no order on the server, so the polling never finds it paid.
        WelfarePayStatusActivity page = (WelfarePayStatusActivity) route(main,
                "ergedd://welfare_pay?PARAM_ORDERID=none&PARAM_UID=" + user.getUid() + "&PARAM_GOODID=g1");
        String failed = app.getString(R.string.welfare_open_shop_fail);
        // The loop runs up to 80 rounds, each sleeping 100 ms of real time and idling 500 ms of
        // looper time, so it waits at most about 8 s of real time for the failure text.
        for (int i = 0; i < 80 && !failed.equals(page.welfarePayStatusText.getText().toString()); i++) {
            Thread.sleep(100);   // each poll's answer comes from the server in real time, 3 s of app time apart
            idle(500);
        }
        assertEquals("no paid order: failed", failed, page.welfarePayStatusText.getText().toString());
        assertEquals(app.getString(R.string.welfare_repay_text), page.welfarePayMyVip.getText().toString());

        drawPng(page.getWindow().getDecorView(), "welfare_pay_failed");
        // The ids are read before the repay tap; removing them from a copy taken afterwards leaves
        // only the orders the tap made.
        List<String> before = LocalServer.orderIds();
        tap(page.welfarePayMyVip);
        waitFor(() -> LocalServer.orderIds().size() > before.size());
        List<String> made = new ArrayList<>(LocalServer.orderIds());
        made.removeAll(before);
        // Exactly one new order is expected, so the paid route below uses it.
        assertEquals("repay makes one order", 1, made.size());

        // The new order is marked paid on the server, and the route below carries its id, so the
        // page's check finds it paid.
        LocalServer.setOrderPaid(made.get(0));
        int mark = CodeSignIn.mark();
        WelfarePayStatusActivity paid = (WelfarePayStatusActivity) route(main,
                "ergedd://welfare_pay?PARAM_ORDERID=" + made.get(0) + "&PARAM_UID=" + user.getUid() + "&PARAM_GOODID=g1");
        String opened = app.getString(R.string.welfare_open_shop_success);
        waitFor(() -> opened.equals(paid.welfarePayStatusText.getText().toString()));
        assertEquals(opened, paid.welfarePayStatusText.getText().toString());
        // On success the same button becomes the link to the VIP records, labelled
        // pay_success_look_record.
        assertEquals(app.getString(R.string.pay_success_look_record), paid.welfarePayMyVip.getText().toString());
        // The paid state comes from the vip/check/order request made after the mark.
        assertTrue(CodeSignIn.requested(mark, "vip/check/order"));
        waitFor(() -> CodeSignIn.requested(mark, "user/center/set"));
        assertTrue("the user is fetched again", CodeSignIn.requested(mark, "user/center/set"));
    }

    /** The welfare dialog's sent course (server type "4"): past the parental gate, the page shows the album and keeps it. */
    @Test
    public void sentCoursePageShowsAndKeepsTheGivenAlbum() throws Exception {
        MainActivity main = (MainActivity) startApp();
        CodeSignIn.signIn("13800002104");
        // The server-style answer has type "4" and rules naming album 101, which the course page
        // must fetch and keep.
        VipWelfareInfo info = new Gson().fromJson("{\"type\":\"4\",\"title\":\"送课\",\"detail\":\"经典儿歌\",\"button\":\"领取\","
                + "\"rules_arr\":{\"type\":\"albums\",\"id\":\"101\",\"dur\":\"7\"}}", VipWelfareInfo.class);
        Bundle bundle = new Bundle();   // as MainActivity.showVipFreeWelfare hands the server's answer on
        bundle.putInt("USER_VIP_STATE_TYPE", 2);
        bundle.putSerializable("USER_VIP_INFO", info);
        VipFreeDialogFragment fragment = new VipFreeDialogFragment();
        fragment.setArguments(bundle);
        fragment.show(main.getSupportFragmentManager(), VipFreeDialogFragment.class.getSimpleName());
        idle(500);

        // The go button does not open the course page directly; the parental gate must be answered
        // first.
        tap(fragment.getView().findViewById(R.id.vip_free_activity_go_action_button));
        idle(200);
        Dialog gate = dialog();
        assertTrue("the parental gate asks first", gate instanceof UnlockDialog);
        answerGate(gate, true);
        idle(100);
        Intent next = nextStarted();
        assertEquals(SendCourseSuccessActivity.class.getName(), next.getComponent().getClassName());

        int mark = CodeSignIn.mark();
        SendCourseSuccessActivity page = (SendCourseSuccessActivity) start(next);
        // The wait ends when the page's state equals its STATE_FINISH constant, which is read
        // through the instance.
        waitFor(() -> page.state == page.STATE_FINISH);
        // The album is fetched by the id given in the rules.
        assertTrue(CodeSignIn.requested(mark, "/albums/101"));
        assertEquals("经典儿歌", page.album.getName());
        // The album must also be stored in ValidityAlbumUtil with id 101, not only shown on the
        // page.
        assertNotNull("the given album is kept with its end date", ValidityAlbumUtil.getValidityAlbum());
        assertEquals(101, ValidityAlbumUtil.getValidityAlbum().getVideoAlbum().getId());
        assertFalse(page.isFinishing());

        // The see_buy button leads to the purchased album list, checked by class name.
        tap(page.findViewById(R.id.see_buy));
        assertEquals(PurchasedAlbumListActivity.class.getName(), nextStarted().getComponent().getClassName());
    }
}
