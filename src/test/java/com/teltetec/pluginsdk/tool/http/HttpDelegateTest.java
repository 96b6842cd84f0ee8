/*
 * Sends GET and POST requests through the HTTP delegator of PluginServiceImpl to the local
 * server's PluginHttpHandler path. The tests read the server's JSON reply, which reports the
 * method, query, form and headers it received, and check that params travel in the query for GET
 * and in the form body for POST. For POST the headers must also arrive as real headers.
 */
package com.teltetec.pluginsdk.tool.http;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;

import com.common.interactive.tool.http.HttpCallback;
import com.common.interactive.tool.http.IHttpDelegator;
import com.standin.server.PluginHttpHandler;
import com.standin.server.StandInServer;
import com.teltetec.pluginsdk.tool.PluginServiceImpl;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.Collections;
import java.util.Map;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class HttpDelegateTest {
    private final Map<String, String> params = Collections.singletonMap("channel", "300101");
    private final Map<String, String> headers = Collections.singletonMap("X-Pass-Id", "p42");

    /**
     * onSuccess stores the body; onError stores text that is not JSON, so the parse at the end
     * fails the test. onFinish releases the latch in either case.
     */
    private JSONObject call(boolean post) throws Exception {
        final CountDownLatch done = new CountDownLatch(1);
        final String[] result = new String[1];
        HttpCallback callback = new HttpCallback() {
            @Override
            public void onStart() {
            }

            @Override
            public void onSuccess(String body, String origin) {
                result[0] = body;
            }

            @Override
            public void onError(Exception e, String url) {
                result[0] = "error " + e;
            }

            @Override
            public void onFinish() {
                done.countDown();
            }
        };
        IHttpDelegator http = new PluginServiceImpl().getIHttpDelegator();
        String url = StandInServer.start() + PluginHttpHandler.PATH;
        // Only the POST call takes the header map; GET sends just the params.
        if (post) {
            http.startHttpForPost(url, headers, params, callback, 5, 5, 5);
        } else {
            http.startHttpForGet(url, params, callback, 5, 5, 5);
        }
        // Pumps the main looper for up to 200 × 50 ms, since the callbacks may be posted to it.
        for (int i = 0; i < 200 && done.getCount() > 0; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            done.await(50, TimeUnit.MILLISECONDS);
        }
        return new JSONObject(result[0]);
    }

    @Test
    public void getSendsParamsInQuery() throws Exception {
        JSONObject got = call(false);
        assertEquals("GET", got.getString("method"));
        assertEquals("300101", got.getJSONObject("query").getString("channel"));
        // The GET params must not also be sent as headers.
        assertFalse(got.getJSONObject("headers").has("channel"));
    }

    @Test
    public void postSendsParamsInBodyAndHeadersAsHeaders() throws Exception {
        JSONObject got = call(true);
        assertEquals("POST", got.getString("method"));
        assertEquals("300101", got.getJSONObject("form").getString("channel"));
        // The reply lists header names in lower case, so "X-Pass-Id" is read back as "x-pass-id";
        // the next line checks it did not leak into the form.
        assertEquals("p42", got.getJSONObject("headers").getString("x-pass-id"));
        assertFalse(got.getJSONObject("form").has("X-Pass-Id"));
    }
}
