/*
 * Dynamic header base that a subclass completes with its keys; each call builds a fresh signature
 * from the current time.
 */
package com.ralbetec.jalnoren.core.network.header;

import android.util.Base64;

import com.ralbetec.jalnoren.core.crypto.XXTEA;

import java.nio.charset.Charset;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * XXTEA签名头域：ProductID 明文，Sign = Base64(XXTEA("ProductID|时间戳秒|SecretKey", XXteaKey))
 */
public abstract class BaseDynamicHeader implements DynamicHeader {

    private static final Charset UTF_8 = Charset.forName("UTF-8");

    public abstract String getXXteaKey();

    public abstract String getProductID();

    public abstract String getSecretKey();

    @Override
    public Map<String, String> getHeaders() {
        // Seconds since the epoch, so the signature changes every second.
        long timestamp = System.currentTimeMillis() / 1000;
        // Example: ProductID p at second 1000 gives the text p|1000| followed by the secret key.
        String plain = getProductID() + "|" + timestamp + "|" + getSecretKey();
        byte[] sign = XXTEA.encrypt(plain.getBytes(UTF_8), getXXteaKey().getBytes(UTF_8));
        Map<String, String> headers = new LinkedHashMap<>();
        headers.put("ProductID", getProductID());
        // NO_WRAP keeps line breaks out of the value, since a header value cannot contain them.
        headers.put("Sign", Base64.encodeToString(sign, Base64.NO_WRAP));
        return headers;
    }
}
