/*
 * Builds json-backed events of fixed types. The count, net and self-defined builders wrap a given
 * json object and return null for a null one. The others fill a new object from key and value
 * pairs and stamp error and click events with the current time.
 */
package com.pelvivia.internal.event;

import com.pelvivia.util.WlbLogger;

import org.json.JSONException;
import org.json.JSONObject;

public class EventFactory {
    private static final String TAG = "EventFactory";

    public static EventJsonData createCountPropEvent(JSONObject json) {
        // The json object is kept by reference, so later changes to it show in the event.
        return json == null ? null : new EventJsonData(IEvent.TYPE_COUNT, json);
    }

    public static EventJsonData createEventNetMonitor(JSONObject json) {
        return json == null ? null : new EventJsonData(IEvent.TYPE_NET_MONITOR, json);
    }

    public static EventJsonData createEventSelfDefined(JSONObject json) {
        return json == null ? null : new EventJsonData(IEvent.TYPE_SELF_DEFINED, json);
    }

    public static EventJsonData createEventError(String tag, String msg, String versionName) {
        return create(IEvent.TYPE_ERROR, "tag", tag, "msg", msg, "version", versionName,
                "timeMills", System.currentTimeMillis());
    }

    public static EventJsonData createEventLaunchStart(String sessionId, long startMills) {
        return create(IEvent.TYPE_LAUNCH_START, "sessionId", sessionId, "startMills", startMills);
    }

    public static EventJsonData createEventLaunchEnd(String sessionId, long endMills, long durationMills) {
        return create(IEvent.TYPE_LAUNCH_END, "sessionId", sessionId, "endMills", endMills,
                "duration", durationMills);
    }

    public static EventJsonData createEventPosClick(String eventId, float x, float y, String versionName) {
        // The coordinates are widened to double before going into the json.
        return create(IEvent.TYPE_POS_CLICK, "actionID", eventId, "x", (double) x, "y", (double) y,
                "version", versionName, "timeMills", System.currentTimeMillis());
    }

    /** keyValues: key, value, key, value ... */
    private static EventJsonData create(int type, Object... keyValues) {
        JSONObject json = new JSONObject();
        try {
            // Pairs are read two at a time and an odd trailing key is ignored; e.g. five arguments
            // give two entries.
            for (int i = 0; i + 1 < keyValues.length; i += 2) {
                // putOpt skips a pair whose key or value is null, so a null session or version
                // just leaves that key out.
                json.putOpt((String) keyValues[i], keyValues[i + 1]);
            }
        } catch (JSONException e) {
            WlbLogger.t(TAG).e(e, "create event error");
            return null;
        }
        return new EventJsonData(type, json);
    }
}
