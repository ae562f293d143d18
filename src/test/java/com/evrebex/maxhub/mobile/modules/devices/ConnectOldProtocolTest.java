package com.evrebex.maxhub.mobile.modules.devices;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import com.evrebex.maxhub.mobile.modules.menu.MenuActivity;
import com.evrebex.maxhub.screensharesdk.ScreenShare;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import host.Device;
import standin.Panel;

/** Finding a panel and connecting over the old protocol. */
@RunWith(RobolectricTestRunner.class)
public class ConnectOldProtocolTest {
    private Panel panel;

    @Before
    public void setUp() throws Exception {
        panel = Device.panel("ROOM-A");
    }

    @After
    public void tearDown() throws Exception {
        ScreenShare.getInstance().disconnect();
        panel.stop();
    }

    @Test
    public void qrLinkReachesMenuAndLinkLossReturnsToLauncher() throws Exception {
        // Launching with the panel's old-protocol QR text must reach the menu within 10 s.
        Activity shown = Device.awaitScreen(Device.launch(panel.qr(true)), a -> a instanceof MenuActivity, 10000);
        assertTrue(shown instanceof MenuActivity);
        assertTrue(Device.shows(shown, "ROOM-A"));
        // The panel's log shows it took the phone's connection.
        assertTrue(panel.printed("old: connect from"));

        // Stopping the panel must return the app to the launcher within 15 s.
        panel.stop();
        shown = Device.awaitScreen(shown, a -> a instanceof DeviceActivity, 15000);
        assertEquals(DeviceActivity.class, shown.getClass());
    }

    @Test
    public void scannedQrCodeConnects() {
        Activity launcher = Device.launch(null);
        Device.tap(launcher.findViewById(com.evrebex.maxhub.mobile.R.id.entrance_scan_btn));
        // The scanner is built from the very intent the launcher started, so its hint text can be
        // checked.
        android.content.Intent scan = org.robolectric.Shadows.shadowOf(launcher).getNextStartedActivityForResult().intent;
        Activity scanner = org.robolectric.Robolectric.buildActivity(
                com.evrebex.maxhub.mobile.modules.devices.qrcode.MyCaptureActivity.class, scan).setup().get();
        assertTrue(Device.shows(scanner, "Put the panel's QR code in the frame"));

        android.content.Intent result = new android.content.Intent(com.google.zxing.client.android.Intents.Scan.ACTION)
                .putExtra(com.google.zxing.client.android.Intents.Scan.RESULT, panel.qr(true));
        // Hands the launcher a zxing result carrying the QR text, as if the scanner had returned
        // it.
        org.robolectric.Shadows.shadowOf(launcher).receiveResult(scan, Activity.RESULT_OK, result);
        Activity shown = Device.awaitScreen(launcher, a -> a instanceof MenuActivity, 10000);
        assertTrue(Device.shows(shown, "ROOM-A"));
    }

    @Test
    public void secondPanelJoinsTheRecentList() throws Exception {
        // Each panel is connected and then disconnected, so both should be on the launcher's
        // recent list.
        Panel other = Device.panel("ROOM-B");
        try {
            Activity launcher = null;
            for (Panel each : new Panel[]{panel, other}) {
                Activity menu = Device.awaitScreen(Device.launch(each.qr(true)), a -> a instanceof MenuActivity, 10000);
                Device.tap(menu.findViewById(com.evrebex.maxhub.mobile.R.id.disconnect_button));
                launcher = Device.awaitScreen(menu, a -> a instanceof DeviceActivity, 5000);
            }
            // With both rooms given as scan results, the launcher must show both names.
            Device.scanResults("ROOM-A", "ROOM-B");
            Activity shown = launcher;
            assertTrue(Device.await(() -> Device.shows(shown, "ROOM-A") && Device.shows(shown, "ROOM-B"), 5000));
            // A tap on the list's arrow whose finger slips a few pixels opens the list all the same.
            android.view.View list = shown.findViewById(com.evrebex.maxhub.mobile.R.id.llMenu);
            // A 4 px upward slip on the arrow must still lift the list more than 100 px above
            // where it started.
            int closed = list.getTop();
            Device.swipe(shown.findViewById(com.evrebex.maxhub.mobile.R.id.ibArrow), 0, -4);
            assertTrue(Device.await(() -> list.getTop() < closed - 100, 2000));
        } finally {
            other.stop();
        }
    }

    @Test
    public void foreignQrAndAbsentPanelEndInErrorPopup() throws Exception {
        // A link that is not a panel's must be turned away with a popup.
        Activity launcher = Device.launch("https://www.share.example/transassistant/?x=1");
        assertTrue(Device.await(() -> Device.shows(launcher, "This is not a panel's QR code"), 5000));

        // The QR text is taken before the panel stops, so the second launch aims at a panel that
        // no longer answers.
        String qr = panel.qr(true);
        panel.stop();
        // A snapshot of the network threads before the attempt; any new ones must be gone within 5
        // s after the popup shows.
        java.util.Set<Thread> earlier = Device.threads("nioEventLoopGroup");
        Activity again = Device.launch(qr);
        assertTrue(Device.await(() -> Device.shows(again, "Can't connect to the panel"), 30000));
        // The failed tries leave no network threads behind.
        assertTrue(Device.await(() -> {
            java.util.Set<Thread> left = Device.threads("nioEventLoopGroup");
            left.removeAll(earlier);
            return left.isEmpty();
        }, 5000));
    }
}
