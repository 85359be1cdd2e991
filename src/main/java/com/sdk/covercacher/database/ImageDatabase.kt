package com.sdk.covercacher.database

import androidx.room.RoomDatabase
import app.database.CloudArchiveThumbnailInfoDao
import app.database.CloudThumbnailInfoDao
import app.database.ThumbnailInfoDao

/**
 * image.db: playback timeline thumbnails (ThumbnailInfo) and cloud and archive thumbnails;
 * Room builds it as ImageDatabase_Impl.
 */
abstract class ImageDatabase : RoomDatabase() {
    abstract fun imageDao(): ThumbnailInfoDao

    abstract fun cloudThumbnailDao(): CloudThumbnailInfoDao

    abstract fun cloudArchiveDao(): CloudArchiveThumbnailInfoDao
}
