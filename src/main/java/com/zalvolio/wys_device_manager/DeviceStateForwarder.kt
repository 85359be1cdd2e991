/*
 * Forwards distribution state changes. Each callback copies five fields of DistributeStateInfo
 * into a new map under fixed string keys. It then launches a coroutine on a new MainScope, which
 * hands the map to the map-taking onDistributeStateChanged on the main thread.
 */
package com.zalvolio.wys_device_manager

import com.zalvolio.searchdevice.SearchDeviceInterface
import com.zalvolio.searchdevice.distribute_wifi.DistributeStateInfo

import kotlinx.coroutines.MainScope
import kotlinx.coroutines.launch

class DeviceStateForwarder : SearchDeviceInterface.DistributeStateListener {
    override fun onDistributeStateChanged(state: DistributeStateInfo) {
        val info: HashMap<String, Any?> = HashMap()
        info["errorCode"] = state.errorCode
        info["state"] = state.stateCode
        info["passwordStrength"] = state.passwordStrength
        info["userName"] = state.userName
        info["needActiveDevice"] = state.needActiveDevice
        MainScope().launch { onDistributeStateChanged(info as HashMap<Any, Any>) }
    }
}
