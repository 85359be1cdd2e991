package unnamed;

import io.flutter.plugin.common.MessageCodec;

import kotlin.Lazy;
import kotlin.LazyKt;

public final class WebViewHostApi {
    public static final WebViewHostApi INSTANCE = new WebViewHostApi();
    public static final Lazy codec = LazyKt.lazy(WysWebViewHostApi$Companion$codec$2.INSTANCE);

    /**
     * The first call builds the codec; later calls reuse it.
     */
    public static MessageCodec getCodec() {
        return (MessageCodec) codec.getValue();
    }
}
