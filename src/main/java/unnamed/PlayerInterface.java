/*
 * Singleton with a lazily built player codec; getCodec() reads the Lazy, so the provider runs only
 * on the first call.
 */
package unnamed;

import io.flutter.plugin.common.MessageCodec;

import kotlin.Lazy;
import kotlin.LazyKt;

public final class PlayerInterface {
    public static final PlayerInterface INSTANCE = new PlayerInterface();
    public static final Lazy codec = LazyKt.lazy(WysPlayerInterfaceCodec.INSTANCE);

    public static MessageCodec getCodec() {
        return (MessageCodec) codec.getValue();
    }
}
