package com.lorvevia.ergedd.ui.phone.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;

import com.lorvevia.ergedd.AppHarness;
import com.lorvevia.ergedd.CodeSignIn;
import com.lorvevia.ergedd.R;
import com.lorvevia.ergedd.util.Utility;

import org.junit.Test;
import org.robolectric.annotation.GraphicsMode;

/** The coin pig screen: the route opens it, it asks the server for the user's exchanges, its shop button opens the store. */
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
}
