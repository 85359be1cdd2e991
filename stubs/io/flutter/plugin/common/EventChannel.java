// Stand-in for the Flutter embedding's io.flutter.plugin.common.EventChannel: Dart's "listen" and "cancel"
// method calls start and stop a stream; each event goes to Dart as a success envelope on the channel, an
// error as an error envelope, the end of the stream as an empty message.
package io.flutter.plugin.common;

import java.util.concurrent.atomic.AtomicReference;

public final class EventChannel {
    private final BinaryMessenger messenger;
    private final String name;
    private final StandardMethodCodec codec = StandardMethodCodec.INSTANCE;

    public EventChannel(BinaryMessenger messenger, String name) {
        this.messenger = messenger;
        this.name = name;
    }

    public void setStreamHandler(StreamHandler handler) {
        if (handler == null) {
            messenger.setMessageHandler(name, null);
            return;
        }
        AtomicReference<EventSink> activeSink = new AtomicReference<>();
        messenger.setMessageHandler(name, (message, reply) -> {
            MethodCall call = codec.decodeMethodCall(message);
            if (call.method.equals("listen")) {
                EventSink sink = new EventSink() {
                    @Override
                    public void success(Object event) {
                        if (activeSink.get() == this) {
                            messenger.send(name, codec.encodeSuccessEnvelope(event));
                        }
                    }

                    @Override
                    public void error(String errorCode, String errorMessage, Object errorDetails) {
                        if (activeSink.get() == this) {
                            messenger.send(name, codec.encodeErrorEnvelope(errorCode, errorMessage, errorDetails));
                        }
                    }

                    @Override
                    public void endOfStream() {
                        // Clearing the sink at end of stream makes a later cancel get the error
                        // reply; the embedding keeps the sink and calls onCancel.
                        if (activeSink.getAndSet(null) == this) {
                            messenger.send(name, null);
                        }
                    }
                };
                if (activeSink.getAndSet(sink) != null) {
                    handler.onCancel(null);
                }
                // An exception from onListen, or from onCancel, escapes here; the embedding logs
                // it and replies with an error envelope.
                handler.onListen(call.arguments, sink);
                reply.reply(codec.encodeSuccessEnvelope(null));
            } else if (call.method.equals("cancel")) {
                if (activeSink.getAndSet(null) != null) {
                    handler.onCancel(call.arguments);
                    reply.reply(codec.encodeSuccessEnvelope(null));
                } else {
                    reply.reply(codec.encodeErrorEnvelope("error", "No active stream to cancel", null));
                }
            } else {
                reply.reply(null);
            }
        });
    }

    public interface StreamHandler {
        void onListen(Object arguments, EventSink events);

        void onCancel(Object arguments);
    }

    public interface EventSink {
        void success(Object event);

        void error(String errorCode, String errorMessage, Object errorDetails);

        void endOfStream();
    }
}
