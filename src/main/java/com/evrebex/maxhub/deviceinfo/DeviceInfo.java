/*
 * Holds, unchanged, the four values a device reports of itself; DeviceInfoOffer builds one from
 * the panel's JSON, where any field the panel left out is null.
 */
package com.evrebex.maxhub.deviceinfo;

/**
 * What a device says of itself in a CRCP session.
 */
public class DeviceInfo {
    private final String mDeviceName;
    private final String mOsName;
    private final String mOsVersion;
    private final String mArch;

    public DeviceInfo(String deviceName, String osName, String osVersion, String arch) {
        mDeviceName = deviceName;
        mOsName = osName;
        mOsVersion = osVersion;
        mArch = arch;
    }

    public String getDeviceName() {
        return mDeviceName;
    }

    public String getOsName() {
        return mOsName;
    }

    public String getOsVersion() {
        return mOsVersion;
    }

    public String getArch() {
        return mArch;
    }
}
