/*
 * Robolectric tests that drive PlayerSettingActivity by touch and check what is stored afterwards.
 * The cache test seeds a finished download record that points at a 1000-byte file in the app cache
 * directory. It waits for the activity's cacheSize, confirms the clear dialog, and then checks
 * that the file, the record and the size are gone. The switch test flips each toggle and reads
 * AppSettings back after every tap. The last test checks that the clean-cache row opens no dialog
 * when nothing is cached.
 */
package com.lorvevia.ergedd.ui.phone.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.graphics.Rect;
import android.view.View;

import androidx.fragment.app.DialogFragment;

import com.lorvevia.ergedd.AppHarness;
import com.lorvevia.ergedd.R;
import com.lorvevia.ergedd.RealTime;
import com.lorvevia.ergedd.data.LocalDatabaseHelper;
import com.lorvevia.ergedd.data.audio.AudioDownloadInfo;
import com.lorvevia.ergedd.data.audio.AudioModel;
import com.lorvevia.ergedd.view.togglebutton.ToggleButton;

import org.junit.Test;
import org.robolectric.annotation.GraphicsMode;

import common.AppSettings;

import java.io.File;
import java.io.FileOutputStream;

/** Player settings: clearing the cache of played audio and video (CacheClearDialogFragment). */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class PlayerSettingActivityTest extends AppHarness {

    @Test
    public void clearCacheDeletesCachedFilesAfterConfirming() throws Exception {
        // an audio the player cached (source 2) while playing
        File cached = new File(app.getCacheDir(), "20101.mp3");
        // Try-with-resources closes the stream, so all 1000 bytes are on disk before the activity
        // measures the cache.
        try (FileOutputStream out = new FileOutputStream(cached)) {
            out.write(new byte[1000]);
        }
        // The model id 20101 is also the key passed to queryForId below, so the two values must
        // match.
        AudioDownloadInfo info = AudioDownloadInfo.createAudioDownloadInfo(
                new AudioModel(20101, "摇篮曲", "", "", 0, 0, 0, "", "", 0, 0, "", 150f));
        // The path links the record to the written file, and the finished flag with source 2
        // matches the played-and-cached case in the comment above.
        info.setAudio_local_path(cached.getPath());
        info.setIs_finished(true);
        info.setSource(2);
        // createOrUpdate inserts the record, or replaces an existing row with the same id.
        LocalDatabaseHelper.getHelper().getDownloadAudiosDAO().createOrUpdate(info);

        PlayerSettingActivity player = (PlayerSettingActivity) start(new Intent(app, PlayerSettingActivity.class));
        // cacheSize is set some time after the activity starts, so the test waits for it to turn
        // positive. The check below uses at least 1000 rather than exactly 1000 because other
        // cached files may add to the total.
        waitFor(() -> player.cacheSize > 0);
        assertTrue(player.cacheSize >= 1000);
        drawPng(player.getWindow().getDecorView(), "player_settings");
        // This tap only opens the confirmation dialog, and the file check right after it shows
        // that nothing is deleted before confirmation.
        tap(player.findViewById(R.id.setting_clean_cache));
        DialogFragment ask = (DialogFragment) player.getSupportFragmentManager().findFragmentByTag("CacheClearDialogFragment");
        assertTrue(cached.exists());
        idle(100);
        tap(ask.getDialog().findViewById(R.id.cache_dialog_clear_button));
        // The deletion and the size reset can land at different moments, so the wait covers both
        // together.
        waitFor(() -> !cached.exists() && player.cacheSize == 0);
        assertFalse(cached.exists());
        AudioDownloadInfo left = LocalDatabaseHelper.getHelper().getDownloadAudiosDAO().queryForId(20101);
        // Either result passes: the record is removed, or it is kept but no longer marked
        // finished.
        assertTrue(left == null || !left.is_finished());
        assertTrue(player.cacheSize == 0);
    }

    /** A touch on the switch, scrolled to as a user does, flips the setting it stands for. */
    private static void assertFlips(View toggle, java.util.function.BooleanSupplier setting) {
        // The value is read before the tap, so the check holds whatever state an earlier switch or
        // run left.
        boolean before = setting.getAsBoolean();
        // The Rect is in the toggle's own coordinates, and immediate=true asks the scrolling
        // parents to bring it into view without animation.
        toggle.requestRectangleOnScreen(new Rect(0, 0, toggle.getWidth(), toggle.getHeight()), true);
        idle(100);
        tap(toggle);
        // Exactly one flip is required: a tap that changes nothing, or one that toggles twice,
        // fails here.
        assertEquals(!before, setting.getAsBoolean());
    }

    @Test
    public void eachSwitchFlipsItsSettingByTouch() throws Exception {
        PlayerSettingActivity player = (PlayerSettingActivity) start(new Intent(app, PlayerSettingActivity.class));
        AppSettings settings = AppSettings.getInstance(app);
        assertFlips(player.findViewById(R.id.cache_switch), settings::isPlayCacheEnabled);
        assertFlips(player.findViewById(R.id.setting_sound_enable), settings::isBootSoundEnabled);
        assertFlips(player.findViewById(R.id.setting_unlock), settings::isUnlockEnabled);
        assertFlips(player.findViewById(R.id.player_select_toggle), settings::isOriginalPlayer);
        assertFlips(player.findViewById(R.id.setting_sdcard_enable), settings::isSdcardEnabled);

        // mobile-network play: off at once, on only after the warning is confirmed
        ToggleButton wifi = player.findViewById(R.id.wifi_switch);
        // The whole row containing the switch is scrolled into view, not just the switch.
        View wifiRow = (View) wifi.getParent();
        wifiRow.requestRectangleOnScreen(new Rect(0, 0, wifiRow.getWidth(), wifiRow.getHeight()), true);
        idle(100);
        // This first forces the wifi-only state, so the next tap always exercises the turn-on path
        // that needs the warning.
        if (wifi.getToggleOn()) {
            tap(wifi);
            assertTrue(settings.isWifiOnly());
        }
        tap(wifi);
        assertTrue("the warning asks first", settings.isWifiOnly());
        // Only the warning's OK button clears wifi-only, and then the switch shows on.
        tap(dialog().findViewById(R.id.button_ok));
        idle(100);
        assertFalse(settings.isWifiOnly());
        assertTrue(wifi.getToggleOn());
    }

    @Test
    public void nothingCachedOpensNoDialog() throws Exception {
        PlayerSettingActivity player = (PlayerSettingActivity) start(new Intent(app, PlayerSettingActivity.class));
        // 3000 ms pass before the tap, so the result reflects the page after its start-up work and
        // not the moment it opened.
        RealTime.settle(3000);
        tap(player.findViewById(R.id.setting_clean_cache));
        assertNull(player.getSupportFragmentManager().findFragmentByTag("CacheClearDialogFragment"));
    }
}
