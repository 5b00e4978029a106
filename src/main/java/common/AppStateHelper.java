package common;

import android.content.Context;

import v1.AppContextHolder;

/**
 * Whether the app is in the background (no screen of it started).
 */
public class AppStateHelper {

    private static final AppStateHelper INSTANCE = new AppStateHelper();

    public static AppStateHelper getInstance(Context context) {
        return INSTANCE;
    }

    public boolean isBackground() {
        return !AppContextHolder.isAppInForeground();
    }
}
