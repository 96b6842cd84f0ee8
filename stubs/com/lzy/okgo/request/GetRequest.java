/* Stand-in for OkGo 3's GET request (com.lzy.net:okgo, not served): holds the url to fetch. */
package com.lzy.okgo.request;

public class GetRequest<T> {
    private final String url;

    public GetRequest(String url) {
        this.url = url;
    }

    public String getUrl() {
        return url;
    }
}
