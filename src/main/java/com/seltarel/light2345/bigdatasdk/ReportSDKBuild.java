/*
 * Holds SDK version constants and the global debug switch.
 */
package com.seltarel.light2345.bigdatasdk;

public class ReportSDKBuild {
    public static final int VERSION_CODE = 2;
    public static final String VERSION_NAME = "1.1.0";

    public static boolean DEBUG = false;
}
