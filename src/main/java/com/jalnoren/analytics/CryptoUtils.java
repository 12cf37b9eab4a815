/*
 * Decrypts DES ciphertext into a string: getDesKey turns a key string into a DES key and
 * desDecrypt runs a DES cipher with it. Callers pair the two to recover the endpoints held in
 * AppConstants.
 */
package com.jalnoren.analytics;

import java.security.GeneralSecurityException;
import java.security.SecureRandom;

import javax.crypto.Cipher;
import javax.crypto.SecretKey;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.DESKeySpec;

class CryptoUtils {
    /**
     * 获取des密钥
     *
     * @param seedStr 密钥字符串
     * @return DES密钥
     */
    public static SecretKey getDesKey(String seedStr) throws GeneralSecurityException {
        SecretKey securekey = null;
        SecureRandom sr = new SecureRandom();
        // DESKeySpec takes the first 8 bytes of the string in the platform default charset and
        // throws if there are fewer.
        DESKeySpec dks = new DESKeySpec(seedStr.getBytes());
        SecretKeyFactory keyFactory = SecretKeyFactory.getInstance("des");
        securekey = keyFactory.generateSecret(dks);
        return securekey;
    }

    /**
     * des解密
     *
     * @param src      byte[] 待解密的密文
     * @param securekey DES密钥
     * @return 解密后的明文字符串
     */
    public static String desDecrypt(byte[] src, SecretKey securekey) throws GeneralSecurityException {
        byte[] decrypted = null;
        // The name "des" selects the provider's default mode and padding, which must match how the
        // byte arrays were produced.
        Cipher cipher = Cipher.getInstance("des");
        SecureRandom sr = new SecureRandom();
        cipher.init(Cipher.DECRYPT_MODE, securekey, sr);
        decrypted = cipher.doFinal(src);
        // The plaintext bytes are read in the platform default charset.
        return new String(decrypted);
    }
}
