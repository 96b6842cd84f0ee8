/*
 * Stand-in for the ad SDK's string decoder under its short name a_2.a: it does NOT decode, it hands its
 * input back unchanged (see com.galdetix.ads.utils.StringDecoder).
 */
package com.galdetix.ads.e;

import com.galdetix.ads.utils.StringDecoder;

public class a_2 {
    public static String a(String text) {
        return StringDecoder.decode(text);
    }
}
