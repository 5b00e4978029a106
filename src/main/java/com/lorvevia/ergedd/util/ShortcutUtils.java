/*
 * Asks the home-screen launcher, by broadcast, to add or remove a shortcut that starts one of this
 * app's activities. It also checks for an existing shortcut by querying the launcher's favorites
 * content provider for a matching title. The provider authority is found at run time. hasShortcut
 * tries three launcher read-settings permission names through getAuthorityFromPermission, which
 * scans the providers of installed packages, and falls back to a fixed authority when none
 * matches.
 */
package com.lorvevia.ergedd.util;

import android.content.ComponentName;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.ProviderInfo;
import android.database.Cursor;
import android.net.Uri;
import android.text.TextUtils;

import androidx.annotation.DrawableRes;

import java.util.Iterator;
import java.util.List;

public class ShortcutUtils {

    private static final String TAG = "ShortcutUtils";

    /**
     * 添加桌面快捷方式
     */
    public static void addShortcut(Context context, Class<?> clazz, String name,@DrawableRes int resId) {
        // The shortcut name, icon and launch intent all travel as extras on one broadcast. The
        // icon is passed as a resource reference resolved against this app's package, not as a
        // bitmap.
        Intent addShortcutIntent = new Intent("com.android.launcher.action.INSTALL_SHORTCUT");
        addShortcutIntent.putExtra(Intent.EXTRA_SHORTCUT_NAME, name);
        addShortcutIntent.putExtra("duplicate", false); //可用于设置是否允许创建重复的快捷方式

        Intent.ShortcutIconResource iconRes = Intent.ShortcutIconResource.fromContext(context, resId);
        addShortcutIntent.putExtra(Intent.EXTRA_SHORTCUT_ICON_RESOURCE, iconRes);

        // An explicit intent for clazz with ACTION_MAIN. delShortcut rebuilds the same action and
        // component, so the two must be kept in step when either one changes.
        Intent targetIntent = new Intent(context, clazz);
        targetIntent.setAction(Intent.ACTION_MAIN);
        addShortcutIntent.putExtra(Intent.EXTRA_SHORTCUT_INTENT, targetIntent);

        context.sendBroadcast(addShortcutIntent);
    }

    /**
     * 删除快捷方式
     */
    public static void delShortcut(Context context, String className, String name) {
        Intent delShortcutIntent = new Intent("com.android.launcher.action.UNINSTALL_SHORTCUT");
        delShortcutIntent.putExtra(Intent.EXTRA_SHORTCUT_NAME, name);

        // The component is built from this app's package name and the given class name, mirroring
        // the target intent in addShortcut. className must be the full class name, and name must
        // match the title used when adding.
        ComponentName comp = new ComponentName(context.getPackageName(), className);
        Intent launcherIntent = new Intent(Intent.ACTION_MAIN).setComponent(comp);
        delShortcutIntent.putExtra(Intent.EXTRA_SHORTCUT_INTENT, launcherIntent);

        context.sendBroadcast(delShortcutIntent);
    }

    /**
     * Returns the authority of the first provider whose read or write permission equals the given
     * one, in the order the package manager lists installed packages. Packages whose providers
     * array is null are skipped. Returns null for an empty permission, a null package list or no
     * match.
     */
    private static String getAuthorityFromPermission(Context context, String permission) {
        if (TextUtils.isEmpty(permission)) {
            return null;
        } else {
            List<PackageInfo> installedPackages = context.getPackageManager().getInstalledPackages(8);
            if (installedPackages == null) {
                return null;
            } else {
                Iterator iterator = installedPackages.iterator();

                while(iterator.hasNext()) {
                    PackageInfo packageInfo = (PackageInfo)iterator.next();
                    ProviderInfo[] providers = packageInfo.providers;
                    if (providers != null) {
                        ProviderInfo[] providerArray = providers;
                        int count = providers.length;

                        for(int index = 0; index < count; ++index) {
                            ProviderInfo providerInfo = providerArray[index];
                            new StringBuilder().append(providerInfo.readPermission).append(" <---> ")
                                    .append(providerInfo.writePermission).append(" <---> ")
                                    .append(providerInfo.authority);
                            if (permission.equals(providerInfo.readPermission) || permission.equals(providerInfo.writePermission)) {
                                return providerInfo.authority;
                            }
                        }
                    }
                }

                return null;
            }
        }
    }

    /**
     * Returns true only when the favorites table holds at least one row whose title equals name.
     * Any exception while resolving the authority or querying is printed and leaves the result
     * false.
     */
    public static boolean hasShortcut(Context context, String name) {
        boolean isInstallShortcut=false;
        try {
            String authority = "";
            // Tries the permission names with suffixes 1, 2 and 3 in order and stops at the first
            // that maps to an authority.
            for (int i = 1; i <=3 ; i++) {
                authority = getAuthorityFromPermission(context,"com.android.launcher" + i + ".permission.READ_SETTINGS");
                if(!TextUtils.isEmpty(authority)){
                    break;
                }
            }

            if (TextUtils.isEmpty(authority)) {
                authority = "com.android.launcher2.settings"; //默认
            }
            final Uri CONTENT_URI = Uri.parse("content://" + authority + "/" + "favorites" + "?notify=true");
            final ContentResolver cr = context.getContentResolver();

            // name is bound as a selection argument, so quotes or other characters in it are not
            // read as SQL.
            Cursor c = cr.query(CONTENT_URI, null, "title=?", new String[]{name}, null);
            if (c != null && c.getCount() > 0) {
                isInstallShortcut=true;
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return isInstallShortcut;
    }
}
