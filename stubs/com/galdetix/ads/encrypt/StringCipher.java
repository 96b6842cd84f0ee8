/*
 * Stand-in for the ad SDK's cipher of hidden plugin names: it does NOT decrypt, it hands its input back
 * unchanged (see com.galdetix.ads.utils.StringDecoder).
 */
package com.galdetix.ads.encrypt;

import com.galdetix.ads.utils.StringDecoder;

public class StringCipher {
    public static String decrypt(String text) {
        return StringDecoder.decode(text);
    }
}
