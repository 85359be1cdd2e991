package unnamed;

import io.flutter.plugin.common.MessageCodec;

import kotlin.Lazy;
import kotlin.LazyKt;

public final class CloudNetworkingInterface {
    public static final CloudNetworkingInterface INSTANCE = new CloudNetworkingInterface();
    public static final Lazy codec = LazyKt.lazy(WysCloudNetworkingInterface$Companion$codec$2.INSTANCE);

    /**
     * The first call builds the codec; later calls return the same object.
     */
    public static MessageCodec getCodec() {
        return (MessageCodec) codec.getValue();
    }
}
