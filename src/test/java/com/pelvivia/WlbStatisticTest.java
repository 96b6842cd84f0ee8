/*
 * Tests the statistics SDK end to end under Robolectric: events are recorded into per-project
 * stores, uploaded to a local server whose WlbStatsHandler keeps what it received, and removed
 * from the store only once taken. Every test starts from WlbTestEnv.initSdk and drives the SDK's
 * worker through await, which moves the clock so delayed uploads and retries run. Because the SDK
 * lives once per process, tests read its stores through WlbTestEnv.sdkContext and put back any
 * global setting they change. The uploaded, stored and tracked helpers let a test check one event
 * on the server side, in the store, or on either side.
 */
package com.pelvivia;

import static com.pelvivia.WlbTestEnv.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.hardware.Sensor;
import android.os.Binder;
import android.os.IBinder;
import android.os.Parcel;
import android.os.RemoteException;
import android.telephony.TelephonyManager;
import android.util.DisplayMetrics;

import com.pelvivia.internal.AppArriveReceiver;
import com.pelvivia.internal.SdkAppState;
import com.pelvivia.internal.bean.BodyCommonMsg;
import com.pelvivia.internal.client.WlbClientManager;
import com.pelvivia.internal.client.WlbService;
import com.pelvivia.internal.client.ability.IEventRecorder;
import com.pelvivia.internal.commiter.ActiveCommiter;
import com.pelvivia.internal.commiter.GuidCommiter;
import com.pelvivia.internal.crash.CrashHandler;
import com.pelvivia.internal.event.EventFactory;
import com.pelvivia.internal.event.EventJsonData;
import com.pelvivia.internal.event.EventRemote;
import com.pelvivia.internal.event.EventUtils;
import com.pelvivia.internal.event.IEvent;
import com.pelvivia.internal.higuard.OrientationUtils;
import com.pelvivia.internal.identify.WlbIdentifier;
import com.pelvivia.internal.model.ActiveStrategy;
import com.pelvivia.internal.model.DbErrorModel;
import com.pelvivia.internal.model.EventDbRecorder;
import com.pelvivia.internal.model.ForegroundRecorder;
import com.pelvivia.internal.model.RemoteConfigManager;
import com.pelvivia.internal.model.SdkUsages;
import com.pelvivia.internal.upgrade.UpgradeManager;
import com.pelvivia.util.WlbDeviceUtils;
import com.pelvivia.util.WlbFileUtils;
import com.pelvivia.util.json.IJsonAble;
import com.pelvivia.util.json.WlbJsonUtils;
import com.standin.server.StandInServer;
import com.standin.server.WlbStatsHandler;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.SensorEventBuilder;
import org.robolectric.shadows.ShadowSensor;
import org.robolectric.shadows.ShadowSystemClock;
import org.robolectric.shadows.ShadowTelephonyManager;

import java.io.File;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class, instrumentedPackages = "com.pelvivia") // own sandbox, see WlbTestEnv
public class WlbStatisticTest {
    /**
     * Type filter passed to getEventsSnapshot so stored only looks at count events.
     */
    private static final int[] COUNT = {IEvent.TYPE_COUNT};
    private Application app;

    @Before
    public void setUp() throws Exception {
        app = WlbTestEnv.initSdk();
    }

    @After
    public void tearDown() {
        // Points the SDK back at the local server; serverDownKeepsEventsAndTheRetrySendsThem also
        // calls this mid-test, which is what lets its retry succeed.
        System.setProperty("pelvivia.server", StandInServer.url() + "/wlb");
    }

    /** The data of the events a project uploaded whose field key has the value. */
    private static JSONObject uploaded(String project, String key, String value) {
        // Returns the data of the first matching event in arrival order, or null when the server
        // has none yet, so callers can poll it inside await.
        for (JSONObject event : WlbStatsHandler.events(project)) {
            JSONObject data = event.optJSONObject("data");
            if (data != null && value.equals(data.optString(key))) return data;
        }
        return null;
    }

