package com.zalvolio.wys_installer_device_manager

import com.beldevo.cloudnetsdk.FenveNiaSDK
import com.sdk.deviceaccess.bean.DATokenGetReq
import connect.DeviceHandle

/**
 * How the device access reaches a device that Dart added to the token list (addFenveNiaDeviceToList):
 * by its DA token, which the cloud hands out for the device's serial number.
 */
class InstallerDeviceHandle(private val deviceId: String) : DeviceHandle {
    /** The device id while it is on the token list, else "". */
    override fun getSn(): String = WysInstallerDeviceManagerPlugin.sharedList.firstOrNull { it == deviceId } ?: ""

    override fun getDeviceToken(sn: String, complete: (Int?, String?, Long?) -> Unit) {
        val req = DATokenGetReq()
        req.sn = sn
        FenveNiaSDK.getInstance().request("/device/access-token/get", req, FenveNiaCallback { code, token, exp ->
            complete(code as Int?, token as String?, exp as Long?)
        })
    }

    /** A renewal sends the same token request as the first fetch. */
    override fun renewalDeviceToken(sn: String, complete: (Int?, String?, Long?) -> Unit) = getDeviceToken(sn, complete)
}
