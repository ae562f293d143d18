package host;

import com.evrebex.maxhub.mobile.common.MaxhubApplication;

/**
 * The app's own Application on the host's phone: the device is set up (Device.setUp) before the
 * app's onCreate runs, as a phone has its Wi-Fi and codecs before an app starts. Each test starts
 * the app anew in one JVM, so the analytics agent that an earlier start left running is stopped
 * first, as a new process would not have it.
 */
public class HostApplication extends MaxhubApplication {
    @Override
    public void onCreate() {
        try {
            Device.setUp(this);
            MediaStoreProvider.install();
        } catch (java.io.IOException e) {
            throw new IllegalStateException(e);
        }
        com.renvivex.fridayreport.FridayAnalyzeAgent.uninit();
        super.onCreate();
    }
}
