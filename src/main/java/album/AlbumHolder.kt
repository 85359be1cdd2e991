package album

import com.beldevo.albumsdk.impl.AlbumInterfaceImpl

/** The album SDK's one instance, as the plugins, the downloads and the start tasks reach it. */
object AlbumHolder {
    val albumInterface: AlbumInterfaceImpl
        get() = AlbumInterfaceImpl.INSTANCE

    @JvmStatic
    fun getInstance(): AlbumInterfaceImpl = AlbumInterfaceImpl.INSTANCE
}
