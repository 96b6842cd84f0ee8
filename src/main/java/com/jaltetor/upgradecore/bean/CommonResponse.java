package com.jaltetor.upgradecore.bean;

/** Answer of the update server: code, message and the version description. */
public class CommonResponse {
    private int code;
    private String msg;
    /**
     * Stays null unless the answer carried version data.
     */
    private UnityUpdateResponse data;

    public int getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }

    public UnityUpdateResponse getData() {
        return data;
    }
}
