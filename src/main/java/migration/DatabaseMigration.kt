package migration

import androidx.room.migration.Migration
import androidx.sqlite.db.SupportSQLiteDatabase
import app.database.ImageDatabaseOpenDelegate

/**
 * The app's Room migrations, one class for all databases: mode picks the step.
 * Modes 4 to 8 are the steps of image.db (versions 1 to 6), a cache of decoded frames that the
 * device and the cloud give again: its tables are built anew in the current form.
 */
class DatabaseMigration(startVersion: Int, endVersion: Int, private val mode: Int) :
    Migration(startVersion, endVersion) {

    override fun migrate(db: SupportSQLiteDatabase) {
        when (mode) {
            4, 5, 6, 7, 8 -> {
                db.execSQL("DROP TABLE IF EXISTS `ThumbnailInfo`")
                db.execSQL("DROP TABLE IF EXISTS `CloudThumbnailInfo`")
                db.execSQL("DROP TABLE IF EXISTS `CloudArchiveThumbnailInfo`")
                ImageDatabaseOpenDelegate(null).createAllTables(db)
            }
        }
    }
}
