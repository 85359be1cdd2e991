/*
 * Room DAO for LogInfo rows. getAll lists them highest id first, insert overwrites any row with a
 * conflicting key, and getLatest returns null unless the newest row qualifies.
 */
package app.loginfo

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import com.sdk.bugreport.db.LogInfo

@Dao
interface LogInfoDao {

    @Query("SELECT * FROM LogInfo ORDER BY id DESC")
    fun getAll(): List<LogInfo>

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    fun insert(log: LogInfo)

    // Latest record, only when it has status 2
    @Query("SELECT *  FROM LogInfo WHERE  id = (SELECT  max(id)  FROM  LogInfo ) AND status = 2; ")
    fun getLatest(): LogInfo?

}
