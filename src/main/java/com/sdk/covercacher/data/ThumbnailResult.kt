package com.sdk.covercacher.data

/**
 * A decoded thumbnail: its file, creation time in seconds and file size; empty on failure.
 */
data class ThumbnailResult(
    val thumbnailFilePath: String = "",
    val thumbnailCreateTime: Long = 0,
    val thumbnailSize: Long = 0
)
