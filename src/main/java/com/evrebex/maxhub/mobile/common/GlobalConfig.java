package com.evrebex.maxhub.mobile.common;

/**
 * Switches of this build of the app.
 */
public class GlobalConfig {
    /**
     * Whether the launcher offers the About page (version, update check).
     */
    private static final boolean SHOW_ABOUT_PAGE = true;

    private GlobalConfig() {
    }

    public static boolean canShowAboutPage() {
        return SHOW_ABOUT_PAGE;
    }
}
