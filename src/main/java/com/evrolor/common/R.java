package com.evrolor.common;

public final class R {
    public static final class anim {
        public static final int text_fade_in=0x7f040005;
        public static final int text_fade_out=0x7f040006;
    }
    public static final class color {
        public static final int down_color=0x7f050001;
        public static final int up_color=0x7f050000;
    }
    public static final class drawable {
        public static final int ic_action_search=0x7f020057;
        public static final int ic_launcher=0x7f020058;
    }
    public static final class layout {
        public static final int activity_base=0x7f030001;
    }
    public static final class string {
        public static final int app_name=0x7f060000;
    }
    public static final class style {
        public static final int AppTheme=0x7f070000;
    }
}
