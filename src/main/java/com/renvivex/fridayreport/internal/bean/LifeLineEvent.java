/*
 * Event that carries a single "duration" number on top of the base code, timestamp and session
 * fields. The two-argument constructor leaves duration at 0 until a subclass sets it.
 */
package com.renvivex.fridayreport.internal.bean;

import com.renvivex.fridayreport.util.LogUtil;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 只有一个Duration的自定义基础事件Bean
 */
public class LifeLineEvent extends CustomEvent {
    long duration;

    public LifeLineEvent(String eventId, String sessionId) {
        super(eventId, sessionId);
    }

    public LifeLineEvent(String eventId, String sessionId, long duration) {
        super(eventId, sessionId);
        this.duration = duration;
    }

    @Override
    public JSONObject parseToJSONObject() {
        JSONObject jobj = super.parseToJSONObject();
        try {
            // Always written, so a duration that was never set is sent as 0.
            jobj.put("duration", duration);
        } catch (JSONException e) {
            LogUtil.e("Parse json object exception", e);
        }
        return jobj;
    }
}
