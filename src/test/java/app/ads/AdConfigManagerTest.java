/*
 * Checks that starting the app requests the ad config, that the stored settings hold the same data
 * object the local server serves, and that the manager then reports a splash interval of 20 and a
 * count of 1.
 */
package app.ads;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.google.gson.JsonParser;
import com.lorvevia.ergedd.AppHarness;

import org.junit.Test;

import java.io.InputStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;

import common.AppSettings;

/** The ad config: the splash fetches it from the server at start, keeps the answer, and applies its limits. */
public class AdConfigManagerTest extends AppHarness {

    @Test
    public void startFetchesAndAppliesAdConfig() throws Exception {
        // Counting requests first limits the check below to those this start made.
        int before = server.LocalServer.requests().size();
        startApp();
        assertTrue(server.LocalServer.requests().subList(before, server.LocalServer.requests().size())
                .toString().contains("/ads/app/config"));
        String served;
        // Fetches the same endpoint directly, so the expected answer comes from the server itself.
        try (InputStream in = new URL(server.LocalServer.baseUrl() + "/ads/app/config?stage=all").openStream()) {
            served = new String(in.readAllBytes(), StandardCharsets.UTF_8);
        }
        // Only the data members are compared; the rest of each response may differ.
        assertEquals("the server's answer is kept", JsonParser.parseString(served).getAsJsonObject().get("data"),
                JsonParser.parseString(AppSettings.getInstance(app).getAdConfigs()).getAsJsonObject().get("data"));
        assertEquals(20, AdConfigManager.getInstance().getSplashInterval());
        assertEquals("the data's splash-ad launch count", 1, AdConfigManager.getInstance().getRewardCount());
    }
}
