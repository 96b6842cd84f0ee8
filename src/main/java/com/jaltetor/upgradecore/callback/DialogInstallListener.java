package com.jaltetor.upgradecore.callback;

import android.view.View;

import com.jaltetor.upgradecore.ui.DialogAppInstallForUpdateActivity;

import java.io.Serializable;

/**
 * Dialog Activity运行接口类
 */
public interface DialogInstallListener extends Serializable {
    /**
     * 开始运行（对应dialog activity）
     */
    void onInstallStart();

    /**
     * 运行准备好了
     */
    void onInstallReady(DialogAppInstallForUpdateActivity dialogAppInstallForUpdateActivity);


    /**
     * 用户点击按钮
     *
     * @param dialogAppInstallForUpdateActivity
     * @param view    点击事件中的view
     */
    void onInstallClick(DialogAppInstallForUpdateActivity dialogAppInstallForUpdateActivity, View view);

    /**
     * Dialog Activity销毁
     */
    void onInstallFinish(DialogAppInstallForUpdateActivity dialogAppInstallForUpdateActivity);

}
