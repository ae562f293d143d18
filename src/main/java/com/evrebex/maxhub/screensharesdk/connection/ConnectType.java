package com.evrebex.maxhub.screensharesdk.connection;

/**
 * How the panel of a connection was found.
 */
public enum ConnectType {
    /**
     * Its QR code, scanned or opened as a link.
     */
    QRCODE,
    /**
     * A PIN typed on the PIN page.
     */
    PIN_CODE,
    /**
     * Nearby (mDNS) or a saved record.
     */
    NSD
}
