/*
 * Holds a GUID server reply: a status code, two message fields, and nested data carrying channel,
 * gsign and guid. Each getter for the nested data returns "" when data or the field is null, so
 * callers get a string without null checks. Success means a code of 0.
 */
package com.pelvivia.internal.response;

import com.pelvivia.util.json.IJsonAble;

public class GuidResponse extends BaseResponse {
    private int code;
    private Data data;
    private String message;
    /**
     * Both message and msg are kept as separate fields. No getter falls back from one to the
     * other.
     */
    private String msg;

    public String getChannel() {
        if (data != null && data.channel != null) {
            return data.channel;
        }
        return "";
    }

    public int getCode() {
        return code;
    }

    public Data getData() {
        return data;
    }

    public String getGsign() {
        if (data != null && data.gsign != null) {
            return data.gsign;
        }

        return "";
    }

    public String getGuid() {
        if (data != null && data.guid != null) {
            return data.guid;
        }
        return "";
    }

    public String getMessage() {
        return message;
    }

    public String getMsg() {
        return msg;
    }

    public boolean isSuccess() {
        // A response whose code was never set keeps the int default of 0 and so counts as a
        // success.
        return code == 0;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public void setData(Data data) {
        this.data = data;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    /**
     * The fields have no accessors of their own. The outer class reads them directly, which Java
     * allows for a nested class.
     */
    public static class Data implements IJsonAble {
        private String channel;
        private String gsign;
        private String guid;
    }
}
