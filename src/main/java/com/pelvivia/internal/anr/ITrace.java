package com.pelvivia.internal.anr;

/** Collects and reports what an ANR left behind. */
public interface ITrace {
    /** @return true when a trace was found and reported */
    boolean startTrace();
}
