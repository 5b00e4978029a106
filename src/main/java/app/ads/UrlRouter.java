/*
 * Passes a non-empty target URL, with the caller's context, to Utility.parseTargetUrl through one
 * lazily created shared instance.
 */
package app.ads;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;

import com.lorvevia.ergedd.util.Utility;

public class UrlRouter {
    public static UrlRouter instance;
    public static UrlRouter getInstance() {
        if (instance == null) {
            synchronized (UrlRouter.class) {
                if (instance == null) {
                    instance = new UrlRouter();
                }
            }
        }
        return instance;
    }

    /**
     * Null or empty URLs are ignored. The context must be an Activity, or the cast throws to the
     * caller.
     */
    public void openTargetUrl(Context context, String targetUrl) {
        if (TextUtils.isEmpty(targetUrl)) {
            return;
        }
        Utility.parseTargetUrl((Activity) context, targetUrl);
    }
}
