/*
 * Stand-in for the ad SDK's string decoder under this name: it does NOT decode, it hands its input back
 * unchanged (see StringDecoder).
 */
package com.galdetix.ads.utils;

public class StringUtils extends StringDecoder {
}
