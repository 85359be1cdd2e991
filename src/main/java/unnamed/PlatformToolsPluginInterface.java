/*
 * Singleton whose codec is created on the first getCodec() call by reading the Lazy, then reused
 * for every later call.
 */
package unnamed;

import io.flutter.plugin.common.MessageCodec;

import kotlin.Lazy;
import kotlin.LazyKt;

public final class PlatformToolsPluginInterface {
    public static final PlatformToolsPluginInterface INSTANCE = new PlatformToolsPluginInterface();
    public static final Lazy codec = LazyKt.lazy(WysPlatformToolsPluginInterfaceCodec.INSTANCE);

    public static MessageCodec getCodec() {
        return (MessageCodec) codec.getValue();
    }
}
