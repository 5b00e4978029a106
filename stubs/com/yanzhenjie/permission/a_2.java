// Stand-in for AndPermission's Permission (com.yanzhenjie:permission, not served by any registry) under the
// obfuscated names the app uses: a(context, permissions) = transformText (the permissions' readable names, from the
// system's permission labels, each once), a_3 = Group, with b = CAMERA.
package com.yanzhenjie.permission;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.content.pm.PermissionInfo;

import java.util.ArrayList;
import java.util.List;

public final class a_2 {
    private a_2() {
    }

    /** transformText(context, permissions). */
    public static List<String> a(Context context, List<String> permissions) {
        List<String> names = new ArrayList<>();
        if (permissions == null) {
            return names;
        }
        PackageManager pm = context.getPackageManager();
        for (String p : permissions) {
            String name;
            try {
                PermissionInfo info = pm.getPermissionInfo(p, 0);
                CharSequence label = info.loadLabel(pm);
                name = label != null ? label.toString() : p;
            } catch (PackageManager.NameNotFoundException e) {
                int dot = p.lastIndexOf('.');
                name = dot >= 0 ? p.substring(dot + 1) : p;
            }
            if (!names.contains(name)) {
                names.add(name);
            }
        }
        return names;
    }

    /** Group. */
    public static final class a_3 {
        /** CAMERA. */
        public static final String[] b = {Manifest.permission.CAMERA};

        private a_3() {
        }
    }
}
