/*
 * Carries one cloud thumbnail record through a Parcel in the fixed order id, fileName, filePath,
 * fileCreateTime, which both the Parcel constructor and writeToParcel must keep.
 */
package com.sdk.covercacher.database

import android.os.Parcel
import android.os.Parcelable
import app.database.CloudThumbnailInfoCreator

/**
 * One cloud recording thumbnail: a row of the CloudThumbnailInfo table in image.db.
 */
class CloudThumbnailInfo() : Parcelable {
    @JvmField var id: Long = 0
    /**
     * fileName and filePath are nullable, and writeString and readString carry a null through
     * unchanged.
     */
    @JvmField var fileName: String? = null
    @JvmField var filePath: String? = null
    @JvmField var fileCreateTime: Long = 0

    constructor(parcel: Parcel) : this() {
        id = parcel.readLong()
        fileName = parcel.readString()
        filePath = parcel.readString()
        fileCreateTime = parcel.readLong()
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeLong(id)
        parcel.writeString(fileName)
        parcel.writeString(filePath)
        parcel.writeLong(fileCreateTime)
    }

    override fun describeContents(): Int = 0

    companion object {
        @JvmField
        val CREATOR = CloudThumbnailInfoCreator()
    }
}
