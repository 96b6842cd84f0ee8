/*
 * Collects report items for one event tag and sends them as one batch through ReportUploader. The
 * first item in a fresh list starts a timer of config.postDelay on the main thread. Reaching
 * config.postThreshold items cancels the timer and flushes at once. After a flush the sent list is
 * left to the uploader, and the next add starts a new list.
 */
package com.seltarel.light2345.bigdatasdk;

import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.ExecutorService;

//批量封装数据发送事件
class ReportBatcher<T> {
    private List<T> pendingList;
    /**
     * Set by flush; the next add sees it and swaps in a new list instead of appending to the one
     * already sent.
     */
    private boolean flushing;
    private String tag;
    private ExecutorService executor;
    private Handler handler = new Handler(Looper.getMainLooper());
    private Runnable flushTask = new Runnable() {
        @Override
        public void run() {
            flush();
        }
    };
    private ReportConfig config;
    private ReportSDKClient client;

    public ReportBatcher(ReportSDKClient client, ExecutorService executor, String tag) {
        this.client = client;
        this.tag = tag;
        this.executor = executor;
        this.config = this.client.getConfig();
    }

    private void resetList() {
        pendingList = Collections.synchronizedList(new ArrayList<T>());
    }

    private void flush() {
        try {
            flushing = true;
            List<T> itemList = this.pendingList;
            if (itemList.size() == 0) {
                return;
            }

            // 发送上报数据
            new ReportUploader(client, executor).reportBatch(tag, itemList);
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    /**
     * 添加发送数据总入口
     */
    public void add(T item) {
        if (this.pendingList == null) {
            resetList();
        }

        if (flushing) {
            resetList();
            flushing = false;
        }

        this.pendingList.add(item);
        int size = this.pendingList.size();
        if (size == 1) {
            this.handler.removeCallbacks(flushTask);
            this.handler.postDelayed(flushTask, this.config.postDelay);
        } else if (size == this.config.postThreshold) {
            this.handler.removeCallbacks(flushTask);
            flush();
        }
    }
}
