package com.zalvolio.wys_album.cover.data

/**
 * The cover images Dart asks for, by the type string of requestCoverImage.
 */
enum class CoverType(val value: String) {
    CLOUD_ARCHIVE("cloudArchive"),
    CLOUD_STORAGE("cloudStorage"),
    VIDEO_THUMBNAIL("videoThumbnail")
}
