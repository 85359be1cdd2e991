/*
 * Lists the main-stream resolutions available for one channel of a device.
 */
package com.sdk.devicemanager.bean

data class MainStreamResolution(var deviceId:String="", var channelIndex:Int=0, var resolutionList:List<String> = listOf())
