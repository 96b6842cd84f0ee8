/*
 * Tests the report client against a local HTTP server, with JSON posts and a Robolectric looper
 * clock. Before each test, the system property bigdata.report.host is pointed at the server, and a
 * fresh project is registered with key "key1". Each client built here reports every finished call
 * to its statistics interceptor, which queues the status map for nextEvent to take. uploads()
 * keeps only the uploads that the server recorded for this test's project. Batch timing follows
 * Robolectric's main looper clock, so idling the looper is what lets the post delay run out.
 */
package com.seltarel.light2345.bigdatasdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.galdetix.ads.utils.JsonHelper;
import com.standin.server.ReportHandler;
import com.standin.server.StandInServer;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class ReportSDKClientTest {
    /**
     * The interceptor may run on another thread, so a blocking queue hands its maps to the test
     * thread; JUnit makes a new test instance per test, so the queue starts empty each time.
     */
    private final BlockingQueue<Map<String, String>> events = new LinkedBlockingQueue<>();
    private String project;

    @Before
    public void pointAtServer() {
        // Must be set before any client is built; serverRefusalAndUnreachableServerAreReported
        // overwrites it partway through to reach a closed port.
        System.setProperty("bigdata.report.host", StandInServer.start() + "/bigdata");
        // The nanoTime suffix gives each test its own project, because ReportHandler keeps uploads
        // from earlier tests and uploads() filters by project.
        project = "constellation-" + System.nanoTime();
        ReportHandler.register(project, "key1");
    }

    private ReportSDKClient client(String appKey) {
        // Threshold 20 and delay 1000 ms are what batchFlushesAtThresholdAndAfterDelay counts on:
        // 20 batched events flush at once, and fewer wait 1000 ms of looper time.
        ReportSDKClient client = new ReportSDKClient.Builder().setProjectName(project).setAppKey(appKey)
                .setUid("u1").setPostThreshold(20).setPostDelay(1000).build(RuntimeEnvironment.getApplication());
        client.setJsonProcessor(data -> JsonHelper.getInstance().toJson(data));
        client.setStatisticsInterceptor((context, data) -> {
            // Skipping status "0" means each queued map is a final result; the tests below expect
            // "1" for a completed upload, "2" for a refusal and "8" for an unreachable server.
            if (!"0".equals(data.get("status"))) { // 0 = call started
                events.add(data);
            }
        });
        return client;
    }

    private Map<String, String> nextEvent() throws InterruptedException {
        // Waits up to 10 s, since the upload finishes off the test thread; a null means no result
        // arrived in time.
        Map<String, String> event = events.poll(10, TimeUnit.SECONDS);
        assertTrue("no report status", event != null);
        return event;
    }

    private List<ReportHandler.Upload> uploads() {
        List<ReportHandler.Upload> mine = new java.util.ArrayList<>();
        // ReportHandler.uploads() holds every project's uploads, so only those whose project
        // equals this test's are kept, in recorded order.
        for (ReportHandler.Upload upload : ReportHandler.uploads()) {
            if (upload.project.equals(project)) {
                mine.add(upload);
            }
        }
        return mine;
    }

    @Test
    public void batchFlushesAtThresholdAndAfterDelay() throws Exception {
        ReportSDKClient client = client("key1");
        // The 20th call reaches the threshold of 20, so this batch is sent without advancing the
        // clock.
        for (int i = 0; i < 20; i++) {
            client.reportBatch("click", Collections.singletonMap("n", i));
        }
        Map<String, String> event = nextEvent();
        assertEquals("1", event.get("status"));
        assertEquals("20", event.get("count"));
        assertEquals(20, uploads().get(0).body.getJSONArray("data").length());

        client.reportBatch("click", Collections.singletonMap("n", 20));
        client.reportBatch("click", Collections.singletonMap("n", 21));
        // Two pending events stay below the threshold; at 999 ms the 1000 ms delay has not run
        // out, so there is still one upload. One more millisecond sends a second batch with count
        // "2".
        ShadowLooper.idleMainLooper(999, TimeUnit.MILLISECONDS);
        assertEquals(1, uploads().size());
        ShadowLooper.idleMainLooper(1, TimeUnit.MILLISECONDS);
        assertEquals("2", nextEvent().get("count"));
        // Index 1 of the second upload holds n = 21, so events keep the order in which they were
        // reported.
        assertEquals(21, uploads().get(1).body.getJSONArray("data").getJSONObject(1).getInt("n"));
    }

    @Test
    public void immediateReportsCarryHeaderAndData() throws Exception {
        ReportSDKClient client = client("key1");
        client.reportImmediately("show", Collections.singletonMap("id", "a"));
        assertEquals("1", nextEvent().get("status"));
        // Both maps go out in a single call, and the interceptor's count "2" shows they share one
        // upload.
        client.reportListImmediately("show", new java.util.ArrayList<>(Arrays.asList(Collections.singletonMap("id", "b"),
                Collections.singletonMap("id", "c"))));
        assertEquals("2", nextEvent().get("count"));

        JSONObject first = uploads().get(0).body;
        assertEquals("show", uploads().get(0).module);
        assertEquals("a", first.getJSONArray("data").getJSONObject(0).getString("id"));
        // The uid comes from the header block set by setUid, not from the data entries.
        assertEquals("u1", first.getJSONObject("header").getString("uid"));
        assertEquals("com.runji.constellation", first.getJSONObject("header").getString("package_name"));
        assertEquals("c", uploads().get(1).body.getJSONArray("data").getJSONObject(1).getString("id"));
    }

    @Test
    public void serverRefusalAndUnreachableServerAreReported() throws Exception {
        // "wrong-key" was never registered with ReportHandler, so the server refuses it; the
        // result is status "2" with the server's 403 as biz_code.
        client("wrong-key").reportImmediately("show", Collections.singletonMap("id", "a"));
        Map<String, String> refused = nextEvent();
        assertEquals("2", refused.get("status"));
        assertEquals("403", refused.get("biz_code"));

        // Binding port 0 picks a free port, and closing it leaves nothing listening there, so the
        // connection fails.
        java.net.ServerSocket closed = new java.net.ServerSocket(0);
        closed.close();
        System.setProperty("bigdata.report.host", "http://127.0.0.1:" + closed.getLocalPort());
        client("key1").reportImmediately("show", Collections.singletonMap("id", "a"));
        // Status "8" marks the failed connection, and no upload is recorded for the project.
        assertEquals("8", nextEvent().get("status"));
        assertTrue(uploads().isEmpty());
    }

    @Test
    public void missingUidStopsEveryReport() throws Exception {
        // No setUid here; the test expects that neither immediate nor batched reports reach the
        // server.
        ReportSDKClient client = new ReportSDKClient.Builder().setProjectName(project).setAppKey("key1")
                .build(RuntimeEnvironment.getApplication());
        client.reportImmediately("show", Collections.singletonMap("id", "a"));
        client.reportBatch("show", Collections.singletonMap("id", "a"));
        // Idling 2 s of looper time is past the 1000 ms post delay, and the 300 ms sleep gives
        // background sends time to land before the check.
        ShadowLooper.idleMainLooper(2, TimeUnit.SECONDS);
        Thread.sleep(300);
        assertTrue(uploads().isEmpty());
    }
}
