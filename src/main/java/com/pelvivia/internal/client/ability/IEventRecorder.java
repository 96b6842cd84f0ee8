/*
 * Defines the event store the upload loops read from. A loop takes a snapshot of the stored events
 * of chosen types and sends its events. After the server accepts them, the loop hands the same
 * snapshot back, so only the rows it covered are deleted and events recorded in the meantime stay.
 */
package com.pelvivia.internal.client.ability;

import com.pelvivia.internal.event.IEvent;

import java.util.List;

/** The store of a project's events. */
public interface IEventRecorder {
    EventsSnapshot getEventsSnapshot(int[] eventTypes);

    void recordEvents(List<IEvent> events);

    void removeEventsSnapshot(EventsSnapshot eventsSnapshot);

    /** The stored events of some types up to a row id; removing it deletes just those rows. */
    final class EventsSnapshot {
        private final long maxId;
        private final List<IEvent> events;
        private final int[] eventTypes;

        private EventsSnapshot(long maxId, List<IEvent> events, int[] eventTypes) {
            this.maxId = maxId;
            this.events = events;
            this.eventTypes = eventTypes;
        }

        public static EventsSnapshot create(long maxId, List<IEvent> events, int[] eventTypes) {
            return new EventsSnapshot(maxId, events, eventTypes);
        }

        /**
         * A snapshot is valid only with a positive row id, at least one event and at least one
         * type; EventsCommiter adds a snapshot's events to its batch only when this holds.
         */
        public boolean isValid() {
            return maxId > 0 && events != null && !events.isEmpty() && eventTypes != null && eventTypes.length > 0;
        }

        public long getMaxId() {
            return maxId;
        }

        public int[] getEventTypes() {
            return eventTypes;
        }

        public List<IEvent> getEvents() {
            return events;
        }
    }
}
