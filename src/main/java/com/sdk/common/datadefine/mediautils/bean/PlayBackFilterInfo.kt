/*
 * Serializable value holder pairing a device id and channel number with a support flag.
 */
package com.sdk.common.datadefine.mediautils.bean

import java.io.Serializable

data class PlayBackFilterInfo(
        var deviceId:String,
        var channel:Int,
        var isSupportTarget:Boolean
        ):Serializable
