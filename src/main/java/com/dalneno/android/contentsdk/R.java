package com.dalneno.android.contentsdk;

public final class R {
    public static final class id {
        public static final int layout = 2131296724;
        public static final int msg_mob_action_clear_webview_cache = 2131296994;
        public static final int msg_mob_action_msg_logout_success = 2131296995;
        public static final int msg_mob_message_end = 2131296996;
        public static final int msg_mob_response_session_fail = 2131296997;
        public static final int msg_mob_status_apk_installed = 2131296998;
        public static final int msg_mob_status_apk_uninstalled = 2131296999;
        public static final int msg_mob_status_check_file_attributes_error = 2131297000;
        public static final int msg_mob_status_downlaod_common_fail = 2131297001;
        public static final int msg_mob_status_downlaod_sdcard_cant_write = 2131297002;
        public static final int msg_mob_status_downlaod_sdcard_full = 2131297003;
        public static final int msg_mob_status_download_start = 2131297004;
        public static final int msg_mob_status_networkinfo_change = 2131297005;
        public static final int msg_mob_status_phone_power_connected = 2131297006;
        public static final int msg_mob_status_phone_power_disconnected = 2131297007;
        public static final int msg_mob_status_phone_screen_off = 2131297008;
        public static final int msg_mob_status_phone_screen_on = 2131297009;
        public static final int msg_mob_status_response_session_fail = 2131297010;
        public static final int msg_release_memory = 2131297101;
        public static final int test1 = 2131297500;
        public static final int test2 = 2131297501;
    }

    public static final class layout {
        public static final int activity_main = 2131427374;
    }

    public static final class string {
        public static final int app_name = 2131689650;
        public static final int channel_hot_name = 2131689727;
        public static final int push_news_source_title = 2131690215;
    }
}
