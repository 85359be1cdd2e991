/*
 * Adapts a three-argument device callback into a Result callback. It ignores deviceType and info,
 * and passes only the error code, as Long, to StartupUtils.resumeWithMap.
 */
package com.zalvolio.wys_device_access

import com.beldevo.superlive2.sartuptask.StartupUtils
import com.sdk.common.datadefine.device.cons.DeviceType
import com.sdk.deviceaccess.bean.DeviceConfigInfo

class IpDomainConnectCheckCallback(
    private val callback: (Result<Long>) -> Unit,
) : (Int, DeviceType?, DeviceConfigInfo?) -> Unit {

    override fun invoke(errorCode: Int, deviceType: DeviceType?, info: DeviceConfigInfo?) {
        StartupUtils.resumeWithMap(errorCode.toLong(), callback)
    }
}
