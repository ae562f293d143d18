package start;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;

import com.evrebex.maxhub.mobile.modules.devices.DeviceActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.RuntimeEnvironment;

import java.io.File;

import host.Device;

/**
 * The start command (README): starts the app as Android does, the Application and then the
 * launcher activity from the manifest's launcher intent, or from a VIEW intent carrying a QR text
 * (-Dstart.qr=...); waits -Dstart.wait ms (default 3000), prints the texts on the screen it ends
 * on, and saves a PNG of it (-Dstart.png, default target/start.png). -Dstart.log=true prints the
 * app's log as well.
 */
@RunWith(RobolectricTestRunner.class)

public class StartApp {

    @Test
    public void start() throws Exception {
        if (Boolean.getBoolean("start.log")) {
            ShadowLog.stream = System.out;
        }
        String qr = System.getProperty("start.qr");
        Intent intent;
        if (qr == null || qr.isEmpty()) {
            intent = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER);
        } else {
            intent = new Intent(Intent.ACTION_VIEW, Uri.parse(qr));
        }
        intent.setClass(RuntimeEnvironment.getApplication(), DeviceActivity.class);
        ActivityController<DeviceActivity> controller = Robolectric.buildActivity(DeviceActivity.class, intent);
        controller.setup();
        Activity current = controller.get();
        long wait = Long.getLong("start.wait", 3000);
        long end = System.currentTimeMillis() + wait;
        while (System.currentTimeMillis() < end) {
            Device.idle(100);
            current = Device.follow(current);
        }
        System.out.println("== screen: " + current.getClass().getSimpleName());
        for (String text : Device.texts(current)) {
            System.out.println(text);
        }
        File png = new File(System.getProperty("start.png", "target/start.png"));
        Device.savePng(current, png);
        System.out.println("== saved " + png.getAbsolutePath());
    }
}
