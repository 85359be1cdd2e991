/*
 * Gets a device's code by IP in two stages: a first reply carrying device type and config, then,
 * only when that reply's errorCode is 200, a security-code command sent over the checked
 * connection. The result map is resolved either here on the early exit or later by
 * GetDeviceCodeByIpInnerCallback. Both paths publish the same five keys.
 */
package com.zalvolio.wys_device_manager

import com.sdk.common.datadefine.device.cons.DeviceType
import com.sdk.deviceaccess.bean.DeviceConfigInfo
import com.sdk.deviceaccess.impl.DeviceConnectCheckImpl
import com.beldevo.superlive2.sartuptask.StartupUtils
import app.device.GetSecurityCodeCmd
import connect.ConnectCheckTask

class DeviceCodeByIpCallback(
    private val plugin: WysDeviceManagerPlugin,
    private val handler: ConnectCheckTask,
    private val callback: (Result<Any?>) -> Unit
) : (Int, DeviceType?, DeviceConfigInfo?) -> Unit {

    override fun invoke(errorCode: Int, type: DeviceType?, info: DeviceConfigInfo?): Unit {
        // Any code other than 200 resolves at once with an empty code, and the return keeps the
        // command from being sent.
        if (errorCode != 200) {
            val model = info?.model.orEmpty()
            val plainSn = info?.plainSn.orEmpty()
            val deviceTypeNum = type?.num ?: 0
            val result = hashMapOf<String, Any?>()
            result["errorCode"] = errorCode
            result["plainSn"] = plainSn
            result["code"] = ""
            result["model"] = model
            result["deviceType"] = deviceTypeNum
            StartupUtils.resumeWithMap(result, callback)
            return
        }

        // The inner callback keeps info and type, so the map built after the command reply still
        // carries model, serial and type.
        val securityCodeCallback = GetDeviceCodeByIpInnerCallback(info, type, callback)
        // The concrete DeviceConnectCheckImpl is needed to reach cmdController, deviceId and
        // connectData.
        val impl = handler as DeviceConnectCheckImpl
        impl.cmdController.sendCmd(
            impl.deviceId,
            GetSecurityCodeCmd { code, deviceCode -> securityCodeCallback(code as Int, deviceCode as String) }.apply {
                this.callback = impl.connectData
            }
        )
    }
}
