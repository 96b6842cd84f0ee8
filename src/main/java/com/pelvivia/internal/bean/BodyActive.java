/*
 * Builds the body of a new-install or activation report for one SIM card. It holds a fresh header
 * and device message, the type (TYPE_NEWLY or TYPE_ACTIVE, sent as "active_type"), the given IMSI
 * and the creation time.
 */
package com.pelvivia.internal.bean;

import com.pelvivia.annotations.WlbJsonAlias;
import com.pelvivia.internal.client.ability.IClientImpl;

/** A new-install ("newly") or activation ("active") report of one SIM card (action sendData). */
public class BodyActive extends BaseBean {
    public static final String TYPE_NEWLY = "newly";
    public static final String TYPE_ACTIVE = "active";

    BeanHeader header;
    BodyCommonMsg common;
    @WlbJsonAlias("active_type")
    String activeType;
    String imsi;
    long timeMills;

    public static BodyActive create(IClientImpl client, String activeType, String imsi) {
        BodyActive body = new BodyActive();
        body.header = BeanHeader.create(client);
        body.common = BodyCommonMsg.create(client);
        body.activeType = activeType;
        body.imsi = imsi;
        // Wall-clock milliseconds at the moment the body is built.
        body.timeMills = System.currentTimeMillis();
        return body;
    }
}
