package com.evrebex.maxhub.mobile.common.crash;

import static org.junit.Assert.assertTrue;

import android.content.Context;

import org.robolectric.RuntimeEnvironment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class CrashUtilTest {

    @Test
    public void savedCrashIsReadBack() {
        Context context = RuntimeEnvironment.getApplication();
        CrashUtil.saveCrashLogToFile(context, new IllegalStateException("boom"));
        String log = CrashUtil.readCrashLog(context);
        assertTrue(log, log.contains("IllegalStateException: boom"));
    }
}
