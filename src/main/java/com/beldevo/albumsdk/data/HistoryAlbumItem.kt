package com.beldevo.albumsdk.data

/**
 * [HistoryAlbumItem] contains detailed information required to display a media album
 * @property [albumItemId]     media album unique identifier
 * @property [albumType]       media type(photo or video)
 * @property [createTime]      media created time
 * @property [imagePath]       path representing media
 * @property [videoPath]       local path of media(video or photo)
 * @property [deviceId]        device id
 * @property [channelIndex]    channel number
 */
data class HistoryAlbumItem (
    var albumItemId: String,
    var albumType: AlbumType,
    var createTime: Long,
    var imagePath: String,
    var videoPath: String,
    var deviceId: String,
    var channelIndex: Int)
