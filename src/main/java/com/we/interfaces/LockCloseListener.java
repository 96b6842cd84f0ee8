package com.we.interfaces;

/** Handed to the ad plugin, which calls it back when the lock screen closes. */
public interface LockCloseListener {
}
