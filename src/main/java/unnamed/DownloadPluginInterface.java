package unnamed;

import kotlin.Lazy;
import kotlin.LazyKt;

public final class DownloadPluginInterface {
    public static final DownloadPluginInterface INSTANCE = new DownloadPluginInterface();
    /**
     * Built once on first access under a lock, then reused.
     */
    public static final Lazy codec = LazyKt.lazy(WysDownloadPluginInterfaceCodecProvider.INSTANCE);
}
