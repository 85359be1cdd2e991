/*
 * Wraps a device-config callback. When config data arrives, it reloads the device record into the
 * shared ObjectRef, where the caller can read it later, and replaces the config's deviceName with
 * the stored name. Code and data are then forwarded unchanged.
 */
package com.sdk.devicemanager.impl.deviceManagerActors

import com.sdk.deviceaccess.bean.DeviceConfigInfo
import com.sdk.devicemanager.dao.DeviceInfo
import com.sdk.devicemanager.intf.BaseDeviceManager
import kotlin.jvm.internal.Ref

class QueryDeviceInfoCallback(private val deviceInfo: Ref.ObjectRef<DeviceInfo?>,
                              private val deviceManager: BaseDeviceManager?,
                              private val deviceId: String,
                              private val onComplete: (Int, DeviceConfigInfo?) -> Unit
) : (Int, DeviceConfigInfo?) -> Unit{
    override fun invoke(code: Int, data: DeviceConfigInfo?) {
        // With null data the ref keeps its earlier value and nothing is renamed.
        data?.let {
            deviceInfo.element = deviceManager?.findByDeviceId(deviceId)
            //用DeviceInfo数据库中的名字作为基准
            val deviceName = deviceInfo.element?.name ?: ""
            it.deviceName=deviceName
        }
        onComplete.invoke(code, data)
    }

}
