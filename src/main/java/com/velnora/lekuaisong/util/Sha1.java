/*
 * Computes SHA-1 over a whole byte array in one call. digest resets hash from initState, and pad
 * appends 0x80, zeros and the 64-bit big-endian bit length so the total is a multiple of 64 bytes.
 * Each 64-byte block is then read into 16 big-endian words and mixed into hash by transform. The
 * five hash words are written big-endian into 20 bytes, or as hex through digestHex. hash and
 * words are shared instance state, so one instance must not run two digests at once.
 */
package com.velnora.lekuaisong.util;

public class Sha1 {
	/**
	 * Starting hash words, copied into hash at the start of every digest so successive calls do
	 * not affect each other.
	 */
	private final int[] initState = new int[] { 1732584193, -271733879,
        -1732584194, 271733878, -1009589776 };

    private int[] hash;

    /**
     * Slots 0–15 take one block's words; transform fills 16–79 and then clears all 80.
     */
    private int[] words;

    public Sha1() {
        this.hash = new int[5];
        this.words = new int[80];
    }

    private int updateDigest(byte[] buf) {
        System.arraycopy(this.initState, 0, this.hash, 0, this.initState.length);
        buf = pad(buf);
        // pad always returns a multiple of 64 bytes, so N is exact; for example, 3 input bytes pad
        // to 64 and give one block.
        int N = buf.length / 64;
        for (int b = 0; b < N; ++b) {
            for (int i = 0; i < 16; ++i) {
                this.words[i] = readWord(buf, b * 64 + i * 4);
            }
            transform();
        }
        return 20;
    }

    private byte[] pad(byte[] buf) {
        int i = buf.length;
        // k is the byte count of the last partial block; the 8-byte length must end a block, so it
        // starts at offset 56.
        int k = i % 64;
        byte[] result;
        // < 56
        if (k < 56) {
            // Case k < 56: 0x80, then 55 - k zeros, then the length fit in the current block; for
            // example, 3 bytes give 3+1+52+8 = 64. The value -128 is the byte 0x80.
            int j = 55 - k;
            result = new byte[i - k + 64];
            System.arraycopy(buf, 0, result, 0, i);
            result[i] = -128;
            i++;
            for (int m = 0; m < j; ++i, ++m)
                result[i] = 0;
            // Message length in bits, written big-endian into the final 8 bytes.
            long l = buf.length * 8L;
            byte p1 = (byte) (l & 255);
            byte p2 = (byte) (l >> 8 & 255);

            result[(i++)] = (byte) (l >> 56);
            result[(i++)] = (byte) (l >> 48 & 255);
            result[(i++)] = (byte) (l >> 40 & 255);
            result[(i++)] = (byte) (l >> 32 & 255);
            result[(i++)] = (byte) (l >> 24 & 255);
            result[(i++)] = (byte) (l >> 16 & 255);
            result[(i++)] = p2;
            result[(i++)] = p1;
            return result;
        }
        // == 56
        if (k == 56) {
            result = new byte[i + 8 + 64];
            System.arraycopy(buf, 0, result, 0, i);
            result[i] = -128;
            i++;
            int j = 63;
            for (int m = 0; m < j; ++i, ++m) {
                result[i] = 0;
            }
            long l = buf.length * 8L;
            byte p1 = (byte) (l & 255);
            byte p2 = (byte) (l >> 8 & 255);

            result[(i++)] = (byte) (l >> 56);
            result[(i++)] = (byte) (l >> 48 & 255);
            result[(i++)] = (byte) (l >> 40 & 255);
            result[(i++)] = (byte) (l >> 32 & 255);
            result[(i++)] = (byte) (l >> 24 & 255);
            result[(i++)] = (byte) (l >> 16 & 255);
            result[(i++)] = p2;
            result[(i++)] = p1;
            return result;
        }
        // >56
        int j = 63 - k + 56;
        // Case k > 56 uses 119 - k zeros; for example, 60 bytes pad to 60+1+59+8 = 128.
        result = new byte[i + 64 - k + 64];
        System.arraycopy(buf, 0, result, 0, i);
        result[i] = -128;
        i++;
        for (int m = 0; m < j; ++i, ++m) {
            result[i] = 0;
        }
        long l = buf.length * 8L;
        byte p1 = (byte) (l & 255);
        byte p2 = (byte) (l >> 8 & 255);

        result[(i++)] = (byte) (l >> 56);
        result[(i++)] = (byte) (l >> 48 & 255);
        result[(i++)] = (byte) (l >> 40 & 255);
        result[(i++)] = (byte) (l >> 32 & 255);
        result[(i++)] = (byte) (l >> 24 & 255);
        result[(i++)] = (byte) (l >> 16 & 255);
        result[(i++)] = p2;
        result[(i++)] = p1;
        return result;

    }