    /** How many stored count events of a project have this id. */
    private static int stored(String project, String actionId) {
        // Reads through the SDK's own context, because a later test's Application is not the one
        // the SDK stores under.
        IEventRecorder.EventsSnapshot snapshot = EventDbRecorder.get(WlbTestEnv.sdkContext(), project)
                .getEventsSnapshot(COUNT);
        int count = 0;
        // A null snapshot means nothing is stored and counts as zero; each count event is cast to
        // EventJsonData to reach its actionID.
        for (IEvent event : snapshot == null ? new ArrayList<IEvent>() : snapshot.getEvents()) {
            count += actionId.equals(((EventJsonData) event).getData().optString("actionID")) ? 1 : 0;
        }
        return count;
    }

    @Test
    public void initReadsManifestBecomesReadyAndGetsGuidFromServer() throws Exception {
        // Init chains the SDK's crash handler in front of the one WlbTestEnv installed.
        assertTrue(Thread.getDefaultUncaughtExceptionHandler() instanceof CrashHandler);
        assertFalse(WlbInfoUtils.getWlbUid(app, "").isEmpty());
        assertFalse(WlbInfoUtils.getWlbUUid(app, "").isEmpty());
        // the guid comes from the server, which echoes the manifest channel as the first channel
        await(() -> !WlbInfoUtils.getWlbGUid(app, "").isEmpty());
        // Only the first guidCreate request is checked, since it is the one init sent.
        assertEquals("official", WlbStatsHandler.received("guidCreate").get(0).getString("channel"));
        await(() -> "official".equals(WlbInfoUtils.getFirstInstallChannel(WlbTestEnv.sdkContext())));
    }

    @Test
    public void propEventsAreMergedSentAndLeaveTheStore() throws Exception {
        IWlbClient client = WlbStatistic.getAppClient(app);
        // The queued event and the sendNow event share an action id, so the upload carries one
        // record whose count is 2 rather than two records.
        client.newPropEvent("open_fortune").pageName("home").send();
        client.newPropEvent("open_fortune").pageName("home").sendNow();
        await(() -> uploaded("constellation", "actionID", "open_fortune") != null);
        assertEquals(2, uploaded("constellation", "actionID", "open_fortune").getInt("count"));
        // The store is only emptied once the server accepted the upload, which can come after the
        // upload is seen.
        await(() -> stored("constellation", "open_fortune") == 0);
    }

    @Test
    public void refusedUploadKeepsEventsAndRetriesUntilTaken() throws Exception {
        IWlbClient client = WlbStatistic.newClientBuilder(app).projectName("plugin_news").appKey("news_key")
                .versionName("2.0").versionCode(20).channel("official").build();
        // onEvent and the prop event for the same id are merged, so the store holds one record,
        // not two.
        client.onEvent("open_news");
        client.newPropEvent("open_news").sendNow();
        await(() -> stored("plugin_news", "open_news") == 1);
        // the server does not know the project yet: it answers an error and the event stays
        Thread.sleep(500);
        assertEquals(1, stored("plugin_news", "open_news"));
        // Once the server knows the project and key, the next retry, driven by await moving the
        // clock, is accepted.
        WlbStatsHandler.registerProject("plugin_news", "news_key");
        await(() -> uploaded("plugin_news", "actionID", "open_news") != null);
        await(() -> stored("plugin_news", "open_news") == 0);
    }

    @Test
    public void serverDownKeepsEventsAndTheRetrySendsThem() throws Exception {
        // Nothing answers at this address, so every upload fails while the event stays stored.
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
        // mkdirs must create the directory here; if it already existed the test would not be sure
        // writes fail.
        assertTrue(db.mkdirs());
        IWlbClient client = WlbStatistic.newClientBuilder(app).projectName("broken_db").appKey("k")
                .versionName("1.0").versionCode(1).channel("c").build();
        client.onEvent("lost");
        // The failed write is noted in the SDK's own client preferences, not in the broken
        // project's.
        await(() -> DbErrorModel.getDbError(WlbClientManager.getSelfClient(app).getProjectPrefAccessor()) != null);
        // Any upload by the SDK's own client carries the kept database error, which shows up under
        // its project with tag error_db.
        WlbClientManager.getSelfClient(app).newPropEvent("db_probe").sendNow();
        await(() -> uploaded("mbangsdk", "tag", "error_db") != null);
    }

