package com.sdk.covercacher.data

/**
 * A decoded thumbnail: its file, creation time in seconds and file size; empty on failure.
 */
data class ThumbnailResult(
    val thumbnailFilePath: String = "",
    val thumbnailCreateTime: Long = 0,
    val thumbnailSize: Long = 0
) {
    /** The file that Dart opens; the engines set it to the full path of the file they wrote. */
    var uri: String = thumbnailFilePath
}
