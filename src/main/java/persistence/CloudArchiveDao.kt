package persistence

import androidx.room.RoomDatabase

/**
 * The CloudArchiveThumbnailInfo table of image.db: the database that its lookups read.
 */
class CloudArchiveDao(@JvmField val db: RoomDatabase)
