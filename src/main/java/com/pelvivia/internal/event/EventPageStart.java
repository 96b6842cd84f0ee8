/*
 * Records the opening of a named page with its launch session, version and creation time; an empty
 * page name gives no event.
 */
package com.pelvivia.internal.event;

import android.text.TextUtils;

public class EventPageStart extends AbstractEvent {
    int eventType;
    String page;
    String session;
    String version;
    long timeMills;

    public static EventPageStart create(String page, String launchSession, String versionName) {
        if (TextUtils.isEmpty(page)) return null;
        EventPageStart event = new EventPageStart();
        event.eventType = TYPE_PAGE_START;
        event.page = page;
        event.session = launchSession;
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
