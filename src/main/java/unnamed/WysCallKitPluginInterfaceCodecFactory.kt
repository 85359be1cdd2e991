/*
 * Callback that builds a fresh StandardMessageCodec on each call, so two calls never return the
 * same instance.
 */
package unnamed

import io.flutter.plugin.common.StandardMessageCodec
import kotlin.jvm.internal.Lambda
import callbacks.Callback

internal class WysCallKitPluginInterfaceCodecFactory : Lambda<Any>(0), Callback {
    override operator fun invoke() = StandardMessageCodec()
    companion object {
        @JvmField val instance = WysCallKitPluginInterfaceCodecFactory()
    }
}
