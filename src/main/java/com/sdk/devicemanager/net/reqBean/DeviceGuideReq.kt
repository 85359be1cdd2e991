/*
 * Request body whose Gson field names match the property names; both device lists default to
 * empty, both switches default to 1, and the two untyped subscribe fields default to null.
 */
package com.sdk.devicemanager.net.reqBean

import com.google.gson.annotations.SerializedName

data class DeviceGuideReq(
    @SerializedName("bindDevList") var bindDevList: List<String> = listOf(),
    @SerializedName("sharedDevList") var sharedDevList: List<String> = listOf(),
    @SerializedName("eventPushSwitch") var eventPushSwitch: Int = 1,
    @SerializedName("eventNoticeSwitch") var eventNoticeSwitch: Int = 1,
    @SerializedName("userSubscribeV1") var userSubscribeV1: Any? = null,
    @SerializedName("userSubscribeV2") var userSubscribeV2: Any? = null
)
