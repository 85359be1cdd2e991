/*
 * Reply wrapping the DeviceInfo list under the records key; records starts as an empty mutable
 * list, so it is never null when the key is absent, and toString shows only that list.
 */
package com.sdk.devicemanager.net.rpyBean

import com.google.gson.annotations.SerializedName
import com.sdk.devicemanager.dao.DeviceInfo

class DeviceInfoListRpy {
    @SerializedName("records")
    var records= mutableListOf<DeviceInfo>()
    override fun toString(): String =
        "DeviceInfoListRpy(records=$records)"


}
