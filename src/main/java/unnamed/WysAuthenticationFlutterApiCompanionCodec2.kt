package unnamed

import kotlin.jvm.internal.Lambda
import callbacks.Callback

internal class WysAuthenticationFlutterApiCompanionCodec2 : Lambda<Any>(0), Callback {
    /**
     * Every call returns the shared ChannelMessageCodec.INSTANCE, never a new codec.
     */
    override operator fun invoke() = ChannelMessageCodec.INSTANCE
    companion object {
        @JvmField val instance = WysAuthenticationFlutterApiCompanionCodec2()
    }
}
