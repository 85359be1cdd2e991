package com.sdk.covercacher.database

/**
 * One cloud archive thumbnail: a row of the CloudArchiveThumbnailInfo table in image.db.
 */
class CloudArchiveThumbnailInfo(
    @JvmField var id: Long = 0,
    @JvmField var fileName: String? = null,
    @JvmField var filePath: String? = null,
    @JvmField var fileCreateTime: Long = 0
)
