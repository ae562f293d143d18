/*
 * Error event whose code is fixed to "crash": the error text travels as the base "value", and a
 * "name" key is added after the base fields.
 */
package com.renvivex.fridayreport.internal.bean;

import com.renvivex.fridayreport.util.LogUtil;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 自定义错误事件Bean
 */
public class ErrorEvent extends CustomEvent {
    String name;

    public ErrorEvent(String name, String value, String sessionId) {
        super("crash", value, sessionId);
        this.name = name;
    }

    @Override
    public JSONObject parseToJSONObject() {
        JSONObject jo = super.parseToJSONObject();
        try {
            // Written after the base fields, so it replaces any "name" those fields already set.
            jo.put("name", name);
        } catch (JSONException e) {
            LogUtil.e("Parse json object exception", e);
        }
        return jo;
    }
}
