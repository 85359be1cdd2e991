/*
 * Runs two downloads as Dart would start them. Each test logs a guest into a new cloud server and
 * puts a five-frame record there. It then sets up the album and download engine for a user and
 * replaces the Dart side with a BinaryMessenger that decodes what the plugin sends. The test calls
 * startDownloadTask through DartSide and polls for a final status while idling the main looper. It
 * then returns the resource id to savedToAlbum, which waits for the album's video file and tears
 * everything down in a fixed order.
 */
package app.download

import album.AlbumHolder
import appcontext.AppContextHolder
import com.beldevo.albumsdk.data.AlbumItem
import com.beldevo.albumsdk.db.AlbumDatabase
import com.beldevo.albumsdk.initializer.AlbumInitializer
import cloudserver.CloudServer
import cloudserver.guestLogin
import com.beldevo.cloudnetsdk.FenveNiaSDK
import com.sdk.deviceaccessoperator.deviceCloud.core.data.bean.getRecDevTime
import com.sdk.deviceaccessoperator.operator.impl.DownloadInitializer
import time.DeviceTime
import io.flutter.embedding.engine.dart.DartExecutor
import io.flutter.plugin.common.BinaryMessenger
import io.flutter.plugin.common.MessageCodec
import io.flutter.plugins.DartSide
import java.io.File
import java.nio.ByteBuffer
import java.nio.ByteOrder
import java.util.concurrent.CompletableFuture
import java.util.concurrent.CopyOnWriteArrayList
import java.util.concurrent.TimeUnit
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.shadows.ShadowLooper
import unnamed.DownloadFlutterApi
import unnamed.DownloadPluginInterface

/**
 * Dart starts the download of a cloud-storage recording of the cloud stand-in through the download plugin: the
 * download manager writes it into an MP4 file, and its progress and end reach Dart.
 */
@RunWith(RobolectricTestRunner::class)
class CloudRecordDownloadTest {

