package com.sdk.bugreport.db

import android.os.Parcel
import android.os.Parcelable
import app.loginfo.LogInfoCreator

class LogInfo() : Parcelable {
    var logId: String = ""
    var logTime: Long = 0L
    var createTime: Long = 0L
    var fileType: Int = 0

    /**
     * Fields are read in the order writeToParcel writes them: logTime, logId, createTime,
     * fileType. Changing one side alone corrupts every later field.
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
