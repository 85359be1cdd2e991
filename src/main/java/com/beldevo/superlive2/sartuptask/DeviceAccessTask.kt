/*
 * Sets up device access at startup: it replaces the access manager, notify registry and device map
 * with new instances, then adds one connect-info provider that answers the manager's questions
 * about a device id. Each answer comes from getDeviceById, which reads DeviceManagerHolder's
 * device list at call time, so the provider always sees the current list. The device's addType
 * picks the connect mode and decides whether IP/domain or SN connect info is returned. Token-mode
 * devices get their tokens from a cloud request in getDaToken.
 */
package com.beldevo.superlive2.sartuptask

import android.content.Context
import com.sdk.common.datadefine.device.cons.DeviceErrorCode
import com.sdk.deviceaccess.bean.DATokenGetReq
import com.sdk.deviceaccess.bean.DATokenGetRpy
import com.sdk.deviceaccess.intf.DeviceConnectMode
import com.sdk.deviceaccess.manager.DeviceAccessManager
import com.sdk.deviceaccess.manager.NotifyRegistry
import com.sdk.devicemanager.bean.DeviceAddMethod
import com.sdk.devicemanager.dao.DeviceInfo
import com.beldevo.cloudnetsdk.FenveNiaSDK
import com.beldevo.cloudnetsdk.rpyBean.ResponseResultRpy
import connect.DeviceConnectInfoProvider
import connect.DeviceHandle
import connect.IpDomainConnectInfo
import connect.SnConnectInfo
import logging2.AppLogger
import access.DeviceAccessFactory
import devicemanager.DeviceManagerHolder
import java.util.ArrayList
import java.util.LinkedHashMap

object DeviceAccessTask: BaseStartupTask() {
    private val TAG  =  "DeviceAccessTask"
    override fun onInit(context: Context) {
        // 重新创建设备接入管理器及其状态
        DeviceAccessFactory.manager = DeviceAccessManager()
        DeviceAccessFactory.notifyRegistry = NotifyRegistry()
        DeviceAccessFactory.deviceMap = LinkedHashMap()
        // Read back after the assignments so the provider is added to the new manager, not to one
        // from an earlier init.
        val manager = DeviceAccessFactory.manager

        // None of the provider's methods cache anything; every method resolves the deviceId again
        // on each call.
        manager.connectInfoProviders.add(object : DeviceConnectInfoProvider{
            override fun getDeviceConnectMode(deviceId: String): DeviceConnectMode {
                return getDeviceConnectModeById(deviceId);
            }

            override fun getTokenConnectInfo(deviceId: String): DeviceHandle {
                // A new handle is built on each call. getSn returns the device's sn field, or ""
                // when the id is unknown or sn is null.
                return object : DeviceHandle{
                    override fun getSn(): String {
                        return getDeviceMd5SnById(deviceId);
                    }
                    override fun getDeviceToken(sn: String, complete: (Int?, String?, Long?) -> Unit) {
                        getDaToken(sn, complete)
                    }

                    /**
                     * Renewal sends the same access-token request as the first fetch.
                     */
                    override fun renewalDeviceToken(sn: String, complete: (Int?, String?, Long?) -> Unit) {
                        getDaToken(sn, complete)
                    }

                }
            }
            override fun getIpDomainConnectInfo(deviceId: String): IpDomainConnectInfo? {
                return getIpDomainConnectInfoById(deviceId);
            }
            override fun getSnConnectInfo(deviceId: String): SnConnectInfo? {
                return getSnConnectInfoById(deviceId);
            }
        })
    }

    /**
     * AccessTokenGet
     */
    private fun getDaToken(devSn: String?, complete: (Int?, String?, Long?) -> Unit) {
        val req = DATokenGetReq()
        // A null sn is sent as an empty string rather than skipping the request.
        req.sn = devSn ?: ""
        FenveNiaSDK.getInstance()
            .request(
                "/device/access-token/get",
                req,
                object : FenveNiaSDK.FenveNiaReqCallBack<ResponseResultRpy<DATokenGetRpy?>?> {
                    override fun onSuccess(rpy: ResponseResultRpy<DATokenGetRpy?>?) {
                        AppLogger.logDebug(
                            TAG,
                            "getDaToken onSuccess devSn = $devSn,data =" + rpy?.data.toString() + " "
                        )
                        // Success always reports code 200, even when rpy or its data is null; then
                        // token and expiry arrive as null, so callers must check the token itself.
                        complete.invoke(
                            DeviceErrorCode.ERRCODE_SUCCESS_200.code,
                            rpy?.data?.datoken,
                            rpy?.data?.exp
                        )
                    }

                    override fun onFailed(errCode: Int, errMsg: String?) {
                        AppLogger.logDebug(
                            TAG,
                            "getDaToken onFailed errCode = $errCode,errMsg =$errMsg "
                        )
                        // On failure the error code is passed through, with a null token and a
                        // null expiry.
                        complete.invoke(errCode, null, null)
                    }
                })
    }

