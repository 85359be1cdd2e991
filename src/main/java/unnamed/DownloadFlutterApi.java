/*
 * Pairs a lazily built codec, shared by all instances, with a per-instance binary messenger; the
 * constructor offers no way to set the channel suffix.
 */
package unnamed;

import io.flutter.plugin.common.BinaryMessenger;

import kotlin.Lazy;
import kotlin.LazyKt;

public final class DownloadFlutterApi {
    public static final Lazy codec = LazyKt.lazy(WysDownloadFlutterApiCodecProvider.INSTANCE);
    public final BinaryMessenger binaryMessenger;
    public final String messageChannelSuffix;

    public DownloadFlutterApi(BinaryMessenger binaryMessenger) {
        this.binaryMessenger = binaryMessenger;
        this.messageChannelSuffix = "";
    }
}
