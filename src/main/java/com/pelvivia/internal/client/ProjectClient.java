/*
 * Implements one project's client. It holds the builder's identity and version settings, picks a
 * LocalDispatcher in the main process or a RemoteDispatcher elsewhere, and turns calls such as
 * onEvent, reportError, onClickPosEvent and page callbacks into IEvent objects for that
 * dispatcher. The channel, version code and version name getters fall back to the app's own values
 * only for the main project; otherwise they return the caller's default. Database errors go to a
 * preference store instead of the dispatcher, and commit start waits until SdkAppState reports
 * ready.
 */
package com.pelvivia.internal.client;

import android.content.ComponentName;
import android.content.Context;
import android.text.TextUtils;
import android.view.View;

import com.pelvivia.WlbInfoUtils;
import com.pelvivia.WlbNetMonitor;
import com.pelvivia.WlbPropEvent;
import com.pelvivia.internal.SdkAppState;
import com.pelvivia.internal.bean.BeanHeader;
import com.pelvivia.internal.bean.BodyCommonMsg;
import com.pelvivia.internal.client.ability.IClientImpl;
import com.pelvivia.internal.client.ability.IEventDispatcher;
import com.pelvivia.internal.event.EventFactory;
import com.pelvivia.internal.event.EventJsonData;
import com.pelvivia.internal.event.IEvent;
import com.pelvivia.internal.model.DbErrorModel;
import com.pelvivia.internal.model.ForegroundRecorder;
import com.pelvivia.internal.model.PageLifecycleManager;
import com.pelvivia.internal.reporter.SelfReporter;
import com.pelvivia.util.WlbApkInfoUtils;
import com.pelvivia.util.WlbLocationUtils;
import com.pelvivia.util.WlbProjectInfoUtils;
import com.pelvivia.util.WlbUtilities;
import com.pelvivia.util.json.WlbJsonUtils;
import com.pelvivia.util.sp.IPrefAccessor;
import com.pelvivia.util.sp.WlbSpUtils;

import org.json.JSONObject;

public class ProjectClient implements IClientImpl {

    private final Context mContext;
    private final String mProjectName;
    private final String mAppKey;
    private final PageLifecycleManager mPageManager;
    private final IEventDispatcher mEventDispatcher;
    private final boolean mIsMainProject;
    private String mVersionName;
    private int mVersionCode;
    private String mChannel;
    private String mHeaderExtendStr;

    ProjectClient(ClientBuilder builder) {
        mContext = builder.context;
        mProjectName = builder.projectName;
        mAppKey = builder.appKey;
        mVersionName = builder.versionName;
        mVersionCode = builder.versionCode;
        mChannel = builder.channel;

        // Computed once here. isMainProject also decides the getter fallbacks and which committers
        // the local dispatcher starts.
        mIsMainProject = WlbProjectInfoUtils.isMainProject(mContext, mProjectName);
        mPageManager = new PageLifecycleManager(this);
        // Both the page manager and the dispatcher receive this before the constructor returns, so
        // they must not rely on later setters having run.
        mEventDispatcher = createEventDispatcher(mContext, mProjectName, this);
    }

    private IEventDispatcher createEventDispatcher(Context context, String projectName, IClientImpl clientImpl) {
        // Only the main process records events itself; other processes forward them through the
        // bound service.
        if (WlbUtilities.isOnMainProcess(context)) {
            return new LocalDispatcher(context, projectName, clientImpl);
        } else {
            return new RemoteDispatcher(context, projectName);
        }

    }

    private String formatError(String msg) {
        StringBuilder builder = new StringBuilder();
        ComponentName topActivity = ForegroundRecorder.getLastActivityComp();
        // Prefixes the last foreground activity's short component name and a newline, then appends
        // the message if it is non-empty.
        builder.append(topActivity != null ? "topActivity: " + topActivity.flattenToShortString() + "\n" : "toActivity: no activity \n");

        if (!TextUtils.isEmpty(msg)) {
            builder.append(msg);
        }
        return builder.toString();

    }

