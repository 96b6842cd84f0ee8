/*
 * Keeps a process-wide stack of Activity objects behind a singleton, so screens can be closed from
 * anywhere. Activities are added with pushActivity, and the top is the most recently pushed one.
 * Finishing an activity removes it from the stack and calls finish on it. The stack is created
 * lazily, so every method handles it being null before the first push.
 */
package com.zalritra.appfleet.manager;

import android.app.Activity;

import java.util.Stack;

/**
 * Activity堆栈管理
 */
public class ActivityStack {

    /**
     * Static and created on first push or finishAll, and shared by all users of the single
     * instance.
     */
    private static Stack<Activity> activities;
    private static ActivityStack instance = new ActivityStack();

    private ActivityStack() {
    }

    public static ActivityStack getInstance() {
        return instance;
    }

    public void finishTopActivity() {
        if (activities != null && !activities.isEmpty()) {
            Activity activity = activities.lastElement();
            finishActivity(activity);
        }
    }

    public void finishActivity(Activity activity) {
        if (activity != null) {
            if (activities != null) {
                activities.remove(activity);
                activity.finish();
            }
        }
    }

    public void closeActivity(Activity activity) {
        if (activity != null) {
            if (activities != null) {
                activity.finish();
                activities.remove(activity);
            }
        }
    }

    public Activity getTopActivity() {
        if (activities == null || activities.empty()) {
            return null;
        } else {
            return activities.lastElement();
        }
    }

    public void pushActivity(Activity activity) {
        if (activities == null) {
            activities = new Stack<>();
        }
        activities.add(activity);
    }

    public void finishAllActivities() {
        if (activities == null) {
            activities = new Stack<Activity>();
        }
        // Each pass finishes the current top activity and removes it through closeActivity,
        // working down the stack until it is empty.
        while (!activities.empty()) {
            closeActivity(getTopActivity());
        }
    }


}
