/*
 * Checks screen mirroring to a test Panel over both protocols. The helper mirror connects, opens
 * mirroring from the menu and accepts the capture, keeping the panel and menu in fields so the
 * tests and tearDown can reach them. Each test then ends or changes mirroring a different way and
 * waits for the line the panel prints or the label the phone shows. tearDown disconnects the
 * shared ScreenShare instance and stops the panel after every test.
 */
package com.evrebex.maxhub.mobile.modules.mirror;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;

import com.evrebex.maxhub.mobile.R;
import com.evrebex.maxhub.mobile.modules.remotecontrol.RemoteControlActivity;
import com.evrebex.maxhub.mobile.modules.mirror.screen.ScreenMirrorActivity;
import com.evrebex.maxhub.screensharesdk.ScreenShare;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import host.Device;
import standin.Panel;

/** Mirroring the phone's screen from the menu, and its end from the phone, the notification and the panel. */
@RunWith(RobolectricTestRunner.class)
public class ScreenMirrorTest {
    private Panel panel;
    /**
     * Kept so a test can tap menu entries after leaving the mirror screen.
     */
    private Activity menu;

    @After
    public void tearDown() throws Exception {
        ScreenShare.getInstance().disconnect();
        panel.stop();
    }

    /**
     * Connects, opens mirroring from the menu and accepts the capture; the host's virtual display
     * draws no frames, so the stream stops at the encoder's surface.
     */
    private Activity mirror(boolean oldProtocol) throws Exception {
        panel = Device.panel("ROOM-M");
        menu = Device.connect(panel, oldProtocol);
        Device.tap(menu.findViewById(R.id.menu_mirror_layout));
        Activity mirror = Device.follow(menu);
        assertTrue(mirror instanceof ScreenMirrorActivity);
        // Lets queued work run for 300 ms before the capture result is delivered.
        Device.idle(300);
        Device.acceptScreenCapture(mirror, 1);
        assertTrue(Device.await(() -> Device.shows(mirror, "Your screen is shown on the panel"), 5000));
        // A started service must be found and run through Device.startServices before the panel's
        // confirmation is awaited.
        assertTrue(Device.startServices() != null);
        // The confirming line depends on the protocol: old panels print the video connection, new
        // ones the play command.
        assertTrue(Device.await(() -> panel.printed(oldProtocol ? "old: mirror video connected" : "new: mirror play"), 5000));
        return mirror;
    }

    private static Notification[] notifications(Context context) {
        // Reads every notification posted so far through the shadow manager; mirroring is expected
        // to post exactly one.
        return shadowOf((NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE))
                .getAllNotifications().toArray(new Notification[0]);
    }

    @Test
    public void oldProtocolStopsFromThePhone() throws Exception {
        // Encoder threads alive before this test are recorded so that the set difference below
        // isolates the one this capture created, even if earlier tests left threads running.
        java.util.Set<Thread> earlier = Device.threads("VideoEncoder");
        Activity mirror = mirror(true);
        assertTrue(panel.printed("old: mirror window 720x1280"));
        assertEquals(1, notifications(mirror).length);
        java.util.Set<Thread> capture = Device.threads("VideoEncoder");
        capture.removeAll(earlier);
        // Exactly one new VideoEncoder thread must exist.
        assertEquals(1, capture.size());
        Device.tap(mirror.findViewById(R.id.mirror_control_button));
        assertTrue(Device.await(() -> panel.printed("old: mirror stop") && Device.shows(mirror, "Start mirroring"), 5000));
        // The capture's encoder thread ends with it.
        assertTrue(Device.await(() -> !capture.iterator().next().isAlive(), 5000));
    }

    @Test
    public void newProtocolStopsFromTheNotification() throws Exception {
        Activity mirror = mirror(false);
        // Fires the pending intent of the first notification's first action, which must end
        // mirroring on the new protocol.
        notifications(mirror)[0].actions[0].actionIntent.send();
        assertTrue(Device.await(() -> panel.printed("new: mirror teardown"), 5000));
    }

    @Test
    public void remoteControlWhileMirroringAsksOnce() throws Exception {
        Activity mirror = mirror(false);
        // With mirroring still on after going back, choosing remote control must show the warning
        // tip; confirming it opens remote control and the panel sees the mirror torn down.
        Device.tap(mirror.findViewById(R.id.mirror_back_button));
        Device.tap(menu.findViewById(R.id.menu_touch_layout));
        assertTrue(Device.shows(menu, "Mirroring stops when you open another function"));
        Device.tap(menu.findViewById(R.id.tip_confirm_textview));
        assertTrue(Device.follow(menu) instanceof RemoteControlActivity);
        assertTrue(Device.await(() -> panel.printed("new: mirror teardown"), 5000));
    }

    @Test
    public void panelResizesThenEndsMirroring() throws Exception {
        Activity mirror = mirror(false);
        // The panel's largest size restarts capture at that size.
        panel.user("size 1280 720");
        // The resize is observed as the next started service intent carrying 1280 and 720 in
        // key_width and key_height; a missing extra reads as 0 and fails the check.
        assertTrue(Device.await(() -> {
            android.content.Intent next = shadowOf(mirror.getApplication()).peekNextStartedService();
            return next != null && next.getIntExtra("key_width", 0) == 1280 && next.getIntExtra("key_height", 0) == 720;
        }, 5000));
        assertTrue(Device.startServices() != null);
        // The panel ends mirroring itself; the phone's button must go back to Start mirroring.
        panel.user("mirror-exit");
        assertTrue(Device.await(() -> Device.shows(mirror, "Start mirroring"), 5000));
    }
}
