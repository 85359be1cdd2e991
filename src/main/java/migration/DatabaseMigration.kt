package migration

import androidx.room.migration.Migration
import androidx.sqlite.db.SupportSQLiteDatabase
import app.database.ImageDatabaseOpenDelegate
import dbcallback.DatabaseCallback

/**
 * One schema step of one of the app's Room databases, chosen by [kind]. Kinds 0 to 3 are the
 * steps of the push message database, whose rows are a seven-day cache of push-v1 alarms: the
 * table is built anew in the current form. Kinds 4 to 8 are the steps of image.db (versions 1 to
 * 6), a cache of decoded frames that the device and the cloud give again: its tables are built
 * anew in the current form. Steps of the other databases are not known here and fail, as a
 * missing migration does in Room.
 */
class DatabaseMigration(startVersion: Int, endVersion: Int, val kind: Int) : Migration(startVersion, endVersion) {
    override fun migrate(db: SupportSQLiteDatabase) {
        when (kind) {
            in 0..3 -> {
                db.execSQL(DatabaseCallback.DROP_PUSH1_INFO)
                db.execSQL(DatabaseCallback.CREATE_PUSH1_INFO)
            }

            in 4..8 -> {
                db.execSQL("DROP TABLE IF EXISTS `ThumbnailInfo`")
                db.execSQL("DROP TABLE IF EXISTS `CloudThumbnailInfo`")
                db.execSQL("DROP TABLE IF EXISTS `CloudArchiveThumbnailInfo`")
                ImageDatabaseOpenDelegate(null).createAllTables(db)
            }

            else -> throw IllegalStateException("no migration $kind from $startVersion to $endVersion")
        }
    }
}