    @Test
    fun cloudRecordIsSavedAsMp4AndMarkedFinished() {
        // The block's last expression, resourceId as String, is the id that savedToAlbum looks up
        // in the album.
        savedToAlbum("downloader") { sdk ->
            json(sdk, "/device/bind", "{\"sn\":\"SN009\",\"devName\":\"Yard\"}")
            val start = uploadCloudRecord(sdk, "SN009")

            val app = RuntimeEnvironment.getApplication()
            AppContextHolder.context = app
            // what FenveNiaTask does at login
            AlbumInitializer().create(app)
            AlbumHolder.albumInterface.setUserId(app, "cloud-user")
            // The engine is initialized for the same user the album was set to.
            DownloadInitializer.initialize("cloud-user")
            val toDart = CopyOnWriteArrayList<Pair<String, Any?>>()
            // Every message the plugin sends to Dart is decoded with the download codec and stored
            // as a pair: the part of the channel name after its last dot, and the argument list.
            DartExecutor.setDartSide(object : BinaryMessenger {
                override fun send(channel: String, message: ByteBuffer?) = send(channel, message, null)
                override fun send(channel: String, message: ByteBuffer?, callback: BinaryMessenger.BinaryReply?) {
                    @Suppress("UNCHECKED_CAST")
                    toDart += channel.substringAfterLast('.') to (DownloadFlutterApi.codec.value as MessageCodec<Any?>).decodeMessage(message)
                    // An empty reply goes back at once, so the reply handler sent with the message
                    // is called.
                    callback?.reply(null)
                }
                // Handlers are not kept, because Dart's calls into the plugin go through
                // DartSide.send instead.
                override fun setMessageHandler(channel: String, handler: BinaryMessenger.BinaryMessageHandler?) {}
            })
            val engine = DartSide.engine()
            val api = "dev.flutter.pigeon.wys_cloud_storage_download.WysDownloadPluginInterface."
            // Every time range below is built from the record's start second.
            val t0 = start.timeSecond
            // A task for SN009 channel 0: a 4 s device range from t, timeFormat 1, and one 4 s
            // clip starting at clip.
            fun task(t: Long, clip: Int) = mapOf("devId" to "SN009", "chlName" to "ch1", "chIndex" to 0, "downloadType" to 2,
                "deviceTimeRange" to mapOf("startTime" to mapOf("time" to t, "timeFormat" to 1), "endTime" to mapOf("time" to t + 4, "timeFormat" to 1)),
                "downloadParams" to mapOf("storageId" to "", "videoClipList" to listOf(mapOf("startTime" to clip, "endTime" to clip + 4, "eventType" to 0, "clipColor" to 0))))
            // a day with no record first: the engine makes no task for it, so it fails and the next one starts
            val missing = ((DartSide.send(engine, api + "startDownloadTask", listOf(listOf(task(t0 + 86400, 36000))), DownloadPluginInterface.codec) as List<*>)[0] as List<*>).single()
            // The task for the uploaded record; its id is the one the last update and the album
            // must carry.
            val resourceId = ((DartSide.send(engine, api + "startDownloadTask", listOf(listOf(task(t0, 36000))), DownloadPluginInterface.codec) as List<*>)[0] as List<*>).single()

            val deadline = System.currentTimeMillis() + 20_000
            // Waits up to 20 s for any message whose first argument is a map with downloadStatus
            // 4; idling the main looper runs work posted to it.
            while (toDart.none { (it.second as List<*>?)?.firstOrNull().let { info -> info is Map<*, *> && info["downloadStatus"] == 4 } } && System.currentTimeMillis() < deadline) {
                ShadowLooper.idleMainLooper()
                Thread.sleep(50)
            }
            val updates = toDart.filter { it.first == "onUpdateDownloadInfo" }.map { (it.second as List<*>)[0] as Map<*, *> }
            // first finds the update for the day-after task and throws if none arrived.
            val failed = updates.first { (it["downloadInfo"] as Map<*, *>)["resourceId"] == missing }
            assertEquals(listOf(2, -1003), listOf(failed["downloadStatus"], failed["downloadErrorCode"]))
            // progress on the way, and at the stream's end (601) a finished, whole download
            assertTrue(updates.any { it["progress"] as Int in 1..99 })
            // The last update must belong to the record's task and show status 4 and progress 100.
            assertEquals(listOf(4, 100), updates.last().let { listOf(it["downloadStatus"], it["progress"]) })
            assertEquals(resourceId, (updates.last()["downloadInfo"] as Map<*, *>)["resourceId"])
            // Lists the tasks through Dart's getAllDownloadTasks call; both are expected, the
            // failed one first.
            val listed = (DartSide.send(engine, api + "getAllDownloadTasks", listOf("SN009", 0), DownloadPluginInterface.codec) as List<*>)[0] as Map<*, *>
            assertEquals(200, listed["errorCode"])
            assertEquals(listOf(missing, resourceId), (listed["data"] as List<*>).map { ((it as Map<*, *>)["downloadInfo"] as Map<*, *>)["resourceId"] })
            resourceId as String
        }
    }

