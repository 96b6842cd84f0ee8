/*
 * Builds the upload body for the installed hot-app list from a header made from the client and the
 * given apps, or returns null when no app list is given.
 */
package com.pelvivia.internal.bean;

import com.pelvivia.internal.client.ability.IClientImpl;

/** The hot apps installed on the device (action installData). */
public class BodyThirdApps extends BaseBean {
    BeanHeader header;
    BeanHotInstallApks apps;

    public static BodyThirdApps create(IClientImpl client, BeanHotInstallApks apps) {
        if (apps == null) return null;
        BodyThirdApps body = new BodyThirdApps();
        body.header = BeanHeader.create(client);
        body.apps = apps;
        return body;
    }
}
