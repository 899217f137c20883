package com.tp.adx.common;

public final class R {
    private R () {
    }

    public static final class drawable {
        private drawable () {
        }

        public static int core_icon_close = 0x7f080122;
        public static int core_loading = 0x7f080123;
        public static int tp_icon = 0x7f0802a0;
    }

    public static final class id {
        private id () {
        }

        public static int btn_close = 0x7f0a00ad;
        public static int tp_drag_buttom = 0x7f0a0353;
        public static int tp_layout_info = 0x7f0a0385;
        public static int tp_policy_agree_view = 0x7f0a0396;
        public static int tp_policy_content_view = 0x7f0a0397;
        public static int tp_policy_loading_view = 0x7f0a0398;
        public static int tp_policy_reject_view = 0x7f0a0399;
        public static int tp_policy_webview_area = 0x7f0a039a;
        public static int tp_tips = 0x7f0a039f;
        public static int tp_tx_appname = 0x7f0a03a5;
    }

    public static final class layout {
        private layout () {
        }

        public static int tp_layout_adinfo = 0x7f0d0108;
        public static int tp_layout_consent = 0x7f0d0109;
        public static int tp_layout_drap = 0x7f0d010a;
        public static int tp_privace_policy_layout = 0x7f0d0111;
    }

    public static final class xml {
        private xml () {
        }

        public static int tp_network_security_config = 0x7f120004;
    }
}
