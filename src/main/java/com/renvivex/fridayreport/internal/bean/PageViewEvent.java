/*
 * Page stay event with the code "page_view". onResume stores the start time, onPause sets the
 * inherited duration to the elapsed milliseconds, and parseToJSONObject emits that duration along
 * with the page "name".
 */
package com.renvivex.fridayreport.internal.bean;

import com.renvivex.fridayreport.util.LogUtil;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 页面停留时长Bean
 */
public class PageViewEvent extends LifeLineEvent {

    String name;
    long begin;

    public PageViewEvent(String name, String sessionId) {
        super("page_view", sessionId);
        this.name = name;
    }

    public void onResume() {
        begin = System.currentTimeMillis();
    }

    public void onPause() {
        // Relies on onResume having run first, and each pause overwrites the previous duration
        // instead of adding to it.
        duration = System.currentTimeMillis() - begin;
    }

    @Override
    public JSONObject parseToJSONObject() {
        JSONObject jo = super.parseToJSONObject();
        try {
            jo.put("name", name);
        } catch (JSONException e) {
            LogUtil.e("Parse json object exception", e);

        }
        return jo;
    }

    public String getPageName() {
        return name;
    }

    public long getBegin() {
        return begin;
    }
}
