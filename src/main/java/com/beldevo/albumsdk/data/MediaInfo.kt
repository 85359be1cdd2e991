package com.beldevo.albumsdk.data

/**
 * [MediaInfo] contains video or photo information.
 * @property [fileSize]     The size of the video or photo file.
 * @property [duration]     Playback duration of the video.
 * @property [localPath]    The local path where the media file is stored.
 * @property [startTime]    The timestamp corresponding to the start of the file or video clip.
 * @property [endTime]      The timestamp corresponding to the end of the file or video clip.
 */
data class MediaInfo(
    var fileSize: Long,
    var duration: Int? = null,
    var localPath: String,
    var startTime: Long,
    var endTime: Long
) {
    /**
     * Empty media info with zero values.
     */
    constructor() : this(
        fileSize = 0L,
        duration = 0,
        localPath = "",
        startTime = 0L,
        endTime = 0L
    )
}
