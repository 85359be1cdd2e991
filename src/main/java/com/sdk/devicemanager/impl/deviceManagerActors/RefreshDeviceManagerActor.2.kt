/*
 * Refreshes device data from the cloud. The companion entry points only move
 * refreshAllDeviceListTask and refreshDeviceDetailTask onto the IO dispatcher.
 * refreshSpecTypeDeviceList instead runs on the caller's dispatcher: it requests the device list,
 * keeps the entries for which isSupport is true and stores them through the share manager.
 */
package com.sdk.devicemanager.impl.deviceManagerActors

import android.content.Context
import com.sdk.common.datadefine.device.cons.DeviceErrorCode
import com.sdk.devicemanager.dao.isSupport
import com.sdk.devicemanager.impl.CloudOperater
import com.sdk.devicemanager.impl.devices.ShareDeviceManager
import com.sdk.devicemanager.intf.BaseDeviceManager
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import callbacks.ResultCallback

class RefreshDeviceManagerActor {
    companion object {
        suspend fun refreshAllDeviceList(
            context: Context,
            reqDeviceList: List<String>,
            isInitDev: Boolean
        ) {
            withContext(Dispatchers.IO) {
                refreshAllDeviceListTask(context, reqDeviceList, isInitDev)
            }
        }

        suspend fun refreshDeviceDetail(
            context: Context,
            expectedDeviceIds: List<String>,
            deviceId: String,
            callback: ResultCallback
        ) {
            withContext(Dispatchers.IO) {
                refreshDeviceDetailTask(
                    expectedDeviceIds, context, deviceId, callback
                )
            }

        }
    }

    suspend fun refreshSpecTypeDeviceList(shareDeviceManager: ShareDeviceManager?): Int {
        val deviceManager: BaseDeviceManager? = shareDeviceManager
        val isInitDev = false
        val cloudOp = CloudOperater()
        // A null device list becomes empty, so a successful reply with no devices still calls
        // saveDevices with an empty list.
        var (resultCode, devices) = cloudOp.requestDeviceList()
        devices = devices ?: emptyList()
        val specDeviceList = devices.filter { isSupport(it) }
        // A non-200 cloud result is returned as is, and nothing is saved.
        if (resultCode != DeviceErrorCode.ERRCODE_SUCCESS_200.code) {
            return resultCode
        }
        // A null manager yields 100999; isInitDev is always false on this path.
        resultCode = deviceManager?.saveDevices(specDeviceList, isInitDev) ?: 100999
        return resultCode
    }
}
