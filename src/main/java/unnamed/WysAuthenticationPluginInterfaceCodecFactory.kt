/*
 * Callback whose every call returns the shared ChannelMessageCodec object rather than building a
 * new codec.
 */
package unnamed

import kotlin.jvm.internal.Lambda
import callbacks.Callback

internal class WysAuthenticationPluginInterfaceCodecFactory : Lambda<Any>(0), Callback {
    override operator fun invoke() = ChannelMessageCodec
    companion object {
        @JvmField val instance = WysAuthenticationPluginInterfaceCodecFactory()
    }
}
