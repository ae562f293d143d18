/*
 * Holds one decoded command from the server. CommandDecoder sets the version, sequence, type, ID
 * and body. It never sets the body length or retain fields, so on decoded responses getBodyLength
 * stays 0 and the body array's length gives the real size. CommandHandler hands this same instance
 * to every registered listener in turn.
 */
package com.evrebex.maxhub.mobile.protocol.old.command;

public class CommandResponse {
    /**
     * 包体长度
     */
    private int mBodyLength;

    /**
     * 版本
     */
    private byte mVersion;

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

    public void setRetain(byte[] retain) {
        mRetain = retain;
    }

    /**
     * Returns the array itself, so a change made by one listener is seen by every listener called
     * after it for the same response.
     */
    public byte[] getBody() {
        return mBody;
    }

    public void setBody(byte[] body) {
        mBody = body;
    }
}
