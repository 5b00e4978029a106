/*
 * Normalizes a route string and opens it through the activity router with the app context.
 */
package com.lorvevia.ergedd.util;

import android.text.TextUtils;

import com.github.mzule.activityrouter.router.Routers;

import v1.AppContextHolder;

public class RouterParseUtil {

    public static void parseCostomRouter(String path) {
        if (TextUtils.isEmpty(path)) {
            return;
        }
        if (path.contains("?")) {
            // For "host?jsonStr={...}" the query becomes "{...}" and the path becomes "host{...}";
            // other queries keep their leading "?". A path that ends in "?" splits into one piece,
            // which gives "null?".
            String parma = path.substring(path.indexOf("?"));
            if (parma.contains("?jsonStr=")) {
                parma = parma.replace("?jsonStr=", "");
            }
            String[] paths = path.split("\\?");
            String host = null;
            if (paths != null && paths.length > 1) {
                host = paths[0];
            }
            path = host + parma;
        }

        Routers.open(AppContextHolder.getContext(), path);
    }

}
