// Stand-in for the Flutter embedding's io.flutter.embedding.engine.dart.DartExecutor: the engine's
// messenger. No Dart VM runs here. Messages from the Android side go to the Dart side set by
// setDartSide (the start command or a test acting as Dart); with none set, each gets an empty reply, as
// when Dart listens on no such channel. What the Dart side sends comes in through handleMessageFromDart
// and reaches the handler set for its channel. A buffer carries the bytes from 0 to its position (a buffer
// still at 0 carries those up to its limit); each side gets a fresh buffer to read from 0.
package io.flutter.embedding.engine.dart;

import android.util.Log;
import io.flutter.plugin.common.BinaryMessenger;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public final class DartExecutor implements BinaryMessenger {
    private static volatile BinaryMessenger dartSide;
    private final Map<String, BinaryMessageHandler> handlers = new ConcurrentHashMap<>();
    private volatile boolean executingDart;

    public static void setDartSide(BinaryMessenger dart) {
        dartSide = dart;
    }

    public void executeDartEntrypoint() {
        executingDart = true;
    }

    public boolean isExecutingDart() {
        return executingDart;
    }

    @Override
    public void send(String channel, ByteBuffer message) {
        send(channel, message, null);
    }

    @Override
    public void send(String channel, ByteBuffer message, BinaryReply callback) {
        BinaryMessenger dart = dartSide;
        if (dart != null) {
            dart.send(channel, transfer(message), callback == null ? null : reply -> callback.reply(transfer(reply)));
        } else if (callback != null) {
            callback.reply(null);
        }
    }

    @Override
    public void setMessageHandler(String channel, BinaryMessageHandler handler) {
        if (handler == null) {
            handlers.remove(channel);
        } else {
            handlers.put(channel, handler);
        }
    }

    /** Delivers a message from Dart; the reply comes back once, possibly later and from another thread. */
    public void handleMessageFromDart(String channel, ByteBuffer message, BinaryReply reply) {
        BinaryMessageHandler handler = handlers.get(channel);
        if (handler == null) {
            reply.reply(null);
            return;
        }
        try {
            handler.onMessage(transfer(message), answer -> reply.reply(transfer(answer)));
        } catch (RuntimeException e) {
            Log.e("DartExecutor", "Uncaught exception in handler of " + channel, e);
            reply.reply(null);
        }
    }

    /** The bytes from 0 to the position (to the limit for a buffer not yet read), as a fresh buffer read from 0; empty is null. */
    private static ByteBuffer transfer(ByteBuffer buffer) {
        if (buffer == null || buffer.limit() == 0) {
            return null;
        }
        ByteBuffer source = buffer.duplicate();
        if (source.position() > 0) {
            source.flip();
        }
        ByteBuffer copy = ByteBuffer.allocateDirect(source.remaining()).order(ByteOrder.LITTLE_ENDIAN);
        copy.put(source);
        copy.flip();
        return copy;
    }
}
