package com.common.interactive.tool.sundry;

/**
 * Sundry host services (app install) offered to a plugin.
 */
public interface ISundryDelegator {
}
