/*
 * Rebuilds AudioFileModel objects from a Parcel by passing the parcel to that class's Parcel
 * constructor, and makes null-filled arrays of a requested size.
 */
package app.database

import android.os.Parcel
import android.os.Parcelable
import com.sdk.covercacher.database.AudioFileModel

class AudioFileModelCreator : Parcelable.Creator<AudioFileModel> {
    override fun createFromParcel(parcel: Parcel): AudioFileModel {
        return AudioFileModel(parcel)
    }

    override fun newArray(size: Int): Array<AudioFileModel?> {
        return arrayOfNulls(size)
    }
}
