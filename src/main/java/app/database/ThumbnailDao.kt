/*
 * Looks up thumbnail records by exact file name in two Room tables, running raw SQL on the
 * database behind each DAO and mapping cursor rows into objects by hand. Both methods follow the
 * same order: acquire a pooled query, bind the name, run the transaction check, execute, resolve
 * the four columns by name, copy each row, then close the cursor and release the query in finally.
 * A null database gives an empty list and runs no query.
 */
package app.database

import android.database.Cursor
import androidx.room.RoomSQLiteQuery
import androidx.room.util.getColumnIndexOrThrow
import com.sdk.covercacher.database.CloudArchiveThumbnailInfo
import com.sdk.covercacher.database.CloudThumbnailInfo
import com.sdk.covercacher.database.ImageDatabase

class ThumbnailDao(val database: ImageDatabase?) {
    fun findThumbnails(fileName : String) : List<CloudThumbnailInfo> {
        // An empty list also comes back if the DAO getter yields null, so callers cannot tell "no
        // database" from "no matching rows".
        val dao = database?.cloudThumbnailDao() ?: return arrayListOf()
        // The pooled query has one argument slot, and it must go back to the pool, which the
        // finally block does.
        val query = RoomSQLiteQuery.acquire("SELECT * FROM CloudThumbnailInfo WHERE fileName = ?", 1)
        query.bindString(1, fileName)
        val db = dao.database
        // Room check that fails if this blocking query is made from inside a suspending
        // transaction.
        db.assertNotSuspendingTransaction()
        // Runs the query without copying the cursor and without a cancellation signal.
        val cursor: Cursor = androidx.room.util.query(db, query, false, null)
        try {
            // Each column lookup throws if the result has no such column, so a table missing any
            // of the four fails here before any row is read.
            val idIndex = getColumnIndexOrThrow(cursor, "id")
            val fileNameIndex = getColumnIndexOrThrow(cursor, "fileName")
            val filePathIndex = getColumnIndexOrThrow(cursor, "filePath")
            val fileCreateTimeIndex = getColumnIndexOrThrow(cursor, "fileCreateTime")
            val list = ArrayList<CloudThumbnailInfo>(cursor.count)
            while (cursor.moveToNext()) {
                val info = CloudThumbnailInfo()
                info.id = cursor.getLong(idIndex)
                // Text columns keep SQL NULL as null; the id and time columns are read with
                // getLong without a null check.
                info.fileName = if (cursor.isNull(fileNameIndex)) null else cursor.getString(fileNameIndex)
                info.filePath = if (cursor.isNull(filePathIndex)) null else cursor.getString(filePathIndex)
                info.fileCreateTime = cursor.getLong(fileCreateTimeIndex)
                list.add(info)
            }
            return list
        } finally {
            // Runs on success and on any exception from column lookup or row reading, so the
            // cursor is closed and the pooled query is returned either way.
            cursor.close()
            query.release()
        }
    }

    /**
     * Same query and mapping as findThumbnails, run on the archive table and DAO, but each row is
     * built through the four-value constructor.
     */
    fun findArchiveThumbnails(fileName : String) : List<CloudArchiveThumbnailInfo> {
        val dao = database?.cloudArchiveDao() ?: return arrayListOf()
        val query = RoomSQLiteQuery.acquire("SELECT * FROM CloudArchiveThumbnailInfo WHERE fileName = ?", 1)
        query.bindString(1, fileName)
        val db = dao.database
        db.assertNotSuspendingTransaction()
        val cursor: Cursor = androidx.room.util.query(db, query, false, null)
        try {
            val idIndex = getColumnIndexOrThrow(cursor, "id")
            val fileNameIndex = getColumnIndexOrThrow(cursor, "fileName")
            val filePathIndex = getColumnIndexOrThrow(cursor, "filePath")
            val fileCreateTimeIndex = getColumnIndexOrThrow(cursor, "fileCreateTime")
            val list = ArrayList<CloudArchiveThumbnailInfo>(cursor.count)
            while (cursor.moveToNext()) {
                val id = cursor.getLong(idIndex)
                val name = if (cursor.isNull(fileNameIndex)) null else cursor.getString(fileNameIndex)
                val path = if (cursor.isNull(filePathIndex)) null else cursor.getString(filePathIndex)
                val createTime = cursor.getLong(fileCreateTimeIndex)
                // Constructor arguments follow the order id, name, path, create time.
                list.add(CloudArchiveThumbnailInfo(id, name, path, createTime))
            }
            return list
        } finally {
            cursor.close()
            query.release()
        }
    }
}
