/*
 * Generic device entry read by Gson, where SD is the type of the devSwitch payload; name and
 * devSwitch may be null.
 */
package com.sdk.devicemanager.net.rpyBean

import com.google.gson.annotations.SerializedName

data class DevInfo<SD>(
    @SerializedName("name") var name: String? = null,
    @SerializedName("assType") var assType: Int = 0,
    @SerializedName("devType") var devType: Int = 0,
    @SerializedName("mainSwitch") var mainSwitch: Int = 0,
    @SerializedName("devSwitch") var devSwitch: SD? = null,
)
