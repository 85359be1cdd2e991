/*
 * Converts a device config reply into a generic map by serializing it to JSON with Gson and
 * parsing it back. It then reports that map under "data", with the code under "errorCode".
 */
package com.zalvolio.wys_installer_device_manager

import com.sdk.deviceaccess.bean.DeviceConfigInfo
import com.sdk.common.utils.GsonUtils

internal class DeviceInfoCallback(
    private val callback: (Result<Map<String, Any?>>) -> Unit
) : (Int, DeviceConfigInfo?) -> Unit {

    /**
     * The code is not checked here: Result.success is used for it, so a failure shows only in
     * errorCode.
     */
    override fun invoke(code: Int, info: DeviceConfigInfo?) {
        val json = GsonUtils.gson.toJson(info)
        val map = GsonUtils.parseWithMapper(json) as HashMap<Any, Any?>?

        callback(
            Result.success(
                mapOf(
                    "errorCode" to code,
                    "data" to map
                )
            )
        )
    }
}
