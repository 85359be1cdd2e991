package persistence

import androidx.room.EntityInsertionAdapter
import androidx.room.RoomDatabase
import androidx.sqlite.db.SupportSQLiteStatement
import com.sdk.covercacher.database.ThumbnailInfo

/**
 * The ThumbnailInfo table of image.db: its database and the insert that the thumbnail workers run.
 */
class ImageDao(@JvmField val db: RoomDatabase) {
    @JvmField
    val insertionAdapter = object : EntityInsertionAdapter<ThumbnailInfo>(db) {
        override fun createQuery() =
            "INSERT OR REPLACE INTO `ThumbnailInfo` (`id`,`startTime`,`createTime`,`deviceTime`,`relativeTime`,`devId`,`channelIndex`,`streamType`,`filePath`,`isCompress`,`deviceTimeFormat`) VALUES (nullif(?, 0),?,?,?,?,?,?,?,?,?,?)"

        override fun bind(statement: SupportSQLiteStatement, entity: ThumbnailInfo) {
            statement.bindLong(1, entity.id)
            statement.bindLong(2, entity.startTime)
            statement.bindLong(3, entity.createTime)
            statement.bindLong(4, entity.deviceTime)
            statement.bindLong(5, entity.relativeTime)
            entity.devId?.let { statement.bindString(6, it) } ?: statement.bindNull(6)
            statement.bindLong(7, entity.channelIndex.toLong())
            statement.bindLong(8, entity.streamType.toLong())
            entity.filePath?.let { statement.bindString(9, it) } ?: statement.bindNull(9)
            statement.bindLong(10, if (entity.isCompress) 1L else 0L)
            statement.bindLong(11, entity.deviceTimeFormat.toLong())
        }
    }
}
