/*
 * Static helpers that report the OS version as the SDK level in text, the CPU ABI, a fixed OS
 * name, and a device name. The device name is read from the first line of a file on external
 * storage when a brand system property matches either of two values, and otherwise comes from the
 * Bluetooth adapter. getUserName returns the same value.
 */
package com.evrebex.maxhub.deviceinfo;

import android.bluetooth.BluetoothAdapter;
import android.os.Build;
import android.util.Log;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;

public class DeviceInfoGetter {
    private static final String TAG = "DeviceInfoGetter";

    public DeviceInfoGetter() {}

    public static String getOsVersion() {
        return String.valueOf(Build.VERSION.SDK_INT);
    }

    public static String getArch() {
        return Build.CPU_ABI;
    }

    public static String getDeviceName() {
        String deviceName;
        Log.i(TAG, "brand: " + SystemProperties.get("ro.cvte.brand"));
        // Comparing against the "" default sends a missing brand property to the Bluetooth branch.
        if (SystemProperties.get("ro.cvte.brand", "").equals("cvtouch") || SystemProperties.get("ro.cvte.brand", "").equals("maxhub")) {
            // The reader is closed automatically. Any exception sets the name to null, and an
            // empty file also yields null from readLine.
            try (BufferedReader reader = new BufferedReader(new FileReader(new File("/sdcard/.mindlinker/device.name")))) {
                deviceName = reader.readLine();
            } catch (Exception e) {
                Log.e(TAG, "Fail to getUserName from /sdcard/.mindlinker/device.name");
                deviceName = null;
            }
        } else {
            BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
            if (adapter != null) {
                deviceName = adapter.getName();
            } else {
                // With no adapter the name is "", which is returned as is because only null falls
                // back below.
                deviceName = "";
            }
        }
        Log.i(TAG, "getUserName: " + deviceName);

        // Null, from a failed or empty file read or a null adapter name, is replaced by
        // Build.MODEL.
        if (deviceName == null) {
            return Build.MODEL;
        }
        return deviceName;
    }

    public static String getUserName() {
        return getDeviceName();
    }

    public static String getOsName() {
        return "Android";
    }
}
