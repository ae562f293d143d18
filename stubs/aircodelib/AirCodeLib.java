package aircodelib;

import com.evrebex.maxhub.aircode.QrcodeContent;

import org.json.JSONException;
import org.json.JSONObject;

import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Stand-in for the native air_code_lib, which can't be had: the panel's QR text and PIN, made and
 * read.
 * <p>
 * QR text: a link whose query is mh&lt;version&gt;={json}, as in mobile/mock: mh1 for the first
 * (old) protocol, mh2 for the second (new) one; the JSON holds "ap" (the panel's own access point
 * address), "ip" (its address on the shared network), "port", "s" (its network name) and "p" (the
 * network's password). The version kept in the parsed content is the marker itself ("?mh1=").
 * <p>
 * PIN: 6 or 8 characters of a 32-letter alphabet (no 0, 1, I, O), 5 bits each. It carries the port
 * and the tail of the panel's IPv4 address, the head being the phone's own network: 8 characters
 * carry the last two octets (headLen 2) and an 8-bit check, 6 characters the last octet
 * (headLen 3) and a 6-bit check.
 */
public final class AirCodeLib {
    public static final String LINK = "https://www.share.example/transassistant/";
    private static final Pattern MARKER = Pattern.compile("\\?mh(\\d+)=");
    private static final String ALPHABET = "23456789ABCDEFGHJKLMNPQRSTUVWXYZ";

    private AirCodeLib() {
    }

    public static String generateQrcodeContent(String version, String apIp, String localIp, int port,
                                               String ssid, String password) {
        JSONObject json = new JSONObject();
        try {
            json.put("ap", apIp).put("ip", localIp).put("p", password).put("port", port).put("s", ssid);
        } catch (JSONException e) {
            return "";
        }
        String number = version == null || version.isEmpty() ? "1" : version;
        return LINK + "?mh" + number + "=" + json;
    }

    /**
     * @return the content, or null when the text isn't a QR text of a known version
     */
    public static QrcodeContent parseQrcodeContent(String text) {
        Matcher matcher = MARKER.matcher(text);
        if (!matcher.find()) {
            return null;
        }
        String version = matcher.group(1);
        if (!"1".equals(version) && !"2".equals(version)) {
            return null;
        }
        try {
            String body = text.substring(matcher.end());
            if (!body.startsWith("{")) {
                body = URLDecoder.decode(body, StandardCharsets.UTF_8.name());
            }
            JSONObject json = new JSONObject(body);
            int port = json.getInt("port");
            String ip = json.optString("ip", null);
            String apIp = json.optString("ap", null);
            if (port <= 0 || port > 65535 || (isBlank(ip) && isBlank(apIp))) {
                return null;
            }
            return new QrcodeContent.Builder()
                    .setApIp(apIp)
                    .setLocalIp(ip)
                    .setPort(port)
                    .setSSID(json.optString("s", null))
                    .setSSIDPassword(json.optString("p", null))
                    .setVersion(matcher.group())
                    .create();
        } catch (JSONException | java.io.UnsupportedEncodingException | IllegalArgumentException e) {
            return null;
        }
    }

    /** Whether the text has the QR form, whatever its version. */
    public static boolean isProtocolExisted(String text) {
        return MARKER.matcher(text).find();
    }

    public static boolean isFirstVersion(String text) {
        return text.contains("?mh1=");
    }

    public static boolean isSecondVersion(String text) {
        return text.contains("?mh2=");
    }

    /**
     * @param headLen how many leading octets of the address the PIN leaves to the phone's network:
     *                2 (an 8-character PIN) or 3 (6 characters)
     * @return the PIN, or "" for an address, port or headLen it can't carry
     */
    public static String generatePinCode(String address, int port, int headLen) {
        int[] octets = octets(address);
        if (octets == null || port <= 0 || port > 65535 || (headLen != 2 && headLen != 3)) {
            return "";
        }
        long payload = port;
        int tailBits = 0;
        for (int i = headLen; i < 4; i++) {
            payload = (payload << 8) | octets[i];
            tailBits += 8;
        }
        int checkBits = headLen == 2 ? 8 : 6;
        long value = (payload << checkBits) | check(payload, 16 + tailBits, checkBits);
        int length = (16 + tailBits + checkBits) / 5;
        char[] pin = new char[length];
        for (int i = length - 1; i >= 0; i--) {
            pin[i] = ALPHABET.charAt((int) (value & 31));
            value >>>= 5;
        }
        return new String(pin);
    }

    /** Whether the text is a PIN: its length, letters and check. */
    public static boolean checkPin(String pin) {
        return decode(pin) != null;
    }

    /**
     * @param localAddress the phone's own IPv4 address, whose head the panel shares
     * @return {"ip": String, "port": Integer}, or null for a text that isn't a PIN
     */
    public static HashMap<String, Object> parsePinCode(String pin, String localAddress) {
        long[] decoded = decode(pin);
        int[] head = octets(localAddress);
        if (decoded == null || head == null) {
            return null;
        }
        int tailOctets = (int) decoded[1];
        long payload = decoded[0];
        int[] octets = head.clone();
        for (int i = 3; i >= 4 - tailOctets; i--) {
            octets[i] = (int) (payload & 0xff);
            payload >>>= 8;
        }
        HashMap<String, Object> result = new HashMap<>();
        result.put("ip", octets[0] + "." + octets[1] + "." + octets[2] + "." + octets[3]);
        result.put("port", (int) (payload & 0xffff));
        return result;
    }

    /** @return {payload, tail octets}, or null */
    private static long[] decode(String pin) {
        if (pin == null || (pin.length() != 6 && pin.length() != 8)) {
            return null;
        }
        long value = 0;
        for (char c : pin.toUpperCase().toCharArray()) {
            int digit = ALPHABET.indexOf(c);
            if (digit < 0) {
                return null;
            }
            value = (value << 5) | digit;
        }
        int tailOctets = pin.length() == 8 ? 2 : 1;
        int checkBits = pin.length() == 8 ? 8 : 6;
        long payload = value >>> checkBits;
        if ((value & ((1 << checkBits) - 1)) != check(payload, 16 + 8 * tailOctets, checkBits)) {
            return null;
        }
        if ((payload >>> (8 * tailOctets)) == 0) {
            return null;
        }
        return new long[]{payload, tailOctets};
    }

    /** A CRC-8 (polynomial 0x07) of the payload's bytes, cut to the given bits. */
    private static long check(long payload, int payloadBits, int bits) {
        int crc = 0;
        for (int shift = payloadBits - 8; shift >= 0; shift -= 8) {
            crc ^= (int) ((payload >>> shift) & 0xff);
            for (int i = 0; i < 8; i++) {
                crc = (crc & 0x80) != 0 ? ((crc << 1) ^ 0x07) & 0xff : (crc << 1) & 0xff;
            }
        }
        return crc & ((1 << bits) - 1);
    }

    private static int[] octets(String address) {
        if (address == null) {
            return null;
        }
        String[] parts = address.split("\\.");
        if (parts.length != 4) {
            return null;
        }
        int[] octets = new int[4];
        try {
            for (int i = 0; i < 4; i++) {
                octets[i] = Integer.parseInt(parts[i]);
                if (octets[i] < 0 || octets[i] > 255) {
                    return null;
                }
            }
        } catch (NumberFormatException e) {
            return null;
        }
        return octets;
    }

    private static boolean isBlank(String text) {
        return text == null || text.trim().isEmpty();
    }
}
