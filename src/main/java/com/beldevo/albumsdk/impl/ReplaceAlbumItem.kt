/*
 * Replaces the row stored under albumId with albumData and always reports true. albumData is
 * changed in place, so a null picture or video info takes the old item's value.
 */
package com.beldevo.albumsdk.impl

import album.schema.AlbumDatabaseProvider
import com.beldevo.albumsdk.data.AlbumItem

internal fun AlbumInterfaceImpl.replaceAlbumItem(albumId: String, albumData: AlbumItem, callback: (Boolean) -> Unit) {
    val oldItem = queryAlbumItem(albumId)
    if (oldItem != null) {
        AlbumDatabaseProvider.getInstance().albumDao().deleteById(albumId)
    }
    if (albumData.pictureInfo == null) {
        albumData.pictureInfo = oldItem?.pictureInfo
    }
    if (albumData.videoInfo == null) {
        albumData.videoInfo = oldItem?.videoInfo
    }
    AlbumDatabaseProvider.getInstance().albumDao().insertItem(albumData)
    callback.invoke(true)
}
