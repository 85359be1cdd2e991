/*
 * Maps an integer kind and two untyped slots to different behaviours: as a CommandMessage it
 * builds a device's XML request, and it also serves ViewBinding and j3.r_2 callers by casting the
 * same slots. For requests, target carries the device ID string and context carries the holder or
 * command object whose fields feed the request. buildRequest picks a branch by kind, then usually
 * picks a request class by connect mode (TOKEN first) and then by recorder type, and several
 * branches store the chosen command back on the holder. Every cast assumes the constructor got
 * objects that match the kind; a mismatch throws ClassCastException.
 */
package app.device

import calmelin.AlarmOutControlRequest
import calmelin.AlarmOutStateRequest
import calmelin.AlarmOutputControlRequest
import calmelin.CmdAlarmOutStateRequest
import calmelin.CmdDeviceParamRequest
import calmelin.CmdEditEventNotifyRequest
import calmelin.CmdQueryAlarmOutRequest
import calmelin.EditEventNotifyRequest
import calmelin.FlashingLightOffCmdRequest
import calmelin.FlashingLightOffRequest
import calmelin.GetWhiteLightAlarmConfigRequest
import calmelin.IpcDeviceParamRequest
import calmelin.LightAlarmRequest
import calmelin.NvrDeviceParamRequest
import calmelin.QueryAlarmOutRequest
import calmelin.QueryWhiteLightAlarmCmdRequest
import calmelin.QueryWhiteLightAlarmRequest
import android.view.View
import android.widget.RelativeLayout
import androidx.viewbinding.ViewBinding
import app.dispatch.x0_2
import com.sdk.common.datadefine.device.cons.DeviceErrorCode
import com.sdk.deviceaccess.cmd.pridemex.bitstream.xmlprocessor.EditNodeEncodeInfoCmdXml
import com.sdk.deviceaccess.cmd.pridemex.bitstream.xmlprocessor.EditNodeEncodeInfoXml
import com.sdk.deviceaccess.cmd.pridemex.bitstream.xmlprocessor.SetVideoStreamConfigProcessor
import com.sdk.deviceaccess.cmd.pridemex.osd.xmlprocessor.QueryIpcOsdRequest
import com.sdk.deviceaccess.cmd.pridemex.osd.xmlprocessor.QueryNvrOsdCmdRequest
import com.sdk.deviceaccess.cmd.pridemex.osd.xmlprocessor.QueryNvrOsdRequest
import com.sdk.deviceaccess.intf.DeviceConnectMode
import connect.CommandMessage
import connect.IpDomainConnectInfo
import connect.SnConnectInfo
import connect.XmlCommand
import j3.a0_2
import j3.g0_2
import access.DeviceAccessFactory
import command.DeviceCommandClient
import app.device.request.EditDeviceRequest
import app.device.request.EditDeviceWithCmdRequest
import app.device.request.ModifyDeviceUserRequest
import app.device.request.ModifyUserRequest
import app.device.request.SensorListCommand
import app.device.request.SensorQueryCommand
import app.device.request.SetDeviceNameRequest
import pridemex.stream.StreamHolder
import ue.OsdHolder
import app.device.task.LoginTaskHolder
import app.device.task.QueryTaskHolder
import devicecommand2.GroupListHolder
import devicecommand2.GroupNameHolder
import app.devicequery.FaceGroupCmdRequest
import app.devicequery.FaceGroupRequest
import app.devicequery.PlateGroupListCommand
import app.devicequery.PlateGroupListRequest
import app.alarm.callback.AlarmOutHolder
import app.alarm.callback.AlarmOutStateHolder
import app.alarm.callback.AlarmParamHolder
import app.alarm.callback.DeviceNameHolder
import app.alarm.callback.LightAlarmHolder

class RequestDispatcher : CommandMessage, ViewBinding, j3.r_2 {
    /**
     * Selects the branch in buildRequest; it is set once at construction.
     */
    val kind: Int
    /**
     * Request kinds expect the device ID string here; getRoot and A cast it to RelativeLayout and
     * x0_2 instead.
     */
    var target: Any? = null
    /**
     * Holds the holder for the kind, such as RenameChannelCmd for kind 0; t() needs a w2.s_2 here.
     */
    var context: Any? = null

