/*
 * Lazily built crypto codec: getCodec() runs the factory on first use, then returns the cached
 * instance.
 */
package unnamed;

import io.flutter.plugin.common.MessageCodec;

import kotlin.Lazy;
import kotlin.LazyKt;

public final class CryptoPluginInterface {
    public static final CryptoPluginInterface INSTANCE = new CryptoPluginInterface();
    public static final Lazy codec = LazyKt.lazy(WysCryptoCodecFactoryKt.getWysCryptoCodecFactory());

    public static MessageCodec getCodec() {
        return (MessageCodec) codec.getValue();
    }
}
