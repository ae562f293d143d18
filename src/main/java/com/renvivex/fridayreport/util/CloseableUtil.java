package com.renvivex.fridayreport.util;

import java.io.Closeable;
import java.io.IOException;

public class CloseableUtil {

    private CloseableUtil() {
        throw new IllegalAccessError("Utility class");
    }

    public static void closeSafety(Closeable closeable) {
        if (closeable == null) {
            return;
        }
        try {
            closeable.close();
        } catch (IOException e) {
            LogUtil.e("closeSafety", e);
        }
    }
}
