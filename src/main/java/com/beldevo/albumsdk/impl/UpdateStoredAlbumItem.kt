/*
 * Updates the stored item's basic info one field at a time, can also change its id, and reports
 * whether the DAO update touched any row; a missing item reports false.
 */
package com.beldevo.albumsdk.impl

import album.schema.AlbumDatabaseProvider
import com.beldevo.albumsdk.data.BasicInfo
import logging2.AppLogger

internal fun AlbumInterfaceImpl.updateStoredAlbumItem(albumId: String, newAlbumId: String, basicInfo: BasicInfo, callback: (Boolean) -> Unit) {
    AppLogger.logDebug("AlbumInterfaceImpl", "updateAlbum $albumId, $newAlbumId, $basicInfo")
    val oldItem = queryAlbumItem(albumId)
    if (oldItem == null) {
        callback.invoke(false)
        return
    }

    // 只有有效字段才进行更新
    basicInfo.let {
        // This is the old item's own BasicInfo object, changed in place. Only non-empty strings
        // and a channelIndex of 0 or more overwrite, so -1 keeps the stored channel.
        val newBasicInfo = oldItem.basicInfo
        if (it.deviceSn.isNotEmpty()) {
            newBasicInfo.deviceSn = it.deviceSn
        }
        if (it.deviceName.isNotEmpty()) {
            newBasicInfo.deviceName = it.deviceName
        }
        if (it.channelIndex >= 0) {
            newBasicInfo.channelIndex = it.channelIndex
        }
        if (it.channelName.isNotEmpty()) {
            newBasicInfo.channelName = it.channelName
        }

        // An empty newAlbumId keeps albumId.
        val newItem = oldItem.copy(albumItemId = if (newAlbumId.isEmpty()) albumId else newAlbumId, basicInfo = newBasicInfo)
        AppLogger.logDebug("AlbumInterfaceImpl", "updateAlbum oldItem: $oldItem, newItem: $newItem")

        // 更新数据库
        val count = AlbumDatabaseProvider.getInstance().albumDao().updateItem(newItem)
        AppLogger.logDebug("AlbumInterfaceImpl", "updateAlbum end: $count")
        callback.invoke(count > 0)
    }
}
