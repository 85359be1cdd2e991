package unnamed

import android.content.ContentUris
import android.media.MediaExtractor
import android.media.MediaPlayer
import android.net.Uri
import android.os.Environment
import android.provider.DocumentsContract
import android.provider.MediaStore
import android.text.TextUtils
import android.util.Log
import androidx.room.RoomSQLiteQuery
import androidx.room.util.CursorUtil
import androidx.room.util.DBUtil
import com.sdk.common.datadefine.device.cons.DeviceErrorCode
import com.sdk.common.datadefine.device.cons.DeviceType
import com.sdk.common.datadefine.urlcofig.UrlConfigManager
import com.sdk.common.utils.GsonUtils
import com.sdk.covercacher.RecordAudioSaver
import com.sdk.covercacher.database.AudioFileModel
import com.sdk.covercacher.proxy.AudioRecordFileProxy
import com.sdk.covercacher.proxy.PlaybackCompletionListener
import com.sdk.func.installerdevicemanager.bean.DeviceAbility
import com.sdk.func.installerdevicemanager.bean.DeviceAddMethod
import com.sdk.func.installerdevicemanager.impl.devices.BindDeviceManager
import com.sdk.func.installerdevicemanager.intf.BaseDeviceManager
import com.sdk.taskmanager.task.BaseTasksControl
import com.zalvolio.wys_album.cover.CoverImageRequester
import com.zalvolio.wys_installer_device_manager.DeviceListHelper
import com.zalvolio.wys_local_manager.LocalAudioPlugin
import devicemanager.DeviceManagerHolder
import app.imageio.ImageFileUtils
import images.ImageConverter
import io.flutter.embedding.engine.plugins.FlutterPlugin
import io.flutter.plugin.common.BasicMessageChannel
import java.io.File
import java.io.FileNotFoundException
import java.io.IOException
import java.io.InputStream
import java.util.UUID
import logging2.AppLogger
import tasks.TaskRegistry
import uris.UriFileResolver
import webviews.WebViewRegistry

/**
 * Each instance serves one channel. Every handler id expects its own argument list layout from the
 * Dart side.
 */
