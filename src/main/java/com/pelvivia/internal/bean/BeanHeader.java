/*
 * Describes the reporting app and user for statistics requests, filled by create from the client,
 * WlbIdentifier and the project-info utilities. Fields go to json under their names, except
 * firstChannel, which becomes "first_channel". Every lookup except the project name passes a
 * fallback ("" or 0), so a value that cannot be read still leaves the field set.
 */
package com.pelvivia.internal.bean;

import android.content.Context;

import com.pelvivia.annotations.WlbJsonAlias;
import com.pelvivia.internal.client.ability.IClientImpl;
import com.pelvivia.internal.identify.WlbIdentifier;
import com.pelvivia.util.WlbProjectInfoUtils;
import com.pelvivia.util.json.IJsonAble;

/** Who reports: project, app version and channel, and the user's identifiers. */
public class BeanHeader implements IJsonAble {
    String project;
    String channel;
    @WlbJsonAlias("first_channel")
    String firstChannel;
    int versionCode;
    String versionName;
    String uid;
    String uuid;
    String guid;
    String gsign;
    String passId;
    String phone;
    String headerExtend;

    /**
     * The client must not be null, since its context is read first. A new header is built on each
     * call, so it reflects the current values.
     */
    public static BeanHeader create(IClientImpl client) {
        Context context = client.getContext();
        BeanHeader header = new BeanHeader();
        header.project = client.getProjectName();
        header.channel = client.getChannel("");
        // The channel of the first install, read separately from the client's current channel, so
        // the two can differ.
        header.firstChannel = WlbProjectInfoUtils.getFirstInstallChannel(context, "");
        header.versionCode = client.getVersionCode(0);
        header.versionName = client.getVersionName("");
        // Each identifier is read anew on every create, with "" as the fallback value.
        header.uid = WlbIdentifier.getUID(context, "");
        header.uuid = WlbIdentifier.getUUID(context, "");
        header.guid = WlbIdentifier.getGUID(context, "");
        header.gsign = WlbIdentifier.getGsign(context, "");
        header.passId = WlbProjectInfoUtils.getPassId(context, "");
        header.phone = WlbProjectInfoUtils.getPhone(context, "");
        header.headerExtend = client.getHeaderExtend("");
        return header;
    }
}
