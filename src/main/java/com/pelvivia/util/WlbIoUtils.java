/*
 * Closes any number of resources in the order given, skipping nulls.
 */
package com.pelvivia.util;

import java.io.Closeable;

public class WlbIoUtils {
    public static void closeSilently(Closeable... closeables) {
        if (closeables == null) return;
        for (Closeable closeable : closeables) {
            if (closeable == null) continue;
            try {
                // Failures are swallowed so one bad close does not stop the rest.
                closeable.close();
            } catch (Exception ignored) {
                // nothing left to do
            }
        }
    }
}
