package host;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.media.MediaCodecInfo;
import android.media.MediaFormat;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.MediaCodecInfoBuilder;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaCodecList;
import org.robolectric.shadows.ShadowWifiInfo;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.net.InetAddress;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

/**
 * The phone that the app runs on under Robolectric: on a Wi-Fi network with the address of this
 * machine (127.0.0.1), with a back and a front camera, an H.264 encoder and decoder, the permissions the app
 * asks for, and ways to wait on the app and read or draw its screen.
 */
public final class Device {
    public static final String SSID = "MAXHUB-ROOM";

    private Device() {
    }

    /**
     * A panel stand-in on free ports of this machine, running; flags such as "refuse", or with a
     * value in capitals or digits ("occupied", "HOLDER").
     */
    public static standin.Panel panel(String name, String... flags) throws IOException {
        java.util.Map<String, String> options = new java.util.HashMap<>();
        options.put("name", name);
        options.put("old-port", "0");
        options.put("new-port", "0");
        options.put("out", java.nio.file.Files.createTempDirectory("panel").toString());
        for (int i = 0; i < flags.length; i++) {
            boolean valued = i + 1 < flags.length && !Character.isLowerCase(flags[i + 1].charAt(0));
            options.put(flags[i], valued ? flags[++i] : "");
        }
        standin.Panel panel = new standin.Panel(options);
        panel.start();
        return panel;
    }

    /** Starts the launcher as Android does, with the intent's data (a link) if any. */
    public static Activity launch(String link) {
        Intent intent = link == null
                ? new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                : new Intent(Intent.ACTION_VIEW, android.net.Uri.parse(link));
        intent.setClass(RuntimeEnvironment.getApplication(),
                com.evrebex.maxhub.mobile.modules.devices.DeviceActivity.class);
        return Robolectric.buildActivity(com.evrebex.maxhub.mobile.modules.devices.DeviceActivity.class, intent)
                .setup().get();
    }

    /** The Wi-Fi networks around the phone, as a scan finds them and the system announces. */
    public static void scanResults(String... ssids) {
        Application app = RuntimeEnvironment.getApplication();
        WifiManager wifi = (WifiManager) app.getSystemService(Context.WIFI_SERVICE);
        List<android.net.wifi.ScanResult> results = new ArrayList<>();
        for (String ssid : ssids) {
            android.net.wifi.ScanResult result = new android.net.wifi.ScanResult();
            result.SSID = ssid;
            result.BSSID = "02:00:00:00:00:0" + results.size();
            results.add(result);
        }
        shadowOf(wifi).setScanResults(results);
        app.sendBroadcast(new Intent(WifiManager.SCAN_RESULTS_AVAILABLE_ACTION));
        idle(100);
    }

