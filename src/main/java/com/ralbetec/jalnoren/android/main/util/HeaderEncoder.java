/*
 * Encrypts a byte array for a request header and returns it as single-line Base64; each call
 * rebuilds the key and the cipher, so calls share no state.
 */
package com.ralbetec.jalnoren.android.main.util;

import android.util.Base64;

import com.ralbetec.jalnoren.core.util.ProductConfig;

import java.security.MessageDigest;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

/**
 * 请求头加密：AES/ECB/PKCS5Padding，密钥为 MD5(ProductConfig.getCryptoKey())，结果Base64（不换行）
 */
public class HeaderEncoder {

    public static String encode(byte[] data) throws Exception {
        // MD5 yields 16 bytes, so the cipher runs as AES-128.
        byte[] key = MessageDigest.getInstance("MD5").digest(ProductConfig.getCryptoKey().getBytes("UTF-8"));
        Cipher cipher = Cipher.getInstance("AES/ECB/PKCS5Padding");
        cipher.init(Cipher.ENCRYPT_MODE, new SecretKeySpec(key, "AES"));
        return Base64.encodeToString(cipher.doFinal(data), Base64.NO_WRAP);
    }
}
