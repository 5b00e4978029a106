package com.lorvevia.ergedd.ui.phone.activity;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

import androidx.fragment.app.DialogFragment;

import com.lorvevia.ergedd.AppHarness;
import com.lorvevia.ergedd.R;
import com.lorvevia.ergedd.data.LocalDatabaseHelper;
import com.lorvevia.ergedd.data.audio.AudioDownloadInfo;
import com.lorvevia.ergedd.data.audio.AudioModel;

import org.junit.Test;

import java.io.File;
import java.io.FileOutputStream;

/** Player settings: clearing the cache of played audio and video (CacheClearDialogFragment). */
public class PlayerSettingActivityTest extends AppHarness {

    private static void waitFor(java.util.function.BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 30 && !done.getAsBoolean(); i++) {
            Thread.sleep(100);
            idle(100);
        }
    }

    @Test
    public void clearCacheDeletesCachedFilesAfterConfirming() throws Exception {
        // an audio the player cached (source 2) while playing
        File cached = new File(app.getCacheDir(), "20101.mp3");
        try (FileOutputStream out = new FileOutputStream(cached)) {
            out.write(new byte[1000]);
        }
        AudioDownloadInfo info = AudioDownloadInfo.createAudioDownloadInfo(
                new AudioModel(20101, "摇篮曲", "", "", 0, 0, 0, "", "", 0, 0, "", 150f));
        info.setAudio_local_path(cached.getPath());
        info.setIs_finished(true);
        info.setSource(2);
        LocalDatabaseHelper.getHelper().getDownloadAudiosDAO().createOrUpdate(info);

        PlayerSettingActivity player = (PlayerSettingActivity) start(new Intent(app, PlayerSettingActivity.class));
        waitFor(() -> player.cacheSize > 0);
        assertTrue(player.cacheSize >= 1000);
        player.findViewById(R.id.setting_clean_cache).performClick();
        idle(100);
        DialogFragment ask = (DialogFragment) player.getSupportFragmentManager().findFragmentByTag("CacheClearDialogFragment");
        assertTrue(cached.exists());
        ask.getDialog().findViewById(R.id.cache_dialog_clear_button).performClick();
        waitFor(() -> !cached.exists() && player.cacheSize == 0);
        assertFalse(cached.exists());
        AudioDownloadInfo left = LocalDatabaseHelper.getHelper().getDownloadAudiosDAO().queryForId(20101);
        assertTrue(left == null || !left.is_finished());
        assertTrue(player.cacheSize == 0);
    }

    @Test
    public void nothingCachedOpensNoDialog() throws Exception {
        PlayerSettingActivity player = (PlayerSettingActivity) start(new Intent(app, PlayerSettingActivity.class));
        waitFor(() -> false);
        player.findViewById(R.id.setting_clean_cache).performClick();
        idle(100);
        assertNull(player.getSupportFragmentManager().findFragmentByTag("CacheClearDialogFragment"));
    }
}
