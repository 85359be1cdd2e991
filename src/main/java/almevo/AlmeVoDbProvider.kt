/*
 * Builds one Room database over the file device_picture.db on the first call and returns that same
 * instance on every later call.
 */
package almevo

import androidx.room.Room
import appcontext.AppContextHolder
import com.sdk.deviceaccessoperator.deviceData.devPicture.db.AlmeVoDatabase

object AlmeVoDbProvider {
    private var almeVoDatabase: AlmeVoDatabase? = null

    /**
     * Synchronized so two threads calling at once cannot both see null and each build a database.
     */
    @Synchronized
    fun getDatabase(): AlmeVoDatabase {

        if (almeVoDatabase == null) {

            almeVoDatabase = Room.databaseBuilder(
                AppContextHolder.get(),
                AlmeVoDatabase::class.java,
                "device_picture.db"
            )
                .allowMainThreadQueries()
                .addMigrations(
                    AlmeVoDatabase.migration
                )
                .build()
        }
        return almeVoDatabase!!
    }
}
