/*
 * Checks JsonUtils' round trip and its handling of null and broken input. It also checks that
 * Robolectric, though given a plain Application, still loads the app's manifest package and string
 * resources.
 */
package com.zenrilio.httplibrary.json;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.app.Application;

import com.zalritra.appfleet.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.Collections;
import java.util.Map;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class JsonUtilsTest {

    @Test
    public void roundTripsAndSwallowsBadJson() {
        String json = JsonUtils.toJson(Collections.singletonMap("sign", "aries"));
        assertEquals("{\"sign\":\"aries\"}", json);
        // The raw Map.class gives an untyped map, assigned here without a type check.
        Map<String, String> back = JsonUtils.fromJson(json, Map.class);
        assertEquals("aries", back.get("sign"));
        // Null serializes to an empty string, and unparsable or empty JSON gives null instead of
        // an exception.
        assertEquals("", JsonUtils.toJson(null));
        assertNull(JsonUtils.fromJson("{broken", Map.class));
        assertNull(JsonUtils.fromJson("", Map.class));
    }

    @Test
    public void robolectricLoadsTheAppsManifestAndResources() {
        Application app = RuntimeEnvironment.getApplication();
        assertEquals("com.runji.constellation", app.getPackageName());
        assertEquals("星座运势", app.getString(R.string.app_name));
    }
}
