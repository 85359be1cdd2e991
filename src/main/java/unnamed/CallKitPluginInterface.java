/*
 * Singleton whose call kit codec the factory builds lazily, on first getValue().
 */
package unnamed;

import kotlin.Lazy;
import kotlin.LazyKt;

public final class CallKitPluginInterface {
    public static final CallKitPluginInterface INSTANCE = new CallKitPluginInterface();
    public static final Lazy codec = LazyKt.lazy(WysCallKitPluginInterfaceCodecFactory.instance);
}
