/*
 * Relays local-network search results to the plugin. Single-device finds are ignored. Each batch
 * is copied and reported through reportLocalNetDevices with the owning plugin, on the main
 * dispatcher.
 */
package com.zalvolio.wys_installer_device_manager

import com.zalvolio.searchdevice.DeviceItem
import com.zalvolio.searchdevice.observer.OnFindDeviceObserver

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlin.jvm.internal.Ref

class LocalSearchObserver(private val owner: WysInstallerDeviceManagerPlugin) : OnFindDeviceObserver {
    override fun onFindDevice(item: DeviceItem?) {
    }

    override fun onLocalNetFindDevices(devices: MutableList<DeviceItem>?) {
        // The copy keeps later changes to the caller's list out of the report, and a null batch is
        // reported as an empty list.
        val list: MutableList<DeviceItem> = ArrayList()
        if (devices != null) {
            list.addAll(devices)
        }
        CoroutineScope(Dispatchers.Main).launch {
            // The list is wrapped in a Ref.ObjectRef before being passed on.
            reportLocalNetDevices(owner, Ref.ObjectRef<List<DeviceItem>>().apply { element = list })
        }
    }
}
