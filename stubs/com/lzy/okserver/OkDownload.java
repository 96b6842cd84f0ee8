/* Stand-in for OkServer 2's download manager (com.lzy.net:okserver, not served): tasks by tag. */
package com.lzy.okserver;

import com.lzy.okgo.model.Progress;
import com.lzy.okgo.request.GetRequest;
import com.lzy.okserver.download.DownloadTask;

import java.io.File;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class OkDownload {
    private static final OkDownload INSTANCE = new OkDownload();
    private final Map<String, DownloadTask> tasks = new LinkedHashMap<>();

    public static OkDownload getInstance() {
        return INSTANCE;
    }

    /** The task of the tag, made for the request when there is none yet. */
    public static DownloadTask request(String tag, GetRequest<File> request) {
        // The new record gets no folder, so folder() must be called before start; OkServer's task
        // instead starts with its default download folder.
        Progress progress = new Progress();
        progress.tag = tag;
        progress.url = request.getUrl();
        return restore(progress);
    }

    /** The task of a saved progress record. */
    public static synchronized DownloadTask restore(Progress progress) {
        DownloadTask task = INSTANCE.tasks.get(progress.tag);
        if (task == null) {
            task = new DownloadTask(progress);
            INSTANCE.tasks.put(progress.tag, task);
        }
        return task;
    }

    public static List<DownloadTask> restore(List<Progress> progressList) {
        List<DownloadTask> list = new ArrayList<>();
        for (Progress progress : progressList) {
            list.add(restore(progress));
        }
        return list;
    }

    public void removeAll(boolean deleteFile) {
        List<DownloadTask> all;
        synchronized (OkDownload.class) {
            all = new ArrayList<>(tasks.values());
        }
        for (DownloadTask task : all) {
            task.remove(deleteFile);
        }
    }

    public static synchronized void forget(String tag) {
        INSTANCE.tasks.remove(tag);
    }
}
