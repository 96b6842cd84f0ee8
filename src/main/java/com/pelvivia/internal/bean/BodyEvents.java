/*
 * Builds one upload body from a list of stored events: each is packed to its own json object by
 * WlbJsonUtils, next to a fresh header and device message.
 */
package com.pelvivia.internal.bean;

import com.pelvivia.internal.client.ability.IClientImpl;
import com.pelvivia.internal.event.IEvent;
import com.pelvivia.util.json.WlbJsonUtils;

import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/** Stored events sent in one request (action sendData); each event keeps its eventType. */
public class BodyEvents extends BaseBean {
    BeanHeader header;
    BodyCommonMsg common;
    List<JSONObject> events;

    public static BodyEvents create(IClientImpl client, List<IEvent> events) {
        BodyEvents body = new BodyEvents();
        body.header = BeanHeader.create(client);
        body.common = BodyCommonMsg.create(client);
        // events must not be null. An empty list gives an empty array, and the input order is
        // kept.
        body.events = new ArrayList<>();
        for (IEvent event : events) {
            body.events.add(WlbJsonUtils.packToJson(event));
        }
        return body;
    }
}
