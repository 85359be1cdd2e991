/*
 * Lazily builds the Room database log_info.db once, keeps it in LogInfoDatabase.instance and
 * returns that same object on later calls.
 */
package app.loginfo

import android.content.Context
import androidx.room.Room
import com.sdk.bugreport.db.LogInfoDatabase

class LogInfoDatabaseProvider {

    @Synchronized
    fun getInstance(context: Context): LogInfoDatabase {
        // Room receives the application context rather than the caller's, and the built database
        // allows queries on the main thread.
        if (LogInfoDatabase.instance == null) {
            LogInfoDatabase.instance =
                Room.databaseBuilder(context.applicationContext, LogInfoDatabase::class.java, "log_info.db")
                    .allowMainThreadQueries()
                    .build()
        }

        return LogInfoDatabase.instance!!
    }

}
