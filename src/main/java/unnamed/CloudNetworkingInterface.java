/*
 * Singleton whose codec is built eagerly when the class initializes; getCodec() returns that same
 * shared instance.
 */
package unnamed;

import io.flutter.plugin.common.MessageCodec;

import kotlin.Lazy;
import kotlin.LazyKt;

public final class CloudNetworkingInterface {
    public static final CloudNetworkingInterface INSTANCE = new CloudNetworkingInterface();
    public static final MessageCodec<Object> codec = WysCloudNetworkingInterfaceCodecFactory.instance.invoke();

    public static MessageCodec getCodec() {
        return codec;
    }
}