class WysChannelHandler(
    plugin: FlutterPlugin,
    val handlerId: Int
) : BasicMessageChannel.MessageHandler<Any?> {

    /**
     * The branch is fixed by the handlerId given at construction. Ids outside 0..28, 14..19 (the
     * platform tools ones, in PlatformToolsMessageHandler) and 25..28 (authentication, in
     * AuthenticationMessageHandler) send no reply; 22 and 23 (push
     * manager) are PushManagerMessageHandler's 29 and 30.
     */
    override fun onMessage(message: Any?, reply: BasicMessageChannel.Reply<Any?>) {
        when (handlerId) {
            0 -> {
                val deviceIdArg = (message as List<Any?>)[0] as String
                val callback = installerCallback32(reply)

                Log.d("WysInsDevsMgrPlugin", "supportPushType :: $deviceIdArg")
                val devDataInfo = DeviceManagerHolder.instance.getDevices().firstOrNull { it.deviceId == deviceIdArg }
                var result = 0
                if (devDataInfo != null) {
                    // Result is 0 for an unknown device or a type other than dvr/nvr. For a dvr or
                    // nvr it is 1 unless the device was added by BIND and lists subscribe2, in
                    // which case it is 2.
                    if (devDataInfo.type == DeviceType.dvr.num || devDataInfo.type == DeviceType.nvr.num) result = if (devDataInfo.addType != DeviceAddMethod.BIND) 1 else if (devDataInfo.deviceAbility?.contains(
                            DeviceAbility.subscribe2) == true) 2 else 1
                }
                callback.invoke(Result.success(result.toLong()))
            }
            1 -> {
                val deviceIdArg = (message as List<Any?>)[0] as String
                val callback = installerCallback33(reply)

                Log.d("WysInsDevsMgrPlugin", "isSupportPlaybackChangeStream :: $deviceIdArg")
                val devDataInfo = DeviceManagerHolder.instance.findDeviceById(deviceIdArg)
                // Only dvr and nvr devices report true. Unknown devices report false.
                val result = if (devDataInfo != null &&
                    (devDataInfo.type == DeviceType.dvr.num || devDataInfo.type == DeviceType.nvr.num)
                ) true else false
                callback.invoke(Result.success(result))
            }
            2 -> {
                val args = message as List<Any?>
                val deviceIdArg = args[0] as String
                // The standard message codec delivers integers that fit in 32 bits as Int and
                // larger ones as Long, so both forms are widened to Long.
                val resultArg = args[1].let { if (it is Int) it.toLong() else it as Long }
                val msgArg = args[2] as String
                val callback = installerCallback35(reply)

                Log.d("WysInsDevsMgrPlugin", "handleBindRespond :: $deviceIdArg :: $resultArg, $msgArg")

                val manager = DeviceManagerHolder.instance
                val code = resultArg.toInt()
                AppLogger.logError(manager.tag, "handleBindRespond: $deviceIdArg, $code, $msgArg")
                val listeners = manager.listeners as List<BaseDeviceManager>
                // Only BindDeviceManager listeners are notified. Codes other than 200 and 202
                // notify nobody, but the reply is still sent.
                if (code == 200) {
                    for (listener in listeners) {
                        if (listener is BindDeviceManager) {
                            listener.onBindResult(DeviceErrorCode.ERRCODE_SUCCESS_200.code, deviceIdArg)
                        }
                    }
                } else if (code == 202) {
                    for (listener in listeners) {
                        if (listener is BindDeviceManager) {
                            listener.onBindResult(100006, deviceIdArg)
                        }
                    }
                }
                callback.invoke(Result.success(Unit))
            }
            3 -> {
                val deviceIdArg = (message as List<Any?>)[0] as String
                val callback = installerCallback51(reply)
                val devDataInfo = DeviceManagerHolder.instance.findDeviceById(deviceIdArg)
                // Unknown devices report 0, the same as devices that lack supportDevLocalTime.
                if (devDataInfo != null &&
                    devDataInfo.deviceAbility?.contains(DeviceAbility.supportDevLocalTime) == true
                ) callback.invoke(Result.success(1.toLong()))
                else callback.invoke(Result.success(0.toLong()))
            }
            4 -> {
                val needParseArg = (message as List<Any?>)[0] as Boolean
                val callback = installerCallback1(reply)

                Log.d("WysInsDevsMgrPlugin", "getDeviceList :: $needParseArg")
                if (needParseArg) {
                    // The refresh path needs the manager's scope, which is not initialized
                    UUID.randomUUID()
                    // The exception escapes onMessage, so a true argument never gets a reply.
                    // Callers must pass false to get the list.
                    throw UninitializedPropertyAccessException("lateinit property scope has not been initialized")
                }
                val deviceList = DeviceListHelper.getDeviceList()
                callback.invoke(Result.success(deviceList))
            }
            20 -> {
                val callback = purchaseCallback3(reply)
                callback.invoke(Result.success(null))
            }
            21 -> {
                val expiredTimeArg = (message as List<Any?>)[0].let { if (it is Int) it.toLong() else it as Long }
                val callback = purchaseCallback4(reply)
                val retsult = LinkedHashMap<String, Any>()
                // The reply is fixed at code 400.
                retsult["code"] = 400
                callback.invoke(Result.success(retsult))
            }
            24 -> {
                val taskIdArg = (message as List<Any?>)[0] as String
                val wrapped: List<Any?> = try {
                    CoverImageRequester.LOCK
                    // The registry lock is held only for the lookup. cancel() runs after unlock.
                    // An unknown id cancels nothing and still replies success as [null].
                    val lock = TaskRegistry.lock
                    lock.lock()
                    val task = TaskRegistry.tasks[taskIdArg] as BaseTasksControl?
                    lock.unlock()
                    task?.cancel()
                    listOf<Any?>(null)
                } catch (exception: Throwable) {
                    // Replies for this handler id and the ones below it are wrapped lists: [value]
                    // on success, or the error form from ChannelErrors. They do not go through a
                    // Result callback.
                    ChannelErrors.describeAlbumError(exception)
                }
                reply.reply(wrapped)
            }
        }
    }
}
