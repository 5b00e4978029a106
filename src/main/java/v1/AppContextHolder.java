package v1;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.os.Bundle;

import com.lorvevia.ergedd.data.User;

import common.AppSettings;

/**
 * Holds the application context for code that has none at hand, and answers the build and flavour
 * questions the app asks. This build is the domestic phone edition of the main app, a release
 * (non-debug) build against the production servers: the flags below say so.
 * The Application calls {@link #init(Application)} first thing in onCreate.
 */
public class AppContextHolder {

    /** Debug build. */
    private static final boolean DEBUG = BuildFlags.DEBUG;
    /** Domestic (mainland) edition; the overseas edition has it false. */
    private static final boolean DOMESTIC = true;
    /** Pad build; this is the phone build. */
    private static final boolean PAD = false;

    private static Application sApplication;
    private static int sStartedActivities;

    public static void init(Application application) {
        if (application == null || sApplication == application) {
            return;
        }
        sApplication = application;
        application.registerActivityLifecycleCallbacks(new Application.ActivityLifecycleCallbacks() {
            @Override
            public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
            }

            @Override
            public void onActivityStarted(Activity activity) {
                sStartedActivities++;
            }

            @Override
            public void onActivityResumed(Activity activity) {
            }

            @Override
            public void onActivityPaused(Activity activity) {
            }

            @Override
            public void onActivityStopped(Activity activity) {
                if (sStartedActivities > 0) {
                    sStartedActivities--;
                }
            }

            @Override
            public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
            }

            @Override
            public void onActivityDestroyed(Activity activity) {
            }
        });
    }

    public static Application getApplication() {
        return sApplication;
    }

    public static Application get() {
        return sApplication;
    }

    public static Application getApp() {
        return sApplication;
    }

    public static Application getInstance() {
        return sApplication;
    }

    public static Context getContext() {
        return sApplication;
    }

    public static Context getAppContext() {
        return sApplication;
    }

    /** The context is set: settings and stored data can be read. */
    public static boolean isReady() {
        return sApplication != null;
    }

    public static boolean isSettingsReady() {
        return sApplication != null;
    }

    /** At least one activity of the app is started (visible). */
    public static boolean isAppInForeground() {
        return sStartedActivities > 0;
    }

    /** The boot sound setting (setting screen toggle). */
    public static boolean isSoundOn() {
        return sApplication != null && AppSettings.getInstance(sApplication).isBootSoundEnabled();
    }

    /** The signed-in user's VIP state. */
    public static boolean isVip() {
        User user = User.getCurrent();
        return user != null && user.isVip();
    }

    // ---- build: debug / test servers ----

    public static boolean isDebug() {
        return DEBUG;
    }

    public static boolean isDebugMode() {
        return DEBUG;
    }

    public static boolean isTestEnv() {
        return BuildFlags.isTestEnv;
    }

    public static boolean useHttps() {
        return !DEBUG;
    }

    // ---- region ----

    public static boolean isDomesticVersion() {
        return DOMESTIC;
    }

    public static boolean isChinaVersion() {
        return DOMESTIC;
    }

    public static boolean isMainland() {
        return DOMESTIC;
    }

    public static boolean isOverseas() {
        return !DOMESTIC;
    }

    // ---- device build ----

    public static boolean isPadDevice() {
        return PAD;
    }

    public static boolean isTablet() {
        return PAD;
    }

    // ---- app and edition: the main app, standard edition ----

    public static boolean isLorveviaApp() {
        return true;
    }

    public static boolean isErgeMode() {
        return true;
    }

    public static boolean isStandardEdition() {
        return true;
    }

    public static boolean isMbApp() {
        return false;
    }

    public static boolean isBbVideo() {
        return false;
    }

    public static boolean isDotsApp() {
        return false;
    }

    public static boolean isCollectionApp() {
        return false;
    }

    public static boolean isCuteBabyApp() {
        return false;
    }

    public static boolean isVariantApp() {
        return false;
    }

    public static boolean isVariantOne() {
        return false;
    }

    public static boolean isVariantTwo() {
        return false;
    }

    public static boolean isExclusiveEdition() {
        return false;
    }

    public static boolean isAlternateEdition() {
        return false;
    }

    public static boolean isAlternateBuild() {
        return false;
    }

    public static boolean isAlternateFlavor() {
        return false;
    }

    public static boolean isAlternateVariant() {
        return false;
    }

    public static boolean isAlternateSkin() {
        return false;
    }

    public static boolean isRestrictedBuild() {
        return false;
    }

    public static boolean isTitleFlavor() {
        return false;
    }

    public static boolean isTitleChannel() {
        return false;
    }

    public static boolean isTextTitleMode() {
        return false;
    }

    public static boolean isAltTextTitleMode() {
        return false;
    }

    public static boolean useAlternateUrls() {
        return false;
    }

    public static boolean useAlternateConfig() {
        return false;
    }

    /** Which of the two policy page sets is opened: the main app's. */
    public static boolean useAlternatePolicyPages() {
        return false;
    }

    public static boolean isSpecialMode() {
        return false;
    }

    public static boolean isModeEnabled() {
        return false;
    }

    public static boolean isSettingA() {
        return false;
    }

    public static boolean isAbTest() {
        return false;
    }

    // ---- features of this edition ----

    public static boolean shouldShowLogo() {
        return true;
    }

    public static boolean showLoginIcon() {
        return true;
    }

    public static boolean isShareEnabled() {
        return true;
    }

    public static boolean isShareAvailable() {
        return true;
    }

    public static boolean isShareDisabled() {
        return false;
    }

    public static boolean isWishListEnabled() {
        return true;
    }

    public static boolean isAdControlEnabled() {
        return true;
    }

    public static boolean isSoundSettingHidden() {
        return false;
    }

    public static boolean isBlacklistDisabled() {
        return false;
    }
}
