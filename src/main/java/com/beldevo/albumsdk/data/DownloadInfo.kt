package com.beldevo.albumsdk.data

/**
 * Defaults describe a finished download: SUCCESS status at 100 percent.
 */
data class DownloadInfo(
    //download status, a value of AlbumDownloadStatus
 var downloadStatus: Int= AlbumDownloadStatus.SUCCESS.value,
 //current downloading percent of file
 var downloadPercent: Double = 100.0
)
