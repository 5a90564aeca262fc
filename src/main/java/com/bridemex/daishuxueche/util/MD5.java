/*
 * Hashes a string's UTF-8 bytes with MD5 and writes the digest as lowercase hex, two characters
 * per byte.
 */
package com.bridemex.daishuxueche.util;

import java.io.UnsupportedEncodingException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * MD5摘要（密码提交前加密）。
 */
public class MD5 {

    private static final char[] HEX = "0123456789abcdef".toCharArray();

    /**
     * 字符串UTF-8编码后的MD5，32位小写十六进制；null按空串处理。
     */
    public static String getMD5(String str) {
        if (str == null) {
            str = "";
        }
        try {
            byte[] digest = MessageDigest.getInstance("MD5").digest(str.getBytes("UTF-8"));
            char[] out = new char[digest.length * 2];
            for (int i = 0; i < digest.length; i++) {
                // The shift and the 0x0f mask keep only the high nibble, dropping the sign bits of
                // the signed byte. A byte 0xA7 gives HEX[10] 'a' and then HEX[7] '7'.
                out[i * 2] = HEX[(digest[i] >> 4) & 0x0f];
                out[i * 2 + 1] = HEX[digest[i] & 0x0f];
            }
            return new String(out);
        } catch (NoSuchAlgorithmException e) {
            // Both checked exceptions are rethrown unchecked, so callers never have to handle
            // them.
            throw new IllegalStateException(e);
        } catch (UnsupportedEncodingException e) {
            throw new IllegalStateException(e);
        }
    }
}
