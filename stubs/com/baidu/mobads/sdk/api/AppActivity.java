// Stand-in for the Baidu Mobads SDK's AppActivity (not served by any registry): only the theme setter the app calls;
// the value is kept.
package com.baidu.mobads.sdk.api;

public class AppActivity {
    private static ActionBarColorTheme theme;

    public static void setActionBarColorTheme(ActionBarColorTheme colorTheme) {
        theme = colorTheme;
    }

    public static ActionBarColorTheme getActionBarColorTheme() {
        return theme;
    }
}
