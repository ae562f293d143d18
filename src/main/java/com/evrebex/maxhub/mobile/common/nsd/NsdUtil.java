/*
 * Turns one mDNS discovery result into a ReceiverRecord for a later connection, or returns null
 * when the A address, TXT dictionary, SRV record or SRV name is missing. Address and port come
 * from the A and SRV parts, the name from the SRV name, and version and password from TXT entries.
 */
package com.evrebex.maxhub.mobile.common.nsd;

import com.evrebex.maxhub.mobile.common.db.ReceiverRecord;
import com.evrebex.maxhub.screensharesdk.common.utils.CustomEncryptUtil;
import com.evrebex.maxhub.screensharesdk.connection.ConnectType;
import com.youview.tinydnssd.MDNSDiscover;

import javax.annotation.Nullable;

public class NsdUtil {
    private static final String TAG = "";

    /**
     * Convert NSD Protocol bean to MAX HUB SDK bean for later connection
     *
     */
    @Nullable
    public static ReceiverRecord convertToRecord(MDNSDiscover.Result serviceInfo) {
        if (serviceInfo.a != null && serviceInfo.a.ipaddr != null && serviceInfo.txt != null
                && serviceInfo.txt.dict != null && serviceInfo.srv != null && serviceInfo.srv.fqdn != null) {
            // The SSID is the SRV name up to its first dot, e.g. "Room1._maxhubmobile._tcp.local"
            // gives "Room1".
            int index = serviceInfo.srv.fqdn.indexOf(".");
            ReceiverRecord record = new ReceiverRecord();
            record.setApIp(serviceInfo.a.ipaddr);
            record.setPort(serviceInfo.srv.port);
            record.setSSID(serviceInfo.srv.fqdn.substring(0, index));
            String version = serviceInfo.txt.dict.get(NSDConstants.KEY_VERSION);
            record.setVersion(version);
            // With no version entry, the password is stored exactly as read from TXT, which may be
            // null.
            String password = serviceInfo.txt.dict.get(NSDConstants.KEY_RECEIVER_MGNT);
            // 带有版本号时,密码是加密的,需要解密
            if (record.getVersion() != null) password = CustomEncryptUtil.decrypt(password, "");
            record.setPassword(password);
            record.setType(ConnectType.NSD);
            return record;
        }
        return null;
    }
}
