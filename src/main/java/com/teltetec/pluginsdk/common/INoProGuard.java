package com.teltetec.pluginsdk.common;

/**
 * Marks classes the plugin reaches by name, which obfuscation must leave as they are.
 */
public interface INoProGuard {
}
