/*
 * Supplies this channel's codec by returning PlatformViewMessageCodec.instance, the same codec the
 * face-pick Flutter API provider returns.
 */
package unnamed

import io.flutter.plugin.common.MessageCodec
import callbacks.Callback

internal object WysFacePickViewHostApiCodecProvider : Callback {
    override operator fun invoke(): MessageCodec<Any?> {
        return PlatformViewMessageCodec.instance
    }
}
