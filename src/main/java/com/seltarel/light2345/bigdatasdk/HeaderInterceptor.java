package com.seltarel.light2345.bigdatasdk;

import com.seltarel.light2345.bigdatasdk.model.ReportRequestInfo;

/** Lets the host add its own fields to the common header of each upload; by default it keeps it as is. */
public class HeaderInterceptor {
    /**
     * By default returns the same header unchanged; an override may edit it in place or return
     * another.
     */
    public ReportRequestInfo.CommonHeader getCommonParams(ReportRequestInfo.CommonHeader header) {
        return header;
    }
}
