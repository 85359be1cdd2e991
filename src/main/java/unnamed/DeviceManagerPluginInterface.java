/*
 * Singleton whose codec comes lazily from CodecProvider: the first getCodec() call creates it, and
 * later calls return the same one.
 */
package unnamed;

import io.flutter.plugin.common.MessageCodec;

import kotlin.Lazy;
import kotlin.LazyKt;

public final class DeviceManagerPluginInterface {
    public static final DeviceManagerPluginInterface INSTANCE = new DeviceManagerPluginInterface();
    public static final Lazy codec = LazyKt.lazy(CodecProvider.INSTANCE);

    public static MessageCodec getCodec() {
        return (MessageCodec) codec.getValue();
    }
}
