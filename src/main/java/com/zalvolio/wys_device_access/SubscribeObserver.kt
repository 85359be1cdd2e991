/*
 * Relays subscription data to the plugin by launching handleSubscribeData on the main dispatcher,
 * so onSubscribeData returns without waiting for the handler.
 */
package com.zalvolio.wys_device_access

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

class SubscribeObserver(val plugin: WysDeviceAccessPlugin) {
    fun onSubscribeData(type: Int, devId: String, type2: String?) {
        CoroutineScope(Dispatchers.Main).launch {
            plugin.handleSubscribeData(type, devId, type2)
        }
    }
}
