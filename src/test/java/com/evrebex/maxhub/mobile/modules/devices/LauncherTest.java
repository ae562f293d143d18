/*
 * Launches the launcher with no panel connected, taps its entrances and checks the screen each tap
 * opens, by class and by its visible text or page count.
 */
package com.evrebex.maxhub.mobile.modules.devices;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import androidx.viewpager.widget.ViewPager;

import com.evrebex.maxhub.mobile.R;
import com.evrebex.maxhub.mobile.common.crash.CrashUtil;
import com.evrebex.maxhub.mobile.modules.about.AboutActivity;
import com.evrebex.maxhub.mobile.modules.about.CrashLogActivity;
import com.evrebex.maxhub.mobile.modules.devices.qrcode.MyCaptureActivity;
import com.evrebex.maxhub.mobile.modules.guide.GuideActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import host.Device;

/** The launcher and the screens it opens without a panel. */
@RunWith(RobolectricTestRunner.class)
public class LauncherTest {

    @Test
    public void launcherShowsWifiScanPinAndDrawer() {
        Activity launcher = Device.launch(null);
        // Device.SSID is the network name the launcher must display, so the Wi-Fi row is checked
        // against that constant.
        assertTrue(Device.shows(launcher, Device.SSID));
        assertTrue(Device.shows(launcher, "Scan the panel's QR code"));
        // The launcher's pager must hold exactly two pages, and the menu row must stay visible.
        assertEquals(2, ((ViewPager) launcher.findViewById(R.id.mViewPager)).getAdapter().getCount());
        assertEquals(View.VISIBLE, launcher.findViewById(R.id.llMenu).getVisibility());

        Device.tap(launcher.findViewById(R.id.entrance_scan_btn));
        // The scan entrance is checked by the intent it fires, matched by component class name,
        // rather than by following it into the capture screen.
        Intent scan = shadowOf(launcher).getNextStartedActivity();
        assertEquals(MyCaptureActivity.class.getName(), scan.getComponent().getClassName());
    }

    @Test
    public void helpOpensTheTwoPageGuide() {
        Activity launcher = Device.launch(null);
        Device.tap(launcher.findViewById(R.id.entrance_top_help));
        Activity guide = Device.follow(launcher);
        assertTrue(guide instanceof GuideActivity);
        assertEquals(2, ((ViewPager) guide.findViewById(R.id.guide_viewpager)).getAdapter().getCount());
    }

    @Test
    public void aboutShowsVersionAndItsBackDoorOpensTheCrashLog() {
        // A crash log is written before launch so the crash log screen has an entry; the last
        // assertion expects this exception's simple name and message.
        CrashUtil.saveCrashLogToFile(RuntimeEnvironment.getApplication(), new IllegalStateException("boom"));
        Activity launcher = Device.launch(null);
        Device.tap(launcher.findViewById(R.id.entrance_top_about));
        Activity about = Device.follow(launcher);
        assertTrue(about instanceof AboutActivity);
        assertTrue(Device.shows(about, "Version 1.0.0"));

        // Twelve successive taps on the logo open the crash log screen from the about screen.
        for (int i = 0; i < 12; i++) {
            Device.tap(about.findViewById(R.id.maxhub_logo));
        }
        Activity crashLog = Device.follow(about);
        assertTrue(crashLog instanceof CrashLogActivity);
        assertTrue(Device.shows(crashLog, "IllegalStateException: boom"));
    }
}
