package com.pelvivia.internal.event;

import com.pelvivia.util.json.WlbJsonUtils;

/**
 * Base of the stored events. Json packing only sees the fields a class declares itself, so each
 * event declares its own eventType field.
 */
public abstract class AbstractEvent implements IEvent {
    /**
     * EventUtils sets the type after unpacking, overriding what the json held.
     */
    abstract void setEventType(int eventType);

    @Override
    public String toString() {
        return getClass().getSimpleName() + WlbJsonUtils.packToJsonStr(this);
    }
}
