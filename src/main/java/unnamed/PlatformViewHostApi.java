/*
 * Singleton whose codec is built eagerly at class initialization and exposed as a field without a
 * getter.
 */
package unnamed;

import io.flutter.plugin.common.MessageCodec;

import kotlin.Lazy;
import kotlin.LazyKt;

public final class PlatformViewHostApi {
    public static final PlatformViewHostApi INSTANCE = new PlatformViewHostApi();
    public static final MessageCodec<Object> codec = (MessageCodec<Object>) WysPlatformViewHostApiCodec.INSTANCE.invoke();
}
