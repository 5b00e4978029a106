package com.lorvevia.ergedd.ui.phone.activity.web;

import android.webkit.WebView;

public class WebViewUtils {

    /**
     * Pauses the page: media and JavaScript timers stop until the web view is resumed.
     */
    public static void pause(WebView webView) {
        if (webView == null) {
            return;
        }
        try {
            webView.onPause();
            webView.pauseTimers();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
