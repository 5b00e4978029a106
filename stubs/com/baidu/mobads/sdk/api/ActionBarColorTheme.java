// Stand-in for the Baidu Mobads SDK's ActionBarColorTheme (not served by any registry): the landing-page theme the
// app picks; the stand-in shows no landing pages.
package com.baidu.mobads.sdk.api;

public enum ActionBarColorTheme {
    ACTION_BAR_COFFEE_THEME
}
