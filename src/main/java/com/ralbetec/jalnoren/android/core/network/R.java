package com.ralbetec.jalnoren.android.core.network;

public final class R {
    public static final class mipmap {
        public static final int ic_launcher = 2130903040;
    }

    public static final class string {
        public static final int network_app_name = 2131230806;
        public static final int network_business_product_id = 2131230807;
        public static final int network_business_secret_key = 2131230808;
        public static final int network_business_xxtea_key = 2131230809;
        public static final int network_ch_code = 2131230810;
        public static final int network_ch_id = 2131230811;
        public static final int network_product_id = 2131230812;
        public static final int network_project_id = 2131230813;
        public static final int network_secret_key = 2131230814;
        public static final int network_token_type = 2131230815;
        public static final int network_xxtea_key = 2131230816;
    }
}
