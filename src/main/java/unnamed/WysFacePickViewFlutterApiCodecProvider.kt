package unnamed

import io.flutter.plugin.common.MessageCodec
import callbacks.Callback

internal object WysFacePickViewFlutterApiCodecProvider : Callback {
    /**
     * Shares PlatformViewMessageCodec with the host API; the Dart side must match it.
     */
    override operator fun invoke(): MessageCodec<Any?> {
        return PlatformViewMessageCodec.instance
    }
}
