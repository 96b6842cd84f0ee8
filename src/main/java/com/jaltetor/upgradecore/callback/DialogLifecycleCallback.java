package com.jaltetor.upgradecore.callback;

/** A waiting dialog the engines close when their work ends. */
public interface DialogLifecycleCallback {
    void dismiss();
}
