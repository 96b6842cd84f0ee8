/*
 * Stand-in for OkServer 2's download task (com.lzy.net:okserver, not served): downloads its url
 * with okhttp into its folder on a background thread, reporting to its listeners on the main thread.
 */
package com.lzy.okserver.download;

import android.os.Handler;
import android.os.Looper;

import com.lzy.okgo.db.DownloadManager;
import com.lzy.okgo.model.Progress;
import com.lzy.okserver.OkDownload;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import okhttp3.HttpUrl;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

public class DownloadTask {
    private static final OkHttpClient CLIENT = new OkHttpClient();
    private static final Handler MAIN = new Handler(Looper.getMainLooper());
    public final Progress progress;
    private final List<DownloadListener> listeners = new CopyOnWriteArrayList<>();

    public DownloadTask(Progress progress) {
        this.progress = progress;
    }

    public DownloadTask save() {
        DownloadManager.getInstance().replace(progress);
        return this;
    }

    public DownloadTask folder(String folder) {
        progress.folder = folder;
        return this;
    }

    public DownloadTask register(DownloadListener listener) {
        listeners.add(listener);
        return this;
    }

    /**
     * Each call starts a new thread and a full download, even while one is already running;
     * OkServer runs tasks on its pool and skips one already waiting or running.
     */
    public void start() {
        new Thread(this::download, "download-" + progress.tag).start();
    }

    private void download() {
        post(l -> l.onStart(progress));
        HttpUrl url = HttpUrl.get(progress.url);
        File file = new File(progress.folder, url.pathSegments().get(url.pathSize() - 1));
        progress.filePath = file.getAbsolutePath();
        // The request has no Range header, so an interrupted download starts again from zero,
        // whereas OkServer resumes from the bytes already saved.
        try (Response response = CLIENT.newCall(new Request.Builder().url(url).build()).execute()) {
            if (!response.isSuccessful()) {
                throw new IOException("HTTP " + response.code() + " for " + url);
            }
            ResponseBody body = response.body();
            long total = body.contentLength();
            long done = 0;
            try (InputStream in = body.byteStream(); OutputStream out = new FileOutputStream(file)) {
                byte[] buf = new byte[8192];
                for (int n; (n = in.read(buf)) > 0; ) {
                    out.write(buf, 0, n);
                    done += n;
                    progress.fraction = total > 0 ? (float) done / total : 0;
                    post(l -> l.onProgress(progress));
                }
            }
            progress.fraction = 1;
            post(l -> l.onFinish(file, progress));
        } catch (IOException | RuntimeException e) {
            progress.exception = e;
            post(l -> l.onError(progress));
        }
    }

    /** Forgets the task and its record, deleting the downloaded file when asked. */
    public void remove(boolean deleteFile) {
        OkDownload.forget(progress.tag);
        DownloadManager.getInstance().delete(progress.tag);
        if (deleteFile && progress.filePath != null) {
            new File(progress.filePath).delete();
        }
        for (DownloadListener l : listeners) {
            l.onRemove(progress);
        }
        listeners.clear();
    }

    private interface Call {
        void on(DownloadListener listener);
    }

    private void post(Call call) {
        MAIN.post(() -> {
            for (DownloadListener l : listeners) {
                call.on(l);
            }
        });
    }
}
