/*
 * Holds one voice clip's fields and copies them through a Parcel. The Parcel constructor reads the
 * eight fields in the order that writeToParcel writes them.
 */
package com.sdk.covercacher.database

import android.os.Parcel
import android.os.Parcelable
import app.database.AudioFileModelCreator

/**
 * One recorded voice clip: a row of the AudioFileModel table in audio_file.db (columns as
 * AudioFileSchemaDelegate creates them).
 */
class AudioFileModel() : Parcelable {
    @JvmField var id: Long = 0
    @JvmField var userId: String? = null
    @JvmField var audioName: String? = null
    @JvmField var duration: Int = 0
    @JvmField var audioFilePath: String? = null
    @JvmField var createTime: Long = 0
    @JvmField var dbTime: Long = 0
    @JvmField var encodeFormat: Int = 0

    /**
     * Reads must follow writeToParcel field by field, because adding or moving a field in only one
     * method shifts every later value.
     */
    constructor(parcel: Parcel) : this() {
        id = parcel.readLong()
        userId = parcel.readString()
        audioName = parcel.readString()
        duration = parcel.readInt()
        audioFilePath = parcel.readString()
        createTime = parcel.readLong()
        dbTime = parcel.readLong()
        encodeFormat = parcel.readInt()
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeLong(id)
        parcel.writeString(userId)
        parcel.writeString(audioName)
        parcel.writeInt(duration)
        parcel.writeString(audioFilePath)
        parcel.writeLong(createTime)
        parcel.writeLong(dbTime)
        parcel.writeInt(encodeFormat)
    }

    override fun describeContents(): Int = 0

    companion object {
        @JvmField
        val CREATOR = AudioFileModelCreator()
    }
}
