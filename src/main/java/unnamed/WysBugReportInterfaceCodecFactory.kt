/*
 * Supplies the codec for the bug report interface channels. Each call hands back the one shared
 * StandardCodec.INSTANCE.
 */
package unnamed

import kotlin.jvm.internal.Lambda
import callbacks.Callback

internal class WysBugReportInterfaceCodecFactory : Lambda<Any>(0), Callback {
    /**
     * Every call returns the shared StandardCodec.INSTANCE.
     */
    override operator fun invoke() = StandardCodec.INSTANCE
    companion object {
        @JvmField val instance = WysBugReportInterfaceCodecFactory()
    }
}