    @Test
    public void crashIsReportedAsErrorEventAndSent() throws Exception {
        IllegalStateException crash = new IllegalStateException("broken state");
        // Calls the installed handler directly instead of crashing a thread, so the test process
        // keeps running.
        Thread.getDefaultUncaughtExceptionHandler().uncaughtException(new Thread("worker"), crash);
        // Shows the SDK passed the crash on to the previous handler after recording it.
        assertTrue(WlbTestEnv.CRASHES.contains(crash));
        await(() -> uploaded("constellation", "tag", "app") != null);
        // The crash message is carried in the error event's msg field.
        assertTrue(uploaded("constellation", "tag", "app").getString("msg").contains("broken state"));
    }

    @Test
    public void identifiersComeFromTheDeviceAndTheCachedOnesStay() {
        ShadowTelephonyManager telephony = shadowOf(app.getSystemService(TelephonyManager.class));
        telephony.setImei(0, "861234567890123");
        telephony.setSubscriberId("460001234567890");
        telephony.setSimSerialNumber("89860012345678901234");
        assertEquals("861234567890123", WlbInfoUtils.getIMEI(app, ""));
        // The new IMEI is ignored: the first value read is cached and returned from then on.
        telephony.setImei(0, "869999999999999");
        assertEquals("861234567890123", WlbInfoUtils.getIMEI(app, ""));
        assertEquals("460001234567890", WlbInfoUtils.getIMSI(app, ""));
        assertEquals("89860012345678901234", WlbInfoUtils.getICCID(app, ""));
        // Matches the ANDROID_ID that WlbTestEnv.initSdk writes into secure settings.
        assertEquals("5e1f0a7c9b3d2e41", WlbInfoUtils.getAndroidID(app, ""));
        DisplayMetrics metrics = app.getResources().getDisplayMetrics();
        // Resolution is written as width, an asterisk, then height, in pixels.
        assertEquals(metrics.widthPixels + "*" + metrics.heightPixels, WlbDeviceUtils.getResolution(app));
    }

    @Test
    public void activityPagesLaunchForegroundTimeAndUsedDaysAreTracked() throws Exception {
        // the SDK watches the Application it was started with; Robolectric gives each test a new one
        if (WlbTestEnv.sdkContext() != app) {
            // Without this, the activity below would run unseen by the SDK when an earlier test
            // initialised it.
            app.registerActivityLifecycleCallbacks(SdkAppState.getActLifeMonitor());
        }
        ActivityController<Activity> controller = Robolectric.buildActivity(Activity.class).setup();
        String page = controller.get().getLocalClassName();
        // Advanced between resume and pause so the page's recorded duration is at least 5000 ms.
        ShadowSystemClock.advanceBy(Duration.ofSeconds(5));
        // Pausing and stopping ends the page visit, producing the page usage event.
        controller.pause().stop();
        await(() -> tracked(IEvent.TYPE_PAGE_USAGE, "page", page) != null);
        assertTrue(tracked(IEvent.TYPE_PAGE_USAGE, "page", page).getLong("duration") >= 5000);
        assertNotNull(tracked(IEvent.TYPE_PAGE_START, "page", page));
        // a launch start is sent at once
        await(() -> WlbStatsHandler.events("constellation").toString().contains("\"eventType\":3"));
        assertTrue(ForegroundRecorder.getTotalStayMillis(app) >= 5000);
        // Only one day has passed on the fixed wall clock, so one day of use is counted.
        assertEquals(1, SdkUsages.getUseDaysCout(app));
    }

    /** The main project's event of a type whose field has the value, uploaded or still stored. */
    private static JSONObject tracked(int type, String key, String value) {
        // Copies the server's list before adding stored events to it, so the server's record is
        // left unchanged.
        List<JSONObject> events = new ArrayList<>(WlbStatsHandler.events("constellation"));
        IEventRecorder.EventsSnapshot snapshot = EventDbRecorder.get(WlbTestEnv.sdkContext(), "constellation")
                .getEventsSnapshot(new int[]{type});
        for (IEvent event : snapshot == null ? new ArrayList<IEvent>() : snapshot.getEvents()) {
            // Stored events are packed to JSON so they can be matched like uploaded ones.
            events.add(WlbJsonUtils.packToJson(event));
        }
        for (JSONObject event : events) {
            if (event.optInt("eventType") == type && value.equals(event.optString(key))) return event;
        }
        return null;
    }