    private String formatError(Throwable throwable) {
        if (throwable == null) return "";
        // The full stack trace text becomes the message body.
        String msg = WlbUtilities.getStackTraceString(throwable);
        return formatError(msg);
    }

    @Override
    public void addEvent(IEvent event) {
        if (event == null) {
            return;
        }
        mEventDispatcher.addEvent(event);
    }

    @Override
    public void flushAndSendNow() {
        mEventDispatcher.flushAndSendNow();
    }

    @Override
    public String getAppKey() {
        return mAppKey;
    }

    @Override
    public String getChannel(String defVal) {
        String channel = mChannel;
        if (!TextUtils.isEmpty(channel)) {
            return channel;
        }
        // A non-empty builder or setChannel value wins. Otherwise only the main project reads the
        // main channel, so an SDK project with no channel returns defVal.
        return isMainProject() ? WlbProjectInfoUtils.getMainChannel(getContext(), defVal) : defVal;
    }

    @Override
    public JSONObject getCommonMsg() {
        // Any failure while building or packing the body yields an empty JSONObject, never null.
        try {
            BodyCommonMsg bodyCommonMsg = BodyCommonMsg.create(this);
            return WlbJsonUtils.packToJson(bodyCommonMsg);
        } catch (Exception e) {
        }
        return new JSONObject();
    }

    @Override
    public JSONObject getCommonMsgWithoutHlguard() {
        JSONObject commonMsg = getCommonMsg();
        // getCommonMsg builds a fresh object on each call, so removing the key affects only this
        // result.
        commonMsg.remove(BodyCommonMsg.KEY_ANGLE);
        return commonMsg;
    }

    @Override
    public Context getContext() {
        return mContext;
    }

    @Override
    public String getHeaderExtend(String defVal) {
        return !TextUtils.isEmpty(mHeaderExtendStr) ? mHeaderExtendStr : defVal;
    }

    @Override
    public JSONObject getHeaderInfo() {
        try {
            BeanHeader beanHeader = BeanHeader.create(this);
            return WlbJsonUtils.packToJson(beanHeader);
        } catch (Exception e) {
        }
        return new JSONObject();
    }

    @Override
    public String getProjectName() {
        return mProjectName;
    }

    @Override
    public IPrefAccessor getProjectPrefAccessor() {
        // Each project gets its own preference file; project "demo" uses wlb_statistic_demo.
        String prefName = "wlb_statistic_" + getProjectName();
        return WlbSpUtils.getPrefAccessor(getContext(), prefName);
    }

    @Override
    public int getVersionCode(int defVal) {
        // Zero or negative counts as unset, matching setVersionCode, which ignores values below 1.
        if (mVersionCode > 0) {
            return mVersionCode;
        }
        return isMainProject() ? WlbApkInfoUtils.getAppVersionCode(getContext(), defVal) : defVal;
    }

    @Override
    public String getVersionName(String defVal) {
        if (!TextUtils.isEmpty(mVersionName)) {
            return mVersionName;
        }
        return isMainProject() ? WlbApkInfoUtils.getAppVersionName(getContext(), defVal) : defVal;
    }

    @Override
    public boolean isMainProject() {
        return mIsMainProject;
    }

    @Override
    public WlbNetMonitor newNetMonitor() {
        return new WlbNetMonitor(this);
    }

    @Override
    public WlbPropEvent newPropEvent(String eventId) {
        return new WlbPropEvent(this, eventId);
    }

    @Override
    public void onClickPosEvent(String eventID, View view, float x, float y) {
        // Views with zero width or height are rejected, which includes views not yet laid out.
        if (TextUtils.isEmpty(eventID) || view == null
                || view.getWidth() <= 0 || view.getHeight() <= 0) return;

        // The position is relative to the view; a result with fewer than two values is dropped.
        float[] pos = WlbInfoUtils.getClickRelativePos(view, x, y);
        if (pos == null || pos.length < 2) return;

        String versionName = getVersionName("unknown");
        IEvent event = EventFactory.createEventPosClick(eventID, pos[0], pos[1], versionName);
        addEvent(event);

    }

