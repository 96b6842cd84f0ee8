package com.teltetec.apkparser.model;

import java.util.ArrayList;
import java.util.List;

/** What the SDK reads from a plugin's manifest: its package and its broadcast receivers. */
public class AndroidManifest {
    public String packageName;
    /**
     * packageName stays null when the manifest tag has no package attribute.
     */
    public List<AndroidComponent> receivers = new ArrayList<>();
}
