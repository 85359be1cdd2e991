/*
 * Singleton with an eagerly built codec; getCodec() returns that same field, so callers and the
 * field share one instance.
 */
package unnamed;

import io.flutter.plugin.common.MessageCodec;

import kotlin.Lazy;
import kotlin.LazyKt;

public final class FacePickViewHostApi {
    public static final FacePickViewHostApi INSTANCE = new FacePickViewHostApi();
    public static final MessageCodec<Object> codec = WysFacePickViewHostApiCodecProvider.INSTANCE.invoke();

    public static MessageCodec getCodec() {
        return codec;
    }
}
