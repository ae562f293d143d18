package com.evrebex.maxhub.crcp;

public final class R {

    private R() {
    }

    public static final class style {
        public static final int AppTheme = 2131755013;

        private style() {
        }
    }

    public static final class string {
        public static final int app_name = 2131689501;
        private string() {}
    }

    public static final class mipmap {
        public static final int ic_launcher = 2131558500;
        public static final int ic_launcher_round = 2131558502;
        private mipmap() {}
    }

    public static final class drawable {
        public static final int ic_launcher_background = 2131230835;
        public static final int ic_launcher_foreground = 2131230836;
        private drawable() {}
    }

    public static final class color {
        public static final int colorAccent = 2131099845;
        public static final int colorPrimary = 2131099846;
        public static final int colorPrimaryDark = 2131099847;
        private color() {}
    }
}
