package com.lorvevia.ergedd.util;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import java.util.ArrayList;
import java.util.List;
import java.util.Stack;

/**
 * The app's stack of open screens, newest on top. Screens enter it when created (see
 * HookActivityDelegate) and leave it when finished or destroyed.
 */
public class AppManager {

    private static final String HOME_ACTIVITY = "com.lorvevia.ergedd.ui.phone.activity.MainActivity";

    private static final AppManager INSTANCE = new AppManager();

    private final Stack<Activity> activityStack = new Stack<>();

    private AppManager() {
    }

    public static AppManager getInstance() {
        return INSTANCE;
    }

    public synchronized void addActivity(Activity activity) {
        if (activity != null) {
            activityStack.remove(activity);
            activityStack.add(activity);
        }
    }

    public synchronized void removeActivity(Activity activity) {
        if (activity != null) {
            activityStack.remove(activity);
        }
    }

    /** The screen on top, or null when none is open. */
    public synchronized Activity currentActivity() {
        return activityStack.isEmpty() ? null : activityStack.lastElement();
    }

    /** The top screen that is not a splash screen, or null. */
    public synchronized Activity getActivityRemoveSplash() {
        for (int i = activityStack.size() - 1; i >= 0; i--) {
            Activity activity = activityStack.get(i);
            if (!activity.getClass().getSimpleName().contains("Splash")) {
                return activity;
            }
        }
        return null;
    }

    public synchronized List<Activity> getActivities() {
        return new ArrayList<>(activityStack);
    }

    /** Finishes every open screen of the given class. */
    public void finishActivity(Class<?> clazz) {
        for (Activity activity : getActivities()) {
            if (activity.getClass().equals(clazz)) {
                removeActivity(activity);
                activity.finish();
            }
        }
    }

    /** Finishes all open screens. */
    public void AppExit() {
        for (Activity activity : getActivities()) {
            removeActivity(activity);
            if (!activity.isFinishing()) {
                activity.finish();
            }
        }
    }

    public void AppExit(Context context) {
        AppExit();
    }

    /** Intent that opens the home screen from the splash, carrying the splash's extras on. */
    public Intent getIntentForCheckHomeAction(Activity activity) {
        Intent intent = new Intent();
        intent.setClassName(activity, HOME_ACTIVITY);
        Bundle extras = activity.getIntent() != null ? activity.getIntent().getExtras() : null;
        if (extras != null) {
            intent.putExtras(extras);
        }
        return intent;
    }

    /** Opens the home screen from the splash. */
    public void checkHomeAction(Activity activity) {
        activity.startActivity(getIntentForCheckHomeAction(activity));
    }
}
