/*
 * Builds custom ads in code and passes each one to AdClickManager's singleton with a bare
 * Activity, then reads which intent, if any, was started. An OUTER_WEB ad must start ACTION_VIEW
 * on its click URL. An INNER ad with an album path must open VideoAlbumActivity. A NOTHING ad must
 * start nothing.
 */
package com.lorvevia.ergedd.view.ads;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import com.lorvevia.ergedd.AppHarness;
import com.lorvevia.ergedd.data.ads.AdConstants;
import com.lorvevia.ergedd.data.ads.UnionBean;
import com.lorvevia.ergedd.ui.phone.activity.VideoAlbumActivity;

import org.junit.Test;
import org.robolectric.Robolectric;

/** Ad clicks: a custom ad's click goes where its jump type says, out to the browser or to a screen of the app. */
public class AdClickManagerTest extends AppHarness {

    /**
     * Sets only the category, the jump target and the click URL. The CUSTOME category is what
     * makes the click follow the target.
     */
    private static UnionBean customAd(AdConstants.AdJumpType jump, String url) {
        UnionBean ad = new UnionBean();
        ad.setAds_category(AdConstants.AdsCategory.CUSTOME.getAdType());
        ad.setTarget(jump.getType());
        ad.setClick_url(url);
        return ad;
    }

    @Test
    public void clickRoutesByJumpType() throws Exception {
        Activity screen = Robolectric.buildActivity(Activity.class).setup().get();

        AdClickManager.getInstance().dealClick(screen, customAd(AdConstants.AdJumpType.OUTER_WEB,
                "https://ads.example/offer"), "test", null);
        Intent browser = shadowOf(app).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, browser.getAction());
        assertEquals("https://ads.example/offer", browser.getDataString());

        AdClickManager.getInstance().dealClick(screen, customAd(AdConstants.AdJumpType.INNER, "album/101"), "test", null);
        Intent inner = nextStarted();
        assertEquals(VideoAlbumActivity.class.getName(), inner.getComponent().getClassName());

        // The same path as the INNER ad, so the empty result shows that the NOTHING target alone
        // stops the jump.
        AdClickManager.getInstance().dealClick(screen, customAd(AdConstants.AdJumpType.NOTHING, "album/101"), "test", null);
        assertNull("a no-jump ad goes nowhere", shadowOf(app).getNextStartedActivity());
    }
}
