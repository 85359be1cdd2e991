package unnamed

import kotlin.jvm.internal.Lambda
import callbacks.Callback

internal class WysAuthenticationFlutterApiCodecFactory : Lambda<Any>(0), Callback {
    /**
     * Every call returns the shared ChannelMessageCodec, never a new codec.
     */
    override operator fun invoke() = ChannelMessageCodec
    companion object {
        @JvmField val instance = WysAuthenticationFlutterApiCodecFactory()
    }
}
