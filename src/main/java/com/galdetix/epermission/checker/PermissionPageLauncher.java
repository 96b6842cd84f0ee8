package com.galdetix.epermission.checker;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.provider.Settings;

import com.galdetix.epermission.util.DeviceEventStats;

/**
 * Opens this app's settings page, where the user can grant the permissions by hand. The result
 * comes back to the activity's onActivityResult, which finishes it so the re-check runs.
 */
public class PermissionPageLauncher {

    /**
     * A null activity is ignored. The package URI opens this app's own details page, and
     * requestCode comes back in onActivityResult.
     */
    public static void launch(Activity activity, int requestCode) {
        if (activity == null) {
            return;
        }
        Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS,
                Uri.fromParts("package", activity.getPackageName(), null));
        try {
            activity.startActivityForResult(intent, requestCode);
        } catch (Exception e) {
            // No settings page: the invisible activity must not stay open, so it finishes and the
            // permissions are checked again at once.
            DeviceEventStats.reportStartSettingFailed(activity);
            activity.finish();
        }
    }
}
