package com.zalvolio.wys_device_access

import androidx.compose.runtime.i_2
import com.sdk.common.datadefine.device.cons.DeviceType
import com.sdk.deviceaccess.bean.DeviceConfigInfo

class IpDomainConnectCheckCallback(
    private val callback: (Result<Long>) -> Unit,
) : (Int, DeviceType?, DeviceConfigInfo?) -> Unit {

    override fun invoke(errorCode: Int, deviceType: DeviceType?, info: DeviceConfigInfo?) {
        // Passes on only the error code, widened to Long. deviceType and info are not used.
        i_2.z(errorCode.toLong(), callback)
    }
}
