/*
 * Holds the build-wide debug switch that application, push and upgrade setup read.
 */
package com.zalritra.appfleet;

public final class AppConfig {
    public static final Boolean DEBUG_MODE = Boolean.valueOf(false);
}
