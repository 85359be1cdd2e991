package unnamed;

import kotlin.Lazy;
import kotlin.LazyKt;

public final class PlatformViewHostApi {
    public static final PlatformViewHostApi INSTANCE = new PlatformViewHostApi();
    /**
     * Built once on first access under a lock, then reused.
     */
    public static final Lazy codec = LazyKt.lazy(WysPlatformViewHostApi$Companion$codec$2.INSTANCE);
}
