package unnamed

import kotlin.jvm.internal.Lambda
import callbacks.Callback

/**
 * Every call returns the same shared AlbumMessageCodec that the flutter API uses.
 */
internal class WysAlbumInterfaceCodecFactory : Lambda<Any>(0), Callback {
    override operator fun invoke() = AlbumMessageCodec
    companion object {
        @JvmField val instance = WysAlbumInterfaceCodecFactory()
    }
}
