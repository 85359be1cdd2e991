/*
 * Sends a command through the shared DeviceAccessFactory.manager. sendCommand hands the observer
 * and the subclass's createObserver message to the task manager and keeps the handle it returns.
 * requestFor builds that message from a lambda, and callback supplies the connection info the
 * message offers.
 */
package command

import com.sdk.common.datadefine.device.cons.DeviceType
import com.sdk.deviceaccess.devapi.DevApiType
import connect.CommandMessage
import com.sdk.deviceaccess.intf.DeviceConnectMode
import connect.ConnectData
import connect.IpDomainConnectInfo
import connect.SnConnectInfo
import connect.XmlCommand
import deviceapi.DeviceApiTaskObserver

abstract class DeviceCommandClient : CommandClient() {

    protected var handle = 0
    /**
     * Cast by requestFor's message, whose connect-info getters return null unless callback is of
     * that subtype.
     */
    var callback: ConnectData? = null

    abstract fun createObserver(deviceId: String):CommandMessage

    final override fun sendCommand(deviceId: String, observer: DeviceApiTaskObserver):Int{
        handle = access.DeviceAccessFactory.manager.deviceApiTaskManager.requestDevApi(
            deviceId, DevApiType.TYPE_NULL,"", observer,this.createObserver(deviceId)
        )
        // The task is removed right after the request, using the same handle that is stored and
        // returned.
        access.DeviceAccessFactory.manager.removeTask(handle)
        return handle
    }

    /**
     * The request of the XML command that select picks for the device's connect mode and type
     * (null sends nothing); a device being checked before it is added logs in with callback.
     */
    fun requestFor(deviceId: String, select: (DeviceConnectMode, Int?) -> XmlCommand?): CommandMessage =
        object : CommandMessage {
            override fun buildRequest(deviceType: Int?): String =
                select(access.DeviceAccessFactory.manager.getDeviceConnectMode(deviceId), deviceType)?.buildRequest() ?: ""

            override fun getIpDomainConnectInfo(deviceId: String) = callback as? IpDomainConnectInfo

            override fun getSnConnectInfo(deviceId: String) = callback as? SnConnectInfo
        }

    companion object {
        /**
         * A null device type matches none of the four recorder types and gives false.
         */
        fun isRecorderType(deviceType: Int?): Boolean {
            return DeviceType.nvr.num == deviceType || DeviceType.dvr.num == deviceType || DeviceType.yituNVR.num == deviceType || DeviceType.yituNVMS.num == deviceType
        }
    }
}