    /**
     * 获取连接方式
     */
    private fun getDeviceConnectModeById(deviceId: String): DeviceConnectMode {
        AppLogger.logDebug(
            TAG,
            "getDeviceConnectModeById-" + deviceId + ", " + DeviceManagerHolder.deviceManager
                .getDistinctDevices()
        )
        val deviceInfo: DeviceInfo? = getDeviceById(deviceId)
        if (deviceInfo != null) {
            AppLogger.logDebug(
                TAG,
                "getDeviceConnectModeById-" + deviceId + " addType:" + deviceInfo!!.addType
            )
            // Example: a device added by BIND or ACCEPTSHARE gives TOKEN, and one added by IP
            // gives IPDOMAIN. Any other addType, or an unknown id, falls through to UNKNOWN.
            val addType: DeviceAddMethod = deviceInfo!!.addType
            if (addType == DeviceAddMethod.IP) {
                return DeviceConnectMode.IPDOMAIN
            } else if (addType == DeviceAddMethod.SN) {
                return DeviceConnectMode.SN
            } else if (addType == DeviceAddMethod.BIND || addType == DeviceAddMethod.ACCEPTSHARE) {
                return DeviceConnectMode.TOKEN
            }
        }
        return DeviceConnectMode.UNKNOWN
    }
    private fun getDeviceMd5SnById(deviceId :String): String {
        val deviceInfo: DeviceInfo? = getDeviceById(deviceId)
        return if (deviceInfo != null) {
            deviceInfo!!.sn ?: ""
        } else ""
    }
    private fun getIpDomainConnectInfoById(deviceId: String): IpDomainConnectInfo? {
        val deviceInfo: DeviceInfo? = getDeviceById(deviceId)
        if (deviceInfo != null) {
            AppLogger.logDebug(
                TAG,
                "getIpDomainConnectInfoById-" + deviceId + " type:" + deviceInfo!!.addType
            )
            // Address, port and credentials are returned only for IP-added devices; any other
            // device gets null even when it exists.
            if (deviceInfo!!.addType === DeviceAddMethod.IP) {
                return IpDomainConnectInfo(
                    deviceInfo!!.address, deviceInfo!!.port,
                    deviceInfo!!.userName,
                    deviceInfo!!.password
                )
            }
        }
        return null
    }
    private fun getSnConnectInfoById(deviceId: String): SnConnectInfo? {
        val deviceInfo: DeviceInfo? = getDeviceById(deviceId)
        if (deviceInfo != null) {
            AppLogger.logDebug(
                TAG,
                "getSnConnectInfoById-" + deviceId + " type:" + deviceInfo.addType
            )
            // SN connect info uses plainSn, while the token handle's getSn uses the sn field.
            if (deviceInfo.addType === DeviceAddMethod.SN) {
                return SnConnectInfo(
                    deviceInfo.plainSn, deviceInfo.userName,
                    deviceInfo.password
                )
            }
        }
        return null
    }

    override fun onUnInit(context: Context) {

    }

    /**
     * 根据设备ID获取设备
     */
    private fun getDeviceById(deviceId: String): DeviceInfo? {
        // Scans the whole list on every call and collects every match. Only the first is returned,
        // so devices that share an id resolve to the earliest one in getDistinctDevices order. The
        // equals comparison is case-sensitive.
        val list: MutableList<DeviceInfo> = ArrayList()
        for (deviceBase in DeviceManagerHolder.deviceManager
            .getDistinctDevices()) {
            if (deviceBase.deviceId.equals(deviceId)) {
                list.add(deviceBase)
            }
        }
        return if (list.isNotEmpty()) {
            list[0]
        } else null
    }
}
