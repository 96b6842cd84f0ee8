/*
 * Reports whether an SDK initialization succeeded; onFail carries no cause.
 */
package com.we.interfaces;

public interface SdkInitListener {
    void onSuccess();

    void onFail();
}
