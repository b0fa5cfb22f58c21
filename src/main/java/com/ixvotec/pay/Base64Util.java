/*
 * Converts bytes to and from standard Base64 text. encode packs each group of up to three bytes
 * into a 24-bit value and emits four characters, padding a short final group with '='. decode uses
 * the codes table built in the static block to skip every character outside the alphabet, then
 * rebuilds bytes from the 6-bit values.
 */
package com.ixvotec.pay;

public class Base64Util {
    /**
     * Positions 0 to 63 are the Base64 digits; position 64 is '=', which encode picks for padding
     * slots.
     */
    private static char[] alphabet = "ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmnopqrstuvwxyz0123456789+/=".toCharArray();
    /**
     * Reverse map from a character below 256 to its 6-bit value; -1 marks characters decode skips,
     * including '='.
     */
    private static byte[] codes = new byte[256];

    static {
        for (int i = 0; i < 256; i++) codes[i] = -1;
        for (int i = 'A'; i <= 'Z'; i++) codes[i] = (byte) (i - 'A');
        for (int i = 'a'; i <= 'z'; i++) codes[i] = (byte) (26 + i - 'a');
        for (int i = '0'; i <= '9'; i++) codes[i] = (byte) (52 + i - '0');
        codes['+'] = 62;
        codes['/'] = 63;
    }

    /**
     * 将原始数据编码为base64编码
     */
    public static String encode(byte[] data) {
        return encode(data, data.length);
    }

    /**
     * encode
     *
     * @param data   byte[]
     * @param length int
     * @return String
     */
    public static String encode(byte[] data, int length) {

        // The input length is rounded up to a whole group of three, and each group becomes 4
        // characters; for length 4, (4+2)/3*4 = 8.
        char[] out = new char[((length + 2) / 3) * 4];
        for (int i = 0, index = 0; i < length; i += 3, index += 4) {
            boolean quad = false;
            boolean trip = false;
            // 0X3F==00111111
            int val = (0xFF & data[i]);
            val <<= 8;
            // trip and quad record whether a second and a third byte exist. For the single byte
            // 0x4D, val is 0x4D0000, both flags stay false and the group encodes as "TQ==".
            if ((i + 1) < length) {
                val |= (0xFF & data[i + 1]);
                trip = true;
            }
            val <<= 8;
            if ((i + 2) < length) {
                val |= (0xFF & data[i + 2]);
                quad = true;
            }
            out[index + 3] = alphabet[(quad ? (val & 0x3F) : 64)];
            val >>= 6;
            out[index + 2] = alphabet[(trip ? (val & 0x3F) : 64)];
            val >>= 6;
            out[index + 1] = alphabet[val & 0x3F];
            val >>= 6;
            out[index + 0] = alphabet[val & 0x3F];
        }
        return new String(out);
    }

    /**
     * 解码
     */
    public static byte[] decode(String data) {
        int length = data.length();
        // Only characters that map to a value are counted, so padding, whitespace and chars above
        // 255 do not enlarge the output size.
        for (int i = 0; i < data.length(); i++) {
            if ((data.charAt(i) > 255) || (codes[data.charAt(i)] < 0))
                length--;
        }
        // Four valid characters give 3 bytes; a remainder of 3 adds 2 bytes, a remainder of 2 adds
        // 1, and a remainder of 1 adds none.
        int decodedLength = (length / 4) * 3;
        if ((length % 4) == 3) decodedLength += 2;
        if ((length % 4) == 2) decodedLength += 1;
        byte[] out = new byte[decodedLength];
        int shift = 0;
        int accum = 0;
        int index = 0;
        for (int ix = 0; ix < data.length(); ix++) {
            int value = (data.charAt(ix) > 255) ? -1 : codes[data.charAt(ix)];
            if (value >= 0) {
                accum <<= 6;
                shift += 6;
                accum |= value;
                // With 8 or more bits buffered, the 8 bits just above shift become one byte; the
                // bits below stay for the next character, and older high bits are cut off by the
                // 0xff mask.
                if (shift >= 8) {
                    shift -= 8;
                    out[index++] = (byte) ((accum >> shift) & 0xff);
                }
            }
        }

        // If the bytes produced differ from the precomputed size, an empty array is returned
        // instead of a partly filled one.
        if (index != out.length) {
            return new byte[0];
        } else {
            return out;
        }
    }
}
