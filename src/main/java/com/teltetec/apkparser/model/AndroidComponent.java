package com.teltetec.apkparser.model;

import java.util.ArrayList;
import java.util.List;

/** One component of a manifest: its class name and intent filters. */
public class AndroidComponent {
    public String name;
    /**
     * Never null; filters come in manifest order.
     */
    public List<IntentFilter> intentFilters = new ArrayList<>();
}
