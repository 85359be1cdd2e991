package unnamed

import kotlin.jvm.internal.Lambda
import callbacks.Callback

/**
 * Zero-argument callback whose every call returns the shared WakelockPlusMessageCodec.
 */
internal class WakelockPlusApiCodecFactory : Lambda<Any>(0), Callback {
    override operator fun invoke() = WakelockPlusMessageCodec
    companion object {
        val instance = WakelockPlusApiCodecFactory()
    }
}
