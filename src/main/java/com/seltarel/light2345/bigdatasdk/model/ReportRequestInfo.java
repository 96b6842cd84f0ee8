/*
 * Upload body shape: a list of records of any type plus one shared header of device and app facts,
 * serialized by field name.
 */
package com.seltarel.light2345.bigdatasdk.model;

import java.util.List;

/** The body of one upload; field names are the wire JSON. */
public class ReportRequestInfo<T> {
    public List<T> data;
    public CommonHeader header;

    /**
     * Every header value is text, numbers included, e.g. os_sdk_int and app_version_code.
     */
    public static class CommonHeader {
        public String os;
        public String os_version;
        public String os_sdk_int;
        public String package_name;
        public String app_version;
        public String app_version_code;
        public String model;
        public String brand;
        public String channel_header;
        public String uid;
        public String app_id;
        public String passid;
        public String sdk_channel;
        public String sdk_version;
        public String sdk_version_code;
        /**
         * Nested object for device identifiers, serialized as its own object under local_id.
         */
        public LocalId local_id;

        public static class LocalId {
            public String imei;
            public String wmac;
            public String imsi;
        }
    }
}
