/*
 * Encodes bytes to Base64 with the standard alphabet and '=' padding. A static block builds the
 * alphabet once, together with a 128-entry reverse table that maps each alphabet character to its
 * 6-bit value and every other ASCII code to -1.
 */
package util;

public class Base642 {
    private static final char[] ALPHABET = new char[64];
    private static final byte[] DECODE_TABLE;

    static {
        char upper = 'A';
        int i = 0;
        while (upper <= 'Z') {
            ALPHABET[i] = upper;
            upper++;
            i++;
        }

        char lower = 'a';
        while (lower <= 'z') {
            ALPHABET[i] = lower;
            lower++;
            i++;
        }

        char digit = '0';
        while (digit <= '9') {
            ALPHABET[i] = digit;
            digit++;
            i++;
        }

        ALPHABET[i++] = '+';
        ALPHABET[i] = '/';
        DECODE_TABLE = new byte[128];
        for (int j = 0; j < DECODE_TABLE.length; j++) {
            DECODE_TABLE[j] = -1;
        }

        for (int j = 0; j < 64; j++) {
            DECODE_TABLE[ALPHABET[j]] = (byte) j;
        }
    }

    public static char[] encode(byte[] data) {
        return encodeWithLength(data, data.length);
    }

    /**
     * Base64 encodes the first datalen bytes of data, padded with '='.
     */
    public static char[] encodeWithLength(byte[] data, int datalen) {

        // number of output chars before the '=' padding starts
        int outLength = (datalen * 4 + 2) / 3;
        // The output is rounded up to whole 4-character groups: 1 byte gives outLength 2 and 4
        // chars ending in "==", 2 bytes give 3 and one "=", and 3 bytes give 4 and no padding.
        char[] out = new char[((datalen + 2) / 3) * 4];

        int i = 0;
        int index = 0;
        while (i < datalen) {
            // Masking with 0xff reads each byte as unsigned, and missing trailing bytes count as
            // 0, so the last group still splits into four 6-bit indices.
            int first = data[i++] & 0xff;
            int second = i < datalen ? data[i++] & 0xff : 0;
            int third = i < datalen ? data[i++] & 0xff : 0;

            int out0 = first >>> 2;
            int out1 = ((first & 3) << 4) | (second >>> 4);
            int out2 = ((second & 0xf) << 2) | (third >>> 6);
            int out3 = third & 0x3f;

            out[index++] = ALPHABET[out0];
            out[index++] = ALPHABET[out1];
            out[index] = index < outLength ? ALPHABET[out2] : '=';
            index++;
            out[index] = index < outLength ? ALPHABET[out3] : '=';
            index++;
        }
        return out;
    }

    public static String encodeString(String s) {
        // Converts the string to bytes with the platform default charset.
        return new String(encode(s.getBytes()));
    }

}
