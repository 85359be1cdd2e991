package com.sdk.covercacher.database

import androidx.room.RoomDatabase
import app.database.ImageStatementsA
import app.database.ImageStatementsB
import app.database.ImageStatementsC

/**
 * image.db: playback timeline thumbnails (ThumbnailInfo) and cloud and archive thumbnails;
 * Room builds it as ImageDatabase_Impl.
 */
abstract class ImageDatabase : RoomDatabase() {
    abstract fun imageDao(): ImageStatementsC

    abstract fun cloudThumbnailDao(): ImageStatementsB

    abstract fun cloudArchiveDao(): ImageStatementsA
}
