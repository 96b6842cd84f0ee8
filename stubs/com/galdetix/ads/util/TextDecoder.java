/*
 * Stand-in for the ad SDK's string decoder that the 2345 business modules call: it does NOT decode, it
 * hands its input back unchanged (see com.galdetix.ads.utils.StringDecoder).
 */
package com.galdetix.ads.util;

import com.galdetix.ads.utils.StringDecoder;

public class TextDecoder {
    public static String decode(String text) {
        return StringDecoder.decode(text);
    }
}
