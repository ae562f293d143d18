/*
 * Holds one frame's length, timestamp and a reusable byte buffer.
 */
package com.evrebex.maxhub.mobile.protocol.old.projection;

public class PayloadData {
    private int mLength;
    private int mTimeStamp;
    private byte[] mData;

    public int getLength() {
        return mLength;
    }

    public void setLength(int mLength) {
        this.mLength = mLength;
        if (mData == null) {
            mData = new byte[mLength];
        }
        // The buffer only grows: length 100 after 200 keeps the 200-byte array, so getData can be
        // longer than getLength.
        if (mData.length < mLength) {
            mData = new byte[mLength];
        }
    }

    public int getTimeStamp() {
        return mTimeStamp;
    }

    public void setTimeStamp(int mTimeStamp) {
        this.mTimeStamp = mTimeStamp;
    }

    public byte[] getData() {
        return mData;
    }

    public void setData(byte[] data) {
        // data must hold at least mLength bytes.
        System.arraycopy(data, 0, mData, 0, mLength);
    }
}
