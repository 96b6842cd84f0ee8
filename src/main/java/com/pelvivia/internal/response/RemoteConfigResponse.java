package com.pelvivia.internal.response;

import com.pelvivia.util.json.IJsonAble;

/** Reply with the SDK's switches; code 0 means data holds them. */
public class RemoteConfigResponse extends BaseResponse {
    /**
     * Stays -1 when the reply has no code, so data is then not to be read.
     */
    public int code = -1;
    public RemoteConfig data;

    public static class RemoteConfig implements IJsonAble {
        /** Whether the pitch angle is sampled (OrientationUtils). */
        public boolean screenAngle;

        public RemoteConfig() {
        }
    }
}
