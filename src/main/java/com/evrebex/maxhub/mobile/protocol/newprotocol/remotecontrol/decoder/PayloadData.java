/*
 * Holds one payload as a byte array, a valid length and a timestamp. Both setData overloads copy
 * exactly mLength bytes, so the length must be set before the data; the array is allocated at most
 * once, at whatever length is current when it is first needed.
 */
package com.evrebex.maxhub.mobile.protocol.newprotocol.remotecontrol.decoder;

import java.nio.Buffer;
import java.nio.ByteBuffer;
import java.util.Arrays;

public class PayloadData {
    private int mLength;
    private long mTimeStamp;
    private byte[] mData;

    public PayloadData() {
    }

    /**
     * The array is sized to the given length, which also becomes the valid length.
     */
    public PayloadData(int length) {
        mData = new byte[length];
        mLength = length;
    }

    public int getLength() {
        return mLength;
    }

    public void setLength(int length) {
        mLength = length;
    }

    public long getTimeStamp() {
        return mTimeStamp;
    }

    public void setTimeStamp(long timeStamp) {
        mTimeStamp = timeStamp;
    }

    public byte[] getData() {
        return mData;
    }

    public void setData(byte[] data) {
        if (mData == null) {
            mData = new byte[mLength];
        }
        System.arraycopy(data, 0, mData, 0, mLength);
    }

    public void setData(ByteBuffer buffer) {
        if (buffer == null) {
            return;
        }

        if (mData == null) {
            mData = new byte[mLength];
        }

        ((Buffer) buffer).rewind();

        buffer.get(mData, 0, mLength);
    }

    @Override
    public String toString() {
        return "PayLoadData{" +
                "mLength=" + mLength +
                ", mTimeStamp=" + mTimeStamp +
                ", mData=" + Arrays.toString(Arrays.copyOf(mData, 8)) +
                '}';
    }
}
