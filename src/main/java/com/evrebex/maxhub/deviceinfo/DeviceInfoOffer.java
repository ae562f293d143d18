/*
 * Registers a provider with the core when the service joins a ServiceManager. The provider builds
 * this phone's info as JSON, with the keys name, os, osVersion and arch, each time it is called.
 * getDeviceInfo reads the panel's JSON back with the same keys, and release removes the provider.
 */
package com.evrebex.maxhub.deviceinfo;

import com.evrebex.maxhub.crcp.Service;

import org.json.JSONException;
import org.json.JSONObject;

import crcpcore.CrcpCore;

/**
 * Exchanges device info in CRCP sessions (service "device_info"): it offers this phone's
 * (DeviceInfoGetter) and holds the panel's.
 */
public class DeviceInfoOffer extends Service {
    public static final String SERVICE_NAME = "device_info";

    public DeviceInfoOffer() {
        super();
    }

    @Override
    protected long createNativeInstance(Object... params) {
        // The lambda reads DeviceInfoGetter on every call rather than once here, so each answer
        // carries the values of that moment.
        CrcpCore.get().setDeviceInfoProvider(() -> {
            JSONObject info = new JSONObject();
            try {
                info.put("name", DeviceInfoGetter.getDeviceName())
                        .put("os", DeviceInfoGetter.getOsName())
                        .put("osVersion", DeviceInfoGetter.getOsVersion())
                        .put("arch", DeviceInfoGetter.getArch());
            } catch (JSONException e) {
                throw new IllegalStateException(e);
            }
            return info;
        });
        return 1;
    }

    @Override
    public void releaseNativeInstance() {
        CrcpCore.get().setDeviceInfoProvider(null);
    }

    @Override
    public String getServiceName() {
        return SERVICE_NAME;
    }

    /**
     * @return the panel's device info in that session, null when it gave none
     */
    public DeviceInfo getDeviceInfo(String sessionId) {
        JSONObject info = CrcpCore.get().getPeerDeviceInfo(sessionId);
        if (info == null) {
            return null;
        }
        // optString with a null fallback keeps a missing field null instead of turning it into "".
        return new DeviceInfo(info.optString("name", null), info.optString("os", null),
                info.optString("osVersion", null), info.optString("arch", null));
    }
}
