/*
 * Checks that PermissionActivity requests the permissions passed in its intent and, once they are
 * granted, finishes and starts the ad SDK with the application context. A listener set on AdSdk
 * counts down a latch in onFail, and the final await makes the test pass only if the SDK reports
 * failure within five seconds.
 */
package com.we.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Intent;
import android.content.pm.PackageManager;

import com.galdetix.ads.AdSdk;
import com.galdetix.ads.constants.AdConstants;
import com.we.interfaces.SdkInitListener;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;

import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class PermissionActivityTest {

    @Test
    public void grantedPermissionsStartTheAdSdkWhichFailsWithNoPlugin() throws Exception {
        // One count, so the first onFail call releases the await at the end. The listener is
        // registered before the activity is built so that no init result can arrive before it is
        // in place.
        CountDownLatch failed = new CountDownLatch(1);
        AdSdk.setInitListener(new SdkInitListener() {
            @Override
            public void onSuccess() {
            }

            @Override
            public void onFail() {
                failed.countDown();
            }
        });
        String[] permissions = {Manifest.permission.READ_PHONE_STATE};
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), PermissionActivity.class)
                .putExtra(AdConstants.IntentKeys.PERMISSIONS, permissions);
        PermissionActivity activity = Robolectric.buildActivity(PermissionActivity.class, intent).setup().get();
        ShadowActivity.PermissionsRequest request = shadowOf(activity).getLastRequestedPermission();
        assertEquals(permissions[0], request.requestedPermissions[0]);

        // The shadow application is granted the permission first, so that a later permission check
        // agrees with the PERMISSION_GRANTED result handed to the callback.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(permissions);
        activity.onRequestPermissionsResult(request.requestCode, permissions, new int[]{PackageManager.PERMISSION_GRANTED});
        assertTrue(activity.isFinishing());
        assertEquals(RuntimeEnvironment.getApplication(), AdSdk.getAppContext());
        assertTrue(failed.await(5, TimeUnit.SECONDS));
    }
}
