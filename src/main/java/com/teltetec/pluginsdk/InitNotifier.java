package com.teltetec.pluginsdk;

import java.util.ArrayList;
import java.util.List;

/**
 * One-shot outcome of the plugin's init. Calls made before it are queued here: on success they run
 * in order (on the caller's thread, the main thread) and then the listeners hear of it; on failure
 * the queued calls are dropped. Once the outcome is known, later tasks run at once (success) or are
 * dropped (failure), and listeners are no longer kept.
 */
public class InitNotifier {
    private static final int PENDING = 0;
    private static final int SUCCEEDED = 1;
    private static final int FAILED = 2;
    private static final InitNotifier INSTANCE = new InitNotifier();

    private final List<Runnable> pendingTasks = new ArrayList<>();
    private final List<InitListener> listeners = new ArrayList<>();
    private int state = PENDING;

    public static InitNotifier getInstance() {
        return INSTANCE;
    }

    public void addPendingTask(Runnable task) {
        synchronized (this) {
            if (state == PENDING) {
                pendingTasks.add(task);
                return;
            }
        }
        if (state == SUCCEEDED) {
            task.run();
        }
    }

    public synchronized void addListener(InitListener listener) {
        if (state == PENDING && !listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    public void onInitSuccess() {
        List<Runnable> tasks;
        List<InitListener> toNotify;
        synchronized (this) {
            state = SUCCEEDED;
            tasks = new ArrayList<>(pendingTasks);
            toNotify = new ArrayList<>(listeners);
            pendingTasks.clear();
            listeners.clear();
        }
        for (Runnable task : tasks) {
            task.run();
        }
        for (InitListener listener : toNotify) {
            listener.onInitSuccess();
        }
    }

    public synchronized void onInitFailure() {
        state = FAILED;
        pendingTasks.clear();
        listeners.clear();
    }

    public interface InitListener {
        void onInitSuccess();
    }
}
