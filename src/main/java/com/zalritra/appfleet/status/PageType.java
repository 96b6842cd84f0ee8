package com.zalritra.appfleet.status;

/**
 * H5 pages opened in a WebFragment.
 */
public final class PageType {
    /**
     * Built on UrlConstants.HOST, so the host property moves this page too.
     */
    public static final String PAGE_PAIR = UrlConstants.HOST + "/h5/pair.html";

    private PageType() {
    }
}
