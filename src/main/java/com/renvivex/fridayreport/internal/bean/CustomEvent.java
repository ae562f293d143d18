/*
 * Holds one analytics event and turns it into a JSON object with the keys "$code", "$ts" and
 * "session_id", plus an optional single "value" and any number of extra key/value pairs from a
 * map. Subclasses call parseToJSONObject through super and then put their own keys on the returned
 * object, so a key they write replaces any same-named entry already there.
 */
package com.renvivex.fridayreport.internal.bean;

import com.renvivex.fridayreport.util.LogUtil;

import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 数据统计值Bean，可自定义多组数据
 */
public class CustomEvent implements IBaseEvent {
    protected String eventId;
    long time;
    String sessionId;
    String value;
    Map<String, Object> eventValues;

    public CustomEvent(String eventId, Map<String, Object> eventValues, String sessionId) {
        this.sessionId = sessionId;
        this.eventId = eventId;
        this.eventValues = eventValues;
        // The timestamp is the construction time in epoch milliseconds, not the moment the event
        // is serialized.
        this.time = System.currentTimeMillis();
    }

    public CustomEvent(String eventId, String sessionId) {
        this.sessionId = sessionId;
        this.eventId = eventId;
        this.time = System.currentTimeMillis();
    }

    public CustomEvent(String eventId, String value, String sessionId) {
        this.sessionId = sessionId;
        this.eventId = eventId;
        this.time = System.currentTimeMillis();
        this.value = value;
    }

    @Override
    public String parseToJSONStr() {
        return this.parseToJSONObject().toString();
    }

    @Override
    public JSONObject parseToJSONObject() {
        JSONObject bean = new JSONObject();
        try {
            bean.put("$code", eventId);
            bean.put("$ts", time);
            bean.put("session_id", sessionId);

            if (value != null) {
                bean.put("value", value);
            }

            // Map entries are put after the fixed keys, so a map key such as "$code" or "value"
            // overwrites the field written above.
            if(eventValues != null && eventValues.size() > 0){
                for (String key : eventValues.keySet()) {
                    bean.put(key, eventValues.get(key));
                }
            }
        } catch (JSONException e) {
            // A failed put is only logged, and the partly filled object is still returned rather
            // than null.
            LogUtil.e("Parse json object exception", e);
        }
        return bean;
    }

}
