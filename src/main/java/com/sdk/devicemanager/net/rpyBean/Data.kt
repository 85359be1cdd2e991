/*
 * Gson-mapped record of a serial number and its device info, generic over SD.
 */
package com.sdk.devicemanager.net.rpyBean

import com.google.gson.annotations.SerializedName

data class Data<SD>(
    @SerializedName("sn")
    var sn: String? = null,
    @SerializedName("devInfo")
    var devInfo: DevInfo<SD>? = null
)
