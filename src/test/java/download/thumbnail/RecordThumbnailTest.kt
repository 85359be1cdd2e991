/*
 * Exercises the album plugin's requestCoverImage against a local cloud server for three source
 * types: a cloud-storage event, a cloud archive task and a video URL. The test uploads one
 * length-prefixed camera frame twice, once as a cloud-storage record and once as an archive
 * record. It binds the device and lists the day's events through the player plugin to learn the
 * event id, then asks for each cover. Every reply must be a 200 whose image file is non-empty and
 * sits in the folder named for its source.
 */
package download.thumbnail

import app.download.cameraFrame
import android.graphics.Bitmap
import appcontext.AppContextHolder
import cloudserver.CloudServer
import cloudserver.guestLogin
import com.beldevo.cloudnetsdk.FenveNiaSDK
import io.flutter.plugin.common.MessageCodec
import io.flutter.plugins.DartSide
import java.io.File
import java.nio.ByteBuffer
import java.util.concurrent.CompletableFuture
import java.util.concurrent.TimeUnit
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.shadows.ShadowMediaMetadataRetriever
import org.robolectric.shadows.util.DataSource
import unnamed.AlbumInterfaceCodec
import unnamed.PlayerInterface

/**
 * Dart asks the album plugin for the covers of a cloud-storage record and of a cloud archive record, and of a
 * video at a URL: the thumbnail engines fetch the first frame of each record from the cloud stand-in and answer
 * its decoded picture, and the video's frame as the phone's media retriever gives it.
 */
@RunWith(RobolectricTestRunner::class)
class RecordThumbnailTest {

    @Test
    fun cloudStorageAndArchiveCoversAreDecodedFromTheirFirstFrame() {
        val server = CloudServer.start(0)
        val sdk = guestLogin(server, "covers")
        try {
            // Sets the shared context holder before any plugin call.
            AppContextHolder.context = RuntimeEnvironment.getApplication()
            val slice = File.createTempFile("slice", ".bin").apply {
                val f = cameraFrame(0, 1714557600000L)
                // The slice is the frame's size as a four-byte int, big-endian by ByteBuffer's
                // default, followed by the frame bytes.
                writeBytes(ByteBuffer.allocate(4).putInt(f.size).array() + f)
            }
            // Uploads the slice as a cloud-storage record for SN007 channel 0.
            upload(sdk, "{\"sn\":\"SN007\",\"chlIndex\":0,\"date\":\"2024-05-01\",\"startRecDevTime\":\"100000\",\"endRecDevTime\":\"100004\"}", slice)
            // The same slice again as archive task T7; its 1000 to 1300 lies inside the 900 to
            // 2000 window asked for below.
            upload(sdk, "{\"taskId\":\"T7\",\"indexFileSeq\":\"1\",\"startTime\":\"1000\",\"endTime\":\"1300\"}", slice)

            val engine = DartSide.engine()
            // the cloud record's event, as Dart lists the day's events of the bound device before it asks for their covers
            val bound = CompletableFuture<String>()
            // Both callbacks complete the future, so the wait only makes sure the bind finishes
            // before events are listed.
            sdk.jsonRequestUrl("/device/bind", "{\"sn\":\"SN007\",\"devName\":\"Yard\"}", object : FenveNiaSDK.FenveNiaJsonReqCallBack {
                override fun onSuccess(body: String, name: String?, code: Int) { bound.complete(body) }
                override fun onFailed(code: Int, msg: String?) { bound.complete("failed $code") }
            })
            bound.get(10, TimeUnit.SECONDS)
            val events = DartSide.send(engine, "dev.flutter.pigeon.wys_player.WysPlayerInterface.getCloudRecEvent",
                listOf("SN007", 0L, mapOf("year" to 2024L, "month" to 5L, "day" to 1L), mapOf<String, Any>()), PlayerInterface.getCodec())
            // single() requires exactly one event, the uploaded record, and its id ties the cover
            // request to it.
            val eventId = ((((events as List<*>)[0] as Map<*, *>)["list"] as List<*>).single() as Map<*, *>)["eventId"]
            @Suppress("UNCHECKED_CAST")
            val codec = AlbumInterfaceCodec.getCodec() as MessageCodec<Any>
            val channel = "dev.flutter.pigeon.wys_album.WysAlbumInterface.requestCoverImage"
            // The range runs four seconds from 1714557600, which is the frame's 1714557600000 ms
            // given in seconds.
            val range = mapOf("startTime" to mapOf("time" to 1714557600L, "timeFormat" to 0),
                "endTime" to mapOf("time" to 1714557604L, "timeFormat" to 0))
            // Each cover request is a source type, a request id, that source's map and null.
            val cloud = DartSide.send(engine, channel, listOf("cloudStorage", "cover-cloud",
                mapOf("storageId" to "s1", "deviceSn" to "SN007", "chlIndex" to 0, "event" to mapOf("eventId" to eventId, "timeRange" to range)), null), codec)
            val archive = DartSide.send(engine, channel, listOf("cloudArchive", "cover-archive",
                mapOf("taskId" to "T7", "startTime" to "900", "endTime" to "2000", "sn" to "SN007", "chlIndex" to 0), null), codec)

            // a video at a URL, whose frame the phone's media retriever gives
            val video = server.url() + "/storage/clip.mp4"
            val headers = hashMapOf("Authorization" to "t")
            // The shadow retriever gives this bitmap for time 0 only when both URL and headers
            // match, so the same headers map goes into the request.
            ShadowMediaMetadataRetriever.addFrame(DataSource.toDataSource(video, headers), 0,
                Bitmap.createBitmap(64, 36, Bitmap.Config.ARGB_8888))
            val media = DartSide.send(engine, channel, listOf("videoThumbnail", "cover-video",
                mapOf("resourceId" to "clip-1", "url" to video, "headers" to headers), null), codec)

            // Archive and video covers are both expected in CloudArchiveThumbnail; only the
            // cloud-storage cover goes to CloudThumbnail.
            for ((reply, folder) in listOf(cloud to "CloudThumbnail", archive to "CloudArchiveThumbnail", media to "CloudArchiveThumbnail")) {
                val result = (reply as List<*>)[0] as Map<*, *>
                assertEquals(200, result["errorCode"])
                val uri = (result["imageInfo"] as Map<*, *>)["uri"] as String
                assertEquals(folder, File(uri).parentFile!!.name)
                // A non-zero length shows that a picture was actually written.
                assertTrue(File(uri).length() > 0)
            }
        } finally {
            sdk.clearLoginInfo()
            server.stop()
        }
    }

    /**
     * Uploads one file with JSON params; failure also completes the future, so only a wait past
     * ten seconds fails here.
     */
    private fun upload(sdk: FenveNiaSDK, params: String, file: File) {
        val uploaded = CompletableFuture<String>()
        sdk.requestUploadFile("/device/cloud-storage/upload", params, file.path, object : FenveNiaSDK.FenveNiaJsonReqCallBack {
            override fun onSuccess(body: String, name: String?, code: Int) { uploaded.complete(body) }
            override fun onFailed(code: Int, msg: String?) { uploaded.complete("failed $code") }
        })
        uploaded.get(10, TimeUnit.SECONDS)
    }
}
