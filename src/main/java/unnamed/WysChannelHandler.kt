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
