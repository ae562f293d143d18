package com.evrebex.maxhub.mobile.modules.devices;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;
import android.widget.EditText;

import androidx.viewpager.widget.ViewPager;

import com.evrebex.maxhub.mobile.R;
import com.evrebex.maxhub.mobile.modules.about.NetworkErrorActivity;
import com.evrebex.maxhub.mobile.modules.menu.MenuActivity;
import com.evrebex.maxhub.screensharesdk.ScreenShare;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import host.Device;
import standin.Panel;

/** Connecting over the new protocol (CRCP): the PIN page, the mh2 QR text, a silent panel and an older one. */
@RunWith(RobolectricTestRunner.class)
public class ConnectNewProtocolTest {
    private Panel panel;

    @Before
    public void setUp() throws Exception {
        panel = Device.panel("ROOM-N");
    }

    @After
    public void tearDown() throws Exception {
        ScreenShare.getInstance().disconnect();
        panel.stop();
    }

    /** Turns to the PIN page and to 8-character PINs. */
    private static void pinPage(Activity launcher) {
        ((ViewPager) launcher.findViewById(R.id.mViewPager)).setCurrentItem(1, false);
        // Lets the page change run before the type switch is tapped.
        Device.idle(50);
        Device.tap(launcher.findViewById(R.id.tvSwitchPinCodeType));
    }

    /**
     * Types the PIN, waits briefly so the screen can check it, and returns the connect button for
     * the caller to test or tap.
     */
    private static View typePin(Activity launcher, String pin) {
        ((EditText) launcher.findViewById(R.id.pinCodeView)).setText(pin);
        Device.idle(50);
        return launcher.findViewById(R.id.btnConnectDevice);
    }

    @Test
    public void pinReachesNewMenuAndWrongPinIsRefused() throws Exception {
        // The app starts on the old protocol, as an old-protocol session leaves it.
        Device.connect(panel, true);
        // Closing the session leaves the app remembering the old protocol, so the PIN path below
        // has to switch it to the new one.
        ScreenShare.getInstance().disconnect();
        Activity launcher = Device.launch(null);
        pinPage(launcher);
        // A PIN of the right length that matches no panel must leave the button disabled and show
        // the error tip.
        View connect = typePin(launcher, "ABCDEFGH");
        assertFalse(connect.isEnabled());
        assertEquals(View.VISIBLE, launcher.findViewById(R.id.tvErrorTip).getVisibility());

        connect = typePin(launcher, panel.pin());
        assertTrue(connect.isEnabled());
        Device.tap(connect);
        Activity menu = Device.awaitScreen(launcher, a -> a instanceof MenuActivity, 10000);
        assertTrue(menu instanceof MenuActivity);
        assertTrue(Device.shows(menu, "ROOM-N"));
        assertTrue(Device.shows(menu, "Remote control"));
        // The panel's log proves the session used the new protocol.
        assertTrue(panel.printed("new: session"));
    }

    @Test
    public void launcherRecreatedByTheSystemStillScansAndChecksPins() {
        android.content.Intent main = new android.content.Intent(android.content.Intent.ACTION_MAIN)
                .setClass(org.robolectric.RuntimeEnvironment.getApplication(), DeviceActivity.class);
        Activity launcher = org.robolectric.Robolectric.buildActivity(DeviceActivity.class, main)
                .setup().recreate().get();
        Device.tap(launcher.findViewById(R.id.entrance_scan_btn));
        assertTrue(org.robolectric.Shadows.shadowOf(launcher).getNextStartedActivityForResult() != null);
        pinPage(launcher);
        assertFalse(typePin(launcher, "ABCDEFGH").isEnabled());
    }

    @Test
    public void pinOfAStoppedPanelIsRefusedAtOnce() throws Exception {
        // The PIN is taken while the panel runs; after the stop it names a panel that no longer
        // answers.
        String pin = panel.pin();
        panel.stop();
        Activity launcher = Device.launch(null);
        pinPage(launcher);
        Device.tap(typePin(launcher, pin));
        // A PIN names no network, so the second try is on the same one.
        assertTrue(Device.await(() -> Device.shows(launcher, "Can't connect to the panel"), 5000));
    }

    @Test
    public void secondVersionQrConnectsAndPanelStopReturnsToLauncher() throws Exception {
        // Launching with the panel's new-protocol QR text must reach the menu within 10 s.
        Activity menu = Device.awaitScreen(Device.launch(panel.qr(false)), a -> a instanceof MenuActivity, 10000);
        assertTrue(Device.shows(menu, "Remote control"));

        // When the panel stops, the app must fall back to the launcher within 20 s.
        panel.stop();
        Activity shown = Device.awaitScreen(menu, a -> a instanceof DeviceActivity, 20000);
        assertEquals(DeviceActivity.class, shown.getClass());
    }

    @Test
    public void silentPanelLeadsFromTheMenuToNetworkError() {
        Activity menu = Device.connect(panel, false);
        // The panel stops answering but keeps the link open.
        panel.user("silent");
        // The link stays open but the heartbeat times out (13 s): the menu sends the user to the network error.
        Activity error = Device.awaitScreen(menu, a -> a instanceof NetworkErrorActivity, 25000);
        assertTrue(error instanceof NetworkErrorActivity);
        // Confirming the tip closes the error screen.
        Device.tap(error.findViewById(R.id.tip_confirm));
        assertTrue(error.isFinishing());
    }

    @Test
    public void panelOlderThanTheAppIsToldOverTheMenu() throws Exception {
        // A panel reporting protocol version 1 is older than the app: the connection still reaches
        // the menu, but a dialog over it must show and close on confirm; finally stops this extra
        // panel even when an assertion fails.
        Panel older = Device.panel("ROOM-V1", "protocol-version", "1");
        try {
            Activity menu = Device.connect(older, false);
            assertTrue(menu instanceof MenuActivity);
            Dialog dialog = ShadowDialog.getLatestDialog();
            assertTrue(dialog != null && dialog.isShowing());
            Device.tap(dialog.findViewById(R.id.tip_confirm));
            assertFalse(dialog.isShowing());
        } finally {
            older.stop();
        }
    }
}
