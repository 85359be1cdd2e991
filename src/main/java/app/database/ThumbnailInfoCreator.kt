/*
 * Rebuilds ThumbnailInfo objects from a Parcel via its Parcel constructor, and supplies
 * null-filled arrays of a given size.
 */
package app.database

import android.os.Parcel
import android.os.Parcelable
import com.sdk.covercacher.database.ThumbnailInfo

class ThumbnailInfoCreator : Parcelable.Creator<ThumbnailInfo> {
    override fun createFromParcel(parcel: Parcel): ThumbnailInfo {
        return ThumbnailInfo(parcel)
    }

    override fun newArray(size: Int): Array<ThumbnailInfo?> {
        return arrayOfNulls(size)
    }
}
