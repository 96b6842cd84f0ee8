/* Stand-in for OkGo 3 (com.lzy.net:okgo, not served): only the members the upgrade SDK calls. */
package com.lzy.okgo;

import com.lzy.okgo.request.GetRequest;

public class OkGo {
    public static <T> GetRequest<T> get(String url) {
        return new GetRequest<>(url);
    }
}
