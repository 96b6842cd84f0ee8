package com.pelvivia.internal.client.ability;

import com.pelvivia.internal.event.IEvent;

/** Where a client's events go: the local store and upload loops, or the main process. */
public interface IEventDispatcher {
    /**
     * WlbService hands the unpacked events of secondary processes to this method.
     */
    void addEvent(IEvent event);

    void flushAndSendNow();

    void sendNow();

    void startCommit();
}
