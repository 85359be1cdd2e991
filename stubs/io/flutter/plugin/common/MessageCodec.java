// Stand-in for the Flutter embedding's io.flutter.plugin.common.MessageCodec: turns a message into the
// bytes sent over a channel and back. A buffer carries the bytes from 0 to its position.
package io.flutter.plugin.common;

import java.nio.ByteBuffer;

public interface MessageCodec<T> {
    ByteBuffer encodeMessage(T message);

    T decodeMessage(ByteBuffer message);
}
