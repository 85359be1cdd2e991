/*
 * Applies push and event switches to imported devices by splitting the list into two groups that
 * run concurrently in the caller's scope. Push 1.0 devices, and drift-added devices that are not
 * IPC, go through configDeviceV1Guide. That path sends a push switch command to each device in
 * parallel on the IO dispatcher, probing unknown-type devices first and skipping any that report
 * themselves as IPC. Push 2.0 devices are split into bind and accepted-share serials and passed to
 * CloudOperater.guideDevice in one call. execute merges the group results into one code and the
 * sum of their second values.
 */
package com.sdk.devicemanager.impl.deviceManagerActors

import access.DeviceAccessFactory
import app.alarm.callback.SetPushSwitchCmd
import com.sdk.common.datadefine.device.cons.DeviceErrorCode.ERRCODE_NOSUPPUT_401
import com.sdk.common.datadefine.device.cons.DeviceErrorCode.ERRCODE_NULL
import com.sdk.common.datadefine.device.cons.DeviceErrorCode.ERRCODE_SUCCESS_200
import com.sdk.common.datadefine.device.cons.DeviceType
import com.sdk.deviceaccess.bean.DeviceConfigInfo
import com.sdk.devicemanager.bean.DeviceAddMethod
import com.sdk.devicemanager.bean.PushType
import com.sdk.devicemanager.dao.DeviceInfo
import com.sdk.devicemanager.dao.getPushSupportType
import com.sdk.devicemanager.dao.isDriftAdd
import com.sdk.devicemanager.dao.isPush1Dev
import com.sdk.devicemanager.dao.isPush2Dev
import com.sdk.devicemanager.impl.DevicePrivateOperator
import com.sdk.devicemanager.impl.CloudOperater
import com.sdk.devicemanager.impl.DeviceOperatorRequester
import com.sdk.devicemanager.net.rpyBean.CheckDeviceRpy
import com.zalvolio.module.pushsdk.manager.request.resumeSafe
import com.zalvolio.module.repository.common.doTaskWithTimeOut
import logging2.AppLogger
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Deferred
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.async
import kotlinx.coroutines.awaitAll
import kotlinx.coroutines.suspendCancellableCoroutine
import kotlinx.coroutines.withContext

