/*
 * Tracks activity lifecycle on the application that owns the player's current view, so that when
 * the user comes back to the activity that last paused, the player learns whether confirm() ran in
 * between. register() reaches the Application through AppUtils.getCurrentContext().
 * onActivityPaused records the paused activity. onActivityResumed for that same activity sends one
 * of two event codes through PlayerEventDispatcher and then unregisters. unregister() also resets
 * confirmed and pausedActivity, so each register, confirm and resume cycle starts fresh.
 */
package com.valsaro.player.apkmanager;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.os.Bundle;

import com.valsaro.player.playermanager.PlayerEventDispatcher;
import com.valsaro.player.util.Logger;

@SuppressLint("NewApi")
public class ActivityLifecycleObserver implements Application.ActivityLifecycleCallbacks {

    private static ActivityLifecycleObserver instance = null;

    /**
     * Set by confirm() and read on resume to choose the event code; unregister() clears it.
     */
    private boolean confirmed = false;
    /**
     * Identity comparison against this decides which resume or destroy ends the cycle.
     */
    private Activity pausedActivity = null;

    private ActivityLifecycleObserver() {

    }

    public static ActivityLifecycleObserver getInstance() {
        if (instance == null) {
            instance = new ActivityLifecycleObserver();
        }
        return instance;
    }

    /**
     * Returns null when there is no current context, or when that context is neither an Activity
     * nor an Application; register() then only logs an error.
     */
    private Application resolveApplication() {
        Context cxt = null;
        Application application = null;
        cxt = AppUtils.getCurrentContext();
        if (cxt == null) {
            Logger.info("ActivityLifecycleObserver", "currentContext is null");
        } else {
            Logger.info("ActivityLifecycleObserver", "currentContext is a " + cxt.getClass().getName());
            if (cxt instanceof Activity) {
                application = ((Activity) cxt).getApplication();
            } else if (cxt instanceof Application) {
                application = (Application) cxt;
            }
        }

        return application;
    }

    public void register() {
        Logger.info("ActivityLifecycleObserver", "register");
        Application application = resolveApplication();
        if (application == null) {
            Logger.error("ActivityLifecycleObserver", "can not get a applicaton when register");
        } else {
            application.registerActivityLifecycleCallbacks(this);
        }
    }

    public void confirm() {
        Logger.info("ActivityLifecycleObserver", "confirm");
        confirmed = true;
    }

    public void unregister() {
        Logger.info("ActivityLifecycleObserver", "unregister");
        Application application = resolveApplication();
        if (application != null) {
            Logger.info("ActivityLifecycleObserver", "can not get a applicaton when unregister");
            application.unregisterActivityLifecycleCallbacks(this);
        }
        // Reset even when no Application was found, so a later register() never starts with an old
        // paused activity or confirmation.
        confirmed = false;
        pausedActivity = null;
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {

    }

    @Override
    public void onActivityDestroyed(Activity activity) {
        // If the paused activity is destroyed without resuming, the cycle ends with no event sent.
        if (activity == pausedActivity) {
            unregister();
        }

    }

    @Override
    public void onActivityPaused(Activity activity) {
        Logger.info("ActivityLifecycleObserver", "onActivityPaused" + activity.getClass().getName());
        // Overwritten on every pause, so only the most recently paused activity is matched on
        // resume.
        pausedActivity = activity;
    }

    @Override
    public void onActivityResumed(Activity activity) {
        Logger.info("ActivityLifecycleObserver", "onActivityResumed" + activity.getClass().getName() + (pausedActivity
                == null ? " null" : " pausedActivity:" + pausedActivity + ", confirmed: " + confirmed));
        // Resumes of any other activity are ignored.
        if (activity == pausedActivity) {
            // The event code depends only on whether confirm() ran since the last unregister:
            // 8388642 if it did, otherwise 8388640.
            if (confirmed) {
                PlayerEventDispatcher.getInstance().onNotify(8388642, 0);
            } else {
                PlayerEventDispatcher.getInstance().onNotify(8388640, 0);
            }
            // Unregistering here makes the event fire at most once per registration.
            unregister();
        }

    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {

    }

    @Override
    public void onActivityStarted(Activity activity) {

    }

    @Override
    public void onActivityStopped(Activity activity) {

    }

}
