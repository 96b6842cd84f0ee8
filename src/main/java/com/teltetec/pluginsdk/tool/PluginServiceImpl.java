/*
 * Hands out one delegator per service kind, building each on first request and caching it in a map
 * keyed by the service constants. Each getter looks up its key, creates the matching
 * implementation on a miss, stores it and casts the cached object back to the interface. Later
 * calls on the same instance therefore return the same delegator.
 */
package com.teltetec.pluginsdk.tool;

import com.common.interactive.plugin.IPluginService;
import com.common.interactive.tool.download.IDownLoadDelegator;
import com.common.interactive.tool.glide.IGlideDelegator;
import com.common.interactive.tool.http.IHttpDelegator;
import com.common.interactive.tool.mod.IBusinessDelegator;
import com.common.interactive.tool.sensors.ISensorsDelegator;
import com.common.interactive.tool.statistics.IStatisticsDelegator;
import com.common.interactive.tool.sundry.ISundryDelegator;
import com.teltetec.pluginsdk.common.INoProGuard;
import com.teltetec.pluginsdk.download.DownloadDelegatorImpl;
import com.teltetec.pluginsdk.tool.business.BusinessDelegatorImpl;
import com.teltetec.pluginsdk.tool.glide.GlideImageDelegate;
import com.teltetec.pluginsdk.tool.http.HttpDelegate;
import com.teltetec.pluginsdk.tool.sensors.SensorsDelegate;
import com.teltetec.pluginsdk.tool.statistics.StatisticsDelegate;
import com.teltetec.pluginsdk.tool.install.AppInstaller;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class PluginServiceImpl implements IPluginService, INoProGuard {

    /**
     * ConcurrentHashMap lets getters run from several threads, but lookup and put are separate
     * steps. Two first calls racing on one key can each build an instance, and the later put
     * replaces the earlier one.
     */
    private Map<String, Object> mServiceMap = new ConcurrentHashMap<>();

    @Override
    public IHttpDelegator getIHttpDelegator() {
        // The cast below needs this key to hold only an IHttpDelegator; any other object stored
        // under it would make the cast throw ClassCastException.
        Object delegator = mServiceMap.get(HTTP_SERVICE);
        if (null == delegator) {
            delegator = new HttpDelegate();
            mServiceMap.put(HTTP_SERVICE, delegator);
        }
        return (IHttpDelegator) delegator;
    }

    @Override
    public IBusinessDelegator getBusinessDelegator() {
        Object delegator = mServiceMap.get(BUSINESS_SERVICE);
        if (null == delegator) {
            delegator = new BusinessDelegatorImpl();
            mServiceMap.put(BUSINESS_SERVICE, delegator);
        }
        return (IBusinessDelegator) delegator;
    }

    @Override
    public IDownLoadDelegator getIDownLoadDelegator() {
        Object delegator = mServiceMap.get(DOWNLOAD_SERVICE);
        if (null == delegator) {
            delegator = new DownloadDelegatorImpl();
            mServiceMap.put(DOWNLOAD_SERVICE, delegator);
        }
        return (IDownLoadDelegator) delegator;
    }

    @Override
    public ISensorsDelegator getSensorsDelegator() {
        Object delegator = mServiceMap.get(SENSORS_SERVICE);
        if (null == delegator) {
            delegator = new SensorsDelegate();
            mServiceMap.put(SENSORS_SERVICE, delegator);
        }
        return (ISensorsDelegator) delegator;
    }

    @Override
    public IGlideDelegator getGlideDelegator() {
        Object delegator = mServiceMap.get(GLIDE_SERVICE);
        if (null == delegator) {
            delegator = new GlideImageDelegate();
            mServiceMap.put(GLIDE_SERVICE, delegator);
        }
        return (IGlideDelegator) delegator;
    }

    @Override
    public ISundryDelegator getSundryDelegator() {
        Object delegator = mServiceMap.get(SUNDRY_SERVICE);
        if (null == delegator) {
            // The sundry service is backed by AppInstaller.
            delegator = new AppInstaller();
            mServiceMap.put(SUNDRY_SERVICE, delegator);
        }
        return (ISundryDelegator) delegator;
    }

    @Override
    public IStatisticsDelegator getStatisticsDelegator() {
        // Same pattern as the other getters: first call creates and stores, later calls return the
        // stored instance.
        Object delegator = mServiceMap.get(STATISTICS_SERVICE);
        if (null == delegator) {
            delegator = new StatisticsDelegate();
            mServiceMap.put(STATISTICS_SERVICE, delegator);
        }
        return (IStatisticsDelegator) delegator;
    }
}
