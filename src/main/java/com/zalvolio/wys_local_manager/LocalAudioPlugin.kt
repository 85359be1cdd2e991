/*
 * Flutter plugin for local audio files and device audio alarms. onAttachedToEngine binds thirteen
 * host API message channels to ChannelMessageDispatcher instances that route calls back into this
 * plugin. It also creates the Dart-side hostApi and installs playback and volume callbacks on the
 * shared RecordAudioSaver proxy. The alarm methods open a session for the device id and send a
 * query, delete or set command, whose reply is adapted into the caller's ResultCallback. Adding
 * alarms runs as a single cancellable IO job. onDetachedFromEngine unbinds the same channel names,
 * cancels that job and swaps the proxy callbacks for ones that take no plugin reference.
 */
package com.zalvolio.wys_local_manager

import com.sdk.covercacher.RecordAudioSaver
import com.sdk.covercacher.database.AudioFileModel
import com.sdk.covercacher.proxy.AudioRecordFileProxy

import io.flutter.embedding.engine.plugins.FlutterPlugin
import io.flutter.plugin.common.BasicMessageChannel
import io.flutter.plugin.common.BinaryMessenger

import java.util.concurrent.CancellationException

import access.DeviceAccessFactory

import app.alarm.callback.QueryAudioAlarmCmd
import app.alarm.callback.DeleteAudioAlarmCmd

import app.alarm.callback.SetAudioAlarmCmd

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch

import callbacks.ResultCallback

import unnamed.AudioFlutterApi
import unnamed.ChannelMessageDispatcher
import unnamed.LocalManagerHostApiCodec
import unnamed.PluginApiHolder
import unnamed.TextUtils2

class LocalAudioPlugin : FlutterPlugin, PluginApiHolder {

    /**
     * Channel for calls from the host into Dart. It is null until onAttachedToEngine creates it on
     * the engine's messenger.
     */
    var hostApi: AudioFlutterApi? = null

    /**
     * The most recent add-alarm-list job. Each addDeviceAudioAlarmList call replaces it, and
     * detaching cancels it, so at most one job started through this field is active.
     */
    var audioAlarmJob: Job? = null

    companion object {
        /**
         * Builds an AudioFileModel from a channel map. userId, audioName and audioFilePath go
         * through toString, so a missing key becomes the text "null". A missing currentDate or
         * duration becomes 0, and a non-numeric value throws NumberFormatException. Example:
         * {"currentDate": 1700, "duration": "12"} gives createTime 1700L and duration 12.
         */
        fun toAudioFileModel(map: Map<String?, Any?>): AudioFileModel {
            val audioFileModel: AudioFileModel = AudioFileModel()
            audioFileModel.userId = map["userId"].toString()
            audioFileModel.createTime =
                (map["currentDate"]?.toString() ?: "0").toLong()
            audioFileModel.audioName = map["audioName"].toString()
            audioFileModel.duration =
                (map["duration"]?.toString() ?: "0").toInt()
            audioFileModel.audioFilePath = map["audioFilePath"].toString()
            return audioFileModel
        }

        /**
         * Reverse of toAudioFileModel for sending to Dart. Null strings become "". createTime is
         * written under both currentDate and audioId, so the audio id a caller receives equals the
         * record's creation time.
         */
        fun toAudioFileMap(model: AudioFileModel): HashMap<String, Any?> {
            val map: HashMap<String, Any?> = HashMap()
            map["userId"] = model.userId ?: ""
            map["currentDate"] = model.createTime
            map["audioId"] = model.createTime
            map["audioName"] = model.audioName ?: ""
            map["duration"] = model.duration
            map["audioFilePath"] = model.audioFilePath ?: ""
            return map
        }
    }

