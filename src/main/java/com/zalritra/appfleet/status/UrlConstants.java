package com.zalritra.appfleet.status;

/**
 * Hosts of the app's server and H5 pages. The system property "appfleet.host" (README) points them
 * at another server; by default they use the app's own host.
 */
public final class UrlConstants {
    /**
     * Read once when the class loads. Setting the property after that has no effect on any of
     * these URLs.
     */
    public static final String HOST = System.getProperty("appfleet.host", "https://www.calendar-app.example/appfleet");
    public static final String API_BASE_URL = HOST + "/";
    public static final String FORTUNE_URL = HOST + "/h5/fortune.html";

    private UrlConstants() {
    }
}
