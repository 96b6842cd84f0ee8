/*
 * Keeps string key/value pairs in a hidden properties file at the root of external storage. Every
 * read and every write reloads the whole file. A write rewrites the file with all loaded entries
 * plus the new one, and can be told to keep an existing non-empty value.
 */
package com.pelvivia.util;

import android.content.Context;
import android.os.Environment;
import android.text.TextUtils;

import java.io.File;
import java.io.FileReader;
import java.io.FileWriter;
import java.util.Properties;

public class WlbSystemProp {

  public static final String PROP_GSIGN = "prop_gsign";
  public static final String PROP_IMEI = "prop_imei";
  public static final String PROP_MAC = "prop_mac";
  public static final String PROP_UUID = "prop_uuid";
  public static final String PROP_UID = "prop_uid";
  public static final String PROP_GUID = "prop_guid";

  private static final String WLB_PROP_FILE_NAME = ".wlb_sys_prop";

  private static File getFile() {
    return new File(Environment.getExternalStorageDirectory(), WLB_PROP_FILE_NAME);
  }

  public static String getString(Context context, String key, String defaultValue) {
    if (context == null || TextUtils.isEmpty(key)) {
      return defaultValue;
    }
    // When WlbFileUtils reports external storage as not writable, the default is returned without
    // opening the file.
    if (!WlbFileUtils.isExternalStorageWritable(context)) {
      return defaultValue;
    }
    Properties props = new Properties();
    File propFile = getFile();
    if (!propFile.exists()) {
      return defaultValue;
    }
    FileReader fileReader = null;
    try {
      fileReader = new FileReader(propFile);
      props.load(fileReader);
      fileReader.close();
    } catch (Exception e) {
      // A load failure is only printed; the lookup then runs on whatever was loaded, returning
      // defaultValue for keys not present.
      e.printStackTrace();
    } finally {
      WlbIoUtils.closeSilently(fileReader);
    }
    return props.getProperty(key, defaultValue);
  }

  public static void putString(Context context, String key, String value, boolean overlay) {
    if (context == null || WlbTextUtils.isAnyEmpty(key, value)) {
      return;
    }
    if (!WlbFileUtils.isExternalStorageWritable(context)) {
      return;
    }
    Properties props = new Properties();
    File propFile = getFile();
    // Load first
    FileReader fileReader = null;
    try {
      // If the file cannot be read, nothing is written, so its other entries are not discarded.
      if (propFile != null && propFile.exists()) {
        fileReader = new FileReader(propFile);
        props.load(fileReader);
        fileReader.close();
      }
    } catch (Exception e) {
      e.printStackTrace();
      return;
    } finally {
      WlbIoUtils.closeSilently(fileReader);
    }
    // May overlay ?
    if (!TextUtils.isEmpty(props.getProperty(key, "")) && !overlay) {
      return;
    }
    // Save file
    props.setProperty(key, value);
    FileWriter fileWriter = null;
    try {
      // createNewFile runs only when the file is absent, and if it cannot create the file nothing
      // is written; store replaces the whole file content with every loaded property.
      if (propFile.exists() || propFile.createNewFile()) {
        fileWriter = new FileWriter(propFile);
        props.store(fileWriter, null);
        fileWriter.close();
      }
    } catch (Exception e) {
      e.printStackTrace();
    } finally {
      WlbIoUtils.closeSilently(fileWriter);
    }
  }

  public static void putStringNoOverlay(Context context, String key, String value) {
    // The first non-empty value stored for a key wins; later calls for that key are ignored.
    putString(context, key, value, false);
  }
}
