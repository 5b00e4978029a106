package com.lorvevia.ergedd.ui.phone.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import com.lorvevia.ergedd.AppHarness;
import com.lorvevia.ergedd.R;
import com.lorvevia.ergedd.data.User;
import com.lorvevia.ergedd.pay.PayRecordManager;
import com.lorvevia.ergedd.pay.PurchaseManager;
import com.lorvevia.ergedd.util.Utility;
import com.lorvevia.ergedd.view.PurchaseChooseDialog;
import com.lorvevia.ergedd.view.login.PhoneLogin;

import org.junit.Test;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;

import server.LocalServer;

/** Buying a paid album (105: ¥9.9, ¥6.9 for VIPs): the chooser, the parent gate, the order page; without WeChat nothing is ordered or paid. */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class PurchaseDialogsTest extends AppHarness {

    /** Drains the started activities until one of the class shows (waiting for the app's requests). */
    private Intent started(Class<?> cls) throws Exception {
        Intent[] found = new Intent[1];
        waitFor(() -> {
            for (Intent i = nextStarted(); i != null && found[0] == null; i = nextStarted()) {
                if (i.getComponent().getClassName().equals(cls.getName())) {
                    found[0] = i;
                }
            }
            return found[0] != null;
        });
        assertNotNull(cls.getSimpleName() + " started", found[0]);
        return found[0];
    }

    private VideoAlbumActivity albumPage(Activity from) throws Exception {
        Utility.parseTargetUrl(from, "ergedd://album/105");
        VideoAlbumActivity album = (VideoAlbumActivity) start(started(VideoAlbumActivity.class));
        waitFor(() -> album.purchaseView.getVisibility() == View.VISIBLE);
        tap(album.purchaseView.findViewById(R.id.purchase_btn));
        idle(500);
        return album;
    }

    /** Answers the parent gate's sum on its number pad. */
    private static void answerGate() {
        Dialog gate = dialog();
        assertNotNull("the parent gate shows", gate);
        answerGate(gate, true);
        idle(400);
    }

    @Test
    public void chooserThenGateThenSignInLeadsToVipPageWithoutAnOrder() throws Exception {
        User.logout();
        VideoAlbumActivity album = albumPage(startApp());
        PurchaseChooseDialog chooser = (PurchaseChooseDialog) album.getSupportFragmentManager()
                .findFragmentByTag(PurchaseChooseDialog.class.getSimpleName());
        assertNotNull("the purchase chooser opens", chooser);
        assertEquals("¥6.9", ((TextView) chooser.getView().findViewById(R.id.cheap_price)).getText().toString());
        int orders = LocalServer.orderIds().size();

        drawPng(chooser.getView().getRootView(), "purchase_choose");
        tap(chooser.getView().findViewById(R.id.go_pay_btn));
        idle(500);
        answerGate();
        PhoneLogin.signIn(album, "13800002701");

        started(PayActivity.class);
        assertEquals("no order", orders, LocalServer.orderIds().size());
        assertFalse(User.getCurrent().isVip());
    }

    @Test
    public void orderPageShowsTheAlbumAndItsOrderStaysUnpaid() throws Exception {
        User.logout();
        startApp();
        FragmentActivity mine = (FragmentActivity) start(new Intent(app, MainActivity.class).putExtra("tabName", "mine"));
        idle(2000);
        tap(mine.findViewById(R.id.vip_card_status));
        answerGate(dialog(), true);
        PhoneLogin.signIn(mine, "13800002702");
        VideoAlbumActivity album = albumPage(mine);

        PurchaseManager.getInstance(album).openOrderDetail(User.getCurrent());
        OrderDetailActivity order = (OrderDetailActivity) start(started(OrderDetailActivity.class));
        assertEquals("数字启蒙", ((TextView) order.findViewById(R.id.album_name)).getText().toString());

        int orders = LocalServer.orderIds().size();
        drawPng(order.getWindow().getDecorView(), "order_detail");
        tap(order.findViewById(R.id.pay_btn));
        String noWeChat = app.getString(R.string.weixin_not_installed_can_not_weixin_pay);
        waitFor(() -> ShadowToast.showedToast(noWeChat));
        assertTrue("WeChat's answer: not installed", ShadowToast.showedToast(noWeChat));
        PhoneLogin.settle();
        assertEquals("no order", orders, LocalServer.orderIds().size());
        assertFalse("not owned", PayRecordManager.getInstance().isPurchased("105", PayRecordManager.Type.VIDEO));
    }
}
