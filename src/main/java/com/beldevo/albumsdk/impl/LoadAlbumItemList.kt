/*
 * Fetches all stored album items through the DAO and passes them to callback on the calling
 * thread.
 */
package com.beldevo.albumsdk.impl

import album.schema.AlbumDatabaseProvider
import com.beldevo.albumsdk.data.AlbumItem

internal fun loadAlbumItemList(callback: (List<AlbumItem>) -> Unit) {
    val allAlbumItems = AlbumDatabaseProvider.getInstance().albumDao().getAllAlbumItems()
    callback.invoke(allAlbumItems)
}
