package com.jaltetor.commonlib.utils;

import android.content.Context;

import java.io.File;

/** Folders of the SDK under the app's files dir. */
public class PlantStorageUtil {

    /**
     * Creates the folder if it is missing. The path is returned even when mkdirs fails.
     */
    public static String getFilesDir(Context context, String dir) {
        File folder = new File(context.getFilesDir(), dir);
        folder.mkdirs();
        return folder.getAbsolutePath();
    }
}
