/*
 * Mutable holder for one outgoing command. CommandEncoder writes its body length, version,
 * sequence, type, ID and body in that order. The two-byte retain array is carried on the object
 * but never written to the wire. Nothing keeps the body length consistent with the body array, so
 * whoever fills the request must set both.
 */
package com.evrebex.maxhub.mobile.protocol.old.command;

public class CommandRequest {
    /**
     * 包体长度
     */
    private int mBodyLength;

    /**
     * 版本
     */
    private byte mVersion;

    /**
     * Written to the wire as a 4-byte int, directly after the version byte.
     */
    private int mSequence;

    /**
     * 命令类型
     */
    private byte mCommandType;

    /**
     * 命令ID
     */
    private byte mCommandId;

    /**
     * 保留字段
     */
    private byte[] mRetain = new byte[2];

    /**
     * 包体
     */
    private byte[] mBody;

    public int getBodyLength() {
        return mBodyLength;
    }

    /**
     * Must equal the body array's length, because the encoder writes this value as the frame's
     * length field.
     */
    public void setBodyLength(int bodyLength) {
        mBodyLength = bodyLength;
    }

    public byte getVersion() {
        return mVersion;
    }

    public void setVersion(byte version) {
        mVersion = version;
    }

    public int getSequence() {
        return mSequence;
    }

    public void setSequence(int sequence) {
        mSequence = sequence;
    }

    public byte getCommandType() {
        return mCommandType;
    }

    public void setCommandType(byte commandType) {
        mCommandType = commandType;
    }

    public byte getCommandId() {
        return mCommandId;
    }

    public void setCommandId(byte commandId) {
        mCommandId = commandId;
    }

    public byte[] getRetain() {
        return mRetain;
    }

    /**
     * Stores the given array itself rather than a copy.
     */
    public void setRetain(byte[] retain) {
        mRetain = retain;
    }

    public byte[] getBody() {
        return mBody;
    }

    public void setBody(byte[] body) {
        mBody = body;
    }
}
