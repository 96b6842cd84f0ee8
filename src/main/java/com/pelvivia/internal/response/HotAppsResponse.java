package com.pelvivia.internal.response;

import java.util.List;

/** Reply with the package names of the hot-app filter list. */
public class HotAppsResponse extends BaseResponse {
    /**
     * Stays -1 when the reply has no code, so such a reply is not a success.
     */
    private int code = -1;
    private List<String> data;

    public boolean isSuccess() {
        return code == 0;
    }

    public List<String> getPkgList() {
        return data;
    }

    @Override
    public String toString() {
        return "HotAppsResponse{code=" + code + ", data=" + data + "}";
    }
}
