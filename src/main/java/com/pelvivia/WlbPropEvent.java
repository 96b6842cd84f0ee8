/*
 * Builder for one counted event with optional page, link, position and extension data. Chained
 * setters only record values. send() and sendNow() both call createEvent(), which turns the fields
 * into a JSON object and wraps it with EventFactory.createCountPropEvent. send() only queues the
 * event with the client, while sendNow() also makes the client flush. When event creation fails or
 * eventId is empty, neither method sends anything. The builder keeps its state after sending.
 */
package com.pelvivia;

import android.text.TextUtils;

import com.pelvivia.annotations.Nullable;
import com.pelvivia.internal.client.ability.IClientImpl;
import com.pelvivia.internal.event.EventFactory;
import com.pelvivia.internal.event.EventJsonData;
import com.pelvivia.util.WlbCollectionUtils;
import com.pelvivia.util.WlbLogger;
import com.pelvivia.util.WlbTextUtils;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

/**
 * description: 点击事件构建类
 */

public class WlbPropEvent {

    private static final String TAG = "WlbPropEvent";

    /**
     * Supplies the version name and receives the finished event.
     */
    private final IClientImpl mClient;

    private String eventId;
    private String pageName;
    private String position;
    private String type;
    private String picId;
    private String left;
    private String top;
    private String lastLink;
    private String presentLink;
    private String requestType;
    private String htmlVersion;

    /**
     * Created lazily by the two extension adders. It is ignored entirely when customExtendObj is
     * set.
     */
    private Map<String , String> extendPropMap;
    private JSONObject customExtendObj;

    public WlbPropEvent(IClientImpl client, String eventId) {
        mClient = client;
        this.eventId = eventId;
    }

    public WlbPropEvent addExtendProp(String property, String value){
        // Pairs with an empty property or value are skipped; a repeated property overwrites the
        // earlier value.
        if(WlbTextUtils.isAnyEmpty(property, value)){
            return this;
        }

        if(extendPropMap == null){
            extendPropMap = new HashMap<>();
        }

        extendPropMap.put(property, value);
        return this;
    }

    public WlbPropEvent addExtendProps(Map<String, String> props){
        // A map that WlbCollectionUtils reports as not valid is ignored. putAll copies the
        // entries, so any key also added earlier takes the new value.
        if(WlbCollectionUtils.isNotValid(props)){
            return this;
        }

        if(extendPropMap == null){
            extendPropMap = new HashMap<>();
        }

        extendPropMap.putAll(props);
        return this;
    }

    public WlbPropEvent clickRelativeCoordinate(String left, String top){
        this.left = left;
        this.top = top;
        return this;
    }

    public WlbPropEvent htmlVersion(String htmlVersion) {
        this.htmlVersion = htmlVersion;
        return this;
    }

    public WlbPropEvent lastLink(String lastLink) {
        this.lastLink = lastLink;
        return this;
    }

    public WlbPropEvent pageName(String pageName) {
        this.pageName = pageName;
        return this;
    }

    public WlbPropEvent picId(String picId) {
        this.picId = picId;
        return this;
    }

    public WlbPropEvent position(String position) {
        this.position = position;
        return this;
    }

    public WlbPropEvent presentLink(String presentLink) {
        this.presentLink = presentLink;
        return this;
    }

    public WlbPropEvent requestType(String requestType) {
        this.requestType =requestType;
        return this;
    }

    public WlbPropEvent type(String type) {
        this.type =type;
        return this;
    }

    /**
     * When set, this object becomes "extend" as-is and replaces all pairs added through
     * addExtendProp or addExtendProps.
     */
    public WlbPropEvent setCustomExentObj(JSONObject obj) {
        this.customExtendObj = obj;
        return this;
    }


    /**
     * 添加信息到实际事件待发送列表
     */
    public void send() {
        try {
            // Queues only; unlike sendNow() it does not ask the client to flush.
            final EventJsonData event = createEvent();
            if(event != null){
                mClient.addEvent(event);
            }

        } catch (Throwable e){
            WlbLogger.t(TAG).e(e, "send error");
        }
    }

    /**
     * 添加事件并立即发送
     */
    public void sendNow(){
        try {
            final EventJsonData event = createEvent();
            // The flush is requested only when an event was actually built and queued.
            if(event != null){
                mClient.addEvent(event);
                mClient.sendNow();
            }

        } catch (Throwable e){
            WlbLogger.t(TAG).e(e, "sendNow error");
        }
    }


    /**
     * 创建事件
     */
    @Nullable
    private EventJsonData createEvent() {
        // Without an event id, no event is built and both send paths do nothing.
        if(TextUtils.isEmpty(eventId)){
            return null;
        }

        try{
            JSONObject jsonObject = new JSONObject();
            // Falls back to "unknown" when the client has no version name.
            String curVersionName = mClient.getVersionName("unknown");

            // putOpt skips null values, so fields that were never set are left out of the JSON.
            jsonObject.putOpt("actionID" , eventId);
            // Each event counts once. The timestamp is taken when the event is built at send time,
            // not when the builder was created.
            jsonObject.putOpt("count" , 1);
            jsonObject.putOpt("version" , curVersionName);
            jsonObject.putOpt("timeMills",System.currentTimeMillis());
            jsonObject.putOpt("pageName", pageName);
            jsonObject.putOpt("position", position);
            jsonObject.putOpt("left", left);
            jsonObject.putOpt("top", top);
            jsonObject.putOpt("lastLink", lastLink);
            jsonObject.putOpt("presentLink", presentLink);
            jsonObject.putOpt("type", type);
            jsonObject.putOpt("picId", picId);
            jsonObject.putOpt("requestType", requestType);
            jsonObject.putOpt("htmlVersion", htmlVersion);

            // The custom object takes precedence, and the map is used only when it is absent. If
            // neither is present, no "extend" key is written.
            if(customExtendObj != null){
                jsonObject.putOpt("extend", customExtendObj);
            } else if(WlbCollectionUtils.isValid(extendPropMap)) {
                JSONObject extendJson = new JSONObject();
                for(Map.Entry<String , String> entry : extendPropMap.entrySet()){
                    extendJson.putOpt(entry.getKey(), entry.getValue());
                }

                jsonObject.putOpt("extend" , extendJson);
            }

            return EventFactory.createCountPropEvent(jsonObject);

        } catch (Throwable e){
            WlbLogger.t(TAG).e(e, "createEvent");
        }

        return null;
    }


}
