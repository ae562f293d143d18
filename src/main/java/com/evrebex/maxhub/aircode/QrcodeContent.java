/*
 * Mutable holder for the six QR-code fields that AirCodeManager reads through the getters when it
 * generates QR text and returns when it parses it. Values can be set through the setters or
 * through the nested Builder. Unset text fields stay null and the port stays 0.
 */
package com.evrebex.maxhub.aircode;

/**
 * 二维码内容，共6个字段，格式：Apip/localip/port/ssid/password/version
 */

public class QrcodeContent {
    private String mApIp;

    private String mLocalIp;

    private int mPort;

    private String mSSID;

    private String mPassword;

    private String mVersion;

    public String getApIp() {
        return mApIp;
    }

    public String getLocalIp() {
        return mLocalIp;
    }

    public int getPort() {
        return mPort;
    }

    public String getSSID() {
        return mSSID;
    }

    public String getPassword() {
        return mPassword;
    }

    public String getVersion() {
        return mVersion;
    }

    public void setApIp(String apIp) {
        mApIp = apIp;
    }

    public void setLocalIp(String localIp) {
        mLocalIp = localIp;
    }

    public void setPort(int port) {
        mPort = port;
    }

    public void setSSID(String SSID) {
        mSSID = SSID;
    }

    public void setPassword(String password) {
        mPassword = password;
    }

    public void setVersion(String version) {
        mVersion = version;
    }

    @Override
    public String toString() {
        return mApIp + "/" + mLocalIp + "/" + mPort + "/" + mSSID + "/" + mPassword + "/" + mVersion;
    }

    /**
     * Writes straight into one instance made when the Builder is created. create returns that same
     * instance each time, so a setter called on the Builder after create changes the object
     * already handed out.
     */
    public static class Builder {
        QrcodeContent mQrcodeContent = new QrcodeContent();

        public Builder() {

        }

        public Builder setApIp(String apIp) {
            mQrcodeContent.mApIp = apIp;
            return this;
        }

        public Builder setLocalIp(String localIp) {
            mQrcodeContent.mLocalIp = localIp;
            return this;
        }

        public Builder setPort(int port) {
            mQrcodeContent.mPort = port;
            return this;
        }

        public Builder setSSID(String ssid) {
            mQrcodeContent.mSSID = ssid;
            return this;
        }

        /**
         * Sets the same password field that getPassword reads.
         */
        public Builder setSSIDPassword(String password) {
            mQrcodeContent.mPassword = password;
            return this;
        }

        public Builder setVersion(String version) {
            mQrcodeContent.mVersion = version;
            return this;
        }

        public QrcodeContent create() {
            return mQrcodeContent;
        }
    }
}
