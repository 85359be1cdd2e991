package unnamed

import kotlin.jvm.internal.Lambda
import callbacks.Callback

internal class WysAudioFlutterApiCodecFactory : Lambda<Any>(0), Callback {
    /**
     * Every call returns the shared PassThroughMessageCodec.SHARED, not a fresh codec.
     */
    override operator fun invoke() = PassThroughMessageCodec.SHARED
    companion object {
        @JvmField val instance = WysAudioFlutterApiCodecFactory()
    }
}
