/*
 * Builds an arrive report from the client's header and device message, plus the given throttle
 * interval and the build time.
 */
package com.pelvivia.internal.bean;

import com.pelvivia.internal.client.ability.IClientImpl;

/** Sent once the device was online long enough after install (action session). */
public class BodyAppArrive extends BaseBean {
    BeanHeader header;
    BodyCommonMsg common;
    long throttleMills;
    long timeMills;

    public static BodyAppArrive createBodyAppArrive(IClientImpl client, long throttleMillis) {
        // A null client gives null instead of an exception, so callers must check the result.
        if (client == null) return null;
        BodyAppArrive body = new BodyAppArrive();
        body.header = BeanHeader.create(client);
        body.common = BodyCommonMsg.create(client);
        body.throttleMills = throttleMillis;
        body.timeMills = System.currentTimeMillis();
        return body;
    }
}
