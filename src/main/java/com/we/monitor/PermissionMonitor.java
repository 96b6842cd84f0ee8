/*
 * Process-wide singleton that, once registered on the Application, relays every Activity lifecycle
 * callback to a set of listeners. It also derives app foreground and background events from a
 * count of started activities. init must receive the Application object itself; any other Context
 * is ignored and no callbacks arrive. Listeners are held in a hash-based set, so registering the
 * same listener twice keeps one entry and it hears each event once. MobActLifeListenerAdapter
 * supplies empty defaults, so a subclass overrides only the events it needs.
 */
package com.we.monitor;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.os.Bundle;

import java.util.Collections;
import java.util.HashMap;
import java.util.Set;

public class PermissionMonitor implements Application.ActivityLifecycleCallbacks {

    /**
     * Created on the first getInstance call and then reused for the rest of the process.
     */
    private static PermissionMonitor sInstance;
    /**
     * Number of activities started but not yet stopped. Going from 0 to 1 means the app came to
     * the foreground, and going from 1 to 0 means it went to the background.
     */
    private static int mActStartCount;
    private Set<ActivityLifeListener> mActLifeListenerSet;

    private PermissionMonitor() {
        // A Set view backed by a HashMap, so membership follows the listener's equals and
        // hashCode, and the order in which listeners are notified is not defined.
        mActLifeListenerSet = Collections.newSetFromMap(new HashMap<ActivityLifeListener, Boolean>());
    }

    /**
     * 进行相关初始化操作，监听Activity生命周期回调，便于掌握显示隐藏状态
     */
    public static void init(Context context) {
        // Only an Application can register lifecycle callbacks, so passing an Activity or other
        // context silently does nothing.
        if (!(context instanceof Application)) {
            return;
        }

        ((Application) context).registerActivityLifecycleCallbacks(getInstance());
    }

    public static PermissionMonitor getInstance() {
        if (sInstance == null) {
            sInstance = new PermissionMonitor();
        }
        return sInstance;
    }

    public void register(ActivityLifeListener listener) {
        if (listener == null) {
            return;
        }
        mActLifeListenerSet.add(listener);
    }

    public void unregister(ActivityLifeListener listener) {
        if (listener == null) {
            return;
        }
        if (mActLifeListenerSet.contains(listener)) {
            mActLifeListenerSet.remove(listener);
        }
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
        // The set is iterated directly here and in every callback below, so listeners must not
        // register or unregister from inside a callback.
        for (ActivityLifeListener listener : mActLifeListenerSet) {
            listener.onActivityCreated(activity);
        }
    }

    @Override
    public void onActivityStarted(Activity activity) {
        // Example: when the first activity starts, the count goes from 0 to 1 and listeners get
        // onAppToForeground before onActivityStarted. When a second activity starts, the count
        // goes to 2 and only onActivityStarted fires.
        ++mActStartCount;
        if (mActStartCount == 1) {
            for (ActivityLifeListener listener : mActLifeListenerSet) {
                listener.onAppToForeground();
            }
        }
        for (ActivityLifeListener listener : mActLifeListenerSet) {
            listener.onActivityStarted(activity);
        }
    }

    @Override
    public void onActivityResumed(Activity activity) {
        for (ActivityLifeListener listener : mActLifeListenerSet) {
            listener.onActivityResumed(activity);
        }
    }

    @Override
    public void onActivityPaused(Activity activity) {
        for (ActivityLifeListener listener : mActLifeListenerSet) {
            listener.onActivityPaused(activity);
        }
    }

    @Override
    public void onActivityStopped(Activity activity) {
        // When the last started activity stops, the count goes from 1 to 0 and onAppToBackground
        // fires before onActivityStopped. Moving between two activities keeps the count above
        // zero, because the platform starts the new activity before it stops the old one.
        --mActStartCount;
        if (mActStartCount == 0) {
            for (ActivityLifeListener listener : mActLifeListenerSet) {
                listener.onAppToBackground();
            }
        }
        for (ActivityLifeListener listener : mActLifeListenerSet) {
            listener.onActivityStopped(activity);
        }
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
        for (ActivityLifeListener listener : mActLifeListenerSet) {
            listener.onActivitySaveInstanceState(activity);
        }
    }

    @Override
    public void onActivityDestroyed(Activity activity) {
        for (ActivityLifeListener listener : mActLifeListenerSet) {
            listener.onActivityDestroyed(activity);
        }
    }

    /**
     * No-op implementation of every listener method; extend it and override only the events
     * needed.
     */
    public static class MobActLifeListenerAdapter implements ActivityLifeListener {

        @Override
        public void onActivityCreated(Activity activity) {

        }

        @Override
        public void onActivityStarted(Activity activity) {

        }

        @Override
        public void onAppToForeground() {

        }

        @Override
        public void onActivityResumed(Activity activity) {

        }

        @Override
        public void onActivityPaused(Activity activity) {

        }

        @Override
        public void onActivityStopped(Activity activity) {

        }

        @Override
        public void onAppToBackground() {

        }

        @Override
        public void onActivitySaveInstanceState(Activity activity) {

        }

        @Override
        public void onActivityDestroyed(Activity activity) {

        }
    }


    /**
     * Lifecycle events without their Bundle arguments, plus the app-level foreground and
     * background events derived from the start count.
     */
    private interface ActivityLifeListener {
        void onActivityCreated(Activity activity);

        void onActivityStarted(Activity activity);

        void onAppToForeground();

        void onActivityResumed(Activity activity);

        void onActivityPaused(Activity activity);

        void onActivityStopped(Activity activity);

        void onAppToBackground();

        void onActivitySaveInstanceState(Activity activity);

        void onActivityDestroyed(Activity activity);
    }
}
