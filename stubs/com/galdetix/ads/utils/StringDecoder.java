/*
 * Stand-in for the ad SDK's decoder of its hidden strings (plugin class and method names). It does NOT
 * decode: it hands its input back unchanged, so the calls that need a hidden name end there.
 */
package com.galdetix.ads.utils;

public class StringDecoder {
    public static String decode(String text) {
        return text;
    }
}
