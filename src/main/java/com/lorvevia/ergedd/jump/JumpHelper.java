package com.lorvevia.ergedd.jump;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

import com.lorvevia.ergedd.util.Utility;

/**
 * Opens the target of an ad or a game: in the app, in the web screen, in another app, or by
 * downloading an APK.
 */
public class JumpHelper {

    private static final JumpHelper INSTANCE = new JumpHelper();

    public static JumpHelper getInstance() {
        return INSTANCE;
    }

    /** Opens the address in the app; source names where it came from, requestCode is unused (0). */
    public void openUrl(Context context, String url, String source, int requestCode) {
        Utility.parseTargetUrl(context, url);
    }

    /** Opens the address in the app's web screen. */
    public void openH5(Context context, String url) {
        if (context == null || TextUtils.isEmpty(url)) {
            return;
        }
        Intent intent = new Intent();
        intent.setClassName(context, "com.lorvevia.ergedd.ui.phone.WebActivity");
        intent.putExtra("LAUNCH_URL", url);
        if (!(context instanceof android.app.Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    /** Downloads and installs the APK of the address. */
    public void openApk(Context context, String url) {
        if (TextUtils.isEmpty(url)) {
            return;
        }
        Utility.downloadAndInstallApk(context, url, Uri.parse(url).getLastPathSegment());
    }
}
