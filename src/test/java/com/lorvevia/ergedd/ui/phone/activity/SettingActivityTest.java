package com.lorvevia.ergedd.ui.phone.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.widget.TextView;

import com.lorvevia.ergedd.AppHarness;
import com.lorvevia.ergedd.R;

import org.junit.Test;

/** The settings menu and the privacy screens it leads to. */
public class SettingActivityTest extends AppHarness {

    /** Taps the view and returns the screen it asked Android to open. */
    private Intent open(Activity activity, int id) {
        while (nextStarted() != null) {
            // drop what was started before the tap
        }
        activity.findViewById(id).performClick();
        idle(100);
        Intent next = nextStarted();
        assertNotNull(next);
        return next;
    }

    private static String screen(Intent intent) {
        return intent.getComponent().getClassName();
    }

    @Test
    public void rowsOpenTheirScreens() throws Exception {
        Activity settings = start(new Intent(app, SettingActivity.class));
        assertEquals(SettingAboutActivity.class.getName(), screen(open(settings, R.id.phone_setting_about)));
        assertEquals(SettingAccountActivity.class.getName(), screen(open(settings, R.id.phone_setting_account)));
        assertEquals(PravicyActivity.class.getName(), screen(open(settings, R.id.phone_setting_pravicy)));
        assertEquals(PlayerSettingActivity.class.getName(), screen(open(settings, R.id.setting)));
        assertEquals(DownloadHistoryActivity.class.getName(), screen(open(settings, R.id.setting_download)));
        assertEquals(SettingWatchActivity.class.getName(), screen(open(settings, R.id.whact_setting)));
    }

    @Test
    public void privacyScreensLeadToThePermissionDetails() throws Exception {
        Activity settings = start(new Intent(app, SettingActivity.class));
        Activity privacy = start(open(settings, R.id.phone_setting_pravicy));
        Activity middle = start(open(privacy, R.id.privage_setting));
        assertEquals(PravicyNotificationSettingActivity.class.getName(), screen(open(middle, R.id.notification_setting)));
        Activity permissions = start(open(middle, R.id.privage_setting));
        assertEquals(PravicySettingActivity.class.getName(), permissions.getClass().getName());

        Intent detail = open(permissions, R.id.storage_detail);
        assertEquals(1, detail.getIntExtra(PravicySettingDetailActivity.EXTRA_PERMISSION_CODE, 0));
        Activity storage = start(detail);
        assertEquals(app.getString(R.string.storage_content), ((TextView) storage.findViewById(R.id.content)).getText().toString());
        assertTrue(((TextView) storage.findViewById(R.id.redirect)).getText().toString().contains("《"));
    }
}