    /**
     * A picture made for the run (a solid colour, JPEG) in the phone's picture store; its date is
     * the given minute of the day, so pictures sort by it.
     */
    public static File addPhoto(String name, int color, int minute) throws IOException {
        File dir = new File(android.os.Environment.getExternalStorageDirectory(), "DCIM/Camera");
        dir.mkdirs();
        File file = new File(dir, name);
        Bitmap bitmap = Bitmap.createBitmap(64, 48, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(color);
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        file.setLastModified(1_700_000_000_000L + minute * 60_000L);
        android.content.ContentValues values = new android.content.ContentValues();
        values.put(android.provider.MediaStore.MediaColumns.DATA, file.getAbsolutePath());
        values.put(android.provider.MediaStore.MediaColumns.MIME_TYPE, "image/jpeg");
        RuntimeEnvironment.getApplication().getContentResolver()
                .insert(android.provider.MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
        return file;
    }

    /** The text of the latest toast (the app's toasts have a view of their own), null for none. */
    public static String toast() {
        android.widget.Toast toast = org.robolectric.shadows.ShadowToast.getLatestToast();
        if (toast == null) {
            return null;
        }
        List<String> texts = new ArrayList<>();
        collect(toast.getView(), texts);
        return texts.isEmpty() ? null : texts.get(0);
    }

    /**
     * A video (type 1) or audio file (type 2) made for the run in the phone's media store: its
     * bytes are arbitrary, it lasts a minute, and its date is the given minute of the day.
     */
    public static File addMedia(int type, String name, int minute) throws IOException {
        File dir = new File(android.os.Environment.getExternalStorageDirectory(), type == 1 ? "Movies" : "Music");
        dir.mkdirs();
        File file = new File(dir, name);
        byte[] bytes = new byte[4096 + minute];
        new java.util.Random(minute).nextBytes(bytes);
        java.nio.file.Files.write(file.toPath(), bytes);
        file.setLastModified(1_700_000_000_000L + minute * 60_000L);
        android.content.ContentValues values = new android.content.ContentValues();
        values.put(android.provider.MediaStore.MediaColumns.DATA, file.getAbsolutePath());
        values.put(android.provider.MediaStore.MediaColumns.TITLE, name);
        values.put(android.provider.MediaStore.MediaColumns.MIME_TYPE, type == 1 ? "video/mp4" : "audio/mpeg");
        values.put("duration", 60_000);
        if (type == 1) {
            values.put("width", 1280);
            values.put("height", 720);
        } else {
            values.put("album_id", minute);
        }
        RuntimeEnvironment.getApplication().getContentResolver().insert(type == 1
                ? android.provider.MediaStore.Video.Media.EXTERNAL_CONTENT_URI
                : android.provider.MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, values);
        return file;
    }

    /** A finger moving over the view by (dx, dy) pixels, from its centre, through its window. */
    public static void swipe(View view, float dx, float dy) {
        float[] at = centre(view);
        long down = android.os.SystemClock.uptimeMillis();
        finger(view, down, down, android.view.MotionEvent.ACTION_DOWN, at[0], at[1]);
        for (int i = 1; i <= 5; i++) {
            finger(view, down, down + i * 20, android.view.MotionEvent.ACTION_MOVE, at[0] + dx * i / 5, at[1] + dy * i / 5);
        }
        finger(view, down, down + 120, android.view.MotionEvent.ACTION_UP, at[0] + dx, at[1] + dy);
    }

    /** A finger's tap on the view's centre, through its window: a disabled or covered view gets no click. */
    public static void tap(View view) {
        press(view, 0);
    }

    /** A finger held on the view's centre until it counts as a long press, then lifted. */
    public static void longPress(View view) {
        press(view, android.view.ViewConfiguration.getLongPressTimeout() + 100);
    }

    private static void press(View view, long millis) {
        float[] at = centre(view);
        long down = android.os.SystemClock.uptimeMillis();
        finger(view, down, down, android.view.MotionEvent.ACTION_DOWN, at[0], at[1]);
        if (millis > 0) {
            idle(millis);
        }
        finger(view, down, android.os.SystemClock.uptimeMillis(), android.view.MotionEvent.ACTION_UP, at[0], at[1]);
        // A list's item clicks once its pressed state has shown.
        idle(android.view.ViewConfiguration.getPressedStateDuration() + 50);
    }

    /**
     * Two fingers above and below the view's centre, through its window, moving apart in 20 steps
     * from the given distance to the other one.
     */
    public static void pinch(View view, float from, float to) {
        float[] at = centre(view);
        View window = view.getRootView();
        long down = android.os.SystemClock.uptimeMillis();
        int second = 1 << android.view.MotionEvent.ACTION_POINTER_INDEX_SHIFT;
        window.dispatchTouchEvent(fingers(down, down, android.view.MotionEvent.ACTION_DOWN, apart(at, from)[0]));
        window.dispatchTouchEvent(fingers(down, down + 10, android.view.MotionEvent.ACTION_POINTER_DOWN | second, apart(at, from)));
        for (int i = 1; i <= 20; i++) {
            window.dispatchTouchEvent(fingers(down, down + 10 + i * 16, android.view.MotionEvent.ACTION_MOVE, apart(at, from + (to - from) * i / 20)));
        }
        window.dispatchTouchEvent(fingers(down, down + 350, android.view.MotionEvent.ACTION_POINTER_UP | second, apart(at, to)));
        window.dispatchTouchEvent(fingers(down, down + 360, android.view.MotionEvent.ACTION_UP, apart(at, to)[0]));
    }

    /** Two points the given distance above and below the given one. */
    private static float[][] apart(float[] at, float spread) {
        return new float[][] {{at[0], at[1] - spread}, {at[0], at[1] + spread}};
    }

    /** One event of fingers at the given points of a window, the first finger with id 0, the next 1. */
    public static android.view.MotionEvent fingers(long down, long time, int action, float[]... points) {
        android.view.MotionEvent.PointerProperties[] properties = new android.view.MotionEvent.PointerProperties[points.length];
        android.view.MotionEvent.PointerCoords[] coords = new android.view.MotionEvent.PointerCoords[points.length];
        for (int i = 0; i < points.length; i++) {
            properties[i] = new android.view.MotionEvent.PointerProperties();
            properties[i].id = i;
            properties[i].toolType = android.view.MotionEvent.TOOL_TYPE_FINGER;
            coords[i] = new android.view.MotionEvent.PointerCoords();
            coords[i].x = points[i][0];
            coords[i].y = points[i][1];
            coords[i].pressure = 1;
            coords[i].size = 1;
        }
        return android.view.MotionEvent.obtain(down, time, action, points.length, properties, coords, 0, 0, 1, 1, 0, 0, 0, 0);
    }

    /** The live threads whose names begin with the given text. */
    public static java.util.Set<Thread> threads(String name) {
        java.util.Set<Thread> found = new java.util.HashSet<>();
        for (Thread thread : Thread.getAllStackTraces().keySet()) {
            if (thread.getName().startsWith(name) && thread.isAlive()) {
                found.add(thread);
            }
        }
        return found;
    }

    /** The view's centre in its window. */
    private static float[] centre(View view) {
        int[] at = new int[2];
        view.getLocationInWindow(at);
        return new float[] {at[0] + view.getWidth() / 2f, at[1] + view.getHeight() / 2f};
    }

    /** One event of a finger at (x, y) of the view's window, delivered to the window as the screen does. */
    private static void finger(View view, long down, long time, int action, float x, float y) {
        view.getRootView().dispatchTouchEvent(android.view.MotionEvent.obtain(down, time, action, x, y, 0));
    }

    /** Connects to the panel by its QR text (old protocol or new) and returns the menu. */
    public static Activity connect(standin.Panel panel, boolean oldProtocol) {
        return awaitScreen(launch(panel.qr(oldProtocol)),
                a -> a instanceof com.evrebex.maxhub.mobile.modules.menu.MenuActivity, 10000);
    }

    /** Whether the screen shows a text that contains the given one. */
    public static boolean shows(Activity activity, String text) {
        for (String shown : texts(activity)) {
            if (shown.contains(text)) {
                return true;
            }
        }
        return false;
    }

    /** Sets the phone up, before the app's onCreate (HostApplication). */
    static void setUp(Application app) throws IOException {
        shadowOf(app).grantPermissions(
                android.Manifest.permission.CAMERA,
                android.Manifest.permission.READ_EXTERNAL_STORAGE,
                android.Manifest.permission.WRITE_EXTERNAL_STORAGE,
                android.Manifest.permission.ACCESS_COARSE_LOCATION,
                android.Manifest.permission.ACCESS_FINE_LOCATION);
        WifiManager wifi = (WifiManager) app.getSystemService(Context.WIFI_SERVICE);
        wifi.setWifiEnabled(true);
        shadowOf(wifi).setIs5GHzBandSupported(true);
        WifiInfo info = ShadowWifiInfo.newInstance();
        ShadowWifiInfo shadowInfo = shadowOf(info);
        shadowInfo.setSSID(SSID);
        shadowInfo.setInetAddress(InetAddress.getByName("127.0.0.1"));
        shadowOf(wifi).setConnectionInfo(info);
        android.hardware.Camera.CameraInfo back = new android.hardware.Camera.CameraInfo();
        back.facing = android.hardware.Camera.CameraInfo.CAMERA_FACING_BACK;
        back.orientation = 90;
        org.robolectric.shadows.ShadowCamera.addCameraInfo(0, back);
        android.hardware.Camera.CameraInfo front = new android.hardware.Camera.CameraInfo();
        front.facing = android.hardware.Camera.CameraInfo.CAMERA_FACING_FRONT;
        front.orientation = 270;
        org.robolectric.shadows.ShadowCamera.addCameraInfo(1, front);
        MediaFormat avc = new MediaFormat();
        avc.setString(MediaFormat.KEY_MIME, MediaFormat.MIMETYPE_VIDEO_AVC);
        MediaCodecInfo.CodecProfileLevel level41 = new MediaCodecInfo.CodecProfileLevel();
        level41.profile = MediaCodecInfo.CodecProfileLevel.AVCProfileBaseline;
        level41.level = MediaCodecInfo.CodecProfileLevel.AVCLevel41;
        // The encoder's frames pass through as they are (the host has no H.264 encoder), in
        // buffers that hold a 1080p frame.
        org.robolectric.shadows.ShadowMediaCodec.addEncoder(MediaFormat.MIMETYPE_VIDEO_AVC,
                new org.robolectric.shadows.ShadowMediaCodec.CodecConfig(1920 * 1088 * 3 / 2, 1920 * 1088 * 3 / 2,
                        (in, out) -> out.put(in)));
        ShadowMediaCodecList.addCodec(MediaCodecInfoBuilder.newBuilder()
                .setName("c2.host.avc.encoder")
                .setIsEncoder(true)
                .setCapabilities(MediaCodecInfoBuilder.CodecCapabilitiesBuilder.newBuilder()
                        .setMediaFormat(avc)
                        .setIsEncoder(true)
                        .setProfileLevels(new MediaCodecInfo.CodecProfileLevel[]{level41})
                        .setColorFormats(new int[]{MediaCodecInfo.CodecCapabilities.COLOR_FormatYUV420SemiPlanar,
                                MediaCodecInfo.CodecCapabilities.COLOR_FormatSurface})
                        .build())
                .build());
        ShadowMediaCodecList.addCodec(MediaCodecInfoBuilder.newBuilder()
                .setName("c2.host.avc.decoder")
                .setIsEncoder(false)
                .setCapabilities(MediaCodecInfoBuilder.CodecCapabilitiesBuilder.newBuilder()
                        .setMediaFormat(avc)
                        .setIsEncoder(false)
                        .setColorFormats(new int[]{MediaCodecInfo.CodecCapabilities.COLOR_FormatYUV420Flexible})
                        .build())
                .build());
        // Behaviour changes follow the app's target SDK, as the platform decides them: capture
        // without a projection callback is refused only from target SDK 34.
        android.compat.Compatibility.setBehaviorChangeDelegate(new android.compat.Compatibility.BehaviorChangeDelegate() {
            @Override
            public boolean isChangeEnabled(long changeId) {
                return changeId != 269849258L || app.getApplicationInfo().targetSdkVersion >= 34;
            }
        });
    }

    /**
     * Starts the activity that the current one asked for, as Android would; the current one when
     * it asked for none.
     */
    public static Activity follow(Activity current) {
        Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        if (next == null || next.getComponent() == null) {
            return current;
        }
        try {
            Class<? extends Activity> type = Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class);
            return Robolectric.buildActivity(type, next).setup().get();
        } catch (ClassNotFoundException e) {
            return current;
        }
    }

    /**
     * Answers the app's pending screen capture request as the system's consent dialog does when
     * the user accepts: a projection token that the platform's MediaProjection runs on.
     */
    public static void acceptScreenCapture(Activity activity, int requestCode) {
        Intent request = null;
        for (org.robolectric.shadows.ShadowActivity.IntentForResult started;
                (started = shadowOf(activity).getNextStartedActivityForResult()) != null; ) {
            if (started.requestCode == requestCode) {
                request = started.intent;
            }
        }
        android.os.Binder token = new android.os.Binder();
        Object projection = java.lang.reflect.Proxy.newProxyInstance(Device.class.getClassLoader(),
                new Class<?>[] {android.media.projection.IMediaProjection.class}, (proxy, method, args) -> {
                    Class<?> type = method.getReturnType();
                    return method.getName().equals("asBinder") ? token
                            : type == boolean.class ? Boolean.TRUE : type == int.class ? 0 : null;
                });
        token.attachInterface((android.os.IInterface) projection, "android.media.projection.IMediaProjection");
        Intent result = new Intent();
        result.putExtra("android.media.projection.extra.EXTRA_MEDIA_PROJECTION", (android.os.IBinder) token);
        shadowOf(activity).receiveResult(request, Activity.RESULT_OK, result);
    }

    /** Creates and starts each service that the app asked to start, as Android would; returns the last. */
    public static android.app.Service startServices() {
        android.app.Service service = null;
        for (Intent next; (next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService()) != null; ) {
            try {
                Class<? extends android.app.Service> type = Class.forName(next.getComponent().getClassName())
                        .asSubclass(android.app.Service.class);
                org.robolectric.android.controller.ServiceController<? extends android.app.Service> running =
                        services.get(type.getName());
                if (running == null || running.get().getApplication() != RuntimeEnvironment.getApplication()) {
                    running = Robolectric.buildService(type, next).create();
                    services.put(type.getName(), running);
                }
                service = running.withIntent(next).startCommand(0, 1).get();
            } catch (ClassNotFoundException e) {
                throw new IllegalStateException(e);
            }
        }
        return service;
    }

    /** The services running, one of each class, as Android keeps them. */
    private static final java.util.Map<String, org.robolectric.android.controller.ServiceController<? extends android.app.Service>>
            services = new java.util.HashMap<>();

    /** Runs the app, following the activities it starts, until the condition holds on the one shown. */
    public static Activity awaitScreen(Activity current, java.util.function.Predicate<Activity> condition, long millis) {
        long end = System.currentTimeMillis() + millis;
        Activity shown = current;
        while (!condition.test(shown) && System.currentTimeMillis() < end) {
            idle(50);
            shown = follow(shown);
        }
        return shown;
    }

    /** Runs the main looper until the condition holds, for at most the given time. */
    public static boolean await(BooleanSupplier condition, long millis) {
        long end = System.currentTimeMillis() + millis;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end) {
                return false;
            }
            idle(50);
        }
        return true;
    }

    /** Lets the main looper and the app's threads run for that long. */
    public static void idle(long millis) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
        try {
            Thread.sleep(millis);
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The texts shown by the activity, and by its dialog on top if one shows. */
    public static List<String> texts(Activity activity) {
        List<String> texts = new ArrayList<>();
        collect(activity.getWindow().getDecorView(), texts);
        Dialog dialog = ShadowDialog.getLatestDialog();
        if (dialog != null && dialog.isShowing()) {
            collect(dialog.getWindow().getDecorView(), texts);
        }
        return texts;
    }

    private static void collect(View view, List<String> texts) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView) {
            CharSequence text = ((TextView) view).getText();
            if (text != null && text.length() > 0) {
                texts.add(text.toString());
            }
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                collect(group.getChildAt(i), texts);
            }
        }
    }

    /** Draws the activity's window, and its dialog on top if one shows, into a PNG file. */
    public static void savePng(Activity activity, File file) throws IOException {
        View root = activity.getWindow().getDecorView();
        int width = root.getWidth() > 0 ? root.getWidth() : 1080;
        int height = root.getHeight() > 0 ? root.getHeight() : 1920;
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        // A first frame starts the views' animations (a photo fading in over its placeholder), as
        // a screen's frames do; the picture is the frame after them.
        root.draw(new Canvas(bitmap));
        idle(400);
        bitmap.eraseColor(0);
        root.draw(new Canvas(bitmap));
        Dialog dialog = ShadowDialog.getLatestDialog();
        if (dialog != null && dialog.isShowing()) {
            View dialogView = dialog.getWindow().getDecorView();
            Canvas canvas = new Canvas(bitmap);
            canvas.translate((width - dialogView.getWidth()) / 2f, (height - dialogView.getHeight()) / 2f);
            dialogView.draw(canvas);
        }
        file.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }
}
