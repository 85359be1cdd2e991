package com.zalvolio.wys_device_access

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

class NotifyObserver(val plugin: WysDeviceAccessPlugin) {
    fun onReceiveNotifyData(deviceId: String, data: Map<String, Any>) {
        val action = data["action"]
        // Data without a String "action" entry is dropped; handling runs on the Main dispatcher.
        if (action != null && action is String) {
            CoroutineScope(Dispatchers.Main).launch {
                plugin.handleNotifyAction(action, deviceId)
            }
        }
    }
}
