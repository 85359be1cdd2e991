/*
 * Carries a doorbell event (device id, device name, an integer state and a message id) between
 * Android components as a Parcelable, and CREATOR rebuilds instances through the Parcel
 * constructor.
 */
package com.beldevo.superlive2.doorbell.bean

import android.os.Parcel
import android.os.Parcelable

data class DoorBellData(
    var deviceId: String? = "",
    var deviceName: String? = "",
    var state: Int = 0,
    var msgId: String?
) : Parcelable {
    /**
     * Fields are read in the order writeToParcel writes them: two strings, an int, then a string;
     * changing either side alone shifts every later field.
     */
    constructor(parcel: Parcel) : this(
        parcel.readString(),
        parcel.readString(),
        parcel.readInt(),
        parcel.readString()
    )

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(deviceId)
        parcel.writeString(deviceName)
        parcel.writeInt(state)
        parcel.writeString(msgId)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<DoorBellData> {
        override fun createFromParcel(parcel: Parcel): DoorBellData {
            return DoorBellData(parcel)
        }

        override fun newArray(size: Int): Array<DoorBellData?> {
            return arrayOfNulls(size)
        }
    }

}
