/*
 * Combines the public client interface with event dispatch, and adds the per-project values the
 * SDK's upload code reads, such as app key, channel, version, context and project preferences.
 */
package com.pelvivia.internal.client.ability;

import android.content.Context;

import com.pelvivia.IWlbClient;
import com.pelvivia.util.sp.IPrefAccessor;

/** The SDK-side view of a project client. */
public interface IClientImpl extends IWlbClient, IEventDispatcher {
    String getAppKey();

    String getChannel(String defVal);

    Context getContext();

    String getHeaderExtend(String defVal);

    String getProjectName();

    IPrefAccessor getProjectPrefAccessor();

    int getVersionCode(int defVal);

    String getVersionName(String defVal);

    boolean isMainProject();

    void reportDbError(Throwable e);
}
