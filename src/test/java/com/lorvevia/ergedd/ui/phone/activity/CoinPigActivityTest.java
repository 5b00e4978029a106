package com.lorvevia.ergedd.ui.phone.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

import com.lorvevia.ergedd.AppHarness;
import com.lorvevia.ergedd.CodeSignIn;
import com.lorvevia.ergedd.util.Utility;

import org.junit.Test;

/** The coin pig screen: the route opens it and it asks the server for the user's exchanges. */
public class CoinPigActivityTest extends AppHarness {

    @Test
    public void routeOpensTheCoinPigAndLoadsTheExchanges() throws Exception {
        CodeSignIn.signIn("13800001804");
        int mark = CodeSignIn.mark();
        Utility.parseTargetUrl(app, "ergedd://coin_pig");
        Intent next = nextStarted();
        assertEquals(CoinPigActivity.class.getName(), next.getComponent().getClassName());
        start(next);
        CodeSignIn.waitFor(() -> CodeSignIn.requested(mark, "store/v2/exchange/list"));
        assertTrue(CodeSignIn.requested(mark, "store/v2/exchange/list"));
    }
}
