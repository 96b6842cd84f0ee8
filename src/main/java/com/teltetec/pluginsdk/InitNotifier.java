package com.teltetec.pluginsdk;

import java.util.ArrayList;
import java.util.List;

/**
 * Outcome of the plugin's init. Calls made before success are queued here: on success they run in
 * order and then the listeners hear of it; on failure the queued calls are dropped and the
 * listeners hear of that. After success, later tasks run at once.
 */
public class InitNotifier {
    private static final InitNotifier INSTANCE = new InitNotifier();

    private final List<Runnable> pendingTasks = new ArrayList<>();
    private final List<InitListener> listeners = new ArrayList<>();
    private boolean succeeded;

    public static InitNotifier getInstance() {
        return INSTANCE;
    }

    /**
     * The check and the queueing share the lock, so a task cannot slip in after onInitSuccess has
     * drained the queue. After success the task runs outside the lock, on the caller's thread.
     */
    public void addPendingTask(Runnable task) {
        synchronized (this) {
            if (!succeeded) {
                pendingTasks.add(task);
                return;
            }
        }
        task.run();
    }

    public synchronized void addListener(InitListener listener) {
        // After success new listeners are neither kept nor called, so a late caller must not wait
        // for a callback. Duplicates are dropped by equals.
        if (!succeeded && !listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    public void onInitSuccess() {
        List<Runnable> tasks;
        List<InitListener> toNotify;
        synchronized (this) {
            // succeeded is set before the copies, so tasks added from now on run at once instead
            // of being queued.
            succeeded = true;
            tasks = new ArrayList<>(pendingTasks);
            toNotify = new ArrayList<>(listeners);
            pendingTasks.clear();
            listeners.clear();
        }
        // Runs outside the lock on this thread, so a task may call addPendingTask without
        // blocking. Queued tasks run in the order added, before any listener hears of success.
        for (Runnable task : tasks) {
            task.run();
        }
        for (InitListener listener : toNotify) {
            listener.onInitSuccess();
        }
    }

    /**
     * succeeded stays false, so after a failure new tasks and listeners queue again and wait for a
     * later success.
     */
    public void onInitFailure() {
        List<InitListener> toNotify;
        synchronized (this) {
            toNotify = new ArrayList<>(listeners);
            pendingTasks.clear();
            listeners.clear();
        }
        for (InitListener listener : toNotify) {
            listener.onInitFailure();
        }
    }

    public interface InitListener {
        void onInitSuccess();

        /** The plugin did not start; a listener that waits for it may stop waiting. */
        default void onInitFailure() {
        }
    }
}
