/*
 * Reversibly scrambles text with XOR and outputs unpadded Base64. Encryption emits a pair (key
 * byte, key byte XOR input byte) for each input byte, XORs the whole stream with the bytes of the
 * lowercased MD5 string of the key, and Base64-encodes it. Decryption decodes, applies the same
 * MD5 XOR (its own inverse), and XORs each pair back into one byte. Empty input or any exception
 * yields an empty result.
 */
package com.lorvevia.ergedd.util;

import android.text.TextUtils;
import android.util.Base64;

import java.util.ArrayList;
import java.util.List;

/**
 * 加密/解密工具类
 */
public class EncryptUtils {
    private static final String BYTE_CODE = "";
    private static final int RANDOM_MAX_VALUE = 32000;
    public static final String DEFAULT_KEY = "";

    /**
     * 将byteList转为Byte数组
     */

    private static byte[] listToBytes(List<Byte> byteList) {
        // Null or empty lists give a zero-length array.
        if (byteList == null || byteList.isEmpty()) {
            return new byte[0];
        }

        byte[] bytes = new byte[byteList.size()];
        for (int i = 0; i < byteList.size(); i++) {
            bytes[i] = byteList.get(i);
        }
        return bytes;
    }

    public static String passport_decrypt(String encryptStr) {
        return passport_decrypt(encryptStr, DEFAULT_KEY);
    }

    public static String passport_encrypt(String str) {
        return passport_encrypt(str, DEFAULT_KEY);
    }

    /**
     * 生成密钥
     *
     * @param a    字节数组
     * @param salt 盐段
     * @return 排异后字节数组
     */
    private static byte[] passport_key(byte[] a, String salt) {
        // XORs each input byte with the digest string's bytes, cycling through them. Applying it
        // twice with the same salt restores the input, which is why encrypt and decrypt both call
        // it.
        if (a == null || a.length == 0) {
            return new byte[0];
        }

        try {
            byte[] b = MD5Util.getMd5Value(salt).toLowerCase().getBytes();
            int index = 0;
            List<Byte> rList = new ArrayList<>();
            //排异
            for (int i = 0; i < a.length; i++) {
                // Wraps around: if the digest has 32 bytes, a[32] is XORed with b[0] again.
                if (index == b.length) {
                    index = 0;
                }
                rList.add((byte) (a[i] ^ b[index]));
                index++;
            }
            return listToBytes(rList);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return new byte[0];
    }

    /**
     * 解密字符串
     *
     * @param encryptStr 加密字符串
     * @return the source string
     */
    public static String passport_decrypt(String encryptStr, String key) {
        // Empty or null input returns an empty string without decoding.
        if (TextUtils.isEmpty(encryptStr)) {
            return "";
        }
        if (TextUtils.isEmpty(key)) {
            key = DEFAULT_KEY;
        }
        try {

            // Decodes with NO_PADDING to match how passport_encrypt encodes.
            byte[] src = Base64.decode(encryptStr, Base64.NO_PADDING);
            byte[] key1 = passport_key(src, key);
            List<Byte> temp = new ArrayList<>();
            //异或
            for (int i = 0; i < key1.length; i++) {
                // Each stored pair is (k, k^p), so k ^ (k^p) = p. Example: k=0x61, p=0x41 is
                // stored as 0x61,0x20, and 0x61^0x20 gives 0x41.
                temp.add((byte) (key1[i] ^ key1[i + 1]));
                // Together with the loop's own increment, this steps i by two, once per pair.
                i++;
            }
            byte[] bytes = listToBytes(temp);
            return new String(bytes, BYTE_CODE);

        } catch (Exception e) {
            e.printStackTrace();
        }
        return "";
    }

    /**
     * 使用给出的密钥加密, 默认空字符串密钥
     *
     * @param str 需要加密的字符串
     * @return the encoded string / empty string
     */
    public static String passport_encrypt(String str, String key) {
        // Empty or null input returns an empty string.
        if (TextUtils.isEmpty(str)) {
            return "";
        }
        if (TextUtils.isEmpty(key)) {
            key = DEFAULT_KEY;
        }
        try {
            // Both strings are converted with the platform default charset.
            byte[] b = key.getBytes();
            byte[] a = str.getBytes();
            int index = 0;
            List<Byte> temp = new ArrayList<>();
            //make and code
            for (int i = 0; i < a.length; i++) {
                // The key repeats over the input: key "ab" with a 3-byte input uses a, b, a.
                if (index == b.length) {
                    index = 0;
                }
                byte index_v = b[index];
                temp.add(index_v);
                // Two bytes are emitted per input byte, so the stream is twice the input length
                // before Base64.
                temp.add((byte) (index_v ^ a[i]));
                index++;
            }
            byte[] temp2 = listToBytes(temp);
            // The key is applied a second time, via its MD5 string, over the whole interleaved
            // stream.
            byte[] key1 = passport_key(temp2, key);
            return Base64.encodeToString(key1, Base64.NO_PADDING).replaceAll("", "");
        } catch (Exception e) {
            e.printStackTrace();
        }

        return "";
    }

}
