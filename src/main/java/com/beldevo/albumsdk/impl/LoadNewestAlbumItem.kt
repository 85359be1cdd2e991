/*
 * Asks the DAO for the newest album item and passes it, which may be null, to callback
 * synchronously.
 */
package com.beldevo.albumsdk.impl

import album.schema.AlbumDatabaseProvider
import com.beldevo.albumsdk.data.AlbumItem

internal fun loadNewestAlbumItem(callback: (AlbumItem?) -> Unit) {
    val result = AlbumDatabaseProvider.getInstance().albumDao().getNewestAlbumItem()
    callback.invoke(result)
}
