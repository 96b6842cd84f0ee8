/*
 * Stand-in for the binary patcher behind com.statistic.sdk.api.StatisticApi (not public): applies a
 * BSDIFF40 patch with the served io.sigpipe:jbsdiff.
 */
package com.statistic.sdk.api;

import io.sigpipe.jbsdiff.Patch;

import java.io.FileOutputStream;
import java.io.OutputStream;
import java.nio.file.Files;
import java.nio.file.Paths;

public class StatisticApi {
    /** Writes newPath = oldPath patched with patchPath. */
    public static void report(String oldPath, String patchPath, String newPath) throws Exception {
        byte[] old = Files.readAllBytes(Paths.get(oldPath));
        byte[] patch = Files.readAllBytes(Paths.get(patchPath));
        try (OutputStream out = new FileOutputStream(newPath)) {
            Patch.patch(old, patch, out);
        }
    }
}
