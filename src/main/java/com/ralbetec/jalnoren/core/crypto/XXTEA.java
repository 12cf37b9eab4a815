/*
 * Encrypts and decrypts byte arrays with XXTEA. Bytes are packed little-endian into ints, and on
 * encryption the original length is appended as a final int. The key is packed into four ints.
 * decrypt checks that stored length and returns null when it does not fit.
 */
package com.ralbetec.jalnoren.core.crypto;

import java.util.Arrays;

/**
 * XXTEA（Corrected Block TEA）加解密。数据按小端打包成32位整数，末尾附原始长度；密钥取前16字节（不足补0）
 */
public final class XXTEA {

    private static final int DELTA = 0x9E3779B9;

    private XXTEA() {
    }

    public static byte[] encrypt(byte[] data, byte[] key) {
        if (data.length == 0) {
            // Empty input is returned unchanged, as the same array.
            return data;
        }
        // The length word means non-empty input always gives at least 2 ints. Output is the whole
        // int array as bytes, a multiple of 4 long.
        return toByteArray(encrypt(toIntArray(data, true), toIntArray(fixKey(key), false)), false);
    }

    /**
     * @return 明文；密钥不对时为null
     */
    public static byte[] decrypt(byte[] data, byte[] key) {
        if (data.length == 0) {
            return data;
        }
        return toByteArray(decrypt(toIntArray(data, false), toIntArray(fixKey(key), false)), true);
    }

    /**
     * The key word used is picked by the low two bits of p combined with e from the running sum.
     */
    private static int mx(int sum, int y, int z, int p, int e, int[] k) {
        return ((z >>> 5 ^ y << 2) + (y >>> 3 ^ z << 4)) ^ ((sum ^ y) + (k[p & 3 ^ e] ^ z));
    }

    private static int[] encrypt(int[] v, int[] k) {
        int n = v.length - 1;
        // Short inputs get more rounds. Example: 8 bytes become 3 ints, so rounds = 6 + 52/3 = 23.
        int rounds = 6 + 52 / v.length;
        int sum = 0;
        int z = v[n];
        int y;
        int p;
        while (rounds-- > 0) {
            sum += DELTA;
            int e = sum >>> 2 & 3;
            for (p = 0; p < n; p++) {
                y = v[p + 1];
                // Each word is mixed with its right neighbour y and the just-updated word on its
                // left z.
                z = v[p] += mx(sum, y, z, p, e, k);
            }
            y = v[0];
            // After the loop p equals n; the last word wraps around to v[0].
            z = v[n] += mx(sum, y, z, p, e, k);
        }
        return v;
    }

    private static int[] decrypt(int[] v, int[] k) {
        int n = v.length - 1;
        if (n < 1) {
            return v;
        }
        int rounds = 6 + 52 / v.length;
        // Starts at the sum encryption ended with; int overflow wraps the same way in both
        // directions.
        int sum = rounds * DELTA;
        int y = v[0];
        int z;
        int p;
        while (rounds-- > 0) {
            int e = sum >>> 2 & 3;
            // Words are undone in reverse order, from the last down to the first.
            for (p = n; p > 0; p--) {
                z = v[p - 1];
                y = v[p] -= mx(sum, y, z, p, e, k);
            }
            z = v[n];
            y = v[0] -= mx(sum, y, z, p, e, k);
            sum -= DELTA;
        }
        return v;
    }

    private static byte[] fixKey(byte[] key) {
        // Shorter keys are zero-padded and longer ones truncated to 16 bytes.
        return key.length == 16 ? key : Arrays.copyOf(key, 16);
    }

    private static int[] toIntArray(byte[] data, boolean includeLength) {
        // Rounds up to whole ints: 5 bytes need 2.
        int n = (data.length + 3) >>> 2;
        int[] result = new int[includeLength ? n + 1 : n];
        if (includeLength) {
            result[n] = data.length;
        }
        for (int i = 0; i < data.length; i++) {
            // Byte i goes into int i/4 at bit shift 8*(i%4); bytes 01 02 give 0x0201.
            result[i >>> 2] |= (data[i] & 0xff) << ((i & 3) << 3);
        }
        return result;
    }

    private static byte[] toByteArray(int[] data, boolean includeLength) {
        int n = data.length << 2;
        if (includeLength) {
            int m = data[data.length - 1];
            n -= 4;
            // The stored length must lie within the last 4 bytes of payload. Example: 3 ints leave
            // n=8, so only 5 to 8 is accepted.
            if (m < n - 3 || m > n) {
                return null;
            }
            n = m;
        }
        byte[] result = new byte[n];
        for (int i = 0; i < n; i++) {
            result[i] = (byte) (data[i >>> 2] >>> ((i & 3) << 3));
        }
        return result;
    }
}
