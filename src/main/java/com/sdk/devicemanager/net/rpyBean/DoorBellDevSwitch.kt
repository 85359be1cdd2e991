/*
 * Carries switch values for doorbell events, which Gson maps from JSON keys that differ from the
 * property names.
 */
package com.sdk.devicemanager.net.rpyBean

import com.google.gson.annotations.SerializedName

/**
 * Every field defaults to 0 when it is left out of a Kotlin construction.
 */
data class DoorBellDevSwitch constructor(

    @SerializedName("DoorbellVideoTalkInvite")
    var doorbellVideoTalkInvite: Int = 0,

    @SerializedName("VFD")
    var vFD: Int = 0,

    @SerializedName("DoorbellOpenDoor")
    var doorbellOpenDoor: Int = 0,

    @SerializedName("offline")
    var offline: Int = 0,

    @SerializedName("Motion")
    var motion: Int = 0,

    @SerializedName("Person Detect")
    var personDetect: Int = 0

)
