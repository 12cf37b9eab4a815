/*
 * Supplies a single header, HeaderInfo, whose value is rebuilt by HeaderHelper on each
 * getHeaders() call; @Keep stops shrinking from removing or renaming the class, which is looked up
 * by name.
 */
package com.ralbetec.jalnoren.android.main;

import android.support.annotation.Keep;

import com.ralbetec.jalnoren.android.main.util.HeaderHelper;
import com.ralbetec.jalnoren.core.network.header.DynamicHeader;

import java.util.Collections;
import java.util.Map;

/**
 * 动态头域 HeaderInfo：设备、产品、版本及推送信息，AES加密（见HeaderHelper、HeaderEncoder）。
 * 由接口的 @Headers("dynamic-header:com.ralbetec.jalnoren.android.main.AesHeader") 按类名引用
 */
@Keep
public class AesHeader implements DynamicHeader {

    @Override
    public Map<String, String> getHeaders() throws Exception {
        return Collections.singletonMap("HeaderInfo", HeaderHelper.buildHeaderString());
    }
}
