/*
 * Stand-in for the ad SDK's string decoder under this name: it does NOT decode, it hands its input back
 * unchanged (see com.galdetix.ads.utils.StringDecoder).
 */
package com.galdetix.ads.util;

import com.galdetix.ads.utils.StringDecoder;

public class StringCodec extends StringDecoder {
}
