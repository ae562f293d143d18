/*
 * Checks document scanning against a synthetic camera scene and a test Panel on the old protocol.
 * The first test feeds HostCamera a known image, fires the surface callbacks by hand, reads the
 * detected corners from the activity's camera manager, zooms with a pinch, takes a picture, casts
 * it and decodes what the panel saved. The second test denies the camera permission and confirms
 * the menu asks for it, then opens the scanner once it is granted.
 */
package com.evrebex.maxhub.mobile.modules.paperscan;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Point;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;

import com.evrebex.maxhub.mobile.R;
import com.evrebex.maxhub.mobile.modules.paperscan.camera.BaseCameraManager;
import com.evrebex.maxhub.mobile.modules.photo.PhotoBrowseActivity;
import com.evrebex.maxhub.screensharesdk.ScreenShare;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowSurfaceView;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.util.ArrayList;

import host.Device;
import host.HostCamera;
import standin.Panel;

/** Scanning a paper document from the menu and casting it to an old-protocol panel. */
@RunWith(RobolectricTestRunner.class)
public class PaperScanTest {
    private Panel panel;

    @After
    public void tearDown() throws Exception {
        ScreenShare.getInstance().disconnect();
        panel.stop();
    }

    @Test
    public void scanFindsThePaperAndCastsIt() throws Exception {
        panel = Device.panel("ROOM-S");
        Activity menu = Device.connect(panel, true);
        // A light sheet over the middle half of a dark desk, as the back camera sees it.
        Bitmap scene = Bitmap.createBitmap(400, 300, Bitmap.Config.ARGB_8888);
        // A dark grey desk with a white 200 by 150 sheet spanning 100 to 300 and 75 to 225, the
        // middle half of both axes.
        scene.eraseColor(Color.rgb(30, 30, 30));
        Paint paint = new Paint();
        paint.setColor(Color.WHITE);
        new Canvas(scene).drawRect(100, 75, 300, 225, paint);
        HostCamera.show(scene);
        Device.tap(menu.findViewById(R.id.menu_document_layout));
        Activity scan = Device.follow(menu);
        assertTrue(scan instanceof PaperScanActivity);
        // The host draws no window: the surface's callbacks come as a device's first draw would bring them.
        SurfaceView view = scan.findViewById(R.id.paperscan_camera_surfaceview);
        ShadowSurfaceView.FakeSurfaceHolder holder = shadowOf(view).getFakeSurfaceHolder();
        // Each registered callback gets surfaceCreated before surfaceChanged, the order a real
        // surface delivers them in, with the view's own size.
        for (SurfaceHolder.Callback callback : holder.getCallbacks()) {
            callback.surfaceCreated(holder);
            callback.surfaceChanged(holder, 1, view.getWidth(), view.getHeight());
        }
        // mCameraManager is a private field read by reflection, so renaming it breaks this test.
        BaseCameraManager manager = ReflectionHelpers.getField(scan, "mCameraManager");
        assertTrue(Device.await(() -> HostCamera.frame() != null
                && manager.getHexinImageTools().getCorrectedPts() != null, 5000));
        // On the 720 x 1280 screen, the sheet's corners are at a quarter and three quarters of each side.
        Point[] corners = manager.getHexinImageTools().getCorrectedPts();
        // A quarter and three quarters of 720 are 180 and 540, and of 1280 are 320 and 960; the
        // corners run top-left, top-right, bottom-right, bottom-left.
        int[] expected = {180, 320, 540, 320, 540, 960, 180, 960};
        int[] found = new int[8];
        for (int i = 0; i < 4; i++) {
            // Rounding to the nearest ten absorbs small detection error: an x of 183.6 becomes
            // 18.36, rounds to 18 and gives 180, while 185 or more would give 190 and fail.
            found[2 * i] = Math.round(corners[i].x / 10f) * 10;
            found[2 * i + 1] = Math.round(corners[i].y / 10f) * 10;
        }
        assertArrayEquals(expected, found);
        // Fingers spreading slowly, a few pixels a move, zoom in too.
        Device.pinch(view, 200, 260);
        // After the pinch, the camera's zoom must be above zero.
        assertTrue(HostCamera.opened().getParameters().getZoom() > 0);

        Device.tap(scan.findViewById(R.id.camera_take_picture_imagebutton));
        Activity browse = Device.awaitScreen(scan, a -> a instanceof PhotoBrowseActivity, 5000);
        ArrayList<View> cast = new ArrayList<>();
        browse.getWindow().getDecorView().findViewsWithText(cast, "Cast", View.FIND_VIEWS_WITH_TEXT);
        Device.tap(cast.get(0));
        assertTrue(Device.await(() -> panel.printed("photo saved"), 5000));
        // What the panel shows is the sheet alone: the picture was cut to it.
        File[] saved = panel.out().listFiles((dir, name) -> name.startsWith("photo-"));
        byte[] jpeg = java.nio.file.Files.readAllBytes(saved[0].toPath());
        Bitmap shown = BitmapFactory.decodeByteArray(jpeg, 0, jpeg.length);
        // Pixels two in from the top-left and bottom-right corners must be light; uncropped, those
        // corners would show the desk, whose red is 30.
        assertTrue(Color.red(shown.getPixel(2, 2)) > 200 && Color.red(shown.getPixel(shown.getWidth() - 3, shown.getHeight() - 3)) > 200);
    }

    @Test
    public void missingCameraPermissionIsAskedFor() throws Exception {
        panel = Device.panel("ROOM-S");
        // With CAMERA denied before connecting, the document entry must request it instead of
        // opening the scanner.
        shadowOf(RuntimeEnvironment.getApplication()).denyPermissions(Manifest.permission.CAMERA);
        Activity menu = Device.connect(panel, true);
        Device.tap(menu.findViewById(R.id.menu_document_layout));
        org.robolectric.shadows.ShadowActivity.PermissionsRequest request = shadowOf(menu).getLastRequestedPermission();
        assertTrue(java.util.Arrays.asList(request.requestedPermissions).contains(Manifest.permission.CAMERA));
        // The grant is applied to the shadow application before the result callback, so any
        // permission check in the handler sees it.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        menu.onRequestPermissionsResult(request.requestCode, request.requestedPermissions,
                new int[]{PackageManager.PERMISSION_GRANTED, PackageManager.PERMISSION_GRANTED});
        assertTrue(Device.follow(menu) instanceof PaperScanActivity);
    }
}
