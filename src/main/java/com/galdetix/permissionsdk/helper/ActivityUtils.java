package com.galdetix.permissionsdk.helper;

import android.app.Activity;
import android.os.Build;

public class ActivityUtils {

    /**
     * True for a null, finishing or destroyed activity, which can no longer show dialogs.
     */
    public static boolean isActivityDestroyed(Activity activity) {
        // isDestroyed exists from API 17 (JELLY_BEAN_MR1). Below that, only isFinishing is
        // checked.
        return activity == null || activity.isFinishing()
                || Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1 && activity.isDestroyed();
    }

    public static boolean isInvalid(Activity activity) {
        return isActivityDestroyed(activity);
    }
}
