/*
 * Wraps the device list reply as its records.
 */
package com.sdk.func.installerdevicemanager.net.rpyBean

import com.google.gson.annotations.SerializedName
import com.sdk.func.installerdevicemanager.dao.DeviceInfo

/**
 *  Device list api rpy
 */
class DeviceInfoListRpy {
    /**
     * Starts as an empty list, so an omitted records key yields empty rather than null.
     */
    @SerializedName("records")
    var records: List<DeviceInfo> = ArrayList()

    override fun toString(): String {
        return "DeviceInfoListRpy(records=$records)"
    }
}
