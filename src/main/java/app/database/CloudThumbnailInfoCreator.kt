/*
 * Rebuilds CloudThumbnailInfo objects from a Parcel through that class's Parcel constructor, and
 * returns null-filled arrays of the requested length for unparcelling.
 */
package app.database

import android.os.Parcel
import android.os.Parcelable
import com.sdk.covercacher.database.CloudThumbnailInfo

class CloudThumbnailInfoCreator : Parcelable.Creator<CloudThumbnailInfo> {
    override fun createFromParcel(parcel: Parcel): CloudThumbnailInfo {
        return CloudThumbnailInfo(parcel)
    }

    override fun newArray(size: Int): Array<CloudThumbnailInfo?> {
        return arrayOfNulls(size)
    }
}
