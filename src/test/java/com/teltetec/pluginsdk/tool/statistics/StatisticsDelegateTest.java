/*
 * Checks that an event sent through the plugin statistics delegator reaches the local statistics
 * server. The test points pelvivia.server at that server and registers the project name and app
 * key read from resources. It then initialises StatisticsHelper the way the loader does and sends
 * a two-part event, polling the server's recorded events until the joined name shows up.
 */
package com.teltetec.pluginsdk.tool.statistics;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;

import com.common.interactive.tool.statistics.IStatisticsDelegator;
import com.pelvivia.WlbTestEnv;
import com.standin.server.StandInServer;
import com.standin.server.WlbStatsHandler;
import com.teltetec.pluginsdk.plugin.PluginManager;
import com.teltetec.pluginsdk.tool.PluginServiceImpl;
import com.teltetec.shell.R;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.time.Duration;

/*
 * Its own sandbox (instrumentedPackages): these tests start the statistics SDK, whose static worker
 * looper Robolectric quits after them.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class, instrumentedPackages = "com.teltetec.pluginsdk.tool.statistics")
public class StatisticsDelegateTest {

    /** A two-level event of the plugin is uploaded by the SDK's statistics client as both levels. */
    @Test
    public void pluginEventReachesStatisticsServer() throws Exception {
        System.setProperty("pelvivia.server", StandInServer.start() + "/wlb");
        Application app = RuntimeEnvironment.getApplication();
        WlbTestEnv.runAsMainProcess(app);
        String project = app.getString(R.string.plguin_news2345_wlb_project_name);
        // The server accepts events only for a registered project, so it is given the same name
        // and key that StatisticsHelper.init receives below.
        WlbStatsHandler.registerProject(project, app.getString(R.string.plugin_news2345_wlb_appkey));
        PluginManager.getInstance().attachContext(app);
        // as the plugin loader does before it loads the plugin
        StatisticsHelper.init(app, app.getString(R.string.plugin_news2345_wlb_appkey), project, 1, "1.0.0");

        IStatisticsDelegator statistics = new PluginServiceImpl().getStatisticsDelegator();
        // The module "news_list" and action "refresh" are expected to reach the server both as
        // "news_list" and joined as "news_list_refresh".
        statistics.sendEvent("news_list", "refresh");

        // Polls for up to 20 s; each pass advances the main looper by 500 ms so timed uploads come
        // due, sleeps 20 ms for background threads, then rebuilds the text of all recorded events.
        long end = System.currentTimeMillis() + 20000;
        String events = "";
        while (!events.contains("news_list_refresh") && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
            Thread.sleep(20);
            events = "";
            for (JSONObject event : WlbStatsHandler.events(project)) {
                events += event + "\n";
            }
        }
        // Passing events as the message shows what did arrive if the check fails.
        assertTrue(events, events.contains("\"news_list\"") && events.contains("news_list_refresh"));
    }
}
