/*
 * Supplies this channel's codec by returning DownloadMessageCodec.instance whenever it is invoked.
 */
package unnamed

import io.flutter.plugin.common.MessageCodec
import callbacks.Callback

internal object WysDownloadFlutterApiCodecProvider : Callback {
    override operator fun invoke(): MessageCodec<Any?> {
        return DownloadMessageCodec.instance
    }
}
