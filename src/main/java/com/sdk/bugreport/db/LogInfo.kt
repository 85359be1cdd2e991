/*
 * Room entity for one uploaded log record. It is also Parcelable so it can be passed in intents or
 * bundles, and Room generates id on insert.
 */
package com.sdk.bugreport.db

import android.os.Parcel
import android.os.Parcelable
import androidx.room.ColumnInfo
import androidx.room.Entity
import androidx.room.PrimaryKey
import app.loginfo.LogInfoCreator

@Entity
class LogInfo() : Parcelable {
    @PrimaryKey(autoGenerate = true)
    var id: Int = 0
    var logId: String = ""
    var logTime: Long = 0L
    var createTime: Long = 0L
    // the DAO reads the type as `status`: 2 is a crash log
    @ColumnInfo(name = "status")
    var fileType: Int = 0

    /**
     * Reads fields in exactly the order writeToParcel writes them. id is not parcelled, so it
     * stays 0 after unparcelling, and a null logId becomes the text "null".
     */
    constructor(parcel: Parcel) : this() {
        logTime = parcel.readLong()
        logId = parcel.readString().toString()
        createTime = parcel.readLong()
        fileType = parcel.readInt()
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeLong(logTime)
        parcel.writeString(logId)
        parcel.writeLong(createTime)
        parcel.writeInt(fileType)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object {
        @JvmField
        val CREATOR = LogInfoCreator()
    }
}
