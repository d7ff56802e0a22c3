/*
 * Keeps a reference to the most recently resumed activity, so code that has no activity, such as
 * the SDK dialog, can parent windows on it; only the resume and destroy events matter, and the
 * other lifecycle callbacks do nothing.
 */
package com.lannevel.union.sdk.utils;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

/**
 * Tracks the activity in front, registered by AdUnionTool.init for the activity lifecycle
 * callbacks.
 */
public final class UnionActivityUtils implements Application.ActivityLifecycleCallbacks {
    /**
     * The instance is created eagerly when the class loads, so getInstance never returns null and
     * every caller shares the same tracked activity.
     */
    private static final UnionActivityUtils instance = new UnionActivityUtils();
    private Activity currentActivity;

    public static UnionActivityUtils getInstance() {
        return instance;
    }

    /**
     * The last resumed activity, or null once it is destroyed.
     */
    public Activity getCurrentActivity() {
        return currentActivity;
    }

    @Override
    public void onActivityResumed(Activity activity) {
        currentActivity = activity;
    }

    @Override
    public void onActivityDestroyed(Activity activity) {
        // Comparing by identity keeps a newer activity: if A resumes and then B resumes,
        // destroying A leaves B current.
        if (currentActivity == activity) {
            currentActivity = null;
        }
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
    }

    @Override
    public void onActivityStarted(Activity activity) {
    }

    @Override
    public void onActivityPaused(Activity activity) {
    }

    @Override
    public void onActivityStopped(Activity activity) {
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
    }
}
