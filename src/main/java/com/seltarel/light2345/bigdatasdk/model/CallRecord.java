/*
 * Plain data holder; no method here computes the durations or ties them to the timestamps.
 */
package com.seltarel.light2345.bigdatasdk.model;

/** One upload request: what it carries and when each stage happened (ms). */
public class CallRecord {
    public int count;
    public String module;
    public String requestId;
    public String bizCode;
    public String bizMsg;
    public String errorResponse;
    public long createTime;
    public long callStartTime;
    public long queueDuration;
    public long callDuration;
    public long startTime;
    public long endTime;
    public long costTime;

    @Override
    public String toString() {
        // Prints only identifying fields, the business result and two durations; timestamps,
        // callDuration and errorResponse are left out.
        return "CallRecord{requestId=" + requestId + ", module=" + module + ", count=" + count
                + ", bizCode=" + bizCode + ", bizMsg=" + bizMsg + ", queueDuration=" + queueDuration
                + ", costTime=" + costTime + "}";
    }
}
