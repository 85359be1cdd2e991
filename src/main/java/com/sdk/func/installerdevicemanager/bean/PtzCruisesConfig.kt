/*
 * Holds cruise config items for one device channel, with empty defaults.
 */
package com.sdk.func.installerdevicemanager.bean

import com.sdk.deviceaccess.devapi.result.ContentItem

data class PtzCruisesConfig(var deviceId:String="",var channelIndex:Int=0,var cruisesConfig:List<ContentItem> = listOf())
