package connect

import com.sdk.common.datadefine.device.cons.DeviceType
import com.sdk.deviceaccess.bean.DeviceConfigInfo

/**
 * Checks that a device can be reached and logged in to before it is added.
 */
interface ConnectCheckTask {
    fun beginCheck(onComplete: (Int, DeviceType?, DeviceConfigInfo?) -> Unit)
}
