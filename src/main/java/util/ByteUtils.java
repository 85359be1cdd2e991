package util;

import java.util.Random;

/**
 * Byte reversal tool
 */
public final class ByteUtils {
    public ByteUtils() {
        new Random();
    }

    /**
     * byte to int, reading the first four bytes as little-endian
     */
    public static int bytesToInt(byte[] data) {
        // data needs at least four bytes. For example, {1,0,0,0} gives 1 because data[3] is
        // shifted in first.
        int i = 0;
        for (int j = 0; j < 4; j++) {
            i <<= 8;
            int k = data[3 - j] & 0xFF;
            i |= k;
        }
        return i;
    }

    /**
     * byte to short, reading the first two bytes as little-endian
     */
    public static short bytesToShort(byte[] data) {
        short s = 0;
        for (int j = 0; j < 2; j++) {
            s = (short) (s << 8);
            // The 0xFF mask stops sign extension, so byte -1 contributes 0xFF rather than 0xFFFF.
            short s1 = (short) (data[1 - j] & 0xFF);
            s = (short) (s | s1);
        }
        return s;
    }

    /**
     * Big and small endian integer conversion
     */
    public static int swapEndian(int paramInt) {
        // Move the three lower bytes to their mirrored positions
        int newNum = (paramInt & 0xff) << 24 | (paramInt & 0xff00) << 8
                | (paramInt & 0xff0000) >> 8;
        // Then move the highest byte down (logical shift, so no sign extension)
        newNum = newNum | (paramInt & 0xff000000) >>> 24;
        return newNum;
    }

}
