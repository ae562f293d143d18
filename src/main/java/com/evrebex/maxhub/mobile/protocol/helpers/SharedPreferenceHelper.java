/*
 * Saves one device identifier string in a private preferences file named UUID under the key
 * device_uuid, and reads it back; getUUID returns an empty string when nothing has been saved yet.
 */
package com.evrebex.maxhub.mobile.protocol.helpers;

import android.content.Context;
import android.content.SharedPreferences;

public class SharedPreferenceHelper {
    private static final String FILE_NAME_UUID = "UUID";
    private static final String KEY_DEVICE_UUID= "device_uuid";

    public static void saveUUID(Context context, String uuid) {
        SharedPreferences sharedPreferences = context.getSharedPreferences(FILE_NAME_UUID, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putString(KEY_DEVICE_UUID, uuid);
        // commit writes to storage synchronously on the calling thread before returning.
        editor.commit();
    }

    public static String getUUID(Context context) {
        SharedPreferences sharedPreferences = context.getSharedPreferences(FILE_NAME_UUID, Context.MODE_PRIVATE);
        return sharedPreferences.getString(KEY_DEVICE_UUID, "");
    }
}
