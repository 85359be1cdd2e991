/*
 * Holds a codec created once at class load and shared by all instances, plus the messenger each
 * instance was built with; callers cannot set the channel suffix.
 */
package unnamed;

import io.flutter.plugin.common.MessageCodec;

import io.flutter.plugin.common.BinaryMessenger;

import kotlin.Lazy;
import kotlin.LazyKt;

public final class FacePickViewFlutterApi {
    public static final MessageCodec<Object> codec = WysFacePickViewFlutterApiCodecProvider.INSTANCE.invoke();
    public final BinaryMessenger binaryMessenger;
    public final String messageChannelSuffix;

    public FacePickViewFlutterApi(BinaryMessenger binaryMessenger) {
        this.binaryMessenger = binaryMessenger;
        this.messageChannelSuffix = "";
    }
}