    // --- secondary constructors (overloads) ---
    constructor() {
        // Kind 7, with both slots left null.
        this.kind = 7
    }

    /**
     * General form, with target first and context second.
     */
    constructor(kind: Int, target: Any?, context: Any?) {
        this.kind = kind
        this.target = target
        this.context = context
    }

    // overload with the two objects in reverse order; flag is not used
    constructor(kind: Int, context: Any?, target: Any?, flag: Boolean) {
        // Only the parameter order differs from the three-argument form; both objects end up in
        // the same fields.
        this.kind = kind
        this.context = context
        this.target = target
    }

    constructor(target: Any?) {
        // Kind 5 keeps the calling thread in context.
        this.kind = 5
        this.target = target
        this.context = Thread.currentThread()
    }

    constructor(context: w1.b_2) {
        // Kind 11 leaves target null.
        this.kind = 11
        this.context = context
    }

    // --- CommandMessage implementation ---
    // builds the request for the holder in context, chosen by connect mode and device type
    override fun buildRequest(deviceType: Int?): String {
        // Most branches share one pattern: look up the connect mode for the device in target, cast
        // context to that kind's holder, choose the TOKEN, recorder or other request class in that
        // order, and return its XML.
        return when (kind) {
            0 -> {
                val mode = DeviceAccessFactory.manager.getDeviceConnectMode(target as String)
                val holder = context as RenameChannelCmd
                // TOKEN mode wins over device type. For example, kind 0 on a TOKEN recorder builds
                // EditDeviceWithCmdRequest, and only non-TOKEN devices reach the recorder check.
                val command: XmlCommand = if (mode === DeviceConnectMode.TOKEN) {
                    EditDeviceWithCmdRequest(target as String, holder.channelId, holder.name)
                } else if (DeviceCommandClient.isRecorderType(deviceType)) {
                    EditDeviceRequest(target as String, holder.channelId, holder.name)
                } else {
                    SetDeviceNameRequest(target as String, holder.channelId, holder.name)
                }
                command.toXml()
            }
            1 -> {
                val holder = context as ModifyPasswordCmd
                // Written before the request is built so that ModifyPasswordCmd can reset
                // this device's connection after a 200 response.
                holder.currentDeviceId = target as String
                val newPassword = holder.newPassword
                val oldPassword = holder.oldPassword
                // Kind 1 does not look up connect mode. Recorders get only the two passwords;
                // other devices also get the stored device ID and the user name.
                val command: XmlCommand = if (DeviceCommandClient.isRecorderType(deviceType)) {
                    ModifyUserRequest(oldPassword, newPassword)
                } else {
                    ModifyDeviceUserRequest(holder.currentDeviceId, holder.userName, oldPassword, newPassword)
                }
                command.toXml()
            }
            2 -> {
                val mode = DeviceAccessFactory.manager.getDeviceConnectMode(target as String)
                val holder = context as SensorHolder

                val cmd: XmlCommand = if (mode === DeviceConnectMode.TOKEN) {
                    SensorListCommand()
                } else if (DeviceCommandClient.isRecorderType(deviceType)) {
                    SensorQueryCommand()
                } else {
                    // For a non-TOKEN, non-recorder device no command is built. The observer gets
                    // 200 and an empty list at once, holder.xmlCommand is left as it was, and the
                    // method returns an empty string instead of XML.
                    holder.observer.invoke(DeviceErrorCode.ERRCODE_SUCCESS_200.code, emptyList<Any>())
                    return ""
                }
                // Keeps on the holder the same command object that produced the XML.
                holder.xmlCommand = cmd
                cmd.toXml()
            }
            4 -> {
                val mode = DeviceAccessFactory.manager.getDeviceConnectMode(target as String)
                val holder = context as StreamHolder
                val xml: XmlCommand = if (mode === DeviceConnectMode.TOKEN) {
                    // The TOKEN and recorder requests convert the config with the channel ID; the
                    // camera branch converts it with the device ID.
                    EditNodeEncodeInfoCmdXml(holder.config.toNVRBitStreamConfig(holder.channelId))
                } else if (DeviceCommandClient.isRecorderType(deviceType)) {
                    EditNodeEncodeInfoXml(holder.config.toNVRBitStreamConfig(holder.channelId))
                } else {
                    SetVideoStreamConfigProcessor(target as String, holder.config.toIPCBitStreamConfig(target as String))
                }
                // The chosen processor is kept on the holder as handle.
                holder.handle = xml
                xml.toXml()
            }
            8 -> {
                val mode = DeviceAccessFactory.manager.getDeviceConnectMode(target as String)
                val holder = context as OsdHolder
                val cmd: XmlCommand = if (mode === DeviceConnectMode.TOKEN) {
                    QueryNvrOsdCmdRequest(holder.channelId)
                } else if (DeviceCommandClient.isRecorderType(deviceType)) {
                    QueryNvrOsdRequest(holder.channelId)
                } else {
                    // The camera OSD query takes the device ID, not the channel.
                    QueryIpcOsdRequest(target as String)
                }
                holder.xmlCommand = cmd
                cmd.toXml()
            }
            9 -> {
                val holder = context as LoginTaskHolder
                // Records the device ID on the holder as pendingKey. Like kinds 1 and 10, this
                // branch ignores connect mode.
                holder.pendingKey = target as String
                val command: XmlCommand = if (DeviceCommandClient.isRecorderType(deviceType)) {
                    AlarmOutControlRequest(holder.channelId, holder.content)
                } else {
                    QueryAlarmOutRequest(target as String, holder.content)
                }
                command.toXml()
            }
            10 -> {
                val holder = context as QueryTaskHolder
                // Chooses by device type only, and always stores the command on the holder.
                val cmd: XmlCommand = if (DeviceCommandClient.isRecorderType(deviceType)) {
                    QueryWhiteLightAlarmRequest(target as String)
                } else {
                    GetWhiteLightAlarmConfigRequest(target as String)
                }
                holder.xmlCommand = cmd
                cmd.toXml()
            }
            14 -> {
                val mode = DeviceAccessFactory.manager.getDeviceConnectMode(target as String)
                val holder = context as GroupNameHolder
                // A non-TOKEN camera gets null here, so the method returns an empty string.
                val cmd: XmlCommand? = when (mode) {
                    DeviceConnectMode.TOKEN -> FaceGroupCmdRequest(holder.channelId)
                    else -> if (DeviceCommandClient.isRecorderType(deviceType)) {
                        FaceGroupRequest(holder.channelId)
                    } else null
                }
                cmd?.toXml() ?: ""
            }
            15 -> {
                val mode = DeviceAccessFactory.manager.getDeviceConnectMode(target as String)
                val holder = context as GroupListHolder
                val command: XmlCommand? = when (mode) {
                    DeviceConnectMode.TOKEN -> PlateGroupListCommand()
                    else -> if (DeviceCommandClient.isRecorderType(deviceType)) {
                        PlateGroupListRequest()
                    } else null
                }
                // Stored even when null, so for a non-TOKEN camera the holder's previous command
                // is replaced by null.
                holder.xmlCommand = command
                command?.toXml() ?: ""
            }
            16 -> {
                val mode = DeviceAccessFactory.manager.getDeviceConnectMode(target as String)
                val holder = context as LightAlarmHolder
                // Every mode and type combination yields a command, so this branch always returns
                // XML; the command is not stored on the holder.
                val command: XmlCommand = when (mode) {
                    DeviceConnectMode.TOKEN -> QueryWhiteLightAlarmCmdRequest(target as String, holder.channelId)
                    else -> if (DeviceCommandClient.isRecorderType(deviceType)) {
                        LightAlarmRequest(target as String, holder.channelId)
                    } else {
                        FlashingLightOffCmdRequest(target as String, holder.channelId)
                    }
                }
                command.toXml()
            }
            17 -> {
                val mode = DeviceAccessFactory.manager.getDeviceConnectMode(target as String)
                val holder = context as AlarmParamHolder
                val cmd: XmlCommand? = when (mode) {
                    DeviceConnectMode.TOKEN -> CmdEditEventNotifyRequest(holder.channelId)
                    else -> if (DeviceCommandClient.isRecorderType(deviceType)) {
                        EditEventNotifyRequest(holder.channelId)
                    } else null
                }
                // Only TOKEN devices and recorders produce XML; other devices yield an empty
                // string.
                cmd?.toXml() ?: ""
            }
            18 -> {
                val mode = DeviceAccessFactory.manager.getDeviceConnectMode(target as String)
                val holder = context as AlarmOutHolder
                val cmd: XmlCommand = when (mode) {
                    // Always produces a command, built from the device ID and the holder's
                    // channel.
                    DeviceConnectMode.TOKEN -> CmdQueryAlarmOutRequest(target as String, holder.channelId)
                    else -> if (DeviceCommandClient.isRecorderType(deviceType)) {
                        FlashingLightOffRequest(target as String, holder.channelId)
                    } else {
                        AlarmOutputControlRequest(target as String, holder.channelId)
                    }
                }
                cmd.toXml()
            }
            19 -> {
                val mode = DeviceAccessFactory.manager.getDeviceConnectMode(target as String)
                val holder = context as AlarmOutStateHolder
                val cmd: XmlCommand? = when (mode) {
                    DeviceConnectMode.TOKEN -> CmdAlarmOutStateRequest(target as String, holder.channelId)
                    else -> if (DeviceCommandClient.isRecorderType(deviceType)) {
                        AlarmOutStateRequest(target as String, holder.channelId)
                    } else {
                        // A non-TOKEN camera is answered at once with 200 and a null state; the
                        // null command is then stored and an empty string returned.
                        holder.observer.invoke(DeviceErrorCode.ERRCODE_SUCCESS_200.code, null)
                        null
                    }
                }
                holder.xmlCommand = cmd
                cmd?.toXml() ?: ""
            }
            else -> {
                // Any kind without its own branch ends here and needs a device ID in target and a
                // DeviceNameHolder in context.
                val mode = DeviceAccessFactory.manager.getDeviceConnectMode(target as String)
                val holder = context as DeviceNameHolder
                val xml: XmlCommand = when (mode) {
                    DeviceConnectMode.TOKEN -> CmdDeviceParamRequest(target as String, holder.channelId)
                    else -> if (DeviceCommandClient.isRecorderType(deviceType)) {
                        NvrDeviceParamRequest(target as String, holder.channelId)
                    } else {
                        IpcDeviceParamRequest(target as String, holder.channelId)
                    }
                }
                // Keeps on the holder the command that produced the XML.
                holder.xmlCommand = xml
                xml.toXml()
            }
        }
    }

    // --- j3.r_2 implementation ---
    override fun t() {
        // Requires context to hold a w2.s_2, otherwise it throws ClassCastException, and passes a
        // new w2.p_2 built from it with 0 to g.b.post.
        val g = context as w2.s_2
        g.b.post(w2.p_2(g, 0))
    }

    // --- ViewBinding implementation ---
    override fun getRoot(): View {
        // Works only when target holds a RelativeLayout.
        return target as RelativeLayout
    }

    override fun A(first: Int, second: Int): g0_2 {
        // Ignores both arguments and returns target cast to x0_2.
        return target as x0_2
    }

    override fun getIpDomainConnectInfo(sn: String): IpDomainConnectInfo? {
        // Returns null for every serial number, as getSnConnectInfo does.
        return null
    }

    override fun getSnConnectInfo(sn: String): SnConnectInfo? {
        return null
    }

    /**
     * Does nothing with the value.
     */
    override fun l(value: a0_2) {
    }
}
