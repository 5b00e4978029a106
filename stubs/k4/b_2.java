// Stand-in for AndPermission (com.yanzhenjie:permission, not served by any registry) under the obfuscated names the
// app uses (k4.b_2): v(context) = with, .e() = runtime, .c(permissions) = permission, .b(action) = onGranted,
// .a(action) = onDenied, .start(); .e().e() = setting, whose .b(action) = onComeback; f(context, list) and
// g(context, permissions) = hasAlwaysDeniedPermission.
// Runtime requests answer from Android's own ContextCompat.checkSelfPermission, on the main thread: all granted ->
// the granted action with them; otherwise the denied action with those not granted. No system dialog is shown.
// The setting request opens the app's details page in Settings and runs its action once the starting activity
// shows again.
package k4;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.provider.Settings;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import standin.MainThread;

public final class b_2 {
    private b_2() {
    }

    /** with(context). */
    public static Options v(Context context) {
        return new Options(context);
    }

    /** hasAlwaysDeniedPermission(context, permissions). */
    public static boolean f(Context context, List<String> permissions) {
        return permissions != null && g(context, permissions.toArray(new String[0]));
    }

    /**
     * hasAlwaysDeniedPermission(context, permissions): some permission is not granted and the activity would show
     * no rationale for it. Always false without an activity.
     */
    public static boolean g(Context context, String... permissions) {
        if (!(context instanceof Activity) || permissions == null) {
            return false;
        }
        Activity activity = (Activity) context;
        for (String p : permissions) {
            if (ContextCompat.checkSelfPermission(context, p) != PackageManager.PERMISSION_GRANTED
                    && !ActivityCompat.shouldShowRequestPermissionRationale(activity, p)) {
                return true;
            }
        }
        return false;
    }

    public interface Action<T> {
        void onAction(T data);
    }

    public interface SettingAction {
        void onAction();
    }

    public static final class Options {
        private final Context context;

        Options(Context context) {
            this.context = context;
        }

        /** runtime(). */
        public Runtime e() {
            return new Runtime(context);
        }
    }

    public static final class Runtime {
        private final Context context;

        Runtime(Context context) {
            this.context = context;
        }

        /** permission(permissions). */
        public PermissionRequest c(String... permissions) {
            return new PermissionRequest(context, permissions);
        }

        /** setting(). */
        public SettingRequest e() {
            return new SettingRequest(context);
        }
    }

    public static final class PermissionRequest {
        private final Context context;
        private final String[] permissions;
        private Action<List<String>> granted;
        private Action<List<String>> denied;

        PermissionRequest(Context context, String[] permissions) {
            this.context = context;
            this.permissions = permissions == null ? new String[0] : permissions;
        }

        /** onGranted(action). */
        public PermissionRequest b(Action<List<String>> action) {
            granted = action;
            return this;
        }

        /** onDenied(action). */
        public PermissionRequest a(Action<List<String>> action) {
            denied = action;
            return this;
        }

        public void start() {
            final List<String> refused = new ArrayList<>();
            for (String p : permissions) {
                if (ContextCompat.checkSelfPermission(context, p) != PackageManager.PERMISSION_GRANTED) {
                    refused.add(p);
                }
            }
            final List<String> all = new ArrayList<>(Arrays.asList(permissions));
            MainThread.post(new Runnable() {
                @Override
                public void run() {
                    if (refused.isEmpty()) {
                        if (granted != null) {
                            granted.onAction(all);
                        }
                    } else if (denied != null) {
                        denied.onAction(refused);
                    }
                }
            });
        }
    }

    public static final class SettingRequest {
        private final Context context;
        private SettingAction comeback;

        SettingRequest(Context context) {
            this.context = context;
        }

        /** onComeback(action). */
        public SettingRequest b(SettingAction action) {
            comeback = action;
            return this;
        }

        public void start() {
            Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS,
                    Uri.fromParts("package", context.getPackageName(), null));
            if (context instanceof Activity) {
                final Activity activity = (Activity) context;
                final SettingAction action = comeback;
                if (action != null) {
                    final Application app = activity.getApplication();
                    app.registerActivityLifecycleCallbacks(new ComebackWatcher(app, activity, action));
                }
                activity.startActivity(intent);
            } else {
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                context.startActivity(intent);
            }
        }
    }

    /** Runs the action the first time the activity resumes after it was paused for Settings. */
    private static final class ComebackWatcher implements Application.ActivityLifecycleCallbacks {
        private final Application app;
        private final Activity activity;
        private final SettingAction action;
        private boolean left;

        ComebackWatcher(Application app, Activity activity, SettingAction action) {
            this.app = app;
            this.activity = activity;
            this.action = action;
        }

        @Override
        public void onActivityPaused(Activity a) {
            if (a == activity) {
                left = true;
            }
        }

        @Override
        public void onActivityResumed(Activity a) {
            if (a == activity && left) {
                app.unregisterActivityLifecycleCallbacks(this);
                action.onAction();
            }
        }

        @Override
        public void onActivityDestroyed(Activity a) {
            if (a == activity) {
                app.unregisterActivityLifecycleCallbacks(this);
            }
        }

        @Override
        public void onActivityCreated(Activity a, Bundle savedInstanceState) {
        }

        @Override
        public void onActivityStarted(Activity a) {
        }

        @Override
        public void onActivityStopped(Activity a) {
        }

        @Override
        public void onActivitySaveInstanceState(Activity a, Bundle outState) {
        }
    }
}
