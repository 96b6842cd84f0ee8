/*
 * Builds a self-defined event upload from a header and the json data of each event, without a
 * device message.
 */
package com.pelvivia.internal.bean;

import com.pelvivia.internal.client.ability.IClientImpl;
import com.pelvivia.internal.event.EventJsonData;
import com.pelvivia.internal.event.IEvent;

import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/** Self-defined events (action cheatData): the callers' json objects as they gave them. */
public class BodySelfDefined extends BaseBean {
    BeanHeader header;
    List<JSONObject> events;

    public static BodySelfDefined create(IClientImpl client, List<IEvent> events) {
        BodySelfDefined body = new BodySelfDefined();
        body.header = BeanHeader.create(client);
        body.events = new ArrayList<>();
        for (IEvent event : events) {
            // Every event must be an EventJsonData, otherwise this cast throws ClassCastException.
            // Its json object is added as it was given.
            body.events.add(((EventJsonData) event).getData());
        }
        return body;
    }
}
