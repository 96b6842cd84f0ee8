/*
 * Holder for one parsed intent filter; ApkParser appends to each list in manifest order.
 */
package com.teltetec.apkparser.model;

import java.util.ArrayList;
import java.util.List;

/** An intent filter of a manifest component. */
public class IntentFilter {
    public List<String> actions = new ArrayList<>();
    public List<String> categories = new ArrayList<>();
    public List<IntentData> dataList = new ArrayList<>();

    /**
     * Attributes absent from the data element stay null.
     */
    public static class IntentData {
        public String scheme;
        public String host;
        public String port;
    }
}
