/*
 * Singleton whose codec the provider builds eagerly at class initialization and exposes directly
 * as a field.
 */
package unnamed;

import io.flutter.plugin.common.MessageCodec;

import kotlin.Lazy;
import kotlin.LazyKt;

public final class DownloadPluginInterface {
    public static final DownloadPluginInterface INSTANCE = new DownloadPluginInterface();
    public static final MessageCodec<Object> codec = (MessageCodec<Object>) WysDownloadPluginInterfaceCodecProvider.INSTANCE.invoke();
}
