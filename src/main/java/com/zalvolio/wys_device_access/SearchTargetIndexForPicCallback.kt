/*
 * Takes the device's picture attribute limits, fills any missing one with a default, and starts
 * the plugin's picture search on the IO dispatcher with those limits plus the search type,
 * parameters and device id saved at construction.
 */
package com.zalvolio.wys_device_access

import com.sdk.deviceaccessoperator.query.bean.AttrType
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

internal class SearchTargetIndexForPicCallback(
    private val plugin: WysDeviceAccessPlugin,
    private val deviceId: String,
    private val searchType: String,
    private val searchInfo: Map<Any, Any>,
    private val callback: (Result<Any?>) -> Unit
) : Function2<Int, AttrType?, Unit> {
    override fun invoke(errorCode: Int, data: AttrType?) {
        // Fallback limits when the device reports no picture attributes
        val map = data?.toMap() ?: mapOf<Any, Any>()
        // A value of another type also fails the safe cast, so a width stored as a Long falls back
        // to 128.
        val picWidthMin = (map["picWidthMin"] as? Int) ?: 128
        val picWidthMax = (map["picWidthMax"] as? Int) ?: 1920
        val picHeightMin = (map["picHeightMin"] as? Int) ?: 128
        val picHeightMax = (map["picHeightMax"] as? Int) ?: 1920
        val picDataMaxSize = (map["picDataMaxSize"] as? Long) ?: 1048576L

        CoroutineScope(Dispatchers.IO).launch {
            plugin.handleSearchTargetIndexForPic(
                searchType, searchInfo, deviceId,
                picWidthMin, picWidthMax, picHeightMin, picHeightMax, picDataMaxSize, callback
            )
        }
    }
}
