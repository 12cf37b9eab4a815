/*
 * Keeps one process-wide instance, created lazily by init, that stores the chosen crypto type
 * through a chaining setter.
 */
package com.ralbetec.jalnoren.core.util;

import android.content.Context;

import com.ralbetec.jalnoren.core.crypto.CryptoType;

/**
 * 加解密配置：应用使用的加密方式及密钥
 */
public class EncryptManager {

    /**
     * volatile lets the double-checked locking in init publish the fully built instance to other
     * threads.
     */
    private static volatile EncryptManager instance;

    private CryptoType cryptoType;

    /**
     * Repeated calls return the first instance that was created.
     */
    public static EncryptManager init(Context context) {
        if (instance == null) {
            synchronized (EncryptManager.class) {
                if (instance == null) {
                    instance = new EncryptManager();
                }
            }
        }
        return instance;
    }

    public EncryptManager setCryptoType(CryptoType cryptoType) {
        this.cryptoType = cryptoType;
        return this;
    }
}
