package com.lorvevia.ergedd.jump;

import android.content.Context;

import com.lorvevia.ergedd.util.Utility;

/**
 * Opens an address inside the app (a web page or one of the app's screens).
 */
public class InsideJumpHelper {

    private static final InsideJumpHelper INSTANCE = new InsideJumpHelper();

    public static InsideJumpHelper getInstance() {
        return INSTANCE;
    }

    public void openUrl(Context context, String url) {
        Utility.parseTargetUrl(context, url);
    }
}
