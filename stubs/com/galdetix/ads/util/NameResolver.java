/*
 * Stand-in for the ad SDK's resolver of hidden plugin names: it does NOT decode, it hands its input back
 * unchanged (see com.galdetix.ads.utils.StringDecoder).
 */
package com.galdetix.ads.util;

import com.galdetix.ads.utils.StringDecoder;

public class NameResolver {
    public static String resolve(String name) {
        return StringDecoder.decode(name);
    }
}
