/*
 * Converts each PTZ preset item into a generic map by a Gson JSON round trip. It reports the list,
 * with the code, as a successful result.
 */
package com.zalvolio.wys_installer_device_manager

import com.sdk.deviceaccess.bean.PtzPresetInfos
import com.sdk.common.utils.GsonUtils

internal class PtzPresetCallback(
    private val callback: (Result<Map<String, Any?>>) -> Unit
) : (Int, PtzPresetInfos?) -> Unit {

    override fun invoke(code: Int, info: PtzPresetInfos?) {
        val data = mutableListOf<HashMap<Any, Any?>>()
        // A null reply gives an empty dataList rather than a missing key, and the code is not
        // checked before reporting.
        info?.let {
            it.itemList.forEach {
                val json = GsonUtils.gson.toJson(it)
                val map = GsonUtils.parseWithMapper(json) as HashMap<Any, Any?>
                data.add(map)
            }
        }

        callback(
            Result.success(
                mapOf(
                    "errorCode" to code,
                    "dataList" to data
                )
            )
        )
    }
}
