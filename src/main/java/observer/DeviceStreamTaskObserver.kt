/*
 * Callbacks a stream task reports: data or error per task id, connection quality and device
 * disconnects.
 */
package observer

interface DeviceStreamTaskObserver {
    fun onStreamTaskSuccess(taskId: Int, data: ByteArray?, dataLen: Int)

    fun onStreamTaskError(taskId: Int, errorCode: Int)

    fun onConnectQualityChanged(devId: String, taskId: Int, quality: Int)

    fun onDevDisConnect(devId: String)
}
