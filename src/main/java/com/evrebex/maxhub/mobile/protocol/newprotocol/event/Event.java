/*
 * Holds one event message: a version, a type code, a message id and a string body. EventManager
 * turns these to and from JSON with a default Gson, so the JSON keys are the field names. A static
 * field stores the version of the most recently received event and is shared by every instance.
 * Gson's default settings skip static fields, so that value is never serialized.
 */
package com.evrebex.maxhub.mobile.protocol.newprotocol.event;

import com.cvt.library.clog.CLog;

/**
 * 类描述：事件类，包含版本号、消息类型、消息id、消息内容
 */


public class Event {
    /*
        事件版本号
     */
    private int mVersion;
    /*
        消息的类型，如 1：远程控制
     */
    private int mType;
    /*
        消息的id，如101：退出远程控制，100：远程控制申请，200：远程控制申请成功
     */
    private int mId;
    /*
        消息体，包含具体的远程控制action等内容
     */
    private String mBody;

    /*
        最近收到的事件的版本号
     */
    private static int mCurrentReceiverEventVersion;

    public Event(int version, int type, int id, String body) {
        mVersion = version;
        mType = type;
        mId = id;
        mBody = body;
    }

    public int getVersion() {
        return mVersion;
    }

    public void setVersion(int version) {
        mVersion = version;
    }

    public int getType() {
        return mType;
    }

    public void setType(int type) {
        mType = type;
    }

    public int getId() {
        return mId;
    }

    public void setId(int id) {
        mId = id;
    }

    public String getBody() {
        return mBody;
    }

    public void setBody(String body) {
        mBody = body;
    }

    public static int getCurrentReceiverEventVersion() {
        return mCurrentReceiverEventVersion;
    }

    /**
     * EventManager overwrites this on each received event, even when the new version is lower.
     * Nothing shown here resets it.
     */
    public static void setCurrentReceiverEventVersion(int currentVersion) {
        CLog.d("setCurrentReceiverEventVersion", "" + currentVersion);
        mCurrentReceiverEventVersion = currentVersion;
    }

    @Override
    public String toString() {
        // The separators are full-width commas, matching the other text in these files.
        return "version:" + mVersion + "，type:" + mType + "，id:" + mId + "，body:" + mBody;
    }
}
