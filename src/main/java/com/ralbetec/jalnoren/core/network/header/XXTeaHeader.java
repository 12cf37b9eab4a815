/*
 * Supplies BaseDynamicHeader with the default XXTEA key, product id and secret key from
 * ProductConfig, mirroring the business header but reading the non-business values.
 */
package com.ralbetec.jalnoren.core.network.header;

import android.support.annotation.Keep;

import com.ralbetec.jalnoren.core.util.ProductConfig;

/**
 * Description: 动态头部
 */
@Keep
public class XXTeaHeader extends BaseDynamicHeader {
    /**
     * Holds this class's fully qualified name, so it must be updated if the class moves.
     */
    public final static String XXTEA_HEAD_STR = "dynamic-header:com.ralbetec.jalnoren.core.network.header.XXTeaHeader";

    @Override
    public String getXXteaKey() {
        return ProductConfig.getXxteaKey();
    }

    @Override
    public String getProductID() {
        // The numeric product id is returned as its decimal string.
        return String.valueOf(ProductConfig.getProductId());
    }

    @Override
    public String getSecretKey() {
        return ProductConfig.getSecretKey();
    }

}
