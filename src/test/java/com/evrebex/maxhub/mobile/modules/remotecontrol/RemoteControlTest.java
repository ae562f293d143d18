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
        com.evrebex.maxhub.mobile.protocol.ClientManager.getInstance().getRemoteTouchService().onStart();
        assertTrue(Device.await(() -> panel.printed("new: remote video streaming"), 5000));
        assertTrue(Device.await(() -> org.robolectric.shadows.ShadowLog.getLogsForTag("AsyncVideoHWDecoder").stream()
                .anyMatch(log -> log.msg.contains("mIsSpsCome")), 5000));
        assertTrue(Device.await(() -> panel.printed("new: event 120"), 5000));

        Device.tap(remote.findViewById(R.id.remote_control_switch_button));
        assertTrue(Device.await(() -> panel.printed("new: event 100") && panel.printed("new: event 109")
                && Device.shows(remote, "Release control"), 5000));

        View screen = remote.findViewById(R.id.remote_control_surfaceview);
        long down = SystemClock.uptimeMillis();
        float w = screen.getWidth();
        float h = screen.getHeight();
        screen.dispatchTouchEvent(touch(down, MotionEvent.ACTION_DOWN, w / 2, h / 2));
        screen.dispatchTouchEvent(touch(down, MotionEvent.ACTION_UP, w / 2, h / 2));
        assertTrue(Device.await(() -> panel.printed("new: touch down x=0.5 y=0.5 id=0")
                && panel.printed("new: touch up x=0.5 y=0.5 id=0"), 5000));
        screen.dispatchTouchEvent(twoFingers(down, w, h));
        assertTrue(Device.await(() -> panel.printed("new: touch move x=0.25 y=0.5 id=0")
                && panel.printed("new: touch move x=0.75 y=0.5 id=1"), 5000));

        int[] buttons = {R.id.remote_control_back_button, R.id.remote_control_home_button,
                R.id.remote_control_progress_button, R.id.remote_control_mark_button};
        for (int button : buttons) {
            Device.tap(remote.findViewById(button));
            Device.idle(600);
        }
        assertTrue(Device.await(() -> panel.printed("new: event 102") && panel.printed("new: event 103")
                && panel.printed("new: event 104") && panel.printed("new: event 105"), 5000));
    }

    @Test
    public void occupiedControlNamesItsHolder() throws Exception {
        Activity remote = openRemoteControl("occupied", "PANEL-USER");
        Device.tap(remote.findViewById(R.id.remote_control_switch_button));
        assertTrue(Device.await(() -> Device.shows(remote, "PANEL-USER is controlling the panel"), 5000));
    }

    @Test
    public void hiddenBarComesBackByItsHandle() throws Exception {
        Activity remote = openRemoteControl();
        View bar = remote.findViewById(R.id.remote_control_bar_layout);
        View handle = remote.findViewById(R.id.remote_control_unfold_button);
        Device.tap(remote.findViewById(R.id.remote_control_collapse_button));
        assertTrue(Device.await(() -> bar.getVisibility() == View.GONE && handle.getVisibility() == View.VISIBLE, 3000));
        // The handle takes taps once it has slid in.
        Device.idle(600);
        Device.tap(handle);
        assertTrue(Device.await(() -> bar.getVisibility() == View.VISIBLE && handle.getVisibility() == View.GONE, 3000));
    }

    private static MotionEvent touch(long down, int action, float x, float y) {
        return MotionEvent.obtain(down, SystemClock.uptimeMillis(), action, x, y, 0);
    }

    private static MotionEvent twoFingers(long down, float w, float h) {
        MotionEvent.PointerProperties[] properties = new MotionEvent.PointerProperties[2];
        MotionEvent.PointerCoords[] coords = new MotionEvent.PointerCoords[2];
        for (int i = 0; i < 2; i++) {
            properties[i] = new MotionEvent.PointerProperties();
            properties[i].id = i;
            properties[i].toolType = MotionEvent.TOOL_TYPE_FINGER;
            coords[i] = new MotionEvent.PointerCoords();
            coords[i].x = w * (i == 0 ? 0.25f : 0.75f);
            coords[i].y = h / 2;
        }
        return MotionEvent.obtain(down, SystemClock.uptimeMillis(), MotionEvent.ACTION_MOVE, 2, properties,
                coords, 0, 0, 1, 1, 0, 0, 0, 0);
    }
}