    /**
     * Starts the add on Dispatchers.IO after cancelling any earlier add job, so rapid repeated
     * calls leave only the newest one running. addDeviceAudioAlarmListBody takes the list and
     * callback first and the ids after.
     */
    fun addDeviceAudioAlarmList(deviceId: String, channelId: Long, audioList: List<Map<Any?, Any?>>, callback: ResultCallback) {
        audioAlarmJob?.cancel(CancellationException("Cancel old addDeviceAudioAlarmListJob"))
        audioAlarmJob = CoroutineScope(Dispatchers.IO).launch {
            addDeviceAudioAlarmListBody(
                audioList,
                callback,
                deviceId,
                channelId
            )
        }
    }

    /**
     * Opens a session for the device and sends DeleteAudioAlarmCmd through its cmdController. The
     * reply is passed to the caller through DeleteAudioAlarmCallback. Both ids are narrowed with
     * toInt, which keeps the low 32 bits: 4294967297L becomes 1.
     */
    fun deleteDeviceAudioAlarm(deviceId: String, channelId: Long, audioId: Long, callback: ResultCallback) {
        val sessionAccess = DeviceAccessFactory.createSessionAccess(deviceId)
        val deleteAudioAlarmCallback: DeleteAudioAlarmCmd = DeleteAudioAlarmCmd(
            channelId.toInt(), audioId.toInt(),
            DeleteAudioAlarmCallback(
                callback
            )::invoke
        )
        sessionAccess.cmdController.sendCmd(
            sessionAccess.deviceId, deleteAudioAlarmCallback
        )
    }

    /**
     * Sends QueryAudioAlarmCmd for the narrowed channel id on a new session. The device's reply
     * reaches the caller through GetAudioAlarmListCallback.
     */
    fun getDeviceAudioAlarmList(deviceId: String, channelId: Long, callback: ResultCallback) {
        val sessionAccess = DeviceAccessFactory.createSessionAccess(deviceId)
        val audioAlarmCallback: QueryAudioAlarmCmd =
            QueryAudioAlarmCmd(channelId.toInt(), GetAudioAlarmListCallback(callback)::invoke)
        sessionAccess.cmdController.sendCmd(
            sessionAccess.deviceId, audioAlarmCallback
        )
    }

    /**
     * audioName travels with the narrowed ids in the SetAudioAlarmCmd command.
     */
    fun setDeviceSelectAudioAlarm(deviceId: String, channelId: Long, audioId: Long, audioName: String, callback: ResultCallback) {
        val sessionAccess = DeviceAccessFactory.createSessionAccess(deviceId)
        // The device's reply reaches the caller through SetAudioAlarmCallback, in the same way as
        // the query and delete paths.
        val languageCallback: SetAudioAlarmCmd = SetAudioAlarmCmd(
            channelId.toInt(), audioId.toInt(), audioName,
            SetAudioAlarmCallback(
                callback
            )::invoke
        )
        sessionAccess.cmdController.sendCmd(
            sessionAccess.deviceId, languageCallback
        )
    }

