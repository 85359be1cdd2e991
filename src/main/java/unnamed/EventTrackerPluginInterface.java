/*
 * Singleton holding an event tracker codec that is built only when its Lazy is first read.
 */
package unnamed;

import kotlin.Lazy;
import kotlin.LazyKt;

public final class EventTrackerPluginInterface {
    public static final EventTrackerPluginInterface INSTANCE = new EventTrackerPluginInterface();
    public static final Lazy codec = LazyKt.lazy(WysEventTrackerPluginInterfaceCodecProvider.INSTANCE);
}
