/* Stand-in for OkGo 3's download progress record (com.lzy.net:okgo, not served). */
package com.lzy.okgo.model;

public class Progress {
    public String tag;
    public String url;
    public String folder;
    public String filePath;
    public float fraction;
    public Throwable exception;
}
