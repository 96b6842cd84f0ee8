/*
 * Pairs the thread stacks of the process, as a map of strings, with the system's error-state
 * record, and turns both into one json object. toJson copies five fields of the record and nests
 * the stack map under "stacks". toString puts the class name in front of that json.
 */
package com.pelvivia.internal.anr;

import android.app.ActivityManager;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.Map;

/** The system's ANR record of this process and the stacks of all its threads. */
class ANRTraceInfo {
    private final Map<String, String> mStacks;
    private final ActivityManager.ProcessErrorStateInfo mStateInfo;

    ANRTraceInfo(Map<String, String> stacks, ActivityManager.ProcessErrorStateInfo stateInfo) {
        mStacks = stacks;
        mStateInfo = stateInfo;
    }

    String toJson() {
        JSONObject json = new JSONObject();
        try {
            // mStateInfo must not be null: a NullPointerException here escapes, because only
            // JSONException is caught.
            json.put("processName", mStateInfo.processName);
            json.put("pid", mStateInfo.pid);
            json.put("tag", mStateInfo.tag);
            json.put("shortMsg", mStateInfo.shortMsg);
            json.put("longMsg", mStateInfo.longMsg);
            // The map's entries are copied into a nested json object, so later changes to the map
            // do not show in the result.
            json.put("stacks", new JSONObject(mStacks));
        } catch (JSONException ignored) {
            // only plain values are put
        }
        return json.toString();
    }

    @Override
    public String toString() {
        return "ANRTraceInfo" + toJson();
    }
}
