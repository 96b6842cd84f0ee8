/*
 * Valid state codes run from 0 to 2, and the default, -1, lies outside that range.
 */
package com.zalritra.appfleet.status;

public class StatusCodes {
    public static boolean isValidState(int code) {
        return code >= 0 && code <= 2;
    }

    public static int getDefaultState() {
        return -1;
    }
}
