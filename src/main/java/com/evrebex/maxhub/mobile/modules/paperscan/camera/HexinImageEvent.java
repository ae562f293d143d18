package com.evrebex.maxhub.mobile.modules.paperscan.camera;

/**
 * Posted on EventBus when the paper was looked for in a preview frame, and when a cut was enhanced.
 */
public enum HexinImageEvent {
    DETECT_PAPER, NHANCE_XX_FOR_CUT
}
