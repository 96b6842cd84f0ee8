package com.zalritra.appfleet.upgrade;

import android.app.Application;

import com.galdetix.epermission.EPermission;

/**
 * SDKs set up after the required ones: the permission/privacy SDK, which needs the application
 * before MainActivity asks for the privacy consent.
 */
public final class OptionalSdkInitializer {
    private OptionalSdkInitializer() {
    }

    /**
     * Call during application startup, before the first MainActivity.onCreate.
     */
    public static void init(Application application) {
        EPermission.setApplication(application);
    }
}
