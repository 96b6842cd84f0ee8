package com.pelvivia.internal.event;

import com.pelvivia.util.json.IJsonAble;

/** One statistic event; only events with a type above 0 are stored and sent. */
public interface IEvent extends IJsonAble {
    /**
     * These values cross processes inside EventRemote and choose the class on unpacking, so they
     * must stay fixed.
     */
    int TYPE_COUNT = 1;
    int TYPE_ERROR = 2;
    int TYPE_LAUNCH_START = 3;
    int TYPE_LAUNCH_END = 4;
    int TYPE_NET_MONITOR = 5;
    int TYPE_POS_CLICK = 6;
    int TYPE_PAGE_START = 7;
    int TYPE_PAGE_USAGE = 8;
    int TYPE_SELF_DEFINED = 9;
    /** An event of another process on its way to the service; never stored. */
    int TYPE_REMOTE = 10;

    int getEventType();
}
