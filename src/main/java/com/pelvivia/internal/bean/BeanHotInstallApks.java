package com.pelvivia.internal.bean;

import com.pelvivia.util.json.IJsonAble;

import java.util.List;

/** The installed apps found on the hot-app filter list, and how many third-party apps there are. */
public class BeanHotInstallApks implements IJsonAble {
    List<HotApp> apps;
    int thirdAppCount;

    /**
     * The list is stored as given and is not copied.
     */
    public static BeanHotInstallApks create(List<HotApp> hotApps, int thirdAppCount) {
        BeanHotInstallApks bean = new BeanHotInstallApks();
        bean.apps = hotApps;
        bean.thirdAppCount = thirdAppCount;
        return bean;
    }

    public static class HotApp implements IJsonAble {
        String label;
        String pkg;

        public HotApp() {
        }

        public HotApp(String label, String pkg) {
            this.label = label;
            this.pkg = pkg;
        }
    }
}
