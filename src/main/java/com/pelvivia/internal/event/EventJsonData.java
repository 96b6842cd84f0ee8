package com.pelvivia.internal.event;

import org.json.JSONObject;

/** An event whose content is one json object (count, error, launch, net, click, self-defined). */
public class EventJsonData extends AbstractEvent {
    int eventType;
    JSONObject data;

    /**
     * The public no-argument constructor lets WlbJsonUtils build instances when unpacking.
     */
    public EventJsonData() {
    }

    EventJsonData(int eventType, JSONObject data) {
        this.eventType = eventType;
        this.data = data;
    }

    public JSONObject getData() {
        return data;
    }

    @Override
    public int getEventType() {
        // Without data the type reads 0, so the event counts as invalid and is dropped.
        return data == null ? 0 : eventType;
    }

    @Override
    void setEventType(int eventType) {
        this.eventType = eventType;
    }
}
