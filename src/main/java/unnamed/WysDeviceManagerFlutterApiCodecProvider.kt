/*
 * Supplies this channel's codec by returning DeviceManagerMessageCodec.SHARED whenever it is
 * invoked.
 */
package unnamed

import io.flutter.plugin.common.MessageCodec
import callbacks.Callback

internal object WysDeviceManagerFlutterApiCodecProvider : Callback {
    override operator fun invoke(): MessageCodec<Any?> {
        return DeviceManagerMessageCodec.SHARED
    }
}
