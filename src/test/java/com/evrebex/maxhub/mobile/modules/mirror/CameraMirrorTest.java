package com.evrebex.maxhub.mobile.modules.mirror;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.SurfaceTexture;
import android.view.TextureView;
import android.view.View;

import com.evrebex.maxhub.mobile.R;
import com.evrebex.maxhub.mobile.modules.mirror.camera.CameraMirrorActivity;
import com.evrebex.maxhub.screensharesdk.ScreenShare;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowCamera;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;

import host.Device;
import host.HostCamera;
import standin.Panel;

/** Mirroring the phone's camera to an old-protocol panel: preview, start from the menu, frames, switch and stop. */
@RunWith(RobolectricTestRunner.class)
public class CameraMirrorTest {
    private Panel panel;

    @After
    public void tearDown() throws Exception {
        ScreenShare.getInstance().disconnect();
        panel.stop();
    }

    @Test
    public void cameraFramesReachThePanelUpright() throws Exception {
        panel = Device.panel("ROOM-C");
        Activity menu = Device.connect(panel, true);
        // The phone has an accelerometer, whose moves refocus the camera.
        org.robolectric.shadows.ShadowSensorManager sensors = org.robolectric.Shadows.shadowOf((android.hardware.SensorManager)
                menu.getSystemService(android.content.Context.SENSOR_SERVICE));
        sensors.addSensor(org.robolectric.shadows.ShadowSensor.newInstance(android.hardware.Sensor.TYPE_ACCELEROMETER));
        Device.longPress(menu.findViewById(R.id.menu_mirror_layout));
        Activity camera = Device.follow(menu);
        assertTrue(camera instanceof CameraMirrorActivity);
        // The host draws no window: its surface is handed to the screen as a device's first draw would.
        TextureView texture = camera.findViewById(R.id.textureView);
        SurfaceTexture surface = new SurfaceTexture(false);
        texture.setSurfaceTexture(surface);
        texture.getSurfaceTextureListener().onSurfaceTextureAvailable(surface, 720, 1280);
        assertTrue(((ShadowCamera) org.robolectric.shadow.api.Shadow.extract(HostCamera.opened())).isPreviewing());

        // Opened from the menu, the screen asks the panel to mirror at once.
        assertTrue(Device.await(() -> panel.printed("old: mirror video connected")
                && Device.shows(camera, "Stop mirroring"), 5000));
        // The back camera sees a landscape scene whose left half is light; held upright, that is the top.
        Bitmap scene = Bitmap.createBitmap(64, 36, Bitmap.Config.ARGB_8888);
        scene.eraseColor(Color.BLACK);
        new Canvas(scene).drawRect(0, 0, 32, 36, paint(Color.WHITE));
        HostCamera.show(scene);
        // The camera goes on delivering frames, as a preview does.
        assertTrue(Device.await(() -> HostCamera.frame() != null
                && panel.printed("old: mirror video 1 packets, 1382400 bytes"), 5000));
        // The phone is moved: the system hands over each reading in the same event object.
        ShadowCamera lens = org.robolectric.shadow.api.Shadow.extract(HostCamera.opened());
        // An earlier focus, if any, has finished.
        if (lens.hasRequestedAutoFocus()) {
            lens.invokeAutoFocusCallback(true, HostCamera.opened());
        }
        android.hardware.SensorEvent reading = org.robolectric.shadows.SensorEventBuilder.newBuilder(
                sensors.getSensorList(android.hardware.Sensor.TYPE_ACCELEROMETER).get(0), new float[] {0, 0, 9.8f}).build();
        sensors.sendSensorEventToListeners(reading);
        reading.values[0] = 3f;
        sensors.sendSensorEventToListeners(reading);
        assertTrue(lens.hasRequestedAutoFocus());
        byte[] frame = Files.readAllBytes(new File(panel.out(), "mirror-old.h264").toPath());
        assertTrue((frame[10 * 720 + 360] & 0xff) > 200);
        assertTrue((frame[1270 * 720 + 360] & 0xff) < 50);

        ArrayList<View> found = new ArrayList<>();
        camera.getWindow().getDecorView().findViewsWithText(found, "Switch camera", View.FIND_VIEWS_WITH_TEXT);
        Device.tap(found.get(0));
        assertEquals(1, ShadowCamera.getLastOpenedCameraId());

        Device.tap(camera.findViewById(R.id.mirror_control_button));
        assertTrue(Device.await(() -> panel.printed("old: mirror stop") && Device.shows(camera, "Start mirroring"), 5000));
    }

    private static android.graphics.Paint paint(int color) {
        android.graphics.Paint paint = new android.graphics.Paint();
        paint.setColor(color);
        return paint;
    }
}
