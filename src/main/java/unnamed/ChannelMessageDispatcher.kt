/*
 * Routes messages from a Flutter BasicMessageChannel to local-audio work. The action is chosen by
 * the operation number fixed at construction, not by anything in the message. Each message is a
 * positional argument list. Operations 0 to 2 and the fallback pass alarm-list calls to the
 * LocalAudioPlugin with a reply callback. Operations 5 to 13 drive recording, saving, listing,
 * deleting and playback through the shared static state of AudioRecordFileProxy and
 * RecordAudioSaver, most of it gated on AudioRecordFileProxy.hasUserId. Those local-audio branches
 * always reply with Result.success and signal trouble through codes such as 2, 4097, 201 or -1
 * inside the value.
 */
package unnamed

import android.content.ContentUris
import android.media.MediaExtractor
import android.media.MediaPlayer
import android.net.Uri
import android.os.Environment
import android.provider.DocumentsContract
import android.provider.MediaStore
import android.text.TextUtils
import androidx.room.RoomSQLiteQuery
import androidx.room.util.getColumnIndexOrThrow
import androidx.room.util.query as queryDatabase
import app.imageio.ImageFileUtils
import com.sdk.covercacher.RecordAudioSaver
import com.sdk.covercacher.database.AudioFileModel
import com.sdk.covercacher.proxy.AudioRecordFileProxy
import com.sdk.covercacher.proxy.PlaybackCompletionListener
import com.zalvolio.wys_local_manager.LocalAudioPlugin
import io.flutter.plugin.common.BasicMessageChannel
import java.io.File
import java.io.FileNotFoundException
import java.io.IOException
import java.io.InputStream
import logging2.AppLogger
import uris.UriFileResolver

/**
 * operation never changes after construction, so every message this handler receives runs the same
 * branch; api is used only by branches 0, 1, 2 and the fallback.
 */
