/*
 * Static helpers about app storage: the path of a named preference file under the app's data
 * directory, and whether external storage is mounted with write permission held.
 */
package com.pelvivia.util;

import android.Manifest;
import android.content.Context;
import android.os.Environment;

import java.io.File;

public class WlbFileUtils {
    /** The file a SharedPreferences of this name is kept in: dataDir/shared_prefs/name.xml */
    public static File getSharedPrefFile(Context context, String name) {
        // A null context or a null or empty name gives null, not a path.
        if (context == null || WlbTextUtils.isEmpty(name)) return null;
        return new File(new File(context.getApplicationInfo().dataDir, "shared_prefs"), name + ".xml");
    }

    public static boolean isExternalStorageWritable(Context context) {
        return Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())
                && WlbPermissionUtils.hasPermissions(context, Manifest.permission.WRITE_EXTERNAL_STORAGE);
    }
}
