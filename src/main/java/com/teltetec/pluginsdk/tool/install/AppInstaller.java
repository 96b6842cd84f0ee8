package com.teltetec.pluginsdk.tool.install;

import com.common.interactive.tool.sundry.ISundryDelegator;

/**
 * The host's sundry service (app install) for the plugin.
 */
public class AppInstaller implements ISundryDelegator {
}
