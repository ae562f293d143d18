/*
 * Holds a mutable record of one panel's connection details. transformQrcodeContent copies a
 * scanned QR code's fields into a new instance and marks it QRCODE. Other ways of finding a panel
 * fill the fields through the setters. The record then passes to SessionManager and SyncWifiTask,
 * which read the port, SSID and password from it.
 */
package com.evrebex.maxhub.screensharesdk.connection;

import com.evrebex.maxhub.aircode.QrcodeContent;

/**
 * Where a panel is: its address on the shared network (ip), on its own access point (apIp), its
 * port and network, how it was found and its protocol version.
 */
public class ConnectionInfo {
    private String mIp;
    private String mApIp;
    /**
     * Stays 0 until it is set.
     */
    private int mPort;
    private String mSsid;
    /**
     * Kept so that SyncWifiTask can join the panel's network. It is left out of toString.
     */
    private String mPassword;
    private ConnectType mType;
    private String mVersion;

    /**
     * Each call gives a new instance. The caller can still change the type or the addresses
     * afterwards.
     */
    public static ConnectionInfo transformQrcodeContent(QrcodeContent content) {
        ConnectionInfo info = new ConnectionInfo();
        info.setIp(content.getLocalIp());
        info.setApIp(content.getApIp());
        info.setPort(content.getPort());
        info.setSsid(content.getSSID());
        info.setPassword(content.getPassword());
        info.setVersion(content.getVersion());
        info.setType(ConnectType.QRCODE);
        return info;
    }

    public String getIp() {
        return mIp;
    }

    public void setIp(String ip) {
        mIp = ip;
    }

    public String getApIp() {
        return mApIp;
    }

    public void setApIp(String apIp) {
        mApIp = apIp;
    }

    public int getPort() {
        return mPort;
    }

    public void setPort(int port) {
        mPort = port;
    }

    public String getSsid() {
        return mSsid;
    }

    public void setSsid(String ssid) {
        mSsid = ssid;
    }

    public String getPassword() {
        return mPassword;
    }

    public void setPassword(String password) {
        mPassword = password;
    }

    public ConnectType getType() {
        return mType;
    }

    public void setType(ConnectType type) {
        mType = type;
    }

    public String getVersion() {
        return mVersion;
    }

    public void setVersion(String version) {
        mVersion = version;
    }

    @Override
    public String toString() {
        // Names every field except the password, so the string can be logged.
        return "ConnectionInfo{ip=" + mIp + ", apIp=" + mApIp + ", port=" + mPort + ", ssid=" + mSsid
                + ", type=" + mType + ", version=" + mVersion + "}";
    }
}
