package com.zalritra.appfleet;

/** Build flags (an Android build would generate this class). */
public final class BuildConfig {
    public static final boolean DEV_DEBUG = false;

    private BuildConfig() {
    }
}
