package com.sdk.deviceaccessoperator.download.intf

/**
 * The kind of download an engine serves; the ordinal is DownloadInfo.downloadType (0 device
 * playback, 1 cloud storage, 2 cloud archive).
 */
enum class DownLoadType {
    DEV_PLABACK_DOWNLOAD,
    CLOUD_STORAGE_PLAYBACK_DOWNLOAD,
    CLOUD_ARCHIVE_PLAYBACK_DOWNLOAD
}
