/*
 * Wraps another event so it can cross processes. The inner event is packed to a json string
 * together with its type, and getInnerEvent unpacks a new object of that type.
 */
package com.pelvivia.internal.event;

/** Carries an event of a secondary process, with its project, to the service in the main process. */
public class EventRemote extends AbstractEvent {
    int eventType;
    String project;
    int innerType;
    String inner;

    public static EventRemote create(String projectName, IEvent event) {
        // A null project or an event without a positive type gives null, so nothing invalid is
        // wrapped.
        if (projectName == null || !EventUtils.isEventValid(event)) return null;
        EventRemote remote = new EventRemote();
        remote.eventType = TYPE_REMOTE;
        remote.project = projectName;
        remote.innerType = event.getEventType();
        remote.inner = EventUtils.packToStr(event);
        return remote;
    }

    public String getProjectName() {
        return project;
    }

    public AbstractEvent getInnerEvent() {
        return EventUtils.unpackFromStr(inner, innerType);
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
