package persistence

import androidx.room.RoomDatabase
import app.database.QueryStatement

/**
 * The CloudThumbnailInfo table of image.db: its database and the age delete.
 */
class CloudThumbnailDao(@JvmField val db: RoomDatabase) {
    private val deleteStatement = QueryStatement(db, 1)

    /** Deletes the rows whose fileCreateTime is below expireTime. */
    fun deleteExpired(expireTime: Long) {
        db.assertNotSuspendingTransaction()
        val statement = deleteStatement.acquire()
        statement.bindLong(1, expireTime)
        try {
            db.beginTransaction()
            try {
                statement.executeUpdateDelete()
                db.setTransactionSuccessful()
            } finally {
                db.endTransaction()
            }
        } finally {
            deleteStatement.release(statement)
        }
    }
}
