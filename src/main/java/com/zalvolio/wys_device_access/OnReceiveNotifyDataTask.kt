/*
 * Forwards a device's cancel or bye notification, matched case-insensitively, to the Flutter event
 * sink as onCancel or onBye with the deviceID. Other acts are ignored, and nothing is sent while
 * eventSink is null.
 */
package com.zalvolio.wys_device_access

internal fun onReceiveNotifyDataTask(plugin: WysDeviceAccessPlugin,act:String,deviceId:String) {
        when(act.lowercase()) {
            "cancel" -> {
                plugin.eventSink?.success(hashMapOf("method" to "onCancel", "deviceID" to deviceId))
            }
            "bye" -> {
                plugin.eventSink?.success(hashMapOf("method" to "onBye", "deviceID" to deviceId))
            }
        }
}