    /** The archive (cloud-disk) record of a task, downloaded by Dart under its task id, ends whole in an MP4 file. */
    @Test
    fun archiveRecordIsSavedAsMp4AndMarkedFinished() {
        savedToAlbum("archiver") { sdk ->
            val t0 = 1714557600L
            // Five frames one second apart. Each frame is preceded by a 4-byte length that
            // ByteBuffer writes in its default big-endian order, while the frames themselves are
            // little-endian.
            val slice = File.createTempFile("archive", ".bin").apply {
                writeBytes((0 until 5).fold(ByteArray(0)) { all, i ->
                    val f = cameraFrame(i, (t0 + i) * 1000L)
                    all + ByteBuffer.allocate(4).putInt(f.size).array() + f
                })
            }
            val uploaded = CompletableFuture<String>()
            // Uploads the slice as archive task T9 covering t0 to t0 + 4.
            sdk.requestUploadFile("/device/cloud-storage/upload", "{\"taskId\":\"T9\",\"indexFileSeq\":\"1\",\"startTime\":\"$t0\",\"endTime\":\"${t0 + 4}\"}",
                slice.path, object : FenveNiaSDK.FenveNiaJsonReqCallBack {
                    override fun onSuccess(body: String, name: String?, code: Int) { uploaded.complete(body) }
                    override fun onFailed(code: Int, msg: String?) { uploaded.complete("failed $code") }
                })
            // onFailed also completes the future, so a failed upload does not stop the test here;
            // only a wait longer than 10 s throws.
            uploaded.get(10, TimeUnit.SECONDS)
            val app = RuntimeEnvironment.getApplication()
            AppContextHolder.context = app
            AlbumInitializer().create(app)
            AlbumHolder.albumInterface.setUserId(app, "archive-user")
            DownloadInitializer.initialize("archive-user")
            // Only the onUpdateDownloadInfo maps are kept; other events are answered and dropped.
            val updates = CopyOnWriteArrayList<Map<*, *>>()
            DartExecutor.setDartSide(object : BinaryMessenger {
                override fun send(channel: String, message: ByteBuffer?) = send(channel, message, null)
                override fun send(channel: String, message: ByteBuffer?, callback: BinaryMessenger.BinaryReply?) {
                    @Suppress("UNCHECKED_CAST")
                    val args = (DownloadFlutterApi.codec.value as MessageCodec<Any?>).decodeMessage(message) as List<*>
                    if (channel.endsWith("onUpdateDownloadInfo")) updates += args[0] as Map<*, *>
                    callback?.reply(null)
                }
                override fun setMessageHandler(channel: String, handler: BinaryMessenger.BinaryMessageHandler?) {}
            })
            // Dart names the download by the archive's task id, which the engine asks the cloud for
            val task = mapOf("resourceId" to "T9", "devId" to "SN010", "chlName" to "ch1", "chIndex" to 0, "downloadType" to 3,
                "deviceTimeRange" to mapOf("startTime" to mapOf("time" to t0, "timeFormat" to 0), "endTime" to mapOf("time" to t0 + 4, "timeFormat" to 0)),
                "downloadParams" to mapOf("taskId" to "T9"))
            // The reply is not read; progress is followed through the updates alone.
            DartSide.send(DartSide.engine(), "dev.flutter.pigeon.wys_cloud_storage_download.WysDownloadPluginInterface.startDownloadTask",
                listOf(listOf(task)), DownloadPluginInterface.codec)

            val deadline = System.currentTimeMillis() + 20_000
            // Stops waiting at a failed (2) or finished (4) update, so a failure ends the loop
            // early and fails the next assertion.
            while (updates.none { it["downloadStatus"] in listOf(2, 4) } && System.currentTimeMillis() < deadline) {
                ShadowLooper.idleMainLooper()
                Thread.sleep(50)
            }
            assertEquals(listOf(4, 100), updates.last().let { listOf(it["downloadStatus"], it["progress"]) })
            "T9"
        }
    }

    /**
     * Runs [download] (Dart's side of a download, which gives the record's resource id) for a guest of a new cloud
     * stand-in, then checks that the record is saved into the album as a video with its MP4; the download manager,
     * the album, the Dart side, the login and the server go after.
     */
    private fun savedToAlbum(user: String, download: (FenveNiaSDK) -> String) {
        // A new server per test, stopped in finally after the guest's login info is cleared.
        val server = CloudServer.start(0)
        val sdk = guestLogin(server, user)
        try {
            val resourceId = download(sdk)
            // saved stays null until the album has the item, and an item without videoInfo keeps
            // the loop going.
            var saved: AlbumItem? = null
            val deadline = System.currentTimeMillis() + 20_000
            while (saved?.videoInfo == null && System.currentTimeMillis() < deadline) {
                Thread.sleep(50)
                val item = CompletableFuture<Any?>()
                // Each lookup waits up to 5 s for the album's callback, whose answer may be null.
                AlbumHolder.albumInterface.getAlbumItemById(resourceId) { item.complete(it) }
                saved = item.get(5, TimeUnit.SECONDS) as AlbumItem?
            }
            // !! fails the test if no item with video info appeared within 20 s, and the file must
            // not be empty.
            assertTrue(File(saved!!.videoInfo!!.localPath).length() > 0)
            DownloadManager.isRunning = false
        } finally {
            // The Dart side, the album database instance and its name are reset so that a later
            // test sets up its own; the database is closed before its instance is dropped.
            DartExecutor.setDartSide(null)
            AlbumDatabase.instance?.close()
            AlbumDatabase.instance = null
            AlbumDatabase.databaseName = ""
            sdk.clearLoginInfo()
            server.stop()
        }
    }

