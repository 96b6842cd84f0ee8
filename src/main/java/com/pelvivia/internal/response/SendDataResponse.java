package com.pelvivia.internal.response;

import com.pelvivia.util.json.IJsonAble;

/** Reply to a data upload; code 0 means the server took the data. */
public class SendDataResponse extends BaseResponse {
    /**
     * Stays -1 when the reply has no code, so such a reply is not a success.
     */
    private int code = -1;
    private String msg;
    /**
     * Null when the reply carries no timing.
     */
    private ActiveConfig activeConfig;

    public boolean isSuccess() {
        return code == 0;
    }

    public ActiveConfig getActiveConfig() {
        return activeConfig;
    }

    /** The server's timing for the new-install and activation reports, in seconds. */
    public static class ActiveConfig implements IJsonAble {
        private int newlyThrottleSeconds;
        private int activeThrottleSeconds;
        private int newlyActiveIntervalSeconds;

        /**
         * All three must be positive; a zero or missing value means the reply gives no usable
         * timing.
         */
        public boolean isValid() {
            return newlyThrottleSeconds > 0 && activeThrottleSeconds > 0 && newlyActiveIntervalSeconds > 0;
        }

        public int getNewlyThrottleSeconds() {
            return newlyThrottleSeconds;
        }

        public int getActiveThrottleSeconds() {
            return activeThrottleSeconds;
        }

        public int getNewlyActiveIntervalSeconds() {
            return newlyActiveIntervalSeconds;
        }
    }
}
