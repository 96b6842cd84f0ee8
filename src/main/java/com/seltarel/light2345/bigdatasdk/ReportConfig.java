/*
 * Batching settings: items per batch and delay before a timed flush.
 */
package com.seltarel.light2345.bigdatasdk;

class ReportConfig {
    /**
     * 批量上报阈值，做上下限限制
     */
    public int postThreshold = 20;

    /**
     * 批量上报间隔（ms）——从添加第一个报告项起开始计时
     */
    public long postDelay = 1000;
}