    /**
     * Posts a JSON body and waits up to 10 s. The reply is ignored, and a failure also completes
     * the wait.
     */
    private fun json(sdk: FenveNiaSDK, path: String, body: String) {
        val reply = CompletableFuture<String>()
        sdk.jsonRequestUrl(path, body, object : FenveNiaSDK.FenveNiaJsonReqCallBack {
            override fun onSuccess(body: String, name: String?, code: Int) { reply.complete(body) }
            override fun onFailed(code: Int, msg: String?) { reply.complete("") }
        })
        reply.get(10, TimeUnit.SECONDS)
    }
}

/** A cloud-storage record of five frames on channel 0 of [sn], 2024-05-01 10:00:00-10:00:04, uploaded as the camera does; its start. */
fun uploadCloudRecord(sdk: FenveNiaSDK, sn: String): DeviceTime {
    val start = getRecDevTime("2024-05-01", "10:00:00")
    // Turns local wall-clock seconds into UTC milliseconds by subtracting the zone's current
    // offset; with an offset of 7200 s, a timeSecond of T gives (T − 7200) × 1000.
    val epochMs = (start.timeSecond - java.time.ZonedDateTime.now().offset.totalSeconds) * 1000
    // Framed like the archive slice: each frame is preceded by a big-endian 4-byte length, and the
    // frames are one second apart.
    val slice = File.createTempFile("slice", ".bin").apply {
        writeBytes((0 until 5).fold(ByteArray(0)) { all, i ->
            val f = cameraFrame(i, epochMs + i * 1000L)
            all + ByteBuffer.allocate(4).putInt(f.size).array() + f
        })
    }
    val uploaded = CompletableFuture<String>()
    // Device times 100000 to 100004 and recLen 4 match the five frames; startRecUtcTime is epochMs
    // in whole seconds.
    sdk.requestUploadFile("/device/cloud-storage/upload",
        "{\"sn\":\"$sn\",\"chlIndex\":0,\"date\":\"2024-05-01\",\"startRecDevTime\":\"100000\",\"endRecDevTime\":\"100004\",\"startRecUtcTime\":\"${epochMs / 1000}\",\"recLen\":\"4\"}",
        slice.path, object : FenveNiaSDK.FenveNiaJsonReqCallBack {
            override fun onSuccess(body: String, name: String?, code: Int) { uploaded.complete(body) }
            override fun onFailed(code: Int, msg: String?) { uploaded.complete("failed $code") }
        })
    uploaded.get(10, TimeUnit.SECONDS)
    // The caller builds its task ranges from this start.
    return start
}

/** One H.264 frame as the camera uploads it: stream header, frame header, video extension, NAL unit. */
fun cameraFrame(index: Int, epochMs: Long): ByteArray {
    // Only the first frame is a key frame.
    val key = index == 0
    // The start code 0,0,0,1 is followed by NAL header 0x65 (type 5, IDR slice) on the key frame
    // or 0x41 (type 1, non-IDR slice); the index byte makes each frame's payload differ.
    val nal = byteArrayOf(0, 0, 0, 1, if (key) 0x65 else 0x41, 0x88.toByte(), index.toByte(), 0)
    // Shifts the millisecond time by a fixed offset and multiplies by 10000, giving 100-nanosecond
    // units.
    val fileTime = (epochMs + 11644473600000L) * 10000
    // A 44-byte stream header, a 24-byte frame header, a 12-byte video extension and the 8-byte
    // NAL make 88 bytes, in little-endian order.
    val out = ByteBuffer.allocate(44 + 24 + 12 + nal.size).order(ByteOrder.LITTLE_ENDIAN)
    // Stream header: 4+2+1+1+16 = 24 bytes including the key flag. Then come the size of
    // everything after the header (24+12+8 = 44), the time, the index and 1, which add 20 bytes
    // for 44 in all.
    out.putInt(0).putShort(0).put(1).put(if (key) 1 else 0).put(ByteArray(16))
        .putInt(24 + 12 + nal.size).putLong(fileTime).putInt(index).putInt(1)
    // Frame header, 1+1+1+1+4+8+8 = 24 bytes: a key flag of 0x80 on key frames only, the NAL size
    // and the time twice.
    out.put(0).put(12).put(if (key) 0x80.toByte() else 0).put(0).putInt(nal.size).putLong(fileTime).putLong(fileTime)
    // Video extension, 1+1+2+4+2+2 = 12 bytes: the codec name H264, then 1280 by 720 as shorts.
    out.put(1).put(0).putShort(0).put("H264".toByteArray()).putShort(1280).putShort(720)
    return out.put(nal).array()
}
