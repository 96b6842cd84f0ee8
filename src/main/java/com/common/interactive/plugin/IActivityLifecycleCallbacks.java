/*
 * Lets plugin code observe activity lifecycle events in terms of its own activity objects. Wrapper
 * receives the events of all host activities and maps each host activity to the plugin activity it
 * runs. It forwards the event only when that activity belongs to this plugin's application, so
 * other plugins' activities and plain host activities are dropped. Arguments other than the
 * activity, such as the Bundles, pass through unchanged, in the host's order.
 */
package com.common.interactive.plugin;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

/**
 * Activity lifecycle callbacks of plugin code: they get the plugin activity object that runs in a
 * host proxy activity, not the proxy itself.
 */
public interface IActivityLifecycleCallbacks {
    void onActivityCreated(Object activity, Bundle savedInstanceState);

    void onActivityStarted(Object activity);

    void onActivityResumed(Object activity);

    void onActivityPaused(Object activity);

    void onActivityStopped(Object activity);

    void onActivitySaveInstanceState(Object activity, Bundle outState);

    void onActivityDestroyed(Object activity);

    /**
     * Registered on the host Application: passes on the events of the proxy activities that run
     * an activity of this plugin application.
     */
    class Wrapper implements Application.ActivityLifecycleCallbacks {
        /**
         * Plugin-side receiver; it is handed the plugin activity in place of the host one.
         */
        private final IActivityLifecycleCallbacks callbacks;
        /**
         * Compared by identity against each plugin activity's application context to decide
         * ownership.
         */
        private final PluginApplication pluginApplication;

        public Wrapper(IActivityLifecycleCallbacks callbacks, PluginApplication pluginApplication) {
            this.callbacks = callbacks;
            this.pluginApplication = pluginApplication;
        }

        /**
         * Returns the plugin activity only when three checks pass: the host activity delegates to
         * one, that object is a PluginContext, and its getApplicationContext is this very
         * PluginApplication; otherwise null. A proxy running another plugin's activity yields
         * null, since its context answers with that plugin's application.
         */
        private Object pluginActivity(Activity activity) {
            if (activity instanceof IActivityDelegator) {
                Object pluginActivity = ((IActivityDelegator) activity).getPluginActivity();
                if (pluginActivity instanceof PluginContext
                        && ((PluginContext) pluginActivity).getApplicationContext() == pluginApplication) {
                    return pluginActivity;
                }
            }
            return null;
        }

        @Override
        public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
            // Null means the activity is not this plugin's, and the event is dropped; every
            // callback below repeats this check.
            Object pluginActivity = pluginActivity(activity);
            if (pluginActivity != null) {
                callbacks.onActivityCreated(pluginActivity, savedInstanceState);
            }
        }

        @Override
        public void onActivityStarted(Activity activity) {
            Object pluginActivity = pluginActivity(activity);
            if (pluginActivity != null) {
                callbacks.onActivityStarted(pluginActivity);
            }
        }

        @Override
        public void onActivityResumed(Activity activity) {
            Object pluginActivity = pluginActivity(activity);
            if (pluginActivity != null) {
                callbacks.onActivityResumed(pluginActivity);
            }
        }

        @Override
        public void onActivityPaused(Activity activity) {
            Object pluginActivity = pluginActivity(activity);
            if (pluginActivity != null) {
                callbacks.onActivityPaused(pluginActivity);
            }
        }

        @Override
        public void onActivityStopped(Activity activity) {
            Object pluginActivity = pluginActivity(activity);
            if (pluginActivity != null) {
                callbacks.onActivityStopped(pluginActivity);
            }
        }

        @Override
        public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
            Object pluginActivity = pluginActivity(activity);
            if (pluginActivity != null) {
                callbacks.onActivitySaveInstanceState(pluginActivity, outState);
            }
        }

        @Override
        public void onActivityDestroyed(Activity activity) {
            Object pluginActivity = pluginActivity(activity);
            if (pluginActivity != null) {
                callbacks.onActivityDestroyed(pluginActivity);
            }
        }
    }
}
