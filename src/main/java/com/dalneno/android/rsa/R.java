package com.dalneno.android.rsa;

public final class R {
    public static final class id {
        public static final int layout = 0x7f0901d4;
        public static final int test1 = 0x7f0904dc;

        public static final int test2 = 0x7f0904dd;
    }

    public static final class layout {
        public static final int activity_main = 0x7f0b002e;
    }
    public static final class string {
        public static final int app_name = 0x7f0f00b2;

    }

}
