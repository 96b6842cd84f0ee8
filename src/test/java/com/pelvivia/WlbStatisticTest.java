package com.pelvivia;

import static com.pelvivia.WlbTestEnv.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.pelvivia.internal.client.WlbClientManager;
import com.pelvivia.internal.client.ability.IEventRecorder;
import com.pelvivia.internal.crash.CrashHandler;
import com.pelvivia.internal.event.EventJsonData;
import com.pelvivia.internal.event.IEvent;
import com.pelvivia.internal.model.DbErrorModel;
import com.pelvivia.internal.model.EventDbRecorder;
import com.standin.server.WlbStatsHandler;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowSystemClock;

import java.io.File;
import java.time.Duration;
import java.util.ArrayList;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class, instrumentedPackages = "com.pelvivia") // own sandbox, see WlbTestEnv
public class WlbStatisticTest {
    private static final int[] COUNT = {IEvent.TYPE_COUNT};
    private Application app;

    @Before
    public void setUp() throws Exception {
        app = WlbTestEnv.initSdk();
    }

    @After
    public void tearDown() {
        System.setProperty("pelvivia.server", com.standin.server.StandInServer.url() + "/wlb");
    }

    /** The data of the events a project uploaded whose field key has the value. */
    private static JSONObject uploaded(String project, String key, String value) {
        for (JSONObject event : WlbStatsHandler.events(project)) {
            JSONObject data = event.optJSONObject("data");
            if (data != null && value.equals(data.optString(key))) return data;
        }
        return null;
    }

    /** How many stored count events of a project have this id. */
    private static int stored(String project, String actionId) {
        IEventRecorder.EventsSnapshot snapshot = EventDbRecorder.get(WlbTestEnv.sdkContext(), project)
                .getEventsSnapshot(COUNT);
        int count = 0;
        for (IEvent event : snapshot == null ? new ArrayList<IEvent>() : snapshot.getEvents()) {
            count += actionId.equals(((EventJsonData) event).getData().optString("actionID")) ? 1 : 0;
        }
        return count;
    }

    @Test
    public void initReadsManifestBecomesReadyAndGetsGuidFromServer() throws Exception {
        assertTrue(Thread.getDefaultUncaughtExceptionHandler() instanceof CrashHandler);
        assertFalse(WlbInfoUtils.getWlbUid(app, "").isEmpty());
        assertFalse(WlbInfoUtils.getWlbUUid(app, "").isEmpty());
        // the guid comes from the server, which echoes the manifest channel as the first channel
        await(() -> !WlbInfoUtils.getWlbGUid(app, "").isEmpty());
        assertEquals("official", WlbStatsHandler.received("guidCreate").get(0).getString("channel"));
        await(() -> "official".equals(WlbInfoUtils.getFirstInstallChannel(WlbTestEnv.sdkContext())));
    }

    @Test
    public void propEventsAreMergedSentAndLeaveTheStore() throws Exception {
        IWlbClient client = WlbStatistic.getAppClient(app);
        client.newPropEvent("open_fortune").pageName("home").send();
        client.newPropEvent("open_fortune").pageName("home").sendNow();
        await(() -> uploaded("constellation", "actionID", "open_fortune") != null);
        assertEquals(2, uploaded("constellation", "actionID", "open_fortune").getInt("count"));
        await(() -> stored("constellation", "open_fortune") == 0);
    }

    @Test
    public void refusedUploadKeepsEventsAndRetriesUntilTaken() throws Exception {
        IWlbClient client = WlbStatistic.newClientBuilder(app).projectName("plugin_news").appKey("news_key")
                .versionName("2.0").versionCode(20).channel("official").build();
        client.onEvent("open_news");
        client.newPropEvent("open_news").sendNow();
        await(() -> stored("plugin_news", "open_news") == 1);
        // the server does not know the project yet: it answers an error and the event stays
        Thread.sleep(500);
        assertEquals(1, stored("plugin_news", "open_news"));
        WlbStatsHandler.registerProject("plugin_news", "news_key");
        await(() -> uploaded("plugin_news", "actionID", "open_news") != null);
        await(() -> stored("plugin_news", "open_news") == 0);
    }

    @Test
    public void serverDownKeepsEventsAndTheRetrySendsThem() throws Exception {
        System.setProperty("pelvivia.server", "http://127.0.0.1:1/wlb");
        WlbStatistic.getAppClient(app).newPropEvent("offline_click").sendNow();
        await(() -> stored("constellation", "offline_click") == 1);
        Thread.sleep(500);
        assertNull(uploaded("constellation", "actionID", "offline_click"));
        assertEquals(1, stored("constellation", "offline_click"));
        tearDown();
        await(() -> uploaded("constellation", "actionID", "offline_click") != null);
        await(() -> stored("constellation", "offline_click") == 0);
    }

    @Test
    public void databaseErrorIsKeptAndSentWithTheNextUploadOfTheSdkClient() throws Exception {
        // a directory where the project's database file should be makes every write fail
        File db = app.getDatabasePath("wlb_db_events_broken_db");
        assertTrue(db.mkdirs());
        IWlbClient client = WlbStatistic.newClientBuilder(app).projectName("broken_db").appKey("k")
                .versionName("1.0").versionCode(1).channel("c").build();
        client.onEvent("lost");
        await(() -> DbErrorModel.getDbError(WlbClientManager.getSelfClient(app).getProjectPrefAccessor()) != null);
        WlbClientManager.getSelfClient(app).newPropEvent("db_probe").sendNow();
        await(() -> uploaded("mbangsdk", "tag", "error_db") != null);
        assertNull(DbErrorModel.getDbError(WlbClientManager.getSelfClient(app).getProjectPrefAccessor()));
    }

    @Test
    public void crashIsReportedAsErrorEventAndSent() throws Exception {
        // crashes are reported at most once a minute; Robolectric's wall clock starts near 0
        ShadowSystemClock.advanceBy(Duration.ofMinutes(2));
        IllegalStateException crash = new IllegalStateException("broken state");
        Thread.getDefaultUncaughtExceptionHandler().uncaughtException(new Thread("worker"), crash);
        assertTrue(WlbTestEnv.CRASHES.contains(crash));
        await(() -> uploaded("constellation", "tag", "app") != null);
        assertTrue(uploaded("constellation", "tag", "app").getString("msg").contains("broken state"));
    }
}
