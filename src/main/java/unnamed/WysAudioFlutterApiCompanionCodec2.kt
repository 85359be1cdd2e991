package unnamed

import kotlin.jvm.internal.Lambda
import callbacks.Callback

internal class WysAudioFlutterApiCompanionCodec2 : Lambda<Any>(0), Callback {
    /**
     * Every call returns the shared PassThroughMessageCodec.SHARED, not a fresh codec.
     */
    override operator fun invoke() = PassThroughMessageCodec.SHARED
    companion object {
        @JvmField val instance = WysAudioFlutterApiCompanionCodec2()
    }
}
