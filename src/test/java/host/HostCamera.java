package host;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.hardware.Camera;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowCamera;

import java.io.ByteArrayOutputStream;

/**
 * The host phone's cameras (over Robolectric's): they see a scene that a test sets, deliver it
 * as NV21 preview frames at the preview size asked for, and take it as a JPEG picture.
 */
@Implements(Camera.class)
public class HostCamera extends ShadowCamera {
    private static Camera opened;
    private static Bitmap scene = Bitmap.createBitmap(64, 48, Bitmap.Config.ARGB_8888);

    @Implementation
    protected static Camera open(int cameraId) {
        opened = ShadowCamera.open(cameraId);
        return opened;
    }

    /** A phone camera's sizes, with HD preview and video, over Robolectric's few defaults, and its zoom. */
    @Implementation
    protected Camera.Parameters getParameters() {
        Camera.Parameters parameters = super.getParameters();
        parameters.set("zoom-supported", "true");
        parameters.set("max-zoom", "30");
        parameters.set("preview-size-values", "320x240,640x480,1280x720");
        parameters.set("preferred-preview-size-for-video", "1280x720");
        parameters.set("picture-size-values", "640x480,1280x960,1920x1080");
        return parameters;
    }

    /** What the cameras see from now on. */
    public static void show(Bitmap picture) {
        scene = picture;
    }

    /** The last camera opened; null before any. */
    public static Camera opened() {
        return opened;
    }

    /** Delivers what the camera sees as one preview frame, to its preview callback. */
    public static byte[] frame() {
        Camera.Size size = opened.getParameters().getPreviewSize();
        byte[] nv21 = nv21(Bitmap.createScaledBitmap(scene, size.width, size.height, true));
        ((ShadowCamera) Shadow.extract(opened)).invokePreviewCallback(nv21);
        return nv21;
    }

    @Implementation
    protected void takePicture(Camera.ShutterCallback shutter, Camera.PictureCallback raw, Camera.PictureCallback jpeg) {
        if (shutter != null) {
            shutter.onShutter();
        }
        if (jpeg != null) {
            Camera.Size size = opened.getParameters().getPictureSize();
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            Bitmap.createScaledBitmap(scene, size.width, size.height, true).compress(Bitmap.CompressFormat.JPEG, 95, out);
            jpeg.onPictureTaken(out.toByteArray(), opened);
        }
    }

    /** Full-range BT.601 NV21: the Y plane, then V and U interleaved for each 2x2 block. */
    static byte[] nv21(Bitmap picture) {
        int width = picture.getWidth();
        int height = picture.getHeight();
        byte[] nv21 = new byte[width * height * 3 / 2];
        for (int y = 0; y < height; y++) {
            for (int x = 0; x < width; x++) {
                int c = picture.getPixel(x, y);
                int r = Color.red(c);
                int g = Color.green(c);
                int b = Color.blue(c);
                nv21[y * width + x] = (byte) clamp(0.299 * r + 0.587 * g + 0.114 * b);
                if (y % 2 == 0 && x % 2 == 0) {
                    int at = width * height + (y / 2) * width + x;
                    nv21[at] = (byte) clamp(0.5 * r - 0.4187 * g - 0.0813 * b + 128);
                    nv21[at + 1] = (byte) clamp(-0.1687 * r - 0.3313 * g + 0.5 * b + 128);
                }
            }
        }
        return nv21;
    }

    private static int clamp(double value) {
        return (int) Math.max(0, Math.min(255, Math.round(value)));
    }
}
