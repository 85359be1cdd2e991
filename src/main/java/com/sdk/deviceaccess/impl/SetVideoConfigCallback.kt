/*
 * A 200 result stores configBean as the device's IPC main bit stream config, then the code is
 * reported.
 */
package com.sdk.deviceaccess.impl

import com.sdk.common.datadefine.device.cons.DeviceErrorCode
import com.sdk.deviceaccess.cmd.pridemex.bitstream.bean.FlutterStreamConfig

internal class SetVideoConfigCallback(
    private val configImpl: DeviceConfigImpl,
    private val configBean: FlutterStreamConfig,
    private val onComplete: (Int) -> Unit,
) : (Int?) -> Unit {
    
    override fun invoke(code: Int?) {
        if (code == DeviceErrorCode.ERRCODE_SUCCESS_200.code) {
            FlutterStreamConfig.updateIPCMainBitStreamConfig(configImpl.deviceId, configBean)
        }

        // A null code is reported as -1, and it also skips the update above, since null never
        // equals 200.
        onComplete.invoke(code ?: -1)
    }
}
