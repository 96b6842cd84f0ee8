/*
 * Declares a FileProvider subclass that adds no behaviour of its own.
 */
package com.teltetec.pluginsdk.provider;

import android.support.v4.content.FileProvider;

public class NewsSDKProvider extends FileProvider {
}
