/*
 * Declares the host services that a plugin can reach through one object. It has a getter for each
 * delegator type, plus a string constant for each service.
 */
package com.common.interactive.plugin;

import com.common.interactive.tool.download.IDownLoadDelegator;
import com.common.interactive.tool.glide.IGlideDelegator;
import com.common.interactive.tool.http.IHttpDelegator;
import com.common.interactive.tool.mod.IBusinessDelegator;
import com.common.interactive.tool.sensors.ISensorsDelegator;
import com.common.interactive.tool.statistics.IStatisticsDelegator;
import com.common.interactive.tool.sundry.ISundryDelegator;

/**
 * 插件化组件服务委托器接口; 该接口实现为服务委托器, 插件化容器内的客户端组件可获取外层宿主项目的这些服务
 */
public interface IPluginService {

    /**
     * 获取网络请求服务
     */
    IHttpDelegator getIHttpDelegator();

    /**
     * 获取下载服务
     */
    IDownLoadDelegator getIDownLoadDelegator();

    /**
     * The remaining getters each return one host-side delegator, like the two documented above.
     */
    IStatisticsDelegator getStatisticsDelegator();

    ISundryDelegator getSundryDelegator();

    IBusinessDelegator getBusinessDelegator();

    IGlideDelegator getGlideDelegator();

    ISensorsDelegator getSensorsDelegator();

    /**
     * These are string keys, one for each of the seven delegator getters; this interface only
     * declares them and nothing here reads them.
     */
    String HTTP_SERVICE = "http_service";
    String DOWNLOAD_SERVICE = "download_service";
    String STATISTICS_SERVICE = "statistics_service";
    String SUNDRY_SERVICE = "sundry_service";
    String BUSINESS_SERVICE = "business_service";
    String GLIDE_SERVICE = "glide_service";
    String SENSORS_SERVICE = "sensors_service";
}
