package unnamed

import kotlin.jvm.internal.Lambda
import callbacks.Callback

/**
 * Zero-argument callback whose every call returns the shared AlbumMessageCodec.
 */
internal class WysAlbumFlutterApiCodecFactory : Lambda<Any>(0), Callback {
    override operator fun invoke() = AlbumMessageCodec
    companion object {
        @JvmField val instance = WysAlbumFlutterApiCodecFactory()
    }
}
