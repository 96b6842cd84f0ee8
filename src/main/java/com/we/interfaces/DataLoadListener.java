/*
 * Load callback; the result's type depends on the caller, e.g. AdTaskModel passes DataConvert's
 * converted list.
 */
package com.we.interfaces;

public interface DataLoadListener {
    void onSuccess(Object result);

    void onFail(Throwable e);
}
