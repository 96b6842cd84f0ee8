package com.jaltetor.upgradecore.callback;

import java.io.File;

/**
 * File下载回调包装
 */
public abstract class FileDownloadCallback extends com.lzy.okserver.a.a_2 {


    /**
     * Passes a null tag to the parent, the same as FileDownloadCallback(null).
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
    public void onFileDownloaded(File file, com.lzy.okgo.g.c_2 progress) {
    }

    /************************************ 下载文件 框架回调 *****************************************/
    @Override
    public void a(com.lzy.okgo.g.c_2 progress) {

    }

    /**
     * The response object is cast straight to File, so a non-File response throws
     * ClassCastException before onFileDownloaded runs.
     */
    @Override
    public void a(Object response, com.lzy.okgo.g.c_2 progress) {//文件下载完成后回调文件引用
        onFileDownloaded((File) response, progress);
    }

    @Override
    public void b(com.lzy.okgo.g.c_2 progress) {

    }


    @Override
    public void c(com.lzy.okgo.g.c_2 progress) {
    }

    @Override
    public void d(com.lzy.okgo.g.c_2 progress) {
    }
}
