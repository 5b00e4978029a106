package com.lorvevia.ergedd.ui.phone.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;

import com.lorvevia.ergedd.AppHarness;
import com.lorvevia.ergedd.CodeSignIn;
import com.lorvevia.ergedd.R;
import com.lorvevia.ergedd.util.Utility;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;

import server.LocalServer;

/** The coin pig screen: the route opens it, it asks the server for the user's exchanges, its shop button opens the store, its share is reported. */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class CoinPigActivityTest extends AppHarness {

    @Test
    public void routeOpensTheCoinPigAndItsShopButtonOpensTheStore() throws Exception {
        Activity main = startApp();
        CodeSignIn.signIn("13800001804");
        int mark = CodeSignIn.mark();
        Utility.parseTargetUrl(main, "ergedd://coin_pig");
        Intent next = nextStarted();
        assertEquals(CoinPigActivity.class.getName(), next.getComponent().getClassName());
        Activity pig = start(next);
        waitFor(() -> CodeSignIn.requested(mark, "store/v2/exchange/list"));
        assertTrue(CodeSignIn.requested(mark, "store/v2/exchange/list"));
        idle(500);
        drawPng(pig.getWindow().getDecorView(), "coin_pig");

        tap(pig.findViewById(R.id.btn_coin_shop));
        next = nextStarted();
        assertEquals(IntegralExchangeActivity.class.getName(), next.getComponent().getClassName());
    }

    /** A share to WeChat from the coin pig is reported on the return to the page, and the share task's points can then be collected. */
    @Test
    public void weChatShareIsReportedAndItsTaskCollected() throws Exception {
        installWeChat();
        Activity main = startApp();
        CodeSignIn.signIn("13800003401");
        Utility.parseTargetUrl(main, "ergedd://coin_pig");
        ActivityController<CoinPigActivity> pig = Robolectric.buildActivity(CoinPigActivity.class, nextStarted()).setup();
        idle(500);
        int mark = CodeSignIn.mark();
        tap(pig.get().findViewById(R.id.btn_coin_share));
        Dialog share = dialog();
        tap(share.findViewById(R.id.share_wechat));
        // WeChat comes over the page, and the person comes back from it
        pig.pause().resume();
        waitFor(() -> CodeSignIn.requested(mark, "user/share"));
        assertTrue("the share is reported", CodeSignIn.requested(mark, "user/share"));

        Activity tasks = start(new Intent(app, IntegralActivity.class));
        waitFor(() -> tasks.findViewById(R.id.main_content).getVisibility() == View.VISIBLE);
        int before = LocalServer.points("13800003401");
        tap(tasks.findViewById(R.id.signin_get_all));
        waitFor(() -> LocalServer.points("13800003401") > before);
        assertEquals("the share's 20 points with the day's sign-in 5", before + 25, LocalServer.points("13800003401"));
    }
}
