/*
 * Routes four ways of adding a device to the matching manager type: serial number with verify
 * code, IP and port with credentials, share URLs, and serial number with credentials. Each method
 * first checks the manager; if it is null, the method answers ERRCODE_NULL through its callback
 * and stops. The security-code, IP and sn paths build a registration or login info object. They
 * pass it to the manager's addDevice together with a completion object that wraps the context and
 * the caller's callback. The IP, share and sn paths then call DeviceUtils.registerPush1Devs, and
 * the security-code path does not.
 */
package com.sdk.devicemanager.impl.deviceManagerActors

import android.content.Context
import com.sdk.common.datadefine.device.cons.DeviceErrorCode
import com.sdk.devicemanager.bean.AddDeviceResp
import com.sdk.devicemanager.impl.devices.BindDeviceManager
import com.sdk.devicemanager.impl.devices.DeviceLoginInfo
import com.sdk.devicemanager.impl.devices.DeviceRegisterInfo
import com.sdk.devicemanager.impl.devices.DeviceShareIds
import com.sdk.devicemanager.impl.devices.DriftDeviceManager
import com.sdk.devicemanager.impl.devices.ShareDeviceManager
import com.sdk.devicemanager.utils.DeviceUtils
import com.sdk.devicemanager.intf.AddDeviceIpCallback
import com.sdk.devicemanager.intf.AddDeviceSecurityCodeCallback
import com.sdk.devicemanager.intf.ResultCallback2

class AddDeviceActor {
    //添加设备
    suspend fun addDeviceWithSecurityCode(context: Context, baseDeviceManager: BindDeviceManager?, sn: String, verifyCode: String, deviceName: String, resultCallback2: AddDeviceSecurityCodeCallback) {
        if (baseDeviceManager == null) {
            // A null manager ends the call here with ERRCODE_NULL and empty or zero values in the
            // other callback slots, so no push registration follows.
            resultCallback2.invoke(DeviceErrorCode.ERRCODE_NULL.code, "", 0, "")
            return
        }
        //进行设备添加操作
        baseDeviceManager.addDevice(DeviceRegisterInfo(sn, verifyCode, deviceName), AddDeviceSecurityCodeCompletion(context, resultCallback2))
    }

    //添加设备-IP
    suspend fun addDeviceWithIp(context: Context, baseDeviceManager: DriftDeviceManager?, ip: String, port: Int, usr: String, pwd: String, deviceName: String, resultCallback2: AddDeviceIpCallback) {
        if (baseDeviceManager == null) {
            resultCallback2.invoke(DeviceErrorCode.ERRCODE_NULL.code, "", 0)
            return
        }
        // The IP path fills ip and port and leaves sn empty; addDeviceWithSn below does the
        // reverse, with an empty ip and port 0.
        baseDeviceManager.addDevice(DeviceLoginInfo(ip, port, "", deviceName, usr, pwd), AddDeviceIpCompletion(context, resultCallback2))
        // Push registration runs as soon as addDevice returns, whatever result the completion
        // reports.
        DeviceUtils.registerPush1Devs()
    }

    //添加设备-分享码
    suspend fun addDeviceWithShareIDs(context: Context, baseDeviceManager: ShareDeviceManager?, shareUrls: List<String>, resultCallback2: ResultCallback2) {
        if (baseDeviceManager == null) {
            resultCallback2.invoke(DeviceErrorCode.ERRCODE_NULL.code, "")
            return
        }
        val deviceShareIds = DeviceShareIds(shareUrls)
        val addDeviceShareIdsHandler = AddDeviceShareIdsCompletion(context, resultCallback2)
        addDeviceShareIdsHandler.invoke(
            DeviceErrorCode.ERRCODE_SUCCESS_200.code, AddDeviceResp("", 0, ""))
        DeviceUtils.registerPush1Devs()
    }

    //添加设备-sn
    suspend fun addDeviceWithSn(context: Context, baseDeviceManager: DriftDeviceManager?, sn: String, usr: String, pwd: String, deviceName: String, resultCallback2: AddDeviceIpCallback) {
        if (baseDeviceManager == null) {
            resultCallback2.invoke(DeviceErrorCode.ERRCODE_NULL.code, "", 0)
            return
        }
        baseDeviceManager.addDevice(DeviceLoginInfo("", 0, sn, deviceName, usr, pwd), AddDeviceSnCompletion(context, resultCallback2))
        DeviceUtils.registerPush1Devs()
    }
}
