/*
 * Encodes through the platform Base64 without line breaks, and decodes with default flags, which
 * also accept line-broken input.
 */
package com.belrovio.util.codec;

/**
 * Base64编解码（标准字母表，编码不换行）
 */
public class Base64 {

    public static byte[] encodeBase64(byte[] data) {
        return android.util.Base64.encode(data, android.util.Base64.NO_WRAP);
    }

    public static byte[] decodeBase64(byte[] data) {
        return android.util.Base64.decode(data, android.util.Base64.DEFAULT);
    }
}