// 内部工作单元 - 设备导入指导
internal class DeviceImportGuideWork(
    private val actor: ModifyDeviceManagerActor,
    private val deviceList: MutableList<DeviceInfo>,
    private val eventReportSwitch: Boolean,
    private val eventNoticeSwitch: Boolean
) {
    /**
     * Returns a (code, count) pair. If neither group matches, it returns (200, 0) without
     * launching anything. Both groups are async children of scope, so cancelling scope cancels
     * them too.
     */
    suspend fun execute(scope: CoroutineScope): Pair<Int, Int> {
        return scope.run {
            val deferreds = mutableListOf<Deferred<Pair<Int, Int>>>()

            // 处理1.0设备和非IPC的漂移添加设备
            val devices1 = deviceList.filter { it.isPush1Dev() || (it.isDriftAdd() && it.type != DeviceType.ipc.num) }
            if (devices1.isNotEmpty()) {
                // The V1 group gets only eventReportSwitch, which it uses as the push switch;
                // eventNoticeSwitch reaches only the 2.0 group.
                deferreds.add(async { configDeviceV1Guide(devices1, eventReportSwitch) })
            }

            // 处理2.0推送设备
            val devices2 = deviceList.filter { it.isPush2Dev() }
            if (devices2.isNotEmpty()) {
                deferreds.add(async { guideNewDevices(devices2) })
            }

            if(deferreds.isEmpty()){
                return Pair(ERRCODE_SUCCESS_200.code, 0)
            }

            val results = deferreds.awaitAll()

            // 合并结果
            var resultCode = ERRCODE_NULL.code
            var successCount = 0

            for (result in results) {
                // 已成功则保持成功码，否则取当前结果码
                resultCode = if (resultCode != ERRCODE_SUCCESS_200.code) result.first else resultCode
                successCount += result.second
            }

            Pair(resultCode, successCount)
        }
    }

    // 处理2.0设备
    private suspend fun guideNewDevices(devices: List<DeviceInfo>): Pair<Int, Int> {
        // Devices with any other addType appear in neither list and are not sent to the cloud.
        val bindDeviceList = devices.filter { it.addType == DeviceAddMethod.BIND }.map { it.sn }
        val shareList = devices.filter { it.addType == DeviceAddMethod.ACCEPTSHARE }.map { it.sn }

        return CloudOperater().guideDevice(
            bindDeviceList,
            shareList,
            eventReportSwitch,
            eventNoticeSwitch
        )
    }

    // 配置设备指导 - 处理1.0和漂移添加设备
    private suspend fun configDeviceV1Guide(
        deviceList: List<DeviceInfo>,
        pushSwitch: Boolean
    ): Pair<Int, Int> = withContext(Dispatchers.IO) {
        // Each device gets its own async child inside withContext, so all commands run at once;
        // awaitAll returns the codes in deviceList order.
        val results = deviceList.map { device ->
            async {
                configSingleDevice(device, pushSwitch)
            }
        }.awaitAll()

        // finalRet follows the same rule as execute: 200 once any device succeeds, otherwise the
        // last code. failCount skips both 200 and 401, so skipped IPC devices are not counted as
        // failures. Example: codes 200, 401, 500 give (200, 1).
        var finalRet = ERRCODE_NULL.code
        var failCount = 0

        for (ret in results) {
            finalRet = if (finalRet != ERRCODE_SUCCESS_200.code){
                ret
            } else{
                finalRet
            }
            failCount = if (ret != ERRCODE_SUCCESS_200.code && ret != ERRCODE_NOSUPPUT_401.code){
                failCount + 1
            } else{
                failCount
            }
        }

        Pair(finalRet, failCount)
    }

    // 配置单个设备
    private suspend fun configSingleDevice(device: DeviceInfo, pushSwitch: Boolean): Int {
        // Only devices whose push support type is UNKNOWN and whose stored type is not IPC are
        // probed. The connection check's reply carries a deviceType that is compared below.
        if (device.getPushSupportType() == PushType.UNKNOWN.value && device.type != DeviceType.ipc.num
        ) {
            AppLogger.logDebug("Device", "configDeviceV1Guide start tryConn:${device.deviceId}, ${device.name}")
            // SN devices are checked by serial number and credentials, and IP devices by address,
            // port and credentials, each with a 50-second limit. Any other add method yields null
            // and goes straight to the push command.
            val tryConnResult = when (device.addType) {
                DeviceAddMethod.SN -> {
                    // Waits up to 50 seconds; a timeout leaves the result null.
                    val response = DeviceOperatorRequester().doJNITimeOutRequest(50000L) {
                        DevicePrivateOperator().checkSnAddConnect(device.deviceId, device.plainSn, device.userName, device.password)
                    }
                    AppLogger.logInfo("DeviceOperater", "checkSnAddConnect response: ${response.data}")
                    response.data
                }

                DeviceAddMethod.IP -> {
                    val response = DeviceOperatorRequester().doJNITimeOutRequest(50000L) {
                        DevicePrivateOperator().checkIpDomainAddConnect(device.deviceId, device.address, device.port, device.userName, device.password)
                    }
                    AppLogger.logInfo("DeviceOperater", "checkIpDomainAddConnect response: ${response.data}")
                    response.data
                }

                else -> {
                    null
                }
            }

            AppLogger.logDebug(
                "Device",
                "configDeviceV1Guide tryConnResult:${device.deviceId}, ${tryConnResult?.errorCode}, ${tryConnResult?.deviceType}"
            )
            // A device that the probe reports as IPC returns 401 and gets no push command. A null
            // probe result continues to the command.
            if (tryConnResult?.deviceType == DeviceType.ipc) {
                return ERRCODE_NOSUPPUT_401.code
            }
        }
        // The command's callback resumes this coroutine with its return code; the whole wait is
        // bounded by 50 seconds.
        val response = doTaskWithTimeOut(50000L) {
            suspendCancellableCoroutine<Int> { continuation ->
                val deviceAccessController = DeviceAccessFactory.createDeviceAccess(device.deviceId)
                deviceAccessController.cmdController.sendCmd(
                    deviceAccessController.deviceId,
                    SetPushSwitchCmd(pushSwitch) { retCode ->
                        continuation.resumeSafe(retCode)
                    }
                )
            }
        }

        // A null response is returned as ERRCODE_NULL.
        return response as Int? ?: ERRCODE_NULL.code
    }
}
