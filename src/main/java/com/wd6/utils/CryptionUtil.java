/*
 * Hashes text with MD5 into a lowercase hex string.
 */
package com.wd6.utils;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * 加密工具
 */
public class CryptionUtil {

    /**
     * UTF-8 字节的 MD5，32位小写十六进制
     */
    public static String encodeMd5(String str) {
        try {
            MessageDigest md = MessageDigest.getInstance("MD5");
            // The string is encoded as UTF-8 bytes first, so the same text hashes the same on
            // every device. A null str throws NullPointerException.
            byte[] digest = md.digest(str.getBytes(StandardCharsets.UTF_8));
            StringBuilder sb = new StringBuilder();
            for (byte b : digest) {
                // Masking with 0xff turns the signed byte into 0–255 so %02x prints two digits.
                // For example byte -1 gives "ff" and 10 gives "0a"; 16 bytes give 32 characters.
                sb.append(String.format("%02x", b & 0xff));
            }
            return sb.toString();
        } catch (NoSuchAlgorithmException e) {
            // Java platforms are required to support MD5, so this is wrapped as an unchecked error
            // instead of making callers handle it.
            throw new IllegalStateException(e);
        }
    }
}
