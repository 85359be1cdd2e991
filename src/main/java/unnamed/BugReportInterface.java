/*
 * Singleton whose codec the factory builds lazily, on the first getValue() call.
 */
package unnamed;

import kotlin.Lazy;
import kotlin.LazyKt;

public final class BugReportInterface {
    public static final BugReportInterface INSTANCE = new BugReportInterface();
    public static final Lazy codec = LazyKt.lazy(WysBugReportInterfaceCodecFactory.instance);
}
