package hostshadows;

import android.content.Context;
import android.net.wifi.WifiManager;

import com.evrebex.maxhub.aircode.AirCodeManager;
import com.evrebex.maxhub.aircode.QrcodeContent;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

import java.util.HashMap;
import java.util.Locale;

import aircodelib.AirCodeLib;

/**
 * The host's (Robolectric's) way to the natives of AirCodeManager: instead of loading
 * air_code_lib, they are served by its Java stand-in, AirCodeLib. A PIN is read against the
 * device's own Wi-Fi address.
 */
@Implements(AirCodeManager.class)
public class ShadowAirCodeManager {

    /**
     * Under Robolectric this empty body takes the place of AirCodeManager's own static
     * initializer, so none of that class's static setup runs on the host, and the native methods
     * below are answered by AirCodeLib instead.
     */
    @Implementation
    protected static void __staticInitializer__() {
    }

    @Implementation
    protected static String nativeGeneratePinCode(String mgroup, int port, int headLen) {
        return AirCodeLib.generatePinCode(mgroup, port, headLen);
    }

    @Implementation
    protected static HashMap nativeParsePinCode(String pinCode) {
        return AirCodeLib.parsePinCode(pinCode, deviceAddress());
    }

    @Implementation
    protected static boolean nativeCheckPin(String pinCode) {
        return AirCodeLib.checkPin(pinCode);
    }

    @Implementation
    protected static String nativeGenerateQrcodeContent(String version, String apIp, String localIp,
                                                        int port, String ssid, String password) {
        return AirCodeLib.generateQrcodeContent(version, apIp, localIp, port, ssid, password);
    }

    @Implementation
    protected static QrcodeContent nativeParseQrcodeContent(String content) {
        return AirCodeLib.parseQrcodeContent(content);
    }

    @Implementation
    protected static boolean nativeIsProtocolExisted(String content) {
        return AirCodeLib.isProtocolExisted(content);
    }

    @Implementation
    protected static boolean nativeIsFirstVersion(String content) {
        return AirCodeLib.isFirstVersion(content);
    }

    @Implementation
    protected static boolean nativeIsSecondVersion(String content) {
        return AirCodeLib.isSecondVersion(content);
    }

    private static String deviceAddress() {
        WifiManager wifi = (WifiManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.WIFI_SERVICE);
        int ip = wifi.getConnectionInfo().getIpAddress();
        return String.format(Locale.US, "%d.%d.%d.%d",
                ip & 0xff, (ip >> 8) & 0xff, (ip >> 16) & 0xff, (ip >> 24) & 0xff);
    }
}
