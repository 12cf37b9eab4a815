/*
 * Enum of crypto methods, each with a key that key() stores on the shared enum constant.
 */
package com.ralbetec.jalnoren.core.crypto;

/**
 * 加密方式及其密钥
 */
public enum CryptoType {
    XXTEA;

    private String key;

    /**
     * The constant is shared, so each call replaces the key for every holder of XXTEA.
     */
    public CryptoType key(String key) {
        this.key = key;
        return this;
    }
}
