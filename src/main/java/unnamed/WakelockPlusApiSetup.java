/*
 * Wires the two wakelock pigeon message channels to a host implementation. setUp opens one channel
 * per call on the given messenger, both using the single codec the Lazy builds, then attaches or
 * detaches a handler on each.
 */
package unnamed;

import io.flutter.plugin.common.BasicMessageChannel;
import io.flutter.plugin.common.BinaryMessenger;
import io.flutter.plugin.common.MessageCodec;

import kotlin.Lazy;
import kotlin.LazyKt;

public final class WakelockPlusApiSetup {
    public static final WakelockPlusApiSetup INSTANCE = new WakelockPlusApiSetup();
    public static final Lazy codec = LazyKt.lazy(WakelockPlusApiCodecFactory.Companion.getInstance());

    /** Registers the toggle and isEnabled handlers, or clears them when no api is given. */
    public static void setUp(BinaryMessenger binaryMessenger, wakelock.WakelockApi wakelockApi) {
        // Reading the codec here builds it the first time setUp runs, and later calls reuse it.
        BasicMessageChannel basicMessageChannel = new BasicMessageChannel<>(binaryMessenger, "dev.flutter.pigeon.wakelock_plus_platform_interface.WakelockPlusApi.toggle", (MessageCodec) codec.getValue());
        if (wakelockApi != null) {
            // Both channels use the same handler class, told apart only by the second argument: 0
            // here, 1 for isEnabled.
            basicMessageChannel.setMessageHandler(new WakelockMessageHandler(wakelockApi, 0));
        } else {
            // A null handler unregisters the channel, so setUp with a null api detaches both
            // calls.
            basicMessageChannel.setMessageHandler(null);
        }
        BasicMessageChannel basicMessageChannel2 = new BasicMessageChannel<>(binaryMessenger, "dev.flutter.pigeon.wakelock_plus_platform_interface.WakelockPlusApi.isEnabled", (MessageCodec) codec.getValue());
        if (wakelockApi != null) {
            basicMessageChannel2.setMessageHandler(new WakelockMessageHandler(wakelockApi, 1));
        } else {
            basicMessageChannel2.setMessageHandler(null);
        }
    }
}
