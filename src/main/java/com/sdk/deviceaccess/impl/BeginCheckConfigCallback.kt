/*
 * Handles the result of a device configuration check, sets the customer id on the returned config,
 * and settles the final device type before calling onComplete. A failed check is passed straight
 * through. On success, the type stays as reported for connections other than IpDomainConnectInfo
 * or SnConnectInfo, and for ipc and dvr. Any other type triggers a queryDeviceTime request, and
 * CheckDeviceTypeCallback uses its DeviceCapacity reply to choose the type. Every path ends in
 * DeviceTypeCallback, which calls onComplete.
 */
package com.sdk.deviceaccess.impl

import access.DeviceAccessFactory
import com.sdk.common.datadefine.device.cons.DeviceErrorCode
import com.sdk.common.datadefine.device.cons.DeviceType
import com.sdk.deviceaccess.bean.DeviceConfigInfo
import connect.IpDomainConnectInfo
import connect.SnConnectInfo

internal class BeginCheckConfigCallback(
    private val connectCheckImpl: DeviceConnectCheckImpl,
    private val onComplete: (Int, DeviceType?, DeviceConfigInfo?) -> Unit
): (Int, DeviceType?, DeviceConfigInfo?) -> Unit {

    override fun invoke(
        initErrCode: Int,
        deviceType: DeviceType?,
        deviceConfigInfo: DeviceConfigInfo?,
    ) {
        // This runs before the error check, so customerId is set even when the check failed;
        // nothing happens when deviceConfigInfo is null.
        deviceConfigInfo?.customerId = DeviceAccessFactory.manager.connectManager.getConnectInfo(
            connectCheckImpl.deviceId).customId.toString()
        if (initErrCode != DeviceErrorCode.ERRCODE_SUCCESS_200.code) {
            onComplete.invoke(
                initErrCode,
                deviceType,
                deviceConfigInfo
            )
        } else {
            // DeviceTypeCallback keeps this initErrCode (200 on this branch) and config, so from
            // here on only the device type can change.
            val onCheckDevType = DeviceTypeCallback(
                onComplete,
                initErrCode,
                deviceConfigInfo
            )

            if (connectCheckImpl.connectData !is IpDomainConnectInfo &&
                connectCheckImpl.connectData !is SnConnectInfo) {
                onCheckDevType.invoke(deviceType)
                return
            }

            if (deviceType != DeviceType.ipc && deviceType != DeviceType.dvr) {
                val sessionToken = DeviceAccessFactory.sessionToken

                // other types are reported as DVR when the device has analog channels
                DeviceAccessFactory.createDeviceAccess(connectCheckImpl.deviceId).let {
                    // CheckDeviceTypeCallback ignores the query's own code, so onComplete still
                    // receives 200 even when this query fails.
                    it.queryDeviceTime(CheckDeviceTypeCallback(
                        onCheckDevType,
                        deviceType
                    ))
                }
            } else {
                onCheckDevType.invoke(deviceType)
            }
        }
    }
}
