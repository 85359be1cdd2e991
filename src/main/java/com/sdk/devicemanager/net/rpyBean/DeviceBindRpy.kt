/*
 * Gson reply for a device bind, with userId, nickname, email and phone as nullable strings and
 * appType as an Int.
 */
package com.sdk.devicemanager.net.rpyBean

import com.google.gson.annotations.SerializedName

data class DeviceBindRpy(
    @SerializedName("userId") var userId: String? = "",
    @SerializedName("nickname") var nickname: String? = "",
    @SerializedName("email") var email: String? = "",
    @SerializedName("phone") var phone: String? = "",
    @SerializedName("appType") var appType: Int = 0,
)
