/*
 * Singleton whose speech recognition codec the factory builds eagerly at class initialization and
 * exposes as a field.
 */
package unnamed;

import io.flutter.plugin.common.MessageCodec;

import kotlin.Lazy;
import kotlin.LazyKt;

public final class SpeechRecognitionInterface {
    public static final SpeechRecognitionInterface INSTANCE = new SpeechRecognitionInterface();
    public static final MessageCodec<Object> codec = (MessageCodec<Object>) WysSpeechRecognitionInterfaceCodecFactory.INSTANCE.invoke();
}
