package command

import com.sdk.common.datadefine.device.cons.DeviceType
import com.sdk.deviceaccess.devapi.DevApiType
import connect.CommandMessage
import connect.ConnectData
import deviceapi.DeviceApiTaskObserver

abstract class DeviceCommandClient : CommandClient() {

    protected var handle = 0
    protected var callback: ConnectData? = null

    abstract fun createObserver(deviceId: String):CommandMessage

    /**
     * Final, so subclasses supply only the observer; the handle stays in the field.
     */
    final override fun sendCommand(deviceId: String, observer: DeviceApiTaskObserver):Int{
        handle = access.DeviceAccessFactory.manager.deviceApiTaskManager.requestDevApi(
            deviceId, DevApiType.TYPE_NULL,"", observer,this.createObserver(deviceId)
        )
        // The task is removed right after being added; the returned handle is still the one
        // addTask gave.
        access.DeviceAccessFactory.manager.removeTask(handle)
        return handle
    }

    companion object {
        /**
         * A null type matches none of these and returns false.
         */
        fun isRecorderType(deviceType: Int?): Boolean {
            return DeviceType.nvr.num == deviceType || DeviceType.dvr.num == deviceType || DeviceType.yituNVR.num == deviceType || DeviceType.yituNVMS.num == deviceType
        }
    }
}
