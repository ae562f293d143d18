/*
 * Contract for events that can render themselves as a JSON object or as its string form.
 */
package com.renvivex.fridayreport.internal.bean;

import org.json.JSONObject;

/**
 * Bean接口
 */
public interface IBaseEvent {
    String parseToJSONStr();
    JSONObject parseToJSONObject();
}
