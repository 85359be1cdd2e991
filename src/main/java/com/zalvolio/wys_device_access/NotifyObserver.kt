package com.zalvolio.wys_device_access

import com.sdk.deviceaccess.manager.NotifyRegistry
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

/**
 * The doorbell video talk listener that the plugin registers on the device access notify registry.
 */
class NotifyObserver(val plugin: WysDeviceAccessPlugin) : NotifyRegistry.NotifyListener {
    override fun onNotify(deviceId: String, info: Map<String, String>) = onReceiveNotifyData(deviceId, info)

    fun onReceiveNotifyData(deviceId: String, data: Map<String, Any>) {
        val action = data["action"]
        // Data without a String "action" entry is dropped; handling runs on the Main dispatcher.
        if (action != null && action is String) {
            CoroutineScope(Dispatchers.Main).launch {
                onReceiveNotifyDataTask(plugin, action, deviceId)
            }
        }
    }
}
