package com.lorvevia.ergedd.util.permission;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.provider.Settings;

/**
 * Opens the system page of this app's settings (where the user grants permissions) and, when the
 * user comes back, tells the listener handed to permissionSetting. The screen itself shows
 * nothing.
 */
public class PermissionPageActivity extends Activity {

    /** Told when the user returns from the settings page. */
    public interface RequestListener {
        void onRequestCallback();
    }

    private static final int REQUEST_SETTING = 1;
    private static RequestListener pendingListener;

    public static void permissionSetting(Context context, RequestListener listener) {
        pendingListener = listener;
        Intent intent = new Intent(context, PermissionPageActivity.class);
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (savedInstanceState != null) {
            return;
        }
        Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS,
                Uri.fromParts("package", getPackageName(), null));
        try {
            startActivityForResult(intent, REQUEST_SETTING);
        } catch (Exception e) {
            done();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == REQUEST_SETTING) {
            done();
        }
    }

    private void done() {
        RequestListener listener = pendingListener;
        pendingListener = null;
        if (listener != null) {
            listener.onRequestCallback();
        }
        finish();
    }
}
