package com.gardabex.fastwar;

public final class R {
    public static final class attr {
    }
    public static final class drawable {
        public static final int barrier=0x7f020000;
        public static final int ic_launcher=0x7f020001;
        public static final int toolactive=0x7f020002;
        public static final int vinewdestroy=0x7f020003;
        public static final int vinewfire=0x7f020004;
        public static final int vinewstart=0x7f020005;
        public static final int vinewtarget=0x7f020006;
        public static final int virus0=0x7f020007;
        public static final int virus1=0x7f020008;
        public static final int virus2=0x7f020009;
        public static final int virus3=0x7f02000a;
        public static final int virus4=0x7f02000b;
        public static final int virus5=0x7f02000c;
        public static final int virus6=0x7f02000d;
        public static final int virus7=0x7f02000e;
        public static final int virus8=0x7f02000f;
        public static final int virus9=0x7f020010;
    }
    public static final class raw {
        public static final int isdestroy=0x7f030000;
        public static final int isfire=0x7f030001;
        public static final int isover=0x7f030002;
        public static final int isstart=0x7f030003;
        public static final int istargettouch=0x7f030004;
        public static final int tool=0x7f030005;
    }
    public static final class string {
        public static final int app_name=0x7f040000;
    }
    public static final class style {
        public static final int AppBaseTheme=0x7f050000;
        public static final int AppTheme=0x7f050001;
    }
}
