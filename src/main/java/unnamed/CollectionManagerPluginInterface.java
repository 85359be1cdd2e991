/*
 * Singleton with a lazily built codec: the first getCodec() call runs the factory, and later calls
 * reuse that result, cast to MessageCodec.
 */
package unnamed;

import io.flutter.plugin.common.MessageCodec;

import kotlin.Lazy;
import kotlin.LazyKt;

public final class CollectionManagerPluginInterface {
    public static final CollectionManagerPluginInterface INSTANCE = new CollectionManagerPluginInterface();
    public static final Lazy codec = LazyKt.lazy(WysCollectionManagerCodecFactoryKt.getWysCollectionManagerCodecFactory());

    public static MessageCodec getCodec() {
        return (MessageCodec) codec.getValue();
    }
}
