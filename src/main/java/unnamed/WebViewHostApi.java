/*
 * Singleton whose codec is built eagerly at class initialization; getCodec() returns that same
 * field instead of making a new one.
 */
package unnamed;

import io.flutter.plugin.common.MessageCodec;

import kotlin.Lazy;
import kotlin.LazyKt;

public final class WebViewHostApi {
    public static final WebViewHostApi INSTANCE = new WebViewHostApi();
    public static final MessageCodec<Object> codec = (MessageCodec<Object>) WysWebViewHostApiCodecFactory.INSTANCE.invoke();

    public static MessageCodec getCodec() {
        return codec;
    }
}
