/*
 * Turns device stream-task events into plain Kotlin callbacks. The kind fixed by the constructor
 * decides how the stored function is cast on each event. Kinds 0 and 1 receive (code, bytes,
 * extra), and any other kind, such as the 2 set by the one-argument constructor, receives the code
 * only. Success always reports ERRCODE_SUCCESS_200's code, while errors pass the stream's error
 * code with null data and 0. Connection-quality and disconnect events are ignored.
 */
package com.sdk.deviceaccess.impl

import com.sdk.common.datadefine.device.cons.DeviceErrorCode
import observer.DeviceStreamTaskObserver

class StreamTaskCallbackAdapter : DeviceStreamTaskObserver {

    // 0、1 使用三参回调，2 使用单参回调
    private val kind: Int
    /**
     * Stored as Function<*> so that either callback shape fits; the cast in each handler has to
     * match kind.
     */
    private val callback: Function<*>?

    constructor(kind: Int, callback: ((Int, ByteArray?, Int) -> Unit)?) {
        this.kind = kind
        this.callback = callback
    }

    constructor(callback: ((Int) -> Unit)?) {
        this.kind = 2
        this.callback = callback
    }

    override fun onConnectQualityChanged(devId: String, taskId: Int, quality: Int) {
    }

    override fun onDevDisConnect(devId: String) {
    }

    override fun onStreamTaskError(streamId: Int, errorCode: Int) {
        when (kind) {
            0 -> (callback as (Int, ByteArray?, Int) -> Unit).invoke(errorCode, null, 0)
            1 -> (callback as (Int, ByteArray?, Int) -> Unit).invoke(errorCode, null, 0)
            else -> (callback as (Int) -> Unit).invoke(errorCode)
        }
    }

    override fun onStreamTaskSuccess(streamId: Int, param: ByteArray?, extParam: Int) {
        when (kind) {
            0 -> (callback as (Int, ByteArray?, Int) -> Unit).invoke(
                DeviceErrorCode.ERRCODE_SUCCESS_200.code, param, extParam
            )
            1 -> (callback as (Int, ByteArray?, Int) -> Unit).invoke(
                DeviceErrorCode.ERRCODE_SUCCESS_200.code, param, extParam
            )
            else -> (callback as (Int) -> Unit).invoke(
                DeviceErrorCode.ERRCODE_SUCCESS_200.code
            )
        }
    }
}
