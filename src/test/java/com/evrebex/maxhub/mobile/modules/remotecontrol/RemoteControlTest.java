/*
 * Checks remote control of a test Panel on the new protocol. openRemoteControl creates the panel
 * with optional flags, connects and opens the remote screen. The tests then drive control
 * requests, taps, two-finger touches, buttons and the collapsible bar, each waiting on a line the
 * panel prints or a view's state. tearDown disconnects the shared ScreenShare instance and stops
 * the panel.
 */
package com.evrebex.maxhub.mobile.modules.remotecontrol;

import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import com.evrebex.maxhub.mobile.R;
import com.evrebex.maxhub.screensharesdk.ScreenShare;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import host.Device;
import standin.Panel;

/** Remote control of a new-protocol panel: control, touches, buttons, and the panel's screen. */
@RunWith(RobolectricTestRunner.class)
public class RemoteControlTest {
    private Panel panel;

    @After
    public void tearDown() throws Exception {
        ScreenShare.getInstance().disconnect();
        panel.stop();
    }

    private Activity openRemoteControl(String... flags) throws Exception {
        // Flags pass straight to the Panel; the occupied test uses them to give it a holder name
        // to report.
        panel = Device.panel("ROOM-R", flags);
        Activity menu = Device.connect(panel, false);
        Device.tap(menu.findViewById(R.id.menu_touch_layout));
        Activity remote = Device.follow(menu);
        assertTrue(remote instanceof RemoteControlActivity);
        return remote;
    }

    @Test
    public void controlTouchesButtonsAndScreen() throws Exception {
        Activity remote = openRemoteControl();
        // The host draws no window, so it hands the screen's surface over as a device would. That
        // surface isn't valid for a codec here, so the decoder can't be configured on it: the
        // service is started as the prepared decoder would start it.
        android.view.TextureView texture = remote.findViewById(R.id.remote_control_surfaceview);
        texture.getSurfaceTextureListener().onSurfaceTextureAvailable(
                new android.graphics.SurfaceTexture(false), texture.getWidth(), texture.getHeight());
        // The remote touch service is started directly, in place of the decoder's own start.
        com.evrebex.maxhub.mobile.protocol.ClientManager.getInstance().getRemoteTouchService().onStart();
        assertTrue(Device.await(() -> panel.printed("new: remote video streaming"), 5000));
        // The AsyncVideoHWDecoder tag must log a message containing mIsSpsCome.
        assertTrue(Device.await(() -> org.robolectric.shadows.ShadowLog.getLogsForTag("AsyncVideoHWDecoder").stream()
                .anyMatch(log -> log.msg.contains("mIsSpsCome")), 5000));
        assertTrue(Device.await(() -> panel.printed("new: event 120"), 5000));

        Device.tap(remote.findViewById(R.id.remote_control_switch_button));
        // Taking control must send events 100 and 109 and switch the label to Release control.
        assertTrue(Device.await(() -> panel.printed("new: event 100") && panel.printed("new: event 109")
                && Device.shows(remote, "Release control"), 5000));

        View screen = remote.findViewById(R.id.remote_control_surfaceview);
        Device.tap(screen);
        // A tap at the view's centre reaches the panel as coordinates 0.5, 0.5 on pointer 0.
        assertTrue(Device.await(() -> panel.printed("new: touch down x=0.5 y=0.5 id=0")
                && panel.printed("new: touch up x=0.5 y=0.5 id=0"), 5000));
        // Two fingers, at a quarter and three quarters of the screen's width, move.
        int[] at = new int[2];
        screen.getLocationInWindow(at);
        long down = SystemClock.uptimeMillis();
        // Pointer index 1 is shifted into the action's index bits, giving the second finger's own
        // down and up codes.
        int secondDown = MotionEvent.ACTION_POINTER_DOWN | (1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT);
        int secondUp = MotionEvent.ACTION_POINTER_UP | (1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT);
        // Each pair is an action and how many fingers its event carries: one for the first down,
        // two for the second finger's down, the move and its up, and one for the final up.
        for (int[] action : new int[][]{{MotionEvent.ACTION_DOWN, 1}, {secondDown, 2}, {MotionEvent.ACTION_MOVE, 2},
                {secondUp, 2}, {MotionEvent.ACTION_UP, 1}}) {
            float[][] points = {{at[0] + screen.getWidth() * 0.25f, at[1] + screen.getHeight() / 2f},
                    {at[0] + screen.getWidth() * 0.75f, at[1] + screen.getHeight() / 2f}};
            // copyOf keeps only the first n points, and each event gets a fresh event time while
            // sharing the same down time.
            screen.getRootView().dispatchTouchEvent(Device.fingers(down, SystemClock.uptimeMillis(), action[0],
                    java.util.Arrays.copyOf(points, action[1])));
        }
        // Values of 0.25 and 0.75 show x is scaled to the view's width, and ids 0 and 1 keep the
        // two fingers apart.
        assertTrue(Device.await(() -> panel.printed("new: touch move x=0.25 y=0.5 id=0")
                && panel.printed("new: touch move x=0.75 y=0.5 id=1"), 5000));

        int[] buttons = {R.id.remote_control_back_button, R.id.remote_control_home_button,
                R.id.remote_control_progress_button, R.id.remote_control_mark_button};
        for (int button : buttons) {
            Device.tap(remote.findViewById(button));
            // Each button press is followed by 600 ms of idle time before the next.
            Device.idle(600);
        }
        // Between them, the four buttons must produce events 102 to 105.
        assertTrue(Device.await(() -> panel.printed("new: event 102") && panel.printed("new: event 103")
                && panel.printed("new: event 104") && panel.printed("new: event 105"), 5000));
    }

    @Test
    public void occupiedControlNamesItsHolder() throws Exception {
        Activity remote = openRemoteControl("occupied", "PANEL-USER");
        Device.tap(remote.findViewById(R.id.remote_control_switch_button));
        // A panel flagged occupied by PANEL-USER makes the control request show that holder's
        // name.
        assertTrue(Device.await(() -> Device.shows(remote, "PANEL-USER is controlling the panel"), 5000));
    }

    @Test
    public void hiddenBarComesBackByItsHandle() throws Exception {
        Activity remote = openRemoteControl();
        View bar = remote.findViewById(R.id.remote_control_bar_layout);
        View handle = remote.findViewById(R.id.remote_control_unfold_button);
        Device.tap(remote.findViewById(R.id.remote_control_collapse_button));
        // Collapsing must hide the bar and show the handle; unfolding must reverse both.
        assertTrue(Device.await(() -> bar.getVisibility() == View.GONE && handle.getVisibility() == View.VISIBLE, 3000));
        // The handle takes taps once it has slid in.
        Device.idle(600);
        Device.tap(handle);
        assertTrue(Device.await(() -> bar.getVisibility() == View.VISIBLE && handle.getVisibility() == View.GONE, 3000));
    }
}
