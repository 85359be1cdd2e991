/*
 * Turns one incoming channel message into one device access call, chosen by the handlerId fixed at
 * construction. Each branch reads the message as a positional argument list and casts each slot to
 * the type that call expects. Most branches hand a ReplyResultCallback around the reply to the
 * plugin, so the answer is sent when that call completes. Branches 20, 21 and 24 and the PTZ
 * fallback do their work at once and reply immediately with either a wrapped null or a described
 * error. The handler keeps no state of its own beyond api and handlerId.
 */
package unnamed

import com.zalvolio.wys_device_access.WysDeviceAccessPlugin
import access.DeviceAccessFactory
import cm.ResultWrapper
import io.flutter.plugin.common.BasicMessageChannel

/**
 * Decodes the argument list of one device access channel, selected by [handlerId], and forwards it to [api].
 */
class DeviceAccessMessageHandler(
    val api: WysDeviceAccessPlugin,
    val handlerId: Int,
) : BasicMessageChannel.MessageHandler<Any?> {

    /**
     * None of the casts or list reads in this method is guarded, so a message that is not a list,
     * is too short, or holds a wrongly typed slot throws out of onMessage instead of replying. The
     * try blocks in the synchronous branches start only after arguments are read.
     */
    override fun onMessage(message: Any?, reply: BasicMessageChannel.Reply<Any?>) {
        when (handlerId) {
            // Branches of this shape only unpack arguments. Success and failure are reported later
            // through ReplyResultCallback, not in this method.
            0 -> { val args = message as List<Any?>
                val identifier = args[0] as String
                api.queryPasswordSecurityConfig(identifier, ReplyResultCallback(reply)) }
            1 -> { val args = message as List<Any?>
                val identifier = args[0] as String
                val groupNo = args[1] as Boolean
                api.modifyChannelIpPlanning(identifier, groupNo, ReplyResultCallback(reply)) }
            2 -> { val args = message as List<Any?>
                val identifier = args[0] as String
                api.queryChannelsNetInfo(identifier, ReplyResultCallback(reply)) }
            3 -> { val args = message as List<Any?>
                val identifier = args[0] as String
                // The standard codec sends integers that fit in 32 bits as Int and larger ones as
                // Long, so both are widened to Long. For example, 3 arrives as Int and becomes 3L.
                // Null or any other type throws ClassCastException.
                val channelNumber = args[1].let { if (it is Int) it.toLong() else it as Long }
                api.getAudioAlarmConfig(identifier, channelNumber, ReplyResultCallback(reply)) }
            4 -> { val args = message as List<Any?>
                val identifier = args[0] as String
                val channelNo = args[1].let { if (it is Int) it.toLong() else it as Long }
                api.queryIlluminationConfig(identifier, channelNo, ReplyResultCallback(reply)) }
            5 -> { val args = message as List<Any?>
                val identifier = args[0] as String
                val ilanNo = args[1].let { if (it is Int) it.toLong() else it as Long }
                // The map is cast unchecked, so key and value types are not verified here.
                val params = args[2] as MutableMap<String, Any>
                api.setIlluminationConfig(ilanNo, identifier, params, ReplyResultCallback(reply)) }
            6 -> { val args = message as List<Any?>
                val identifier = args[0] as String
                val userID = args[1] as String
                val accessToken = args[2] as String
                api.modifyIntegrateUser(identifier, userID, accessToken, ReplyResultCallback(reply)) }
            7 -> { val args = message as List<Any?>
                val identifier = args[0] as String
                api.queryDiskStatus(identifier, ReplyResultCallback(reply)) }
            8 -> { val args = message as List<Any?>
                val identifier = args[0] as String
                api.getDeviceConnectResult(identifier, ReplyResultCallback(reply)) }
            9 -> { val args = message as List<Any?>
                val identifier = args[0] as String
                val storeIdentifier = args[1] as String
                api.createFaceGroup(identifier, storeIdentifier, ReplyResultCallback(reply)) }
            10 -> { val args = message as List<Any?>
                val identifier = args[0] as String
                api.queryFaceGroup(identifier, ReplyResultCallback(reply)) }
            11 -> { val args = message as List<Any?>
                val identifier = args[0] as String
                api.getDoorbellDoorList(identifier, ReplyResultCallback(reply)) }
            12 -> { val args = message as List<Any?>
                val identifier = args[0] as String
                val faceRecognitionPerson = args[1] as MutableMap<String, Any>
                api.addFaceInGroup(identifier, faceRecognitionPerson, ReplyResultCallback(reply)) }
            13 -> { val args = message as List<Any?>
                val identifier = args[0] as String
                val storeIdentifier = args[1] as String
                api.createPlateGroup(identifier, storeIdentifier, ReplyResultCallback(reply)) }
            14 -> { val args = message as List<Any?>
                val identifier = args[0] as String
                val alarmPlay = args[1].let { if (it is Int) it.toLong() else it as Long }
                val silenceTimeSecond = args[2].let { if (it is Int) it.toLong() else it as Long }
                api.playAudioAlarm(identifier, alarmPlay, silenceTimeSecond, ReplyResultCallback(reply)) }
            15 -> { val args = message as List<Any?>
                val identifier = args[0] as String
                api.queryPlateGroup(identifier, ReplyResultCallback(reply)) }
            16 -> { val args = message as List<Any?>
                val identifier = args[0] as String
                val plateRecognitionPerson = args[1] as MutableMap<String, Any>
                api.addPlateInGroup(identifier, plateRecognitionPerson, ReplyResultCallback(reply)) }
            17 -> { val args = message as List<Any?>
                val identifier = args[0] as String
                val channelNumber = args[1].let { if (it is Int) it.toLong() else it as Long }
                api.getPTZPresetList(identifier, channelNumber, ReplyResultCallback(reply)) }
            18 -> { val args = message as List<Any?>
                val identifier = args[0] as String
                api.getManualAlarmConfig(identifier, ReplyResultCallback(reply)) }
            19 -> { val args = message as List<Any?>
                val identifier = args[0] as String
                val type = args[1] as String
                val level = args[2] as Boolean
                // index is cast to Long?, so a null slot is accepted and passed on as null.
                // isSingle is cast to non-null Long and rejects null.
                val index = args[3].let { if (it is Int) it.toLong() else it as Long? }
                val isSingle = args[4].let { if (it is Int) it.toLong() else it as Long }
                api.openManualAlarm(identifier, type, level, index, isSingle, ReplyResultCallback(reply)) }
            20 -> { val args = message as List<Any?>
                // The id is widened to Long and then narrowed with toInt before it touches items.
                // A value above Int range keeps only its low 32 bits, so 4294967297 becomes 1.
                val deviceId = args[0].let { if (it is Int) it.toLong() else it as Long }
                // Any Throwable from the add, including errors, is caught and turned into the
                // reply list by ChannelErrors, so the caller always gets an answer.
                val wrapped: List<Any?> = try { api.items.add(deviceId.toInt()); ResultWrapper.wrap(null) } catch (error: Throwable) { ChannelErrors.describeDeviceAccessError(error) }
                reply.reply(wrapped) }
            21 -> { val args = message as List<Any?>
                val deviceId = args[0].let { if (it is Int) it.toLong() else it as Long }
                // remove is called with an Int, so it goes through the same toInt narrowing as
                // branch 20.
                val wrapped: List<Any?> = try { api.items.remove(deviceId.toInt()); ResultWrapper.wrap(null) } catch (error: Throwable) { ChannelErrors.describeDeviceAccessError(error) }
                reply.reply(wrapped) }
            // stopConnect(deviceId): the user left the device, so its connection is closed as a
            // manual disconnect.
            24 -> {
                // The argument here is the device identifier string, not a numeric id as in
                // branches 20 and 21.
                val args = message as List<Any?>
                val wrapped = try {
                    DeviceAccessFactory.manager.disconnectDevice(args[0] as String, true)
                    // On success the reply is a one-element list holding null, built directly
                    // rather than through ResultWrapper.
                    listOf<Any?>(null)
                } catch (error: Throwable) {
                    ChannelErrors.describeDeviceAccessError(error)
                }
                reply.reply(wrapped)
            }
            // getImgCompSwitch and doorBellMute: no device command in the code does them.
            25, 23 -> reply.reply(ChannelErrors.describeThrowable(
                NotImplementedError("handler $handlerId of ${api.javaClass.simpleName}")))
            else -> { val args = message as List<Any?>
                // Every other handlerId reaches this branch and is handled as a PTZ
                // command.
                val identifier = args[0] as String
                // Four values follow the identifier in a fixed order: type, stop state, channel
                // and speed. Each is widened from Int to Long like the other numeric slots.
                val ptzType = args[1].let { if (it is Int) it.toLong() else it as Long }
                val stopState = args[2].let { if (it is Int) it.toLong() else it as Long }
                val channelNumber = args[3].let { if (it is Int) it.toLong() else it as Long }
                // rotateSpeed alone may be null. The three values before it must be present.
                val rotateSpeed = args[4].let { if (it is Int) it.toLong() else it as Long? }
                // The return value of sendPTZCommand is discarded. A successful reply always
                // carries null, and any thrown error is described instead.
                val wrapped: List<Any?> = try { api.sendPTZCommand(identifier, ptzType, stopState, channelNumber, rotateSpeed); ResultWrapper.wrap(null) } catch (error: Throwable) { ChannelErrors.describeDeviceAccessError(error) }
                reply.reply(wrapped) }
        }
    }
}
