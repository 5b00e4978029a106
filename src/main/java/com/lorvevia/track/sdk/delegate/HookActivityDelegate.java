package com.lorvevia.track.sdk.delegate;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import com.lorvevia.ergedd.util.AppManager;

/**
 * Base of the app's screens that the tracking SDK hooks into: every screen enters the app's
 * activity stack (AppManager) when it is created and leaves it when it is destroyed.
 */
public class HookActivityDelegate extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        AppManager.getInstance().addActivity(this);
    }

    @Override
    protected void onDestroy() {
        AppManager.getInstance().removeActivity(this);
        super.onDestroy();
    }
}
