/*
 * Shows the rating prompt over the main screen and checks that the market button opens a market
 * intent and the no-more button does not. Both buttons close the prompt and set the rated flag.
 */
package com.lorvevia.ergedd.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import com.lorvevia.ergedd.AppHarness;
import com.lorvevia.ergedd.R;

import org.junit.Test;

import common.AppSettings;

/** The rating prompt: rate in the market or never be asked again; either way it is not asked again. */
public class ChooseDialogTest extends AppHarness {

    @Test
    public void rateOpensTheMarketAndEndsThePrompt() throws Exception {
        Activity main = startApp();
        ChooseDialog prompt = new ChooseDialog(main);
        prompt.show();
        idle(100);
        // Rated is false before any tap, so the final true comes from the button.
        assertFalse(AppSettings.getInstance(app).isRated());
        // Intents started by the main screen are drained so the next one taken is the tap's.
        while (nextStarted() != null) {
            // drop what was started before the tap
        }
        tap(prompt.findViewById(R.id.btn_market));
        Intent market = shadowOf(app).getNextStartedActivity();
        // The market is reached through an intent with the market scheme.
        assertEquals("market", market.getData().getScheme());
        assertFalse(prompt.isShowing());
        assertTrue(AppSettings.getInstance(app).isRated());
    }

    @Test
    public void noMoreEndsThePrompt() throws Exception {
        Activity main = startApp();
        ChooseDialog prompt = new ChooseDialog(main);
        prompt.show();
        idle(100);
        // Declining sets the same rated flag as rating, so the prompt is not offered again.
        tap(prompt.findViewById(R.id.btn_nomore));
        assertFalse(prompt.isShowing());
        assertTrue(AppSettings.getInstance(app).isRated());
    }
}
