package com.zenrilio.httplibrary.json;

/**
 * Whether RequestHelper binds requests to the activity lifecycle (on by default).
 */
public final class AutoDisposeConfig {
    /**
     * Nothing in this class assigns it again, so isEnabled returns true.
     */
    private static boolean enabled = true;

    private AutoDisposeConfig() {
    }

    public static boolean isEnabled() {
        return enabled;
    }
}
