/*
 * Converts events to and from stored json strings, choosing the event class by type, and filters
 * and merges event lists before upload.
 */
package com.pelvivia.internal.event;

import android.text.TextUtils;

import com.pelvivia.util.json.WlbJsonUtils;

import org.json.JSONObject;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class EventUtils {
    public static boolean isEventValid(IEvent event) {
        return event != null && event.getEventType() > 0;
    }

    public static String packToStr(IEvent event) {
        return WlbJsonUtils.packToJsonStr(event);
    }

    /** Unpacks stored content into the event class of its type, and gives it that type. */
    public static AbstractEvent unpackFromStr(String content, int eventType) {
        // Empty content or a type of zero or less gives null.
        if (TextUtils.isEmpty(content) || eventType <= 0) return null;
        Class<? extends AbstractEvent> cls;
        switch (eventType) {
            case IEvent.TYPE_PAGE_START:
                cls = EventPageStart.class;
                break;
            case IEvent.TYPE_PAGE_USAGE:
                cls = EventPageUsage.class;
                break;
            case IEvent.TYPE_REMOTE:
                cls = EventRemote.class;
                break;
            // Every other type, including count, error and launch events, is read as
            // EventJsonData.
            default:
                cls = EventJsonData.class;
        }
        AbstractEvent event = WlbJsonUtils.unpackFromJsonStr(content, cls);
        if (event != null) {
            // The type comes from the argument, so the result's type follows the caller rather
            // than whatever the stored json held.
            event.setEventType(eventType);
        }
        return event;
    }

    /**
     * Drops invalid events; with mergeCount, count events that differ only in count and time become
     * one event holding the summed count, e.g. two "open" events give one with count 2.
     */
    public static List<IEvent> mergeEvents(List<IEvent> events, boolean mergeCount) {
        List<IEvent> result = new ArrayList<>();
        if (events == null) return result;
        Map<String, JSONObject> counted = new LinkedHashMap<>();
        for (IEvent event : events) {
            if (!isEventValid(event)) continue;
            // Without mergeCount, and for every type other than count, valid events pass through
            // in their order.
            if (!mergeCount || event.getEventType() != IEvent.TYPE_COUNT) {
                result.add(event);
                continue;
            }
            // The cast assumes count events are EventJsonData, which is how the factory and
            // unpacking create them.
            JSONObject data = ((EventJsonData) event).getData();
            JSONObject keyJson;
            try {
                // A copy is stripped, so the event's own data keeps its count and time.
                keyJson = new JSONObject(data.toString());
            } catch (Exception e) {
                result.add(event);
                continue;
            }
            keyJson.remove("count");
            keyJson.remove("timeMills");
            // The key is the json text without count and time, e.g. the same text for two "open"
            // events sent at different times.
            String key = keyJson.toString();
            JSONObject first = counted.get(key);
            if (first == null) {
                // The first event's own data object is stored, so later duplicates add into it,
                // and only that first event stays in the result.
                counted.put(key, data);
                result.add(event);
            } else {
                try {
                    // A missing count counts as 1, so two events without counts merge to count 2.
                    first.put("count", first.optInt("count", 1) + data.optInt("count", 1));
                } catch (Exception ignored) {
                    // count is a plain number
                }
            }
        }
        return result;
    }
}