    @Test
    public void eventOfAnotherProcessReachesTheClientOfItsProject() throws Exception {
        // Binder the SDK service hands to clients, created directly instead of through a bound
        // connection.
        IBinder binder = Robolectric.buildService(WlbService.class).create().get().onBind(new Intent());
        // seen from another process: the binder has no local interface, so the call goes by Parcel
        IWlbService service = IWlbService.Stub.asInterface(new Binder() {
            @Override
            protected boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
                return binder.transact(code, data, reply, flags);
            }
        });
        JSONObject data = new JSONObject().put("actionID", "remote_open").put("count", 1);
        // The event names its project, which decides the client that records it.
        service.addEvent(EventUtils.packToStr(EventRemote.create("constellation",
                EventFactory.createCountPropEvent(data))));
        // Either side is accepted because the event may already be uploaded and removed from the
        // store when checked.
        await(() -> stored("constellation", "remote_open") == 1
                || uploaded("constellation", "actionID", "remote_open") != null);
    }

    @Test
    public void hotAppsAreSentAndRemoteConfigSwitchesTheAngleSampling() throws Exception {
        // The filter package list ships as a resource; this only checks it is there and holds a
        // known entry.
        assertTrue(Arrays.asList(app.getResources().getStringArray(R.array.wlb_hot_apps_filter_packages))
                .contains("com.android.chrome"));
        // the server's filter list names this app, which is installed
        await(() -> !WlbStatsHandler.received("installData").isEmpty());
        assertTrue(WlbStatsHandler.received("installData").get(0).toString().contains("com.runji.constellation"));
        // The server's next remote config turns on screen angle sampling.
        WlbStatsHandler.setScreenAngle(true);
        RemoteConfigManager.updateConfigIfNeed(app);
        // updateConfigIfNeed applies the config at once, starting the orientation sensor.
        assertTrue(OrientationUtils.isStarted());
        IWlbClient client = WlbStatistic.getAppClient(app);
        assertTrue(client.getCommonMsg().has(BodyCommonMsg.KEY_ANGLE));
        // The variant without hlguard leaves out the angle even while sampling runs.
        assertFalse(client.getCommonMsgWithoutHlguard().has(BodyCommonMsg.KEY_ANGLE));
        WlbStatsHandler.setScreenAngle(false);
        // Switched back off, since the SDK and its sensor outlive this test.
        OrientationUtils.getInstance().stop();
    }

    @Test
    public void oldSdkPreferencesAreMigratedAndRemoved() {
        // Writes the preferences file an older SDK used, with an IMEI and a day count.
        app.getSharedPreferences("tongji2345", Context.MODE_PRIVATE).edit()
                .putString("tj_imei", "860000000000001").putInt("local_day_count", 12).commit();
        UpgradeManager.upgradeAndMigrageIfNeed(app);
        assertEquals("860000000000001", WlbDeviceUtils.getIMEIUseCache(app, ""));
        assertEquals(12, SdkUsages.getUseDaysCout(app));
        // The old file is deleted once its values are copied over.
        assertFalse(WlbFileUtils.getSharedPrefFile(app, "tongji2345").exists());
    }

    @Test
    public void changedDeviceIdentifiersUpdateTheGuidRecord() throws Exception {
        // The update only makes sense once a guid exists.
        await(() -> !WlbInfoUtils.getWlbGUid(app, "").isEmpty());
        Context sdk = WlbTestEnv.sdkContext();
        // The SDK reads the IMEI through its own context, so the change is made on that context's
        // telephony service.
        shadowOf(sdk.getSystemService(TelephonyManager.class)).setImei(0, "861111111111111");
        // Starts a commit loop by hand; await moves the clock so it runs and sends the changed
        // identifiers.
        new GuidCommiter(WlbClientManager.getMainClient(app)).startLoopCommit();
        await(() -> WlbStatsHandler.received("guidUpdate").toString().contains("861111111111111"));
        JSONObject update = WlbStatsHandler.received("guidUpdate").get(0);
        // The update goes to the same guid that was created earlier.
        assertEquals(WlbInfoUtils.getWlbGUid(app, ""), update.getString("guid"));
    }

    @Test
    public void newInstallOfTheSimCardIsReportedAfterUseAndKept() throws Exception {
        Context sdk = WlbTestEnv.sdkContext();
        shadowOf(sdk.getSystemService(TelephonyManager.class)).setSubscriberId("460009876543210");
        ActivityController<Activity> controller = Robolectric.buildActivity(Activity.class).setup();
        // Marks the app as in the foreground, which the active report requires.
        ForegroundRecorder.onResume(controller.get());
        ActiveCommiter commiter = new ActiveCommiter(WlbClientManager.getMainClient(app));
        commiter.startLoopCommit();
        await(() -> ActiveStrategy.hasSendNewly(sdk));
        assertTrue(WlbStatsHandler.received("sendData").toString().contains("\"active_type\":\"newly\""));
        // Only the new install report is sent; the activation report is not yet due.
        assertFalse(ActiveStrategy.hasSendActive(sdk));
        // the activation report waits two days after it
        assertEquals(2 * 24 * 3600, ActiveStrategy.getActiveIntervalSeconds(sdk));
    }

    @Test
    public void appArriveIsSentOnceTheDeviceWasOnlineForTheInterval() throws Exception {
        // One hour online is needed before the app arrive report.
        WlbConfigure.setAppArriveIntervalHours(1);
        shadowOf(app.getSystemService(TelephonyManager.class)).setSimState(TelephonyManager.SIM_STATE_READY);
        AppArriveReceiver.registerIfNeed(app);
        // The receiver first records the network state; the interval is measured from this record.
        await(() -> SdkUsages.getGlobalPref(app).getString("app_arrive_net_record", null) != null);
        // Two hours is past the one hour interval, so the broadcast below completes the report.
        ShadowSystemClock.advanceBy(Duration.ofHours(2));
        app.sendBroadcast(new Intent("com.pelvivia.ACTION_APP_ARRIVE").setPackage(app.getPackageName()));
        await(() -> AppArriveReceiver.isAppArriveComplete(app));
        // 3600000 ms is the one hour interval, sent as the throttle.
        assertEquals(3600000, WlbStatsHandler.received("session").get(0).getLong("throttleMills"));
        // Switched off because the setting is global to the SDK.
        WlbConfigure.setAppArriveEnable(false);
    }

    @Test
    public void settersReachTheHeaderAndTheLocationKeepsLatitudeAndLongitude() throws Exception {
        IWlbClient client = WlbStatistic.newClientBuilder(app).projectName("setters_demo").appKey("k")
                .versionName("1.0").versionCode(1).channel("c").build();
        client.setPassId("u1001");
        client.setPhone("1380013800");
        // The second phone replaces the first.
        client.setPhone("13800138000");
        client.setHeaderExtend("{\"plugin\":\"news\"}");
        client.setVersionName("1.2.0");
        JSONObject header = client.getHeaderInfo();
        assertEquals("u1001", header.getString("passId"));
        assertEquals("13800138000", header.getString("phone"));
        assertEquals("{\"plugin\":\"news\"}", header.getString("headerExtend"));
        assertEquals("1.2.0", header.getString("versionName"));
        // Longitude is the first argument and latitude the second.
        client.setLocation(116.397, 39.909);
        // Delta 0: the values must come back exactly as given.
        assertEquals(39.909, client.getCommonMsg().getDouble("latitude"), 0);
        assertEquals(116.397, client.getCommonMsg().getDouble("longitude"), 0);
    }

    @Test
    public void selfDefinedEventsGoToTheirOwnAction() throws Exception {
        WlbStatsHandler.registerProject("selfdef_demo", "k2");
        IWlbClient client = WlbStatistic.newClientBuilder(app).projectName("selfdef_demo").appKey("k2")
                .versionName("1.0").versionCode(1).channel("c").build();
        client.onSelfDefinedEvent(new JSONObject().put("risk", "emulator"));
        // Self-defined events go to the server's cheatData action.
        await(() -> WlbStatsHandler.received("cheatData").toString().contains("emulator"));
        // They are not among the project's ordinary events.
        assertFalse(WlbStatsHandler.events("selfdef_demo").toString().contains("emulator"));
    }

    @Test
    public void noAngleFromAnAccelerometerEventBeforeAMagneticOne() {
        List<Float> angles = new ArrayList<>();
        OrientationUtils orientation = OrientationUtils.getInstance();
        orientation.init(app);
        orientation.registerChangedListener(angles::add);
        float[] upright = {0, 9.81f, 0};
        orientation.onSensorChanged(SensorEventBuilder.newBuilder(ShadowSensor.newInstance(Sensor.TYPE_ACCELEROMETER), upright).build());
        // An accelerometer reading alone gives no angle, since none is reported before a magnetic
        // one.
        assertTrue(angles.isEmpty());
        orientation.onSensorChanged(SensorEventBuilder.newBuilder(ShadowSensor.newInstance(Sensor.TYPE_MAGNETIC_FIELD), new float[]{0, 20, -40}).build());
        // With both readings present, this accelerometer event yields one angle.
        orientation.onSensorChanged(SensorEventBuilder.newBuilder(ShadowSensor.newInstance(Sensor.TYPE_ACCELEROMETER), upright).build());
        assertEquals(1, angles.size());
        // Gravity straight along the y axis gives an angle of -90 degrees, within 0.1.
        assertEquals(-90f, angles.get(0), 0.1f);
        orientation.unRegisterChangedListener();
        // Unregistered and stopped because the orientation instance is a singleton kept between
        // tests.
        orientation.stop();
    }

    /**
     * Filled by WlbJsonUtils from JSON; each list's element type is taken from its generic
     * parameter.
     */
    public static class NumberLists implements IJsonAble {
        List<Long> ids;
        List<Float> rates;
        List<Double> shares;
    }

    @Test
    public void numberListsKeepTheirElementType() {
        // The integers 2 in rates and 1 in shares test that whole numbers still become Float and
        // Double, not Integer or Long.
        NumberLists lists = WlbJsonUtils.unpackFromJsonStr("{\"ids\":[1,2],\"rates\":[0.5,2],\"shares\":[1,0.25]}",
                NumberLists.class);
        assertEquals(Arrays.asList(1L, 2L), lists.ids);
        assertEquals(Arrays.asList(0.5f, 2f), lists.rates);
        assertEquals(Arrays.asList(1d, 0.25d), lists.shares);
    }

    @Test
    public void forcedUidAndUuidReplaceTheCachedOnes() {
        Context sdk = WlbTestEnv.sdkContext();
        String uid = WlbIdentifier.getUID(sdk, "");
        String uuid = WlbIdentifier.getUUID(sdk, "");
        // With the force flag true, the new values replace the cached ones.
        WlbIdentifier.saveUid(sdk, "uid_replaced", true);
        WlbIdentifier.saveUUid(sdk, "uuid_replaced", true);
        assertEquals("uid_replaced", WlbIdentifier.getUID(sdk, ""));
        assertEquals("uuid_replaced", WlbIdentifier.getUUID(sdk, ""));
        // The original identifiers are put back for later tests in the same process.
        WlbIdentifier.saveUid(sdk, uid, true);
        WlbIdentifier.saveUUid(sdk, uuid, true);
    }

    @Test
    public void databaseErrorsOfOneProjectLeaveAnotherProjectsEventsAlone() throws Exception {
        Context sdk = WlbTestEnv.sdkContext();
        List<IEvent> events = Collections.singletonList(
                EventFactory.createCountPropEvent(new JSONObject().put("actionID", "kept")));
        // The healthy project gets one event before the other project starts failing.
        EventDbRecorder.get(sdk, "healthy_db").recordEvents(events);
        assertTrue(sdk.getDatabasePath("wlb_db_events_failing_db").mkdirs());
        // Three failing writes, all in vain, since a directory blocks the failing project's
        // database file.
        for (int i = 0; i < 3; i++) {
            EventDbRecorder.get(sdk, "failing_db").recordEvents(events);
        }
        // The healthy project's store still holds exactly its one event.
        assertEquals(1, stored("healthy_db", "kept"));
    }
}
