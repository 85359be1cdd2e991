/*
 * Subscribes devices to push according to how they were added and returns one result code. IP, SN
 * and accepted-share devices count as 1.0 and add a single immediate 200. Bind and accepted-share
 * devices each get a cloud subscription chosen by device type, and these run concurrently in the
 * caller's scope. Accepted-share devices therefore appear in both groups.
 */
package com.sdk.devicemanager.impl.deviceManagerActors

import com.sdk.common.datadefine.device.cons.DeviceErrorCode.ERRCODE_NULL
import com.sdk.common.datadefine.device.cons.DeviceErrorCode.ERRCODE_SUCCESS_200
import com.sdk.common.datadefine.device.cons.DeviceType
import com.sdk.devicemanager.bean.DeviceAbility
import com.sdk.devicemanager.bean.DeviceAddMethod
import com.sdk.devicemanager.dao.DeviceInfo
import com.sdk.devicemanager.impl.CloudOperater
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Deferred
import kotlinx.coroutines.async
import kotlinx.coroutines.awaitAll

// 内部工作单元 - 设置推送订阅
internal class SetPushSubscribeWork(
    private val deviceList: MutableList<DeviceInfo>
) {
    suspend fun execute(scope: CoroutineScope): Int {
        return scope.run {
            val deferreds = mutableListOf<Deferred<Int>>()

            // 处理1.0设备订阅
            val devices1 = deviceList.filter {
                it.addType == DeviceAddMethod.IP || it.addType == DeviceAddMethod.SN
                        || it.addType == DeviceAddMethod.ACCEPTSHARE
            }
            if (devices1.isNotEmpty()) {
                // 1.0设备直接返回成功
                deferreds.add(async {
                    ERRCODE_SUCCESS_200.code
                })
            }

            // 处理2.0设备订阅
            val devices2 = deviceList.filter {
                it.addType == DeviceAddMethod.BIND || it.addType == DeviceAddMethod.ACCEPTSHARE
            }
            for (device in devices2) {
                // Doorbell devices use the new subscription only when their ability list contains
                // subscribe2; a null list counts as unsupported. Every other type passes true.
                val supportNewSub = if (device.type == DeviceType.ipcDoorbell.num) {
                    device.deviceAbility?.contains(
                        DeviceAbility.subscribe2
                    ) == true
                } else {
                    true
                } // 是否支持新订阅（特定设备类型）
                deferreds.add(async { subscribeDevice(device, supportNewSub) })
            }

            val results = deferreds.awaitAll()
            // The last deferred's code wins. That is the last 2.0 device's subscription result
            // when any exist, otherwise the 1.0 group's 200. With no matching devices, the result
            // is ERRCODE_NULL.
            var result = ERRCODE_NULL.code
            for (ret in results) {
                result = ret
            }

            result
        }
    }

// 订阅设备
private suspend fun subscribeDevice(device: DeviceInfo, supportNewSub: Boolean): Int {
    val cloudOperater = CloudOperater()
    // 按设备类型枚举序号选择订阅方式
    return when (DeviceType.getDeviceTypeWithInt(device.type).ordinal) {
        8 -> cloudOperater.ipcConsumerSubscribe(device.sn)
        9 -> cloudOperater.doorBellSubscribe(device.sn, supportNewSub)
        else -> cloudOperater.defDeviceSubscribe(device.sn)
    }
}
}
