package com.beldevo.albumsdk.impl

import com.beldevo.albumsdk.data.AlbumItem

/**
 * Passes queryAlbumItem's result for albumId, which may be null, straight to callback.
 */
internal fun AlbumInterfaceImpl.loadAlbumItemById(callback: (AlbumItem?) -> Unit, albumId: String) {
    callback.invoke(queryAlbumItem(albumId))
}