    private int ch(int x, int y, int z) {
        // Takes bits of y where x is 1 and bits of z where x is 0; x ^ 0xFFFFFFFF is ~x.
        return x & y | (x ^ 0xFFFFFFFF) & z;
    }

    private int parity(int x, int y, int z) {
        return x ^ y ^ z;
    }

    private int maj(int x, int y, int z) {
        return x & y | x & z | y & z;
    }

    private int rotl(int x, int n) {
        return x << n | x >>> 32 - n;
    }

    private void transform() {
        int i;
        // Expands the 16 block words to 80, each being the XOR of four earlier words rotated left
        // by 1.
        for (i = 16; i <= 79; ++i) {
            this.words[i] = rotl(this.words[(i - 3)] ^ this.words[(i - 8)]
                    ^ this.words[(i - 14)] ^ this.words[(i - 16)], 1);
        }
        int[] work = new int[5];
        for (i = 0; i < work.length; ++i) {
            work[i] = this.hash[i];
        }
        int k;

        // Four groups of 20 rounds, each group with its own mixing function (ch, parity, maj,
        // parity) and constant; every round shifts the five work words along by one.
        for (i = 0; i <= 19; ++i) {
            k = rotl(work[0], 5) + ch(work[1], work[2], work[3]) + work[4]
                    + this.words[i] + 1518500249;
            work[4] = work[3];
            work[3] = work[2];
            work[2] = rotl(work[1], 30);
            work[1] = work[0];
            work[0] = k;
        }

        for (i = 20; i <= 39; ++i) {
            k = rotl(work[0], 5) + parity(work[1], work[2], work[3]) + work[4]
                    + this.words[i] + 1859775393;
            work[4] = work[3];
            work[3] = work[2];
            work[2] = rotl(work[1], 30);
            work[1] = work[0];
            work[0] = k;
        }

        for (i = 40; i <= 59; ++i) {
            k = rotl(work[0], 5) + maj(work[1], work[2], work[3]) + work[4]
                    + this.words[i] + -1894007588;
            work[4] = work[3];
            work[3] = work[2];
            work[2] = rotl(work[1], 30);
            work[1] = work[0];
            work[0] = k;
        }

        for (i = 60; i <= 79; ++i) {
            k = rotl(work[0], 5) + parity(work[1], work[2], work[3]) + work[4]
                    + this.words[i] + -899497514;
            work[4] = work[3];
            work[3] = work[2];
            work[2] = rotl(work[1], 30);
            work[1] = work[0];
            work[0] = k;
        }

        // Adds the block result into hash modulo 2^32, chaining the blocks together.
        for (i = 0; i < work.length; ++i) {
            this.hash[i] += work[i];
        }
        for (i = 0; i < this.words.length; ++i)
            this.words[i] = 0;
    }

    private int readWord(byte[] buf, int offset) {
        // Reads four bytes big-endian, with & 0xFF preventing sign extension; bytes 01 02 03 04
        // give 0x01020304.
        return (buf[offset] & 0xFF) << 24 | (buf[(offset + 1)] & 0xFF) << 16
                | (buf[(offset + 2)] & 0xFF) << 8
                | buf[(offset + 3)] & 0xFF;
    }

    private void writeWord(int num, byte[] buf, int offset) {
        byte b0 = (byte) (num >>> 24);
        byte b1 = (byte) (num >>> 16);
        byte b2 = (byte) (num >>> 8);
        byte b3 = (byte) (num >>> 0);
        buf[offset] = b0;
        buf[(offset + 1)] = b1;
        buf[(offset + 2)] = b2;
        buf[(offset + 3)] = b3;
    }

    private static String toHex(byte b) {
        char[] digits = { '0', '1', '2', '3', '4', '5', '6', '7', '8', '9',
                'a', 'b', 'c', 'd', 'e', 'f' };
        // b is sign-extended by >>>, so & 0xF keeps only the high nibble.
        char[] buf = { digits[(b >>> 4 & 0xF)], digits[(b & 0xF)] };
        return new String(buf);
    }

    private static String toHexString(byte[] b) {
        StringBuffer sb = new StringBuffer();
        for (int i = 0; i < b.length; ++i) {
            sb.append(toHex(b[i]));
        }
        return sb.toString();
    }

    /**
     * Runs the full hash over buf and returns a new 20-byte array of the five hash words in order.
     */
    public byte[] digest(byte[] buf) {
        updateDigest(buf);
        byte[] result = new byte[20];
        for (int i = 0; i < this.hash.length; ++i) {
            writeWord(this.hash[i], result, i * 4);
        }
        return result;
    }

    public String digestHex(byte[] buf) {
        byte[] result = digest(buf);
        return toHexString(result);
    }
}
