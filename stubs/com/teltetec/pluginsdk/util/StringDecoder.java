/*
 * STAND-IN: the SDK's decoder of its hidden strings (such as StarNewsShell.NEWS_SDK_SHELL_CLAZZ).
 * It decodes nothing: it hands its input back unchanged, so a name that needs decoding is not
 * found and the job that needs it (creating the plugin's INewsSdkShell) ends there.
 */
package com.teltetec.pluginsdk.util;

public class StringDecoder {
    public static String decode(String encoded) {
        return encoded;
    }
}