    /**
     * Registers one BasicMessageChannel per host API method on the engine's messenger, all sharing
     * the codec from LocalManagerHostApiCodec.
     */
    override fun onAttachedToEngine(binding: FlutterPlugin.FlutterPluginBinding) {
        val binaryMessenger: BinaryMessenger =
            binding.getBinaryMessenger()
        // Host API channel names, each with an empty message channel suffix.
        val concatStrings: String = TextUtils2.concatStrings(
            "dev.flutter.pigeon.wys_local_manager.WysLocalManagerHostApi.getLocalAudioList", ""
        )
        val messageChannel: BasicMessageChannel<Any?> = BasicMessageChannel<Any?>(
            binaryMessenger,
            concatStrings,
            LocalManagerHostApiCodec.getCodec()
        )
        // Each channel gets its own integer next to this plugin in ChannelMessageDispatcher. The
        // integers do not follow registration order (9, 0, 1, 13, 2, ...), so moving or adding a
        // block must keep each name paired with its number.
        messageChannel.setMessageHandler(ChannelMessageDispatcher(this, 9))
        val concatStrings2: String = TextUtils2.concatStrings(
            "dev.flutter.pigeon.wys_local_manager.WysLocalManagerHostApi.getDeviceAudioAlarmList", ""
        )
        val messageChannel2: BasicMessageChannel<Any?> = BasicMessageChannel<Any?>(
            binaryMessenger,
            concatStrings2,
            LocalManagerHostApiCodec.getCodec()
        )
        messageChannel2.setMessageHandler(ChannelMessageDispatcher(this, 0))
        val concatStrings3: String = TextUtils2.concatStrings(
            "dev.flutter.pigeon.wys_local_manager.WysLocalManagerHostApi.addDeviceAudioAlarmList", ""
        )
        val messageChannel3: BasicMessageChannel<Any?> = BasicMessageChannel<Any?>(
            binaryMessenger,
            concatStrings3,
            LocalManagerHostApiCodec.getCodec()
        )
        messageChannel3.setMessageHandler(ChannelMessageDispatcher(this, 1))
        val concatStrings4: String = TextUtils2.concatStrings(
            "dev.flutter.pigeon.wys_local_manager.WysLocalManagerHostApi.addLocalFileAudio", ""
        )
        val messageChannel4: BasicMessageChannel<Any?> = BasicMessageChannel<Any?>(
            binaryMessenger,
            concatStrings4,
            LocalManagerHostApiCodec.getCodec()
        )
        messageChannel4.setMessageHandler(ChannelMessageDispatcher(this, 13))
        val concatStrings5: String = TextUtils2.concatStrings(
            "dev.flutter.pigeon.wys_local_manager.WysLocalManagerHostApi.deleteDeviceAudioAlarm", ""
        )
        val messageChannel5: BasicMessageChannel<Any?> = BasicMessageChannel<Any?>(
            binaryMessenger,
            concatStrings5,
            LocalManagerHostApiCodec.getCodec()
        )
        messageChannel5.setMessageHandler(ChannelMessageDispatcher(this, 2))
        val concatStrings6: String = TextUtils2.concatStrings(
            "dev.flutter.pigeon.wys_local_manager.WysLocalManagerHostApi.setDeviceSelectAudioAlarm", ""
        )
        val messageChannel6: BasicMessageChannel<Any?> = BasicMessageChannel<Any?>(
            binaryMessenger,
            concatStrings6,
            LocalManagerHostApiCodec.getCodec()
        )
        messageChannel6.setMessageHandler(ChannelMessageDispatcher(this, 3))
        val concatStrings7: String = TextUtils2.concatStrings(
            "dev.flutter.pigeon.wys_local_manager.WysLocalManagerHostApi.startAudioRecord", ""
        )
        val messageChannel7: BasicMessageChannel<Any?> = BasicMessageChannel<Any?>(
            binaryMessenger,
            concatStrings7,
            LocalManagerHostApiCodec.getCodec()
        )
        messageChannel7.setMessageHandler(ChannelMessageDispatcher(this, 5))
        val concatStrings8: String = TextUtils2.concatStrings(
            "dev.flutter.pigeon.wys_local_manager.WysLocalManagerHostApi.stopAudioRecord", ""
        )
        val messageChannel8: BasicMessageChannel<Any?> = BasicMessageChannel<Any?>(
            binaryMessenger,
            concatStrings8,
            LocalManagerHostApiCodec.getCodec()
        )
        messageChannel8.setMessageHandler(ChannelMessageDispatcher(this, 6))
        val concatStrings9: String = TextUtils2.concatStrings(
            "dev.flutter.pigeon.wys_local_manager.WysLocalManagerHostApi.saveAudio", ""
        )
        val messageChannel9: BasicMessageChannel<Any?> = BasicMessageChannel<Any?>(
            binaryMessenger,
            concatStrings9,
            LocalManagerHostApiCodec.getCodec()
        )
        messageChannel9.setMessageHandler(ChannelMessageDispatcher(this, 7))
        val concatStrings10: String = TextUtils2.concatStrings(
            "dev.flutter.pigeon.wys_local_manager.WysLocalManagerHostApi.updateAudio", ""
        )
        val messageChannel10: BasicMessageChannel<Any?> = BasicMessageChannel<Any?>(
            binaryMessenger,
            concatStrings10,
            LocalManagerHostApiCodec.getCodec()
        )
        messageChannel10.setMessageHandler(ChannelMessageDispatcher(this, 8))
        val concatStrings11: String = TextUtils2.concatStrings(
            "dev.flutter.pigeon.wys_local_manager.WysLocalManagerHostApi.deleteAudio", ""
        )
        val messageChannel11: BasicMessageChannel<Any?> = BasicMessageChannel<Any?>(
            binaryMessenger,
            concatStrings11,
            LocalManagerHostApiCodec.getCodec()
        )
        messageChannel11.setMessageHandler(ChannelMessageDispatcher(this, 10))
        val concatStrings12: String = TextUtils2.concatStrings(
            "dev.flutter.pigeon.wys_local_manager.WysLocalManagerHostApi.playAudio", ""
        )
        val messageChannel12: BasicMessageChannel<Any?> = BasicMessageChannel<Any?>(
            binaryMessenger,
            concatStrings12,
            LocalManagerHostApiCodec.getCodec()
        )
        messageChannel12.setMessageHandler(ChannelMessageDispatcher(this, 11))
        val concatStrings13: String = TextUtils2.concatStrings(
            "dev.flutter.pigeon.wys_local_manager.WysLocalManagerHostApi.stopAudio", ""
        )
        val messageChannel13: BasicMessageChannel<Any?> = BasicMessageChannel<Any?>(
            binaryMessenger,
            concatStrings13,
            LocalManagerHostApiCodec.getCodec()
        )
        messageChannel13.setMessageHandler(ChannelMessageDispatcher(this, 12))
        // Built on the same messenger as the host channels, so calls to Dart use the engine that
        // attached this plugin.
        hostApi = AudioFlutterApi(
            binding.getBinaryMessenger()
        )
        // These two callbacks hold this plugin instance, and onDetachedFromEngine replaces them.
        // phoneCallStateCallback is set on the proxy class itself, with a handler that takes no plugin
        // reference.
        RecordAudioSaver.instance.proxy.playAudioComplete =
            AudioPlayCompleteCallback(this)::invoke
        RecordAudioSaver.instance.proxy.recordAudioVolume =
            RecordVolumeCallback(this)::invoke
        AudioRecordFileProxy.phoneCallStateCallback = EmptyIntCallback::invoke
    }