public class ChannelMessageDispatcher(
    private val api: LocalAudioPlugin,
    private val operation: Int
):  BasicMessageChannel.MessageHandler<Any?>{
    /**
     * Casts message to a list and reads arguments by position, so a message of the wrong shape
     * throws ClassCastException or IndexOutOfBoundsException here instead of producing a reply.
     */
    override fun onMessage(message: Any?, reply: BasicMessageChannel.Reply<Any?>) {
        // The codec may deliver small numbers as Int, so they are widened to Long.
        when(operation){
            // Reads a String and a Long, e.g. ["x", 7] reaches getDeviceAudioAlarmList as ("x",
            // 7L), and leaves answering to the ReplyCallback wrapper.
            0 -> {
                var list = message as List<Any?>
                api.getDeviceAudioAlarmList(
                    list[0] as String,
                    list[1].let { if (it is Int) it.toLong() else it as Long },
                    ReplyCallback(reply, ChannelErrors::describeLocalManagerError)
                )
            }
            // The third argument is passed on as a list of maps without its entries being checked.
            1 -> {
                var list = message as List<Any?>
                api.addDeviceAudioAlarmList(
                    list[0] as String,
                    list[1].let { if (it is Int) it.toLong() else it as Long },
                    list[2] as List<Map<Any?, Any?>>, ReplyCallback(reply, ChannelErrors::describeLocalManagerError)
                )
            }
            // The two numeric arguments are widened separately, so ["x", 1, 2] reaches
            // deleteDeviceAudioAlarm as ("x", 1L, 2L).
            2 -> {
                var list = message as List<Any?>
                api.deleteDeviceAudioAlarm(
                    list[0] as String,
                    list[1].let { if (it is Int) it.toLong() else it as Long },
                    list[2].let { if (it is Int) it.toLong() else it as Long },
                    ReplyCallback(reply, ChannelErrors::describeLocalManagerError)
                )
            }
            in 5..13 -> onLocalAudioMessage(message, reply)
            else -> {
                // Any operation other than 0, 1, 2 or 5 to 13 lands here and reads four arguments.
                var list = message as List<Any?>
                api.setDeviceSelectAudioAlarm(
                    list[0] as String,
                    list[1].let { if (it is Int) it.toLong() else it as Long },
                    list[2].let { if (it is Int) it.toLong() else it as Long },
                    list[3] as String,
                    ReplyCallback(reply, ChannelErrors::describeLocalManagerError)
                )
            }
        }
    }

    /**
     * Handles operation 13: for each map in the first argument it takes the "uri" string, runs the
     * save pipeline and keeps the resulting code. The reply is 200 if any uri saved; otherwise it
     * is the code of the last non-null uri, or -1. E.g. codes 201 then 200 reply 200, 201 then -1
     * reply -1, and an empty list replies -1.
     */
    private fun saveRecordAudioFiles(message: Any?, reply: BasicMessageChannel.Reply<Any?>) {
        val audiosArg = (message as List<Any?>)[0] as List<Map<Any, Any?>>
        val callback = ReplyResultCallback(reply, ChannelErrors::describeLocalManagerError)

        var saveSuccess = false
        // Starts at -1, so a list whose maps all lack a string uri still replies -1.
        var returnValue = -1
        // Entries whose "uri" is missing or is not a String map to null and are skipped without
        // changing returnValue.
        audiosArg.map { it["uri"] as? String }.forEach { audioPath ->
            if (audioPath != null) {
                val audioUri = Uri.parse(audioPath)
                // The labelled run block lets each early exit yield a code: -1 when the file
                // cannot be read or copied, 201 when it fails the WAV, size or track checks, and
                // 200 after a successful copy.
                returnValue = run save@{
                    // Without an application context nothing can be resolved, so this uri yields
                    // -1.
                    val context = AudioRecordFileProxy.appContext ?: return@save -1
                    AppLogger.logInfo("UriUtils", audioUri.toString())
                    val authority = audioUri.authority
                    val scheme = audioUri.scheme
                    val path = audioUri.path
                    // First tries to map the uri straight to a File without copying. It yields
                    // null when no rule applies, so that the cache copy below can take over.
                    var file: File? = run resolve@{
                        if (path != null) {
                            // Paths under these two prefixes are mapped onto the external storage
                            // root, e.g. /external_path/Music/a.wav becomes the root plus
                            // /Music/a.wav. replace swaps every occurrence of the prefix. The
                            // result is used only if it exists; otherwise the checks go on.
                            for (prefix in arrayOf("/external/", "/external_path/")) {
                                if (path.startsWith(prefix)) {
                                    val externalFile = File(Environment.getExternalStorageDirectory().absolutePath
                                            + path.replace(prefix, "/"))
                                    if (externalFile.exists()) {
                                        AppLogger.logInfo("UriUtils", "$audioUri -> $prefix")
                                        return@resolve externalFile
                                    }
                                }
                            }
                            // Maps the other known prefixes onto app directories, e.g.
                            // /cache_path/r/a.wav becomes cacheDir plus /r/a.wav. When
                            // getExternalFilesDir or externalCacheDir is null, the empty prefix
                            // leaves only the remainder of the path.
                            val pathFile = when {
                                path.startsWith("/files_path/") -> File(context.filesDir.absolutePath
                                        + path.replace("/files_path/", "/"))
                                path.startsWith("/cache_path/") -> File(context.cacheDir.absolutePath
                                        + path.replace("/cache_path/", "/"))
                                path.startsWith("/external_files_path/") -> File(
                                    (context.getExternalFilesDir(null)?.absolutePath ?: "")
                                            + path.replace("/external_files_path/", "/"))
                                path.startsWith("/external_cache_path/") -> File(
                                    (context.externalCacheDir?.absolutePath ?: "")
                                            + path.replace("/external_cache_path/", "/"))
                                else -> null
                            }
                            // A mapped file that does not exist falls through to the scheme checks
                            // instead of being returned.
                            if (pathFile != null && pathFile.exists()) {
                                AppLogger.logInfo("UriUtils", "$audioUri -> $path")
                                return@resolve pathFile
                            }
                        }
                        // A file uri returns its path even if nothing exists there; existence is
                        // checked only later, before validation.
                        if ("file" == scheme) {
                            if (path != null) return@resolve File(path)
                            AppLogger.logInfo("UriUtils", "$audioUri parse failed. -> 0")
                            return@resolve null
                        }
                        // A uri that is not a document uri is usable only through a content query;
                        // any other scheme gives null here.
                        if (!DocumentsContract.isDocumentUri(context, audioUri)) {
                            if ("content" == scheme) {
                                return@resolve UriFileResolver.getFileFromUri(context, audioUri, null, null, "2")
                            }
                            AppLogger.logInfo("UriUtils", "$audioUri parse failed. -> 3")
                            return@resolve null
                        }
                        // Document uris are handled by provider authority; a branch that finds
                        // nothing logs and falls through to the null at the end of the block.
                        when (authority) {
                            "com.android.externalstorage.documents" -> {
                                // Document ids here have the form volume:relative/path, e.g.
                                // primary:Music/a.wav gives type primary and split[1] Music/a.wav,
                                // which is resolved under the primary external storage root.
                                val documentId = DocumentsContract.getDocumentId(audioUri)
                                val split = documentId.split(":".toRegex()).dropLastWhile { it.isEmpty() }
                                    .toTypedArray()
                                val type = split[0]
                                if ("primary".equals(type, ignoreCase = true)) {
                                    return@resolve File(Environment.getExternalStorageDirectory().toString() + "/"
                                            + split[1])
                                }
                                // Find the mounted, non-emulated volume whose uuid matches through the hidden StorageVolume API
                                val storageManager = context.getSystemService("storage")
                                // Any failure of the reflective lookups or calls is caught and
                                // logged, and the branch then yields null.
                                try {
                                    val volumeClass = Class.forName("android.os.storage.StorageVolume")
                                    // storageManager!! throws NullPointerException when the
                                    // service is missing, and that too lands in the catch below.
                                    val getVolumeList = storageManager!!.javaClass.getMethod("getVolumeList")
                                    val getUuid = volumeClass.getMethod("getUuid")
                                    val getState = volumeClass.getMethod("getState")
                                    val getPath = volumeClass.getMethod("getPath")
                                    val isPrimary = volumeClass.getMethod("isPrimary")
                                    val isEmulated = volumeClass.getMethod("isEmulated")
                                    // A null volume list ends resolution with null at once,
                                    // skipping both log lines below.
                                    val volumes = getVolumeList.invoke(storageManager) ?: return@resolve null
                                    val length = java.lang.reflect.Array.getLength(volumes)
                                    for (index in 0 until length) {
                                        val volume = java.lang.reflect.Array.get(volumes, index)
                                        // Only volumes in the mounted or read-only mounted state
                                        // are considered; getState is invoked once for each
                                        // comparison.
                                        if ("mounted" == getState.invoke(volume) || "mounted_ro" == getState.invoke(volume)) {
                                            // The primary emulated volume is passed over, so only
                                            // the other volumes are matched by uuid.
                                            if (isPrimary.invoke(volume) as? Boolean == true
                                                && isEmulated.invoke(volume) as? Boolean == true
                                            ) continue
                                            val uuid = getUuid.invoke(volume) as? String
                                            // A volume matches when its uuid equals the part
                                            // before the colon. Its path, or an empty string if
                                            // getPath returns null, is joined with split[1].
                                            if (uuid != null && uuid == type) {
                                                return@resolve File((getPath.invoke(volume)?.toString() ?: "") + "/"
                                                        + split[1])
                                            }
                                        }
                                    }
                                } catch (exception: Exception) {
                                    AppLogger.logInfo("UriUtils", "$audioUri parse failed. $exception -> 1_0")
                                }
                                AppLogger.logInfo("UriUtils", "$audioUri parse failed. -> 1_0")
                            }
                            "com.android.providers.downloads.documents" -> {
                                // Three id forms are handled: raw: followed by an absolute path,
                                // msf: followed by a number, or a plain number.
                                var documentId = DocumentsContract.getDocumentId(audioUri)
                                if (TextUtils.isEmpty(documentId)) {
                                    AppLogger.logInfo("UriUtils", "$audioUri parse failed(id is null). -> 1_1")
                                } else {
                                    // e.g. raw:/storage/x/a.wav returns File(/storage/x/a.wav) by
                                    // dropping the four characters of raw:.
                                    if (documentId.startsWith("raw:")) return@resolve File(documentId.substring(4))
                                    if (documentId.startsWith("msf:")) {
                                        documentId = documentId.split(":".toRegex()).dropLastWhile { it.isEmpty() }
                                            .toTypedArray()[1]
                                    }
                                    // A non-numeric id ends resolution with null, so the cache
                                    // copy is tried next.
                                    val downloadId = try {
                                        documentId.toLong()
                                    } catch (exception: Exception) {
                                        return@resolve null
                                    }
                                    // Tries each downloads table in turn, with the id appended as
                                    // the last path segment. The first non-null file wins, and an
                                    // exception from one table just moves on to the next.
                                    for (contentUriPrefix in arrayOf("content://downloads/public_downloads",
                                        "content://downloads/all_downloads",
                                        "content://downloads/my_downloads")) {
                                        val contentUri = ContentUris.withAppendedId(Uri.parse(contentUriPrefix), downloadId)
                                        try {
                                            val downloadFile = UriFileResolver.getFileFromUri(context, contentUri, null,
                                                null, "1_1")
                                            if (downloadFile != null) return@resolve downloadFile
                                        } catch (exception: Exception) {
                                            // try the next download location
                                        }
                                    }
                                    AppLogger.logInfo("UriUtils", "$audioUri parse failed. -> 1_1")
                                }
                            }
                            else -> {
                                if ("com.android.providers.media.documents" == authority) {
                                    // e.g. audio:42 selects the audio collection with _id=? bound
                                    // to 42; any type other than image, video or audio yields
                                    // null.
                                    val documentId = DocumentsContract.getDocumentId(audioUri)
                                    val split = documentId.split(":".toRegex()).dropLastWhile { it.isEmpty() }
                                        .toTypedArray()
                                    val contentUri = when (split[0]) {
                                        "image" -> MediaStore.Images.Media.EXTERNAL_CONTENT_URI
                                        "video" -> MediaStore.Video.Media.EXTERNAL_CONTENT_URI
                                        "audio" -> MediaStore.Audio.Media.EXTERNAL_CONTENT_URI
                                        else -> {
                                            AppLogger.logInfo("UriUtils", "$audioUri parse failed. -> 1_2")
                                            return@resolve null
                                        }
                                    }
                                    return@resolve UriFileResolver.getFileFromUri(context, contentUri, "_id=?",
                                        arrayOf(split[1]), "1_2")
                                }
                                // Content uris from any other document provider go to the generic
                                // resolver.
                                if ("content" == scheme) {
                                    return@resolve UriFileResolver.getFileFromUri(context, audioUri, null, null, "1_3")
                                }
                                AppLogger.logInfo("UriUtils", "$audioUri parse failed. -> 1_4")
                            }
                        }
                        null
                    }
                    if (file == null) {
                        // Copy the content into the cache directory when no file could be resolved
                        AppLogger.logInfo("UriUtils", "copyUri2Cache() called")
                        var stream: InputStream? = null
                        // Only FileNotFoundException is caught here, giving null. The stream is
                        // closed in finally whether or not the copy ran.
                        file = try {
                            stream = context.contentResolver.openInputStream(audioUri)
                            // The cache copy is named from the current time with a .wav suffix.
                            // The name-based extension check therefore sees wav whatever the
                            // source format, and that time becomes the saved audioName.
                            val cacheFile = File(context.cacheDir, "${System.currentTimeMillis()}.wav")
                            ImageFileUtils.copyStreamToPath(stream, cacheFile.absolutePath)
                            cacheFile
                        } catch (exception: FileNotFoundException) {
                            exception.printStackTrace()
                            null
                        } finally {
                            try {
                                stream?.close()
                            } catch (exception: IOException) {
                                exception.printStackTrace()
                            }
                        }
                    }
                    println("path = $file")
                    // This second lookup runs only when both resolution and the cache copy
                    // produced no file. It reads the _data column or the raw path, and a null
                    // result becomes an empty string.
                    val filePath = (if (file != null) {
                        file.absolutePath
                    } else if (DocumentsContract.isDocumentUri(context, audioUri)) {
                        when (audioUri.authority) {
                            "com.android.externalstorage.documents" -> {
                                val documentId = DocumentsContract.getDocumentId(audioUri)
                                val split = documentId.split(":".toRegex()).dropLastWhile { it.isEmpty() }
                                    .toTypedArray()
                                if ("primary".equals(split[0], ignoreCase = true)) {
                                    Environment.getExternalStorageDirectory().toString() + "/" + split[1]
                                } else {
                                    null
                                }
                            }
                            "com.android.providers.downloads.documents" -> {
                                var documentId = DocumentsContract.getDocumentId(audioUri)
                                // Ids that are not all digits, such as msf:42, are cut to the part
                                // after the colon when there is one; toLong then parses what
                                // remains.
                                if (!TextUtils.isDigitsOnly(documentId)) {
                                    val split = documentId.split(":".toRegex()).dropLastWhile { it.isEmpty() }
                                        .toTypedArray()
                                    if (split.size >= 2) documentId = split[1]
                                }
                                // Only the public downloads table is queried here, unlike the
                                // three tables tried above.
                                val contentUri = ContentUris.withAppendedId(
                                    Uri.parse("content://downloads/public_downloads"), documentId.toLong())
                                val cursor = context.contentResolver.query(contentUri, arrayOf("_data"), null, null, null)
                                try {
                                    if (cursor != null && cursor.moveToFirst()) {
                                        cursor.getString(cursor.getColumnIndexOrThrow("_data"))
                                    } else {
                                        null
                                    }
                                } finally {
                                    cursor?.close()
                                }
                            }
                            "com.android.providers.media.documents" -> {
                                val documentId = DocumentsContract.getDocumentId(audioUri)
                                val split = documentId.split(":".toRegex()).dropLastWhile { it.isEmpty() }
                                    .toTypedArray()
                                val contentUri = when (split[0]) {
                                    "audio" -> MediaStore.Audio.Media.EXTERNAL_CONTENT_URI
                                    "image" -> MediaStore.Images.Media.EXTERNAL_CONTENT_URI
                                    "video" -> MediaStore.Video.Media.EXTERNAL_CONTENT_URI
                                    else -> null
                                }
                                val selectionArgs = arrayOf(split[1])
                                if (contentUri != null) {
                                    val cursor = context.contentResolver.query(contentUri, arrayOf("_data"), "_id=?",
                                        selectionArgs, null)
                                    try {
                                        if (cursor != null && cursor.moveToFirst()) {
                                            cursor.getString(cursor.getColumnIndexOrThrow("_data"))
                                        } else {
                                            null
                                        }
                                    } finally {
                                        cursor?.close()
                                    }
                                } else {
                                    null
                                }
                            }
                            else -> null
                        }
                    } else if ("content".equals(audioUri.scheme, ignoreCase = true)) {
                        // Any other content uri is queried directly for its _data column; an empty
                        // or null cursor gives null.
                        val cursor = context.contentResolver.query(audioUri, arrayOf("_data"), null, null, null)
                        try {
                            if (cursor != null && cursor.moveToFirst()) {
                                cursor.getString(cursor.getColumnIndexOrThrow("_data"))
                            } else {
                                null
                            }
                        } finally {
                            cursor?.close()
                        }
                    } else if ("file".equals(audioUri.scheme, ignoreCase = true)) {
                        // A file uri gives its path unchanged.
                        audioUri.path
                    } else {
                        null
                    }) ?: ""
                    // An empty string here covers every failed lookup above and yields -1.
                    if (TextUtils.isEmpty(filePath)) {
                        AppLogger.logError("WysLocalManagerPlugin", "uri error path isEmpty!")
                        return@save -1
                    }
                    val audioFile = File(filePath)
                    // The path must name an existing file, so a resolved but absent file also ends
                    // with -1.
                    if (!audioFile.exists()) {
                        AppLogger.logError("WysLocalManagerPlugin", "uri error file not exists!")
                        return@save -1
                    }
                    val name = audioFile.name
                    val dotIndex = name.lastIndexOf('.')
                    // Takes the text after the last dot, e.g. a.wav gives wav. A name ending in a
                    // dot, or with no dot at all, keeps the whole name, e.g. recording gives
                    // recording.
                    val extension = if (name.isNotEmpty() && dotIndex > -1 && dotIndex < name.length - 1) {
                        name.substring(dotIndex + 1)
                    } else {
                        name
                    }
                    // The extension must be a case-sensitive substring of .wav, so wav passes
                    // while both mp3 and WAV yield 201.
                    if (TextUtils.isEmpty(extension) || !".wav".contains(extension, false)) {
                        AppLogger.logError("WysLocalManagerPlugin", "extension error:not Musica_File_Just_WAV")
                        return@save 201
                    }
                    // Integer division truncates, so the limit trips at 201 KiB: 205823 bytes
                    // gives 200 and passes, while 205824 bytes gives 201 and yields code 201.
                    if (audioFile.length() / 1024 > 200L) {
                        AppLogger.logError("WysLocalManagerPlugin", "fileSize over 200KB!")
                        return@save 201
                    }
                    // Fall back to checking the uri when the extractor cannot read the file
                    val valid = try {
                        // The extractor is released in the inner finally even when setDataSource
                        // or the track check throws; that throw then reaches the outer catch.
                        val extractor = MediaExtractor()
                        try {
                            extractor.setDataSource(filePath)
                            AudioRecordFileProxy.hasValidAudioTrack(extractor)
                        } finally {
                            extractor.release()
                        }
                    } catch (exception: Exception) {
                        exception.printStackTrace()
                        AppLogger.logException(exception)
                        // If the uri check also throws, the file counts as invalid.
                        try {
                            AudioRecordFileProxy.isValidAudioUri(audioUri)
                        } catch (uriException: Exception) {
                            uriException.printStackTrace()
                            AppLogger.logException(uriException)
                            false
                        }
                    }
                    if (!valid) {
                        AppLogger.logError("WysLocalManagerPlugin", "checkRecordFileValid false!")
                        return@save 201
                    }
                    // The destination keeps the source file name, so two sources with the same
                    // name target the same path.
                    val savePath = "${AudioRecordFileProxy.audioDirPath}/$name"
                    val model = AudioFileModel()
                    model.userId = AudioRecordFileProxy.userId ?: ""
                    model.createTime = System.currentTimeMillis()
                    model.dbTime = System.currentTimeMillis()
                    // Removes every occurrence of .wav in the name, e.g. a.wav gives a.
                    model.audioName = name.replace(".wav", "")
                    model.audioFilePath = savePath
                    // The copy reads from the uri's content stream, not from the resolved file.
                    // Only when the copy reports success is the duration read from the saved copy
                    // and the model inserted, giving 200.
                    if (ImageFileUtils.copyStreamToPath(context.contentResolver.openInputStream(audioUri), savePath)) {
                        AppLogger.logInfo("WysLocalManagerPlugin", "saveLocalRecordAudioFile success $model")
                        model.duration = AudioRecordFileProxy.getAudioDuration(savePath)
                        AudioRecordFileProxy.storage?.insert(model)
                        200
                    } else {
                        -1
                    }
                }
                // One success is enough to make the final reply 200, whatever the later uris
                // return.
                if (returnValue == 200) saveSuccess = true
            }
        }
        // The code is widened to Long before replying.
        callback.invoke(Result.success((if (saveSuccess) 200 else returnValue).toLong()))
    }

    /**
     * The local audio clips: record, save, list, delete, play and import (moved here from the
     * merged WysChannelHandler, which served them as its ids 5 to 13).
     */
    private fun onLocalAudioMessage(message: Any?, reply: BasicMessageChannel.Reply<Any?>) {
        // Only operations 5 to 13 reach this method. Every branch replies with Result.success
        // through a ReplyResultCallback and signals failures by codes inside the value.
        when (operation) {
            5 -> {
                val callback = ReplyResultCallback(reply, ChannelErrors::describeLocalManagerError)
                val audioId = RecordAudioSaver.instance.proxy.startRecordAudio()
                AppLogger.logInfo("WysLocalManagerPlugin", "startAudioRecord:$audioId")
                val resultMap = HashMap<String, Any>()
                // Ids above 100000 count as a started recording and report 200; smaller values are
                // passed through as the error code, e.g. 123456 reports 200 and 3 reports 3. The
                // raw id is returned in either case.
                resultMap["errorCode"] = if (audioId > 100000L) 200L else audioId
                resultMap["audioId"] = audioId
                callback.invoke(Result.success(resultMap))
            }
            6 -> {
                // The argument is compared with the current recording's createTime, so it must
                // equal that value to get the recording back.
                val audioIdArg = (message as List<Any?>)[0].let { if (it is Int) it.toLong() else it as Long }
                val callback = ReplyResultCallback(reply, ChannelErrors::describeLocalManagerError)
                var audio: AudioFileModel? = null
                // Without a user id the recorder is not stopped, and the reply is errorCode -1
                // with an empty data map.
                if (AudioRecordFileProxy.hasUserId) {
                    AudioRecordFileProxy.recorder.stopAudio()
                    audio = AudioRecordFileProxy.currentAudio
                    // A recording whose createTime differs from the argument is treated as
                    // missing, even though the recorder has already been stopped.
                    if (audio == null || audioIdArg != audio.createTime) audio = null
                }
                AppLogger.logInfo("WysLocalManagerPlugin", "stopAudioRecord:$audio")
                if (audio == null) {
                    val resultMap = HashMap<String, Any>()
                    resultMap["errorCode"] = -1
                    resultMap["data"] = HashMap<Any, Any>()
                    callback.invoke(Result.success(resultMap))
                    return
                }
                val resultMap = HashMap<String, Any?>()
                resultMap["errorCode"] = 200
                // The stopped recording is sent back as the map built by toAudioFileMap.
                resultMap["data"] = LocalAudioPlugin.toAudioFileMap(audio)
                callback.invoke(Result.success(resultMap))
            }
            7 -> {
                val audioArg = (message as List<Any?>)[0] as Map<String?, Any?>
                val callback = ReplyResultCallback(reply, ChannelErrors::describeLocalManagerError)
                val audio = LocalAudioPlugin.toAudioFileModel(audioArg)
                AppLogger.logInfo("WysLocalManagerPlugin", "saveAudio:$audio")
                // Runs the save call on the model converted from the map; its result code goes
                // back as a Long.
                val retValue = RecordAudioSaver.instance.saveRecordAudio(audio)
                AppLogger.logInfo("WysLocalManagerPlugin",
                    "saveAudio:$audio , code:$retValue")
                callback.invoke(Result.success(retValue.toLong()))
            }
            8 -> {
                val audioArg = (message as List<Any?>)[0] as Map<String?, Any?>
                val callback = ReplyResultCallback(reply, ChannelErrors::describeLocalManagerError)
                val audio = LocalAudioPlugin.toAudioFileModel(audioArg)
                AppLogger.logInfo("WysLocalManagerPlugin", "updateAudio:$audio")
                // Makes the same call as operation 7; only the log text differs.
                val retValue = RecordAudioSaver.instance.saveRecordAudio(audio)
                AppLogger.logInfo("WysLocalManagerPlugin",
                    "updateAudio:$audio , code:$retValue")
                callback.invoke(Result.success(retValue.toLong()))
            }
            9 -> {
                val callback = ReplyResultCallback(reply, ChannelErrors::describeLocalManagerError)
                // No user id or no storage gives an empty list under errorCode 200 rather than an
                // error.
                val audios: List<AudioFileModel> = if (!AudioRecordFileProxy.hasUserId) {
                    emptyList()
                } else {
                    val storage = AudioRecordFileProxy.storage
                    if (storage != null) {
                        val userId = AudioRecordFileProxy.userId ?: ""
                        val dao = storage.database?.audioFileDao()
                        val records: List<AudioFileModel> = if (dao != null) {
                            // The single placeholder is bound to the current user id, or to an
                            // empty string when that is null, and rows come back ordered by dbTime
                            // ascending.
                            val query = RoomSQLiteQuery.acquire(
                                "SELECT * FROM AudioFileModel WHERE userId = ? ORDER BY dbTime asc", 1)
                            query.bindString(1, userId)
                            val database = dao.__db
                            // Room throws here if called inside a suspending transaction, since
                            // this query blocks the calling thread.
                            database.assertNotSuspendingTransaction()
                            // The cursor is read without cancellation support. The finally below
                            // closes it and releases the pooled query even when a column lookup
                            // throws.
                            val cursor = queryDatabase(database, query, false, null)
                            try {
                                val idIndex = getColumnIndexOrThrow(cursor, "id")
                                val userIdIndex = getColumnIndexOrThrow(cursor, "userId")
                                val audioNameIndex = getColumnIndexOrThrow(cursor, "audioName")
                                val durationIndex = getColumnIndexOrThrow(cursor, "duration")
                                val audioFilePathIndex = getColumnIndexOrThrow(cursor, "audioFilePath")
                                val createTimeIndex = getColumnIndexOrThrow(cursor, "createTime")
                                val dbTimeIndex = getColumnIndexOrThrow(cursor, "dbTime")
                                val encodeFormatIndex = getColumnIndexOrThrow(cursor, "encodeFormat")
                                val list = ArrayList<AudioFileModel>(cursor.count)
                                while (cursor.moveToNext()) {
                                    val model = AudioFileModel()
                                    model.id = cursor.getLong(idIndex)
                                    // Text columns are null-checked before being read; numeric
                                    // columns are read directly.
                                    model.userId = if (cursor.isNull(userIdIndex)) null else cursor.getString(userIdIndex)
                                    model.audioName = if (cursor.isNull(audioNameIndex)) null
                                    else cursor.getString(audioNameIndex)
                                    model.duration = cursor.getInt(durationIndex)
                                    model.audioFilePath = if (cursor.isNull(audioFilePathIndex)) null
                                    else cursor.getString(audioFilePathIndex)
                                    model.createTime = cursor.getLong(createTimeIndex)
                                    model.dbTime = cursor.getLong(dbTimeIndex)
                                    model.encodeFormat = cursor.getInt(encodeFormatIndex)
                                    list.add(model)
                                }
                                list
                            } finally {
                                cursor.close()
                                query.release()
                            }
                        } else {
                            emptyList()
                        }
                        // Records without a dbTime get the current time and are updated in the database
                        for (model in records) {
                            // Each backfilled record is written in its own transaction through the
                            // generated update adapter.
                            if (model.dbTime == 0L) {
                                model.dbTime = System.currentTimeMillis()
                                val updateDao = AudioRecordFileProxy.storage?.database?.audioFileDao()
                                if (updateDao != null) {
                                    val database = updateDao.__db
                                    database.assertNotSuspendingTransaction()
                                    database.beginTransaction()
                                    try {
                                        updateDao.__updateAdapterOfAudioFileModel.handle(model)
                                        database.setTransactionSuccessful()
                                    } finally {
                                        database.endTransaction()
                                    }
                                }
                            }
                        }
                        // Sorting again is needed because backfilled records now hold the newest
                        // time: dbTimes 0, 5, 9 from the query become now, 5, 9 and sort to 5, 9,
                        // now.
                        records.sortedBy { it.dbTime }
                    } else {
                        emptyList()
                    }
                }
                val audioMaps = ArrayList<Any?>(audios.size)
                for (audio in audios) {
                    audioMaps.add(LocalAudioPlugin.toAudioFileMap(audio))
                }
                AppLogger.logInfo("WysLocalManagerPlugin",
                    "getLocalAudioList:" + audioMaps.size)
                val resultMap = HashMap<String, Any>()
                resultMap["errorCode"] = 200
                resultMap["data"] = audioMaps
                callback.invoke(Result.success(resultMap))
            }
            10 -> {
                val createTimeArg = (message as List<Any?>)[0].let { if (it is Int) it.toLong() else it as Long }
                val callback = ReplyResultCallback(reply, ChannelErrors::describeLocalManagerError)
                var errorCode = 200
                // Code 2 marks a missing user id. Otherwise the reply is 200 whether or not a
                // record with this createTime existed.
                if (!AudioRecordFileProxy.hasUserId) errorCode = 2
                else {
                    // The file on disk is deleted first; then the row is looked up again and
                    // removed in a transaction. A record without a path passes an empty string to
                    // deleteFileAtPath.
                    val audioFileModel = AudioRecordFileProxy.storage?.queryByCreateTime(createTimeArg)
                    if (audioFileModel != null) ImageFileUtils.deleteFileAtPath(audioFileModel.audioFilePath ?: "")
                    val storage = AudioRecordFileProxy.storage
                    if (storage != null) {
                        val audio = storage.queryByCreateTime(createTimeArg)
                        if (audio != null) {
                            val dao = storage.database?.audioFileDao()
                            if (dao != null) {
                                val database = dao.__db
                                database.assertNotSuspendingTransaction()
                                database.beginTransaction()
                                try {
                                    dao.__deletionAdapterOfAudioFileModel.handle(audio)
                                    database.setTransactionSuccessful()
                                } finally {
                                    database.endTransaction()
                                }
                            }
                        }
                    }
                }
                callback.invoke(Result.success(errorCode.toLong()))
            }
            11 -> {
                val createTimeArg = (message as List<Any?>)[0].let { if (it is Int) it.toLong() else it as Long }
                val callback = ReplyResultCallback(reply, ChannelErrors::describeLocalManagerError)
                val proxy = RecordAudioSaver.instance.proxy
                var errorCode = 200
                // Reply codes are 2 without a user id, 4097 when no record has this createTime,
                // and 200 otherwise, including when playback fails inside runCatching.
                if (!AudioRecordFileProxy.hasUserId) errorCode = 2
                else {
                    val audio = AudioRecordFileProxy.storage?.queryByCreateTime(createTimeArg)
                    if (audio != null) {
                        // Each play request creates its own MediaPlayer. It is registered with
                        // setAudioPlayer only after start succeeds, so a failed player is released
                        // here and never stored.
                        val player = MediaPlayer()
                        runCatching {
                            // The completion listener is given the recorder proxy and this
                            // createTime.
                            player.setOnCompletionListener(PlaybackCompletionListener(proxy,
                                createTimeArg))
                            AudioRecordFileProxy.prepareAudio(player, audio.audioFilePath ?: "")
                            player.start()
                            AudioRecordFileProxy.setAudioPlayer(player)
                        }.onFailure { exception ->
                            AppLogger.logError("WysLocalManagerPlugin",
                                "playRecordAudio error:$exception audioPlayer:$player")
                            // stop can throw IllegalStateException when the player was never
                            // prepared, so it is wrapped and release still runs.
                            runCatching { player.stop() }
                            player.release()
                        }
                    } else errorCode = 4097
                }
                callback.invoke(Result.success(errorCode.toLong()))
            }
            12 -> {
                val createTimeArg = (message as List<Any?>)[0].let { if (it is Int) it.toLong() else it as Long }
                val callback = ReplyResultCallback(reply, ChannelErrors::describeLocalManagerError)
                var errorCode = 200
                if (!AudioRecordFileProxy.hasUserId) errorCode = 2
                else {
                    AppLogger.logError("WysLocalManagerPlugin",
                        "stopPlayRecordAudio :$createTimeArg")
                    // stop is wrapped because it throws in some player states. release follows,
                    // and the reference is cleared so that later calls do not reuse a released
                    // player.
                    runCatching { AudioRecordFileProxy.audioPlayer?.stop() }
                    AudioRecordFileProxy.audioPlayer?.release()
                    AudioRecordFileProxy.setAudioPlayer(null)
                }
                callback.invoke(Result.success(errorCode.toLong()))
            }
            // Operation 13 passes the unchanged message to saveRecordAudioFiles.
            13 -> saveRecordAudioFiles(message, reply)
        }
    }
}
