/*
 * Encodes bytes as standard Base64 text with '=' padding and no line breaks. The static
 * initializer fills alphabet with A–Z, a–z, 0–9, '+' and '/', and builds decodeTable, which maps
 * each of the 128 ASCII codes to its alphabet index or -1.
 */
package com.velnora.lekuaisong.upload;

public class Base64 {
    private static final String lineSeparator;
    private static final char[] alphabet;
    private static final byte[] decodeTable;

    /**
     * Uses the platform default charset, so the same text can encode differently on devices with
     * other defaults.
     */
    public static String encodeString(String str) {
        return new String(encode(str.getBytes()));
    }

    public static char[] encode(byte[] data) {
        return encodeRange(data, 0, data.length);
    }

    public static char[] encodeRange(byte[] data, int off, int len) {
        // 不含填充符"="的输出长度
        int len3 = (len * 4 + 2) / 3;
        char[] out = new char[(len + 2) / 3 * 4];
        int end = off + len;
        int ip = off;
        int op = 0;

        while (ip < end) {
            // The & 255 turns the signed byte into 0–255; missing second and third bytes of the
            // final group read as 0.
            int i0 = data[ip++] & 255;
            int i1 = ip < end ? data[ip++] & 255 : 0;
            int i2 = ip < end ? data[ip++] & 255 : 0;
            int o0 = i0 >>> 2;
            int o1 = (i0 & 3) << 4 | i1 >>> 4;
            int o2 = (i1 & 15) << 2 | i2 >>> 6;
            int o3 = i2 & 63;
            out[op++] = alphabet[o0];
            out[op++] = alphabet[o1];
            // For len 1, len3 is 2 and out has 4 chars, so indexes 2 and 3 become '='; for len 2,
            // len3 is 3 and only the last char is '='.
            out[op] = op < len3 ? alphabet[o2] : '=';
            ++op;
            out[op] = op < len3 ? alphabet[o3] : '=';
            ++op;
        }

        return out;
    }

    static {
        lineSeparator = System.getProperty("line.separator");
        alphabet = new char[64];
        int i = 0;
        int c;

        for (c = 65; c <= 90; ++c) {
            alphabet[i++] = (char) c;
        }

        for (c = 97; c <= 122; ++c) {
            alphabet[i++] = (char) c;
        }

        for (c = 48; c <= 57; ++c) {
            alphabet[i++] = (char) c;
        }

        alphabet[i++] = '+';
        alphabet[i++] = '/';
        decodeTable = new byte[128];

        for (int l = 0; l < decodeTable.length; ++l) {
            decodeTable[l] = -1;
        }

        for (i = 0; i < 64; ++i) {
            decodeTable[alphabet[i]] = (byte) i;
        }

    }
}
