package com.zalvolio.searchdevice.internal;

/**
 * Byte order helpers for the device structs, which travel little-endian: an int is written as
 * writeInt(ntohl(x)) and read back with bytes2int.
 */
public class ByteOrderUtil {

    public int ntohl(int value) {
        return Integer.reverseBytes(value);
    }

    public int bytes2int(byte[] bytes) {
        return (bytes[0] & 0xff) | (bytes[1] & 0xff) << 8 | (bytes[2] & 0xff) << 16 | (bytes[3] & 0xff) << 24;
    }

    public short bytes2short(byte[] bytes) {
        return (short) ((bytes[0] & 0xff) | (bytes[1] & 0xff) << 8);
    }

    public long byte2long(byte[] bytes) {
        long value = 0;
        for (int i = 7; i >= 0; i--) {
            value = value << 8 | (bytes[i] & 0xff);
        }
        return value;
    }

    /** The four bytes of value, high-order first, as writeInt gives them. */
    public byte[] int2bytes(int value) {
        return new byte[]{(byte) (value >>> 24), (byte) (value >>> 16), (byte) (value >>> 8), (byte) value};
    }
}
