/*
 * Declares a patcher that builds a new apk from an old apk and a patch file, each given by path,
 * and returns an int result.
 */
package com.jaltetor.upgradecore.report;

public interface ApkPatcher {

    int patch(String oldApkPath, String patchPath, String newApkPath);
}
