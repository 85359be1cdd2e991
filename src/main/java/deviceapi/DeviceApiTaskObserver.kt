/*
 * Receives the error code of a failed API task, by task id.
 */
package deviceapi

interface DeviceApiTaskObserver {
    fun onApiTaskError(taskId: Int, errorCode: Int)
}