    @Override
    public void onEvent(String eventId) {
        if (TextUtils.isEmpty(eventId)) return;

        // Plain events go through a WlbPropEvent with no properties added, rather than straight to
        // addEvent.
        WlbPropEvent propEvent = new WlbPropEvent(this, eventId);
        propEvent.send();
    }

    @Override
    public void onPageEnd(String pageName) {
        if (TextUtils.isEmpty(pageName)) return;
        mPageManager.onPageEnd(pageName);

    }

    @Override
    public void onPageStart(String pageName) {
        if (TextUtils.isEmpty(pageName)) return;
        mPageManager.onPageStart(pageName);
    }

    @Override
    public void onSdkLaunch() {
        // Only SDK projects log a launch event here. The call id is the same millisecond timestamp
        // as a string.
        if (!isMainProject()) {
            long curMills = System.currentTimeMillis();
            String callId = String.valueOf(curMills);
            EventJsonData event = EventFactory.createEventLaunchStart(callId, curMills);
            addEvent(event);
        }
    }

    @Override
    public void onSelfDefinedEvent(JSONObject jsonObject) {
        if (jsonObject == null) return;
        IEvent event = EventFactory.createEventSelfDefined(jsonObject);
        addEvent(event);

    }

    @Override
    public void reportDbError(Throwable e) {
        if (e == null) return;
        // Database errors skip addEvent and are saved to the project's preferences through
        // DbErrorModel.
        String errMsg = formatError(e);
        String versionName = getVersionName("unknown");
        EventJsonData eventError = EventFactory.createEventError(SelfReporter.ERROR_TAG_DB, errMsg, versionName);
        DbErrorModel.saveDbError(getProjectPrefAccessor(), eventError);
    }

    @Override
    public void reportError(String tag, String err) {
        if (TextUtils.isEmpty(err)) return;
        String errMsg = formatError(err);
        String versionName = getVersionName("unknown");
        // An empty tag is replaced by a fixed placeholder tag.
        IEvent event = EventFactory.createEventError(TextUtils.isEmpty(tag) ? "unkown" : tag, errMsg, versionName);
        addEvent(event);
    }

    @Override
    public void reportError(String tag, Throwable e) {

        if (e == null) return;
        String errMsg = formatError(e);
        String versionName = getVersionName("unknown");
        IEvent event = EventFactory.createEventError(TextUtils.isEmpty(tag) ? "unkown" : tag, errMsg, versionName);
        addEvent(event);
    }

    @Override
    public void requestLocation(Context context) {
        WlbLocationUtils.requestLocationOnce(context);
    }

    @Override
    public void sendNow() {
        mEventDispatcher.sendNow();
    }

    @Override
    @Deprecated
    public void setChannel(String channel) {
        // Empty values are ignored, so a channel cannot be cleared once set.
        if (TextUtils.isEmpty(channel)) return;
        mChannel = channel;
    }

    @Override
    public void setHeaderExtend(String headerExtendStr) {
        if (TextUtils.isEmpty(headerExtendStr)) return;
        mHeaderExtendStr = headerExtendStr;
    }

    @Override
    public void setLocation(double longitude, double latitude) {
        // WlbLocationUtils takes latitude first, so the arguments are passed in the reverse of
        // this method's order.
        WlbLocationUtils.setLocation(latitude, longitude);
    }

    @Override
    public void setPassId(String passId) {
        WlbProjectInfoUtils.setPassId(getContext(), passId);
    }

    @Override
    public void setPhone(String phone) {
        WlbProjectInfoUtils.setPhone(getContext(), phone);
    }

    @Override
    public void setVersionCode(int versionCode) {
        if (versionCode > 0)
            mVersionCode = versionCode;
    }

    @Override
    public void setVersionName(String versionName) {
        if (TextUtils.isEmpty(versionName)) return;
        mVersionName = versionName;
    }

    @Override
    public void startCommit() {
        // When not ready, nothing starts; WlbClientManager.onReady calls startCommit again on
        // every client later.
        if (SdkAppState.isReady()) {
            mEventDispatcher.startCommit();
        }
    }

}
