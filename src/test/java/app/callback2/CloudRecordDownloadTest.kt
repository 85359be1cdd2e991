package app.callback2

import appcontext.AppContextHolder
import cloudserver.CloudServer
import cloudserver.guestLogin
import com.beldevo.cloudnetsdk.FenveNiaSDK
import com.sdk.deviceaccessoperator.deviceCloud.core.data.bean.getRecDevTime
import com.sdk.deviceaccessoperator.download.bean.DownloadInfo
import com.sdk.deviceaccessoperator.download.db.FileManagerDatabase
import com.sdk.deviceaccessoperator.download.engin.common.CloudDownloadEngine
import com.sdk.deviceaccessoperator.download.engin.common.DevDownloadEngine
import com.sdk.deviceaccessoperator.download.intf.DownLoadType
import com.sdk.deviceaccessoperator.operator.impl.DownloadOperatorImpl
import java.io.File
import java.nio.ByteBuffer
import java.nio.ByteOrder
import java.util.concurrent.CompletableFuture
import java.util.concurrent.TimeUnit
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

/** A cloud-storage recording of the cloud stand-in downloaded through the download manager into an MP4 file. */
@RunWith(RobolectricTestRunner::class)
class CloudRecordDownloadTest {

    @Test
    fun cloudRecordIsSavedAsMp4AndMarkedFinished() {
        val server = CloudServer.start(0)
        val sdk = guestLogin(server, "downloader")
        try {
            json(sdk, "/device/bind", "{\"sn\":\"SN009\",\"devName\":\"Yard\"}")
            val start = getRecDevTime("2024-05-01", "10:00:00")
            val epochMs = (start.timeSecond - java.time.ZonedDateTime.now().offset.totalSeconds) * 1000
            val slice = File.createTempFile("slice", ".bin").apply {
                writeBytes((0 until 5).fold(ByteArray(0)) { all, i ->
                    val f = cameraFrame(i, epochMs + i * 1000L)
                    all + ByteBuffer.allocate(4).putInt(f.size).array() + f
                })
            }
            val uploaded = CompletableFuture<String>()
            sdk.requestUploadFile("/device/cloud-storage/upload",
                "{\"sn\":\"SN009\",\"chlIndex\":0,\"date\":\"2024-05-01\",\"startRecDevTime\":\"100000\",\"endRecDevTime\":\"100004\",\"startRecUtcTime\":\"${epochMs / 1000}\",\"recLen\":\"4\"}",
                slice.path, object : FenveNiaSDK.FenveNiaJsonReqCallBack {
                    override fun onSuccess(body: String, name: String?, code: Int) { uploaded.complete(body) }
                    override fun onFailed(code: Int, msg: String?) { uploaded.complete("failed $code") }
                })
            uploaded.get(10, TimeUnit.SECONDS)

            val app = RuntimeEnvironment.getApplication()
            AppContextHolder.context = app
            DownloadManager.downloadBuild = DownloadBuild(app, "cloud-user", listOf(DevDownloadEngine, CloudDownloadEngine))
            DownloadManager.downloadObservers.add(DownloadOperatorImpl)
            val t0 = start.timeSecond.toInt()
            DownloadManager.instance.addDownloadTask(DownloadInfo(devId = "SN009", chlName = "ch1", deviceTimeFormat = 1,
                recordStartTime = t0, recordEndTime = t0 + 4, downloadType = DownLoadType.CLOUD_STORAGE_PLAYBACK_DOWNLOAD.ordinal,
                extension = "{\"videoClipList\":[{\"startTime\":36000,\"endTime\":36004,\"eventType\":0,\"clipColor\":0}]}"))

            val dao = FileManagerDatabase.getDatabase(app).downloadDao()
            val deadline = System.currentTimeMillis() + 20_000
            while (dao.getDownloadHistoryByUserId("cloud-user").single().downloadStatus !in listOf(2, 4) && System.currentTimeMillis() < deadline) {
                Thread.sleep(50)
            }
            DownloadManager.isRunning = false
            val stored = dao.getDownloadHistoryByUserId("cloud-user").single()
            // The stream ends after the last slice (601), which finishes the file with what came.
            assertEquals(4, stored.downloadStatus)
            assertTrue(File(DownloadManager.getMediaDir(), stored.downloadUUID + "_1.mp4").length() > 0)
        } finally {
            sdk.clearLoginInfo()
            server.stop()
        }
    }

    private fun json(sdk: FenveNiaSDK, path: String, body: String) {
        val reply = CompletableFuture<String>()
        sdk.jsonRequestUrl(path, body, object : FenveNiaSDK.FenveNiaJsonReqCallBack {
            override fun onSuccess(body: String, name: String?, code: Int) { reply.complete(body) }
            override fun onFailed(code: Int, msg: String?) { reply.complete("") }
        })
        reply.get(10, TimeUnit.SECONDS)
    }
}

/** One H.264 frame as the camera uploads it: stream header, frame header, video extension, NAL unit. */
fun cameraFrame(index: Int, epochMs: Long): ByteArray {
    val key = index == 0
    val nal = byteArrayOf(0, 0, 0, 1, if (key) 0x65 else 0x41, 0x88.toByte(), index.toByte(), 0)
    val fileTime = (epochMs + 11644473600000L) * 10000
    val out = ByteBuffer.allocate(44 + 24 + 12 + nal.size).order(ByteOrder.LITTLE_ENDIAN)
    out.putInt(0).putShort(0).put(1).put(if (key) 1 else 0).put(ByteArray(16))
        .putInt(24 + 12 + nal.size).putLong(fileTime).putInt(index).putInt(1)
    out.put(0).put(12).put(if (key) 0x80.toByte() else 0).put(0).putInt(nal.size).putLong(fileTime).putLong(fileTime)
    out.put(1).put(0).putShort(0).put("H264".toByteArray()).putShort(1280).putShort(720)
    return out.put(nal).array()
}
