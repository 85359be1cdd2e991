package album.schema

import android.content.Context
import androidx.room.Room
import androidx.room.RoomDatabase
import com.beldevo.albumsdk.db.AlbumDatabase

/**
 * Opens the album database of one user: the file is named after the user id, so each account keeps
 * its own albums, and the open instance is the one AlbumDatabase holds.
 */
object AlbumDatabaseProvider {
    fun getDatabase(context: Context, userId: String): RoomDatabase.Builder<AlbumDatabase> =
        Room.databaseBuilder(context.applicationContext, AlbumDatabase::class.java, userId)
            .fallbackToDestructiveMigration()
            .addMigrations(AlbumDatabase.MIGRATION_1_2, AlbumDatabase.MIGRATION_2_3)

    fun createDatabase(context: Context, userId: String): Pair<String, AlbumDatabase> =
        userId to getDatabase(context, userId).build()

    fun getInstance(): AlbumDatabase = AlbumDatabase.instance!!
}
