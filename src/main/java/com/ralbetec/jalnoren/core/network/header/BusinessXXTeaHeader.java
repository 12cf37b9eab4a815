/*
 * Supplies BaseDynamicHeader with the business-side XXTEA key, product id and secret key, each
 * fetched from ProductConfig when requested.
 */
package com.ralbetec.jalnoren.core.network.header;

import android.support.annotation.Keep;

import com.ralbetec.jalnoren.core.util.ProductConfig;

/**
 * Description: 动态头部
 */
@Keep
public class BusinessXXTeaHeader extends BaseDynamicHeader {
    /**
     * Embeds this class's fully qualified name after a dynamic-header prefix, so moving or
     * renaming the class leaves the string stale.
     */
    public final static String BUSINESS_XXTEA_HEAD_STR = "dynamic-header:com.ralbetec.jalnoren.core.network.header.BusinessXXTeaHeader";

    @Override
    public String getXXteaKey() {
        return ProductConfig.getBusinessXxteaKey();
    }

    @Override
    public String getProductID() {
        // The numeric business product id is returned as its decimal string.
        return String.valueOf(ProductConfig.getBusinessProductId());
    }


    @Override
    public String getSecretKey() {
        return ProductConfig.getBusinessSecretKey();
    }
}
