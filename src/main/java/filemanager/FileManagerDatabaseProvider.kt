/*
 * Lazily builds the Room database download.db on the first getDatabase call and returns that same
 * instance afterwards. Migrations are chained from version 1 to 5, and queries are allowed on the
 * main thread.
 */
package filemanager

import android.content.Context
import androidx.room.Room
import com.sdk.deviceaccessoperator.download.db.FileManagerDatabase

class FileManagerDatabaseProvider {
    private lateinit var instance: FileManagerDatabase

    @Synchronized
    fun getDatabase(context: Context): FileManagerDatabase {
        // Later calls ignore their context argument.
        if (!::instance.isInitialized) {
            instance = Room.databaseBuilder(context, FileManagerDatabase::class.java, "download.db")
                .allowMainThreadQueries()
                .addMigrations(FileManagerDatabase.MIGRATION_1_2)
                .addMigrations(FileManagerDatabase.MIGRATION_2_3)
                .addMigrations(FileManagerDatabase.MIGRATION_3_4)
                .addMigrations(FileManagerDatabase.MIGRATION_4_5)
                .build()
        }
        return instance
    }
}
