/*
 * Narrows a callback that receives a map of results to the single entry for sn.
 */
package com.sdk.devicemanager.impl

internal class QueryDeviceBaseInfoCallback(
    private val sn: String,
    private val onComplete: (Int, Any?) -> Unit
) : Function2<Int, Map<String, Any?>, Unit> {

    /**
     * If sn is absent from the map, null is passed on with the error code.
     */
    override fun invoke(errorCode: Int, onlineStatusMap: Map<String, Any?>) =
        onComplete(errorCode, onlineStatusMap[sn])
}
