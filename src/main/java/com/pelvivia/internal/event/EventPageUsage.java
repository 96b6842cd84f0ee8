/*
 * Records the time spent on a named page, with a count, version and creation time; an empty page
 * name or a duration of zero or less gives no event.
 */
package com.pelvivia.internal.event;

import android.text.TextUtils;

public class EventPageUsage extends AbstractEvent {
    int eventType;
    String page;
    long duration;
    int count;
    String version;
    long timeMills;

    public static EventPageUsage create(String page, long durationMs, int count, String versionName) {
        if (TextUtils.isEmpty(page) || durationMs <= 0) return null;
        EventPageUsage event = new EventPageUsage();
        event.eventType = TYPE_PAGE_USAGE;
        event.page = page;
        event.duration = durationMs;
        event.count = count;
        event.version = versionName;
        event.timeMills = System.currentTimeMillis();
        return event;
    }

    @Override
    public int getEventType() {
        return eventType;
    }

    @Override
    void setEventType(int eventType) {
        this.eventType = eventType;
    }
}
