package com.pelvivia.internal;

import android.text.TextUtils;

public class WlbUrl {
    /**
     * All endpoints share this base; each differs only by the action query parameter.
     */
    private static final String SCHEME = "https://stats.example";
    // 作弊上报地址
    public static final String URL_POST_CHEAT_DATA = SCHEME + "/index.php?action=cheatData";
    // 生成Guid
    public static final String URL_POST_CREATE_GUID = SCHEME + "/index.php?action=guidCreate";
    // 更新Guid
    public static final String URL_POST_UPDATE_GUID = SCHEME + "/index.php?action=guidUpdate";
    // 服务器动态配置获取
    public static final String URL_POST_REMOTE_CONFIG = SCHEME + "/index.php?action=serverConf";
    // 应用安装列表上报
    public static final String URL_POST_THIRDAPPS_DATA = SCHEME + "/index.php?action=installData";
    // 到达的应用列表上报
    public static final String URL_POST_APP_ARRIVE_DATA = SCHEME + "/index.php?action=session";
    // 事件上报
    public static final String URL_POST_EVENTS_DATA = SCHEME + "/index.php?action=sendData";

    // 热门应用列表获取
    public static final String URL_GET_HOT_APPS = SCHEME + "/index.php?action=cheatAppList";

    /**
     * Setting: the system property "pelvivia.server" (e.g. http://127.0.0.1:8080) takes the place
     * of SCHEME in the url; unset, the url stays as it is.
     */
    public static String resolve(String url) {
        String server = System.getProperty("pelvivia.server");
        if (TextUtils.isEmpty(server) || !url.startsWith(SCHEME)) return url;
        return server + url.substring(SCHEME.length());
    }
}