    /**
     * Unregisters by name: the thirteen names must match those bound in onAttachedToEngine, and
     * the same "" suffix keeps the built channel names identical.
     */
    override fun onDetachedFromEngine(binding: FlutterPlugin.FlutterPluginBinding) {
        listOf(
            "getLocalAudioList", "getDeviceAudioAlarmList", "addDeviceAudioAlarmList",
            "addLocalFileAudio", "deleteDeviceAudioAlarm", "setDeviceSelectAudioAlarm",
            "startAudioRecord", "stopAudioRecord", "saveAudio", "updateAudio",
            "deleteAudio", "playAudio", "stopAudio"
        ).forEach {
            binding.getBinaryMessenger().setMessageHandler(
                TextUtils2.concatStrings("dev.flutter.pigeon.wys_local_manager.WysLocalManagerHostApi.$it", ""),
                null
            )
        }
        // Cancels an in-flight add so it does not keep running for a detached engine. Clearing the
        // field means the next add cancels nothing stale.
        audioAlarmJob?.cancel(CancellationException("Plugin detached from engine"))
        audioAlarmJob = null
        // The replacement callbacks are referenced without passing this plugin, so the proxy no
        // longer holds the detached instance. phoneCallStateCallback is left as it was set on
        // attach.
        RecordAudioSaver.instance.proxy.playAudioComplete =
            DetachLongCallback::invoke
        RecordAudioSaver.instance.proxy.recordAudioVolume =
            DetachDoubleCallback::invoke
    }
}
