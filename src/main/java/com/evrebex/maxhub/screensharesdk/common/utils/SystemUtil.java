/*
 * Reads the real display metrics through the context held by the ScreenShare singleton, so
 * ScreenShare must hold a context before any screen method is called. Also reads the app's version
 * name, hands an apk to the system installer, and opens a declared field for reflection.
 */
package com.evrebex.maxhub.screensharesdk.common.utils;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.util.DisplayMetrics;
import android.view.WindowManager;

import androidx.core.content.FileProvider;

import com.evrebex.maxhub.screensharesdk.ScreenShare;

import java.io.File;
import java.lang.reflect.Field;

/**
 * The screen as it is now, the app's version, installing a package, and reflection.
 */
public class SystemUtil {

    private SystemUtil() {
    }

    /**
     * A new DisplayMetrics is filled on each call, so width and height swap when the device
     * rotates.
     */
    private static DisplayMetrics realMetrics() {
        WindowManager windowManager = (WindowManager) ScreenShare.getInstance().getContext()
                .getSystemService(Context.WINDOW_SERVICE);
        DisplayMetrics metrics = new DisplayMetrics();
        windowManager.getDefaultDisplay().getRealMetrics(metrics);
        return metrics;
    }

    /**
     * The screen's width in pixels in the current orientation.
     */
    public static int getRecentScreenWidth() {
        return realMetrics().widthPixels;
    }

    public static int getRecentScreenHeight() {
        return realMetrics().heightPixels;
    }

    /**
     * densityDpi comes from the same real metrics as the width and height.
     */
    public static int getDeviceDpi() {
        return realMetrics().densityDpi;
    }

    /**
     * Returns an empty string when the package manager can't find the app's own package.
     */
    public static String getAppVersionName(Context context) {
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            return "";
        }
    }

    /**
     * Hands the apk to the system installer, through the app's file provider.
     */
    public static void installPackage(Context context, File apk) {
        Intent intent = new Intent(Intent.ACTION_VIEW);
        // The flag lets a non-Activity context start the installer.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        Uri uri;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            // The authority is the package name plus ".fileProvider". It must match a provider
            // declared in the manifest, or getUriForFile throws.
            uri = FileProvider.getUriForFile(context, context.getPackageName() + ".fileProvider", apk);
            // Without this grant, the installer cannot read the content URI.
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        } else {
            // Before Android N, a plain file URI is still accepted.
            uri = Uri.fromFile(apk);
        }
        intent.setDataAndType(uri, "application/vnd.android.package-archive");
        context.startActivity(intent);
    }

    /**
     * The class's own field of that name, made accessible.
     */
    public static Field getField(Class<?> clazz, String name) throws NoSuchFieldException {
        // getDeclaredField finds only fields declared in this class, not inherited ones; a missing
        // field throws NoSuchFieldException.
        Field field = clazz.getDeclaredField(name);
        field.setAccessible(true);
        return field;
    }
}
