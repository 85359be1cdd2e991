/*
 * Ends a type check by calling onComplete with the stored error code and config plus the type
 * given at invoke time, so only the type varies.
 */
package com.sdk.deviceaccess.impl

import com.sdk.common.datadefine.device.cons.DeviceType
import com.sdk.deviceaccess.bean.DeviceConfigInfo

internal class DeviceTypeCallback(
    private val onComplete: (Int, DeviceType?, DeviceConfigInfo?) -> Unit,
    private val errorCode: Int,
    private val deviceConfig: DeviceConfigInfo?,
): (DeviceType?) -> Unit {

    override fun invoke(detailType: DeviceType?) {
        onComplete.invoke(errorCode, detailType, deviceConfig)
    }

}
