package unnamed;

import io.flutter.plugin.common.BasicMessageChannel;
import io.flutter.plugin.common.BinaryMessenger;
import io.flutter.plugin.common.MessageCodec;

import kotlin.Lazy;
import kotlin.LazyKt;

public final class l_2 {
    public static final l_2 a = new l_2();
    /**
     * Both channels share this one codec, which is built on first use.
     */
    public static final Lazy b = LazyKt.lazy(WakelockPlusApiCompanionCodec2.Companion.getInstance());

    /** Registers the toggle and isEnabled handlers, or clears them when no api is given. */
    public static void a(BinaryMessenger binaryMessenger, wakelock.WakelockApi wakelockApi) {
        // The channel name must match the Dart side exactly, because messages are routed by name.
        BasicMessageChannel basicMessageChannel = new BasicMessageChannel<>(binaryMessenger, "dev.flutter.pigeon.wakelock_plus_platform_interface.WakelockPlusApi.toggle", (MessageCodec) b.getValue());
        if (wakelockApi != null) {
            basicMessageChannel.setMessageHandler(new WakelockMessageHandler(wakelockApi, 0));
        } else {
            // Passing null detaches any earlier handler, so calls on this channel stop reaching
            // the old api.
            basicMessageChannel.setMessageHandler(null);
        }
        BasicMessageChannel basicMessageChannel2 = new BasicMessageChannel<>(binaryMessenger, "dev.flutter.pigeon.wakelock_plus_platform_interface.WakelockPlusApi.isEnabled", (MessageCodec) b.getValue());
        if (wakelockApi != null) {
            basicMessageChannel2.setMessageHandler(new WakelockMessageHandler(wakelockApi, 1));
        } else {
            basicMessageChannel2.setMessageHandler(null);
        }
    }
}
