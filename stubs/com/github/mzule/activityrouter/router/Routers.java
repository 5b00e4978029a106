// Stand-in for ActivityRouter's Routers (com.github.mzule:activityrouter, not served by any registry): opens the
// app's screens by route URL. The routes come from the activities the manifest declares: each one whose class
// carries a route annotation (the app's @PageTrack / @PageRoute, or @Router; runtime-retained, with a String or
// String[] value such as "home/:tabName") is registered under those routes. A URL like "ergedd://home/video?x=1"
// (the scheme is ignored) matches "home/:tabName"; the ":name" segments and the query parameters become String
// extras of the Intent, and the whole URL goes under KEY_RAW_URL.
package com.github.mzule.activityrouter.router;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;

import java.lang.annotation.Annotation;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

public final class Routers {
    public static final String KEY_RAW_URL = "com.github.mzule.activityrouter.router.KeyRawUrl";

    private static final Set<String> ROUTE_ANNOTATIONS = new HashSet<>();

    static {
        ROUTE_ANNOTATIONS.add("PageTrack");
        ROUTE_ANNOTATIONS.add("PageRoute");
        ROUTE_ANNOTATIONS.add("Router");
    }

    private static List<Route> routes;

    private Routers() {
    }

    /** Starts the screen the URL routes to; false when no route matches or the start fails. */
    public static boolean open(Context context, String url) {
        Intent intent = resolve(context, url);
        if (intent == null) {
            return false;
        }
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        try {
            context.startActivity(intent);
            return true;
        } catch (RuntimeException e) {
            return false;
        }
    }

    /** The Intent for the screen the URL routes to, or null when no route matches. */
    public static Intent resolve(Context context, String url) {
        if (context == null || url == null || url.isEmpty()) {
            return null;
        }
        String pathPart = url;
        int scheme = pathPart.indexOf("://");
        if (scheme >= 0) {
            pathPart = pathPart.substring(scheme + 3);
        }
        String query = null;
        int q = pathPart.indexOf('?');
        if (q >= 0) {
            query = pathPart.substring(q + 1);
            pathPart = pathPart.substring(0, q);
        }
        int fragment = pathPart.indexOf('#');
        if (fragment >= 0) {
            pathPart = pathPart.substring(0, fragment);
        }
        String[] segments = split(pathPart);
        for (Route route : routes(context)) {
            Map<String, String> params = route.match(segments);
            if (params == null) {
                continue;
            }
            Intent intent = new Intent();
            intent.setClassName(context.getPackageName(), route.activity);
            for (Map.Entry<String, String> e : params.entrySet()) {
                intent.putExtra(e.getKey(), e.getValue());
            }
            if (query != null) {
                Uri parsed = Uri.parse("x://x/?" + query);
                for (String name : parsed.getQueryParameterNames()) {
                    intent.putExtra(name, parsed.getQueryParameter(name));
                }
            }
            intent.putExtra(KEY_RAW_URL, url);
            return intent;
        }
        return null;
    }

    private static String[] split(String path) {
        List<String> parts = new ArrayList<>();
        for (String s : path.split("/")) {
            if (!s.isEmpty()) {
                parts.add(s);
            }
        }
        return parts.toArray(new String[0]);
    }

    private static synchronized List<Route> routes(Context context) {
        if (routes != null) {
            return routes;
        }
        List<Route> found = new ArrayList<>();
        try {
            PackageInfo info = context.getPackageManager().getPackageInfo(context.getPackageName(),
                    PackageManager.GET_ACTIVITIES);
            if (info.activities != null) {
                for (ActivityInfo activity : info.activities) {
                    addRoutes(context, activity.name, found);
                }
            }
        } catch (PackageManager.NameNotFoundException e) {
            return found;
        }
        routes = found;
        return routes;
    }

    private static void addRoutes(Context context, String activityName, List<Route> into) {
        Class<?> cls;
        try {
            cls = Class.forName(activityName, false, context.getClassLoader());
        } catch (ClassNotFoundException | LinkageError e) {
            return;
        }
        for (Annotation annotation : cls.getAnnotations()) {
            if (!ROUTE_ANNOTATIONS.contains(annotation.annotationType().getSimpleName())) {
                continue;
            }
            try {
                Method value = annotation.annotationType().getMethod("value");
                Object v = value.invoke(annotation);
                if (v instanceof String[]) {
                    for (String pattern : (String[]) v) {
                        into.add(new Route(pattern, activityName));
                    }
                } else if (v instanceof String) {
                    into.add(new Route((String) v, activityName));
                }
            } catch (ReflectiveOperationException ignored) {
                // an annotation without value() declares no route
            }
        }
    }

    private static final class Route {
        final String[] pattern;
        final String activity;

        Route(String pattern, String activity) {
            this.pattern = split(pattern);
            this.activity = activity;
        }

        /** The ":name" values when the segments match this route, else null. */
        Map<String, String> match(String[] segments) {
            if (segments.length != pattern.length) {
                return null;
            }
            Map<String, String> params = new LinkedHashMap<>();
            for (int i = 0; i < pattern.length; i++) {
                if (pattern[i].startsWith(":")) {
                    params.put(pattern[i].substring(1), Uri.decode(segments[i]));
                } else if (!pattern[i].equals(segments[i])) {
                    return null;
                }
            }
            return params;
        }
    }
}
