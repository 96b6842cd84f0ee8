package com.common.interactive.plugin;

import android.support.v4.app.FragmentActivity;
import android.view.Window;

/**
 * Host宿主项目Activity接口
 */
public interface IHostActivity {

    /**
     * 宿主项目实现插件化容器的Activity
     *
     * @return 该Activity实际为FragmentActivity类型
     */
    FragmentActivity getImplementActivity();

    /**
     * 获取插件化容器承载的布局窗口
     * 返回宿主项目实现插件化容器Activity的Window对象
     */
    Window getImplementWindow();
}
