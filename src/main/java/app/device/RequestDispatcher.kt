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

/**
 * One class plays several roles chosen by kind. What target and context must hold depends on the
 * constructor used and on kind.
 */
class RequestDispatcher : CommandMessage, ViewBinding, j3.r_2 {
    val kind: Int
    var target: Any? = null
    var context: Any? = null

    // --- secondary constructors (overloads) ---
    constructor() {
        this.kind = 7
    }

    constructor(kind: Int, target: Any?, context: Any?) {
        this.kind = kind
        this.target = target
        this.context = context
    }

    // overload with the two objects in reverse order; flag is not used
    constructor(kind: Int, context: Any?, target: Any?, flag: Boolean) {
        this.kind = kind
        this.context = context
        this.target = target
    }

    constructor(target: Any?) {
        this.kind = 5
        this.target = target
        // Records the thread that built this dispatcher.
        this.context = Thread.currentThread()
    }

    constructor(context: w1.b_2) {
        this.kind = 11
        this.context = context
    }

    // --- CommandMessage implementation ---
    // builds the request for the holder in context, chosen by connect mode and device type
    override fun buildRequest(deviceType: Int?): String {
        // Every branch below reads target as the device ID string. Most check for a TOKEN
        // connection first, then for a recorder type, and otherwise fall back to the single-device
        // request.
        return when (kind) {
            0 -> {
                val m = DeviceAccessFactory.manager.getDeviceConnectMode(target as String)
                val h = context as ChannelNameCallback
                val l: XmlCommand = if (m === DeviceConnectMode.TOKEN) {
                    EditDeviceWithCmdRequest(target as String, h.channelId, h.name)
                } else if (DeviceCommandClient.isRecorderType(deviceType)) {
                    EditDeviceRequest(target as String, h.channelId, h.name)
                } else {
                    SetDeviceNameRequest(target as String, h.channelId, h.name)
                }
                l.toXml()
            }
            1 -> {
                val em = context as PasswordChangeCallback
                // Written before the request is built so that PasswordChangeCallback can reset
                // this device's connection after a 200 response.
                em.currentDeviceId = target as String
                val f = em.newPassword
                val g = em.oldPassword
                val l: XmlCommand = if (DeviceCommandClient.isRecorderType(deviceType)) {
                    ModifyUserRequest(g, f)
                } else {
                    ModifyDeviceUserRequest(em.currentDeviceId, em.userName, g, f)
                }
                l.toXml()
            }
            2 -> {
                val m = DeviceAccessFactory.manager.getDeviceConnectMode(target as String)
                val w = context as SensorHolder

                val cmd: XmlCommand = if (m === DeviceConnectMode.TOKEN) {
                    SensorListCommand()
                } else if (DeviceCommandClient.isRecorderType(deviceType)) {
                    SensorQueryCommand()
                } else {
                    // This path builds no request. The observer gets 200 and an empty list at
                    // once, and the empty string is returned.
                    w.observer.invoke(DeviceErrorCode.ERRCODE_SUCCESS_200.code, emptyList<Any>())
                    return ""
                }
                // The holder keeps the command that was built, so the response can be read with
                // the matching type.
                w.xmlCommand = cmd
                cmd.toXml()
            }
            4 -> {
                val m = DeviceAccessFactory.manager.getDeviceConnectMode(target as String)
                val q = context as StreamHolder
                val xml: XmlCommand = if (m === DeviceConnectMode.TOKEN) {
                    EditNodeEncodeInfoCmdXml(q.config.toNVRBitStreamConfig(q.channelId))
                } else if (DeviceCommandClient.isRecorderType(deviceType)) {
                    EditNodeEncodeInfoXml(q.config.toNVRBitStreamConfig(q.channelId))
                } else {
                    // The single-device form builds its config from the device ID rather than the
                    // channel ID.
                    SetVideoStreamConfigProcessor(target as String, q.config.toIPCBitStreamConfig(target as String))
                }
                q.handle = xml
                xml.toXml()
            }
            8 -> {
                val m = DeviceAccessFactory.manager.getDeviceConnectMode(target as String)
                val q = context as OsdHolder
                val cmd: XmlCommand = if (m === DeviceConnectMode.TOKEN) {
                    QueryNvrOsdCmdRequest(q.channelId)
                } else if (DeviceCommandClient.isRecorderType(deviceType)) {
                    QueryNvrOsdRequest(q.channelId)
                } else {
                    QueryIpcOsdRequest(target as String)
                }
                q.xmlCommand = cmd
                cmd.toXml()
            }
            9 -> {
                val ah = context as LoginTaskHolder
                // This kind never checks the connect mode, so a TOKEN connection gets the recorder
                // or device form by type alone.
                ah.pendingKey = target as String
                val x: XmlCommand = if (DeviceCommandClient.isRecorderType(deviceType)) {
                    AlarmOutControlRequest(ah.channelId, ah.content)
                } else {
                    QueryAlarmOutRequest(target as String, ah.content)
                }
                x.toXml()
            }
            10 -> {
                val x = context as QueryTaskHolder
                // This kind also skips the connect-mode check.
                val cmd: XmlCommand = if (DeviceCommandClient.isRecorderType(deviceType)) {
                    QueryWhiteLightAlarmRequest(target as String)
                } else {
                    GetWhiteLightAlarmConfigRequest(target as String)
                }
                x.xmlCommand = cmd
                cmd.toXml()
            }
            14 -> {
                val m = DeviceAccessFactory.manager.getDeviceConnectMode(target as String)
                val x = context as GroupNameHolder
                val cmd: XmlCommand? = when (m) {
                    DeviceConnectMode.TOKEN -> FaceGroupCmdRequest(x.channelId)
                    else -> if (DeviceCommandClient.isRecorderType(deviceType)) {
                        FaceGroupRequest(x.channelId)
                    } else null
                }
                // A non-token, non-recorder device gets an empty string. Unlike kind 15, the
                // command is not stored on the holder.
                cmd?.toXml() ?: ""
            }
            15 -> {
                val m = DeviceAccessFactory.manager.getDeviceConnectMode(target as String)
                val x = context as GroupListHolder
                val g: XmlCommand? = when (m) {
                    DeviceConnectMode.TOKEN -> PlateGroupListCommand()
                    else -> if (DeviceCommandClient.isRecorderType(deviceType)) {
                        PlateGroupListRequest()
                    } else null
                }
                // Stored even when null, which clears any command kept from an earlier build.
                x.xmlCommand = g
                g?.toXml() ?: ""
            }
            16 -> {
                val m = DeviceAccessFactory.manager.getDeviceConnectMode(target as String)
                val ag = context as LightAlarmHolder
                val l: XmlCommand = when (m) {
                    DeviceConnectMode.TOKEN -> QueryWhiteLightAlarmCmdRequest(target as String, ag.channelId)
                    else -> if (DeviceCommandClient.isRecorderType(deviceType)) {
                        LightAlarmRequest(target as String, ag.channelId)
                    } else {
                        FlashingLightOffCmdRequest(target as String, ag.channelId)
                    }
                }
                l.toXml()
            }
            17 -> {
                val m = DeviceAccessFactory.manager.getDeviceConnectMode(target as String)
                val ac = context as AlarmParamHolder
                val cmd: XmlCommand? = when (m) {
                    DeviceConnectMode.TOKEN -> CmdEditEventNotifyRequest(ac.channelId)
                    else -> if (DeviceCommandClient.isRecorderType(deviceType)) {
                        EditEventNotifyRequest(ac.channelId)
                    } else null
                }
                cmd?.toXml() ?: ""
            }
            18 -> {
                val m = DeviceAccessFactory.manager.getDeviceConnectMode(target as String)
                val ao = context as AlarmOutHolder
                val cmd: XmlCommand = when (m) {
                    DeviceConnectMode.TOKEN -> CmdQueryAlarmOutRequest(target as String, ao.channelId)
                    else -> if (DeviceCommandClient.isRecorderType(deviceType)) {
                        FlashingLightOffRequest(target as String, ao.channelId)
                    } else {
                        AlarmOutputControlRequest(target as String, ao.channelId)
                    }
                }
                cmd.toXml()
            }
            19 -> {
                val m = DeviceAccessFactory.manager.getDeviceConnectMode(target as String)
                val y = context as AlarmOutStateHolder
                val cmd: XmlCommand? = when (m) {
                    DeviceConnectMode.TOKEN -> CmdAlarmOutStateRequest(target as String, y.channelId)
                    else -> if (DeviceCommandClient.isRecorderType(deviceType)) {
                        AlarmOutStateRequest(target as String, y.channelId)
                    } else {
                        // Non-recorder devices are answered at once with success and no data. The
                        // holder's command is then set to null and an empty string is returned.
                        y.observer.invoke(DeviceErrorCode.ERRCODE_SUCCESS_200.code, null)
                        null
                    }
                }
                y.xmlCommand = cmd
                cmd?.toXml() ?: ""
            }
            else -> {
                // Every kind not listed above lands here, including 7 from the no-argument
                // constructor, and expects a DeviceNameHolder in context.
                val m = DeviceAccessFactory.manager.getDeviceConnectMode(target as String)
                val an = context as DeviceNameHolder
                val xml: XmlCommand = when (m) {
                    DeviceConnectMode.TOKEN -> CmdDeviceParamRequest(target as String, an.channelId)
                    else -> if (DeviceCommandClient.isRecorderType(deviceType)) {
                        NvrDeviceParamRequest(target as String, an.channelId)
                    } else {
                        IpcDeviceParamRequest(target as String, an.channelId)
                    }
                }
                an.xmlCommand = xml
                xml.toXml()
            }
        }
    }

    // --- j3.r_2 implementation ---
    override fun t() {
        // context must be a w2.s_2 here. The work is posted to g.b rather than run inline.
        val g = context as w2.s_2
        g.b.post(w2.p_2(g, 0))
    }

    // --- ViewBinding implementation ---
    override fun getRoot(): View {
        // In the view-binding role, target must hold the RelativeLayout.
        return target as RelativeLayout
    }

    override fun A(first: Int, second: Int): g0_2 {
        // Both arguments are ignored. target must be an x0_2.
        return target as x0_2
    }

    override fun getIpDomainConnectInfo(sn: String): IpDomainConnectInfo? {
        // Returns null for any serial number. The same holds for getSnConnectInfo.
        return null
    }

    override fun getSnConnectInfo(sn: String): SnConnectInfo? {
        return null
    }

    /**
     * Intentionally a no-op.
     */
    override fun l(value: a0_2) {
    }
}
