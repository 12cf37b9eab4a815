/*
 * Holds product, channel and key settings in static fields that callers may set. The getters for
 * the product id, secret key and XXTEA key return the set value when there is one, and otherwise
 * read a string resource through AppContext. The business values have no setters and always come
 * from resources.
 */
package com.ralbetec.jalnoren.core.util;

import com.ralbetec.jalnoren.core.AppContext;
import com.ralbetec.jalnoren.core.R;

/**
 * 产品配置：产品、渠道及加密信息，默认值取自资源，可由调用方覆盖
 */
public class ProductConfig {

    private static String channel;
    private static Integer projectId;
    private static Integer productId;
    private static Integer chId;
    private static String chCode;
    private static String secretKey;
    private static String xxteaKey;

    /**
     * AppContext must already hold a context before any getter that falls back to resources is
     * called.
     */
    private static String res(int id) {
        return AppContext.getContext().getString(id);
    }

    public static void setChannel(String value) {
        channel = value;
    }

    public static void setProjectId(int value) {
        projectId = value;
    }

    public static void setProductId(int value) {
        productId = value;
    }

    public static int getProductId() {
        // An explicit setProductId value wins over the resource. parseInt throws
        // NumberFormatException if the resource text is not a whole number.
        return productId != null ? productId : Integer.parseInt(res(R.string.network_product_id));
    }

    public static void setChId(int value) {
        chId = value;
    }

    public static void setChCode(String value) {
        chCode = value;
    }

    public static void setSecretKey(String value) {
        secretKey = value;
    }

    public static String getSecretKey() {
        return secretKey != null ? secretKey : res(R.string.network_secret_key);
    }

    public static void setXxteaKey(String value) {
        xxteaKey = value;
    }

    public static String getXxteaKey() {
        return xxteaKey != null ? xxteaKey : res(R.string.network_xxtea_key);
    }

    /**
     * 加解密使用的密钥
     */
    public static String getCryptoKey() {
        // Returns the same value as getXxteaKey, including any value set with setXxteaKey.
        return getXxteaKey();
    }

    public static int getBusinessProductId() {
        return Integer.parseInt(res(R.string.network_business_product_id));
    }

    public static String getBusinessSecretKey() {
        return res(R.string.network_business_secret_key);
    }

    public static String getBusinessXxteaKey() {
        return res(R.string.network_business_xxtea_key);
    }
}
