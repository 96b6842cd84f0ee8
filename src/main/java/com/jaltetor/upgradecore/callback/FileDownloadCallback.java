/*
 * Adapts the download listener callbacks to a single hook: every framework callback here is empty
 * except onFinish, which hands the finished file and its progress to onFileDownloaded, so a
 * subclass only needs to override that method to receive the file.
 */
package com.jaltetor.upgradecore.callback;

import com.lzy.okgo.model.Progress;
import com.lzy.okserver.download.DownloadListener;

import java.io.File;

/**
 * File下载回调包装
 */
public abstract class FileDownloadCallback<T> extends DownloadListener {


    /**
     * Passes a null tag up to DownloadListener; use the other constructor to give the listener a
     * tag.
     */
    public FileDownloadCallback(){
        super(null);
    }

    public FileDownloadCallback(Object tag) {
        super(tag);
    }


    /************************************调用处须重写的方法*****************************************/
    /**
     * 文件下载完成
     *
     * @param file
     * @param progress
     */
    public void onFileDownloaded(File file, Progress progress) {
    }

    /************************************ 下载文件 框架回调 *****************************************/
    @Override
    public void onStart(Progress progress) {

    }

    @Override
    public void onFinish(File response, Progress progress) {//文件下载完成后回调文件引用
        onFileDownloaded(response, progress);
    }

    @Override
    public void onProgress(Progress progress) {

    }


    @Override
    public void onError(Progress progress) {
    }

    @Override
    public void onRemove(Progress progress) {
    }
}
