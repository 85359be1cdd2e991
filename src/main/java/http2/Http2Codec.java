/*
 * Builds HTTP/2 frame readers and writers, and holds static helpers. One joins three values from a
 * source into a 24-bit big-endian integer. One removes padding from a frame length. One throws
 * IOException without a throws clause.
 */
package http2;

import java.io.IOException;
import java.util.logging.Logger;

import okio.ByteString;

/**
 * Creates HTTP/2 frame readers and writers.
 */
public final class Http2Codec implements FrameCodec {
    public static final Logger LOGGER = Logger.getLogger(Http2.class.getName());
    public static final ByteString CONNECTION_PREFACE = ByteString.b("PRI * HTTP/2.0\r\n\r\nSM\r\n\r\n");

    /**
     * Masks each of the three values from d to 0..255 and joins them high to low; 0x01, 0x02, 0x03
     * give 0x010203, which is 66051.
     */
    public static int readMedium(okio.m_2 source) {
        int high = source.d() & 0xff;
        int hm = source.d() & 0xff;
        int low = source.d() & 0xff;
        return ((high << 16) | (hm << 8) | low);
    }

    /**
     * Example: length 10 with flag 0x8 and padding 3 gives 10 - 1 - 3 = 6; padding 12 exceeds the
     * 9 left and throws.
     */
    public static int unpaddedLength(int length, byte flags, short padding) {
        int result = length;
        // Flag 0x8 (padded): one byte of the frame holds the pad length.
        if ((flags & 8) != 0) result--;
        if (padding > result) {
            throwIOException("PROTOCOL_ERROR padding %s > remaining length %s", padding, result);
            return 0;
        }
        return (short) (result - padding);
    }

    /**
     * Formats the message with String.format and throws it as IOException through sneakyThrow, so
     * this method always throws.
     */
    public static void throwIOException(String template, Object... args) {
        try {
            throw new IOException(String.format(template, args));
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    @Override
    public final FrameReader newReader(okio.m_2 source, boolean client) {
        return new Http2Reader(source, client);
    }

    @Override
    public final FrameWriter newWriter(okio.l_2 sink, boolean client) {
        return new Http2Writer(sink, client);
    }

    // Rethrows a checked exception without declaring it.
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
