package io.flutter.plugins;

import io.flutter.embedding.engine.FlutterEngine;
import io.flutter.plugin.common.MessageCodec;
import io.flutter.plugin.common.MethodCall;
import io.flutter.plugin.common.StandardMessageCodec;
import io.flutter.plugin.common.StandardMethodCodec;
import java.nio.ByteBuffer;
import java.util.concurrent.atomic.AtomicReference;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

/** Acts as Dart in the plugin tests: sends a call through the engine's messenger and decodes the reply. */
public final class DartSide {
    private DartSide() {
    }

    /** An engine as the app makes it, with every plugin registered. */
    public static FlutterEngine engine() {
        return new FlutterEngine(RuntimeEnvironment.getApplication());
    }

    /** A Pigeon call: the arguments go as one list through the channel's codec; returns the decoded reply. */
    public static Object send(FlutterEngine engine, String channel, Object args, MessageCodec<Object> codec) {
        AtomicReference<ByteBuffer> answer = new AtomicReference<>();
        engine.getDartExecutor().handleMessageFromDart(channel, codec.encodeMessage(args), answer::set);
        // A plugin may answer later, from the main looper or another thread.
        for (int i = 0; i < 1000 && answer.get() == null; i++) {
            ShadowLooper.idleMainLooper();
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            }
        }
        return answer.get() == null ? null : codec.decodeMessage(answer.get());
    }

    /** A MethodChannel call; returns the result of a success envelope, or the error code of an error one. */
    public static Object invoke(FlutterEngine engine, String channel, String method, Object args) {
        AtomicReference<ByteBuffer> answer = new AtomicReference<>();
        ByteBuffer call = StandardMethodCodec.INSTANCE.encodeMethodCall(new MethodCall(method, args));
        engine.getDartExecutor().handleMessageFromDart(channel, call, answer::set);
        ByteBuffer envelope = answer.get();
        if (envelope == null) {
            return null;
        }
        return envelope.get() == 0 ? StandardMessageCodec.INSTANCE.decodeMessage(envelope.slice()) : "error";
    }
}
