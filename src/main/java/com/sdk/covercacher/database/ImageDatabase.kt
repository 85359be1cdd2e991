package com.sdk.covercacher.database

import androidx.room.RoomDatabase
import persistence.CloudArchiveDao
import persistence.CloudThumbnailDao
import persistence.ImageDao

/**
 * image.db: playback timeline thumbnails (ThumbnailInfo) and cloud and archive thumbnails;
 * Room builds it as ImageDatabase_Impl.
 */
abstract class ImageDatabase : RoomDatabase() {
    abstract fun imageDao(): ImageDao

    abstract fun cloudThumbnailDao(): CloudThumbnailDao

    abstract fun cloudArchiveDao(): CloudArchiveDao
}
