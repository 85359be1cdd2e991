/*
 * Rebuilds LogInfo objects through LogInfo's Parcel constructor and makes null-filled LogInfo
 * arrays for Android's Parcelable machinery.
 */
package app.loginfo

import android.os.Parcel
import android.os.Parcelable
import com.sdk.bugreport.db.LogInfo

class LogInfoCreator : Parcelable.Creator<LogInfo> {
    override fun createFromParcel(parcel: Parcel): LogInfo {
        return LogInfo(parcel)
    }

    override fun newArray(size: Int): Array<LogInfo?> {
        return arrayOfNulls(size)
    }
}
