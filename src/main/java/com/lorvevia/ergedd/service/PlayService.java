/*
 * Opens the lock-screen activity when the screen turns off during audio playback. onCreate
 * registers a screen-off receiver and onDestroy unregisters it. Each broadcast is passed to
 * handleScreenOff. It starts LockActivity only when there is a valid current track, the lock page
 * is not already in front, and playback is both requested and active.
 */
package com.lorvevia.ergedd.service;

import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.IBinder;

import androidx.annotation.Nullable;

import com.lorvevia.ergedd.data.AudioPlayerState;
import com.lorvevia.ergedd.ui.phone.activity.LockActivity;
import com.lorvevia.ergedd.util.AppManager;
import com.lorvevia.ergedd.util.Log;

public class PlayService extends Service {

    public ScreenBroadcastReceiver screenReceiver;

    @Nullable
    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        screenReceiver = new ScreenBroadcastReceiver();
        IntentFilter localIntentFilter = new IntentFilter();
        localIntentFilter.addAction(Intent.ACTION_SCREEN_OFF);
        registerReceiver(screenReceiver, localIntentFilter);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Pairs with the registration in onCreate; the receiver field must still hold the same
        // instance here.
        unregisterReceiver(screenReceiver);
    }

    public final void handleScreenOff(Intent intent) {
        if (Intent.ACTION_SCREEN_OFF.equals(intent.getAction())) {
            try {
                AudioPlayerState playerState = AudioPlayerState.getCurrent();
                if (playerState != null && AudioPlayerState.getCurrent().getAudios() != null) {
                    // An index at or past the end of the audio list means there is no valid
                    // current track, so no lock page is shown.
                    if (playerState.getIndex() >= playerState.getAudios().size()) {
                        return;
                    }
                    if (AppManager.getInstance().currentActivity() != null) {
                        // Keeps a second lock page from stacking when the screen turns off while
                        // it is already the current activity.
                        if (AppManager.getInstance().currentActivity() instanceof LockActivity) {
                            return;
                        }
                    }
                    // 正在播放时熄屏，弹出锁屏页
                    if (AudioPlayerService.isPlayRequested() && AudioPlayerService.isPlaying()) {
                        Log.d("background--->", AudioPlayerService.isPlayRequested() + " " + AudioPlayerService.isPlaying());
                        Intent intent1 = new Intent(getApplicationContext(), LockActivity.class);
                        // Starting an activity from a Service context requires
                        // FLAG_ACTIVITY_NEW_TASK.
                        intent1.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        startActivity(intent1);
                    }
                }
            } catch (Exception e) {
                // Any exception from the player state or the activity lookup is printed and
                // ignored, so the receiver callback does not throw.
                e.printStackTrace();
            }
        }

    }

    public class ScreenBroadcastReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            handleScreenOff(intent);
        }

    }
}
