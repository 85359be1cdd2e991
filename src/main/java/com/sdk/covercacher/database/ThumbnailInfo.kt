/*
 * Holds one decoded playback frame's times, device channel, stream and file fields, and moves them
 * through a Parcel. The constructor reads the eleven fields in the order that writeToParcel writes
 * them.
 */
package com.sdk.covercacher.database

import android.os.Parcel
import android.os.Parcelable
import app.database.ThumbnailInfoCreator

/**
 * One decoded playback frame: a row of the ThumbnailInfo table in image.db.
 */
class ThumbnailInfo() : Parcelable {
    @JvmField var id: Long = 0
    @JvmField var startTime: Long = 0
    @JvmField var createTime: Long = 0
    @JvmField var deviceTime: Long = 0
    @JvmField var relativeTime: Long = 0
    @JvmField var devId: String? = null
    @JvmField var channelIndex: Int = 0
    @JvmField var streamType: Int = 0
    @JvmField var filePath: String? = null
    @JvmField var isCompress: Boolean = false
    @JvmField var deviceTimeFormat: Int = 0

    /**
     * Four Long times are read back to back, so swapping two of them in either method would
     * silently mix startTime, createTime, deviceTime and relativeTime rather than fail.
     */
    constructor(parcel: Parcel) : this() {
        id = parcel.readLong()
        startTime = parcel.readLong()
        createTime = parcel.readLong()
        deviceTime = parcel.readLong()
        relativeTime = parcel.readLong()
        devId = parcel.readString()
        channelIndex = parcel.readInt()
        streamType = parcel.readInt()
        filePath = parcel.readString()
        // isCompress travels as an Int: writeToParcel sends 1 for true and 0 for false, and any
        // nonzero value reads back as true.
        isCompress = parcel.readInt() != 0
        deviceTimeFormat = parcel.readInt()
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeLong(id)
        parcel.writeLong(startTime)
        parcel.writeLong(createTime)
        parcel.writeLong(deviceTime)
        parcel.writeLong(relativeTime)
        parcel.writeString(devId)
        parcel.writeInt(channelIndex)
        parcel.writeInt(streamType)
        parcel.writeString(filePath)
        parcel.writeInt(if (isCompress) 1 else 0)
        parcel.writeInt(deviceTimeFormat)
    }

    override fun describeContents(): Int = 0

    companion object {
        @JvmField
        val CREATOR = ThumbnailInfoCreator()
    }
}
