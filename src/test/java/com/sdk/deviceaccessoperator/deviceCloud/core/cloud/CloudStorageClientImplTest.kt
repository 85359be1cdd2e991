/*
 * Runs the whole cloud recording path against a CloudServer with a guest login. The device is
 * bound, and one slice of two frames is uploaded for channel 0 on one day. CloudStorageClientImpl
 * then lists that day's sections, takes them back in its in-params, and is dispatched for the
 * slice list. The slice list JSON is handed to the player, whose observer pushes frames and error
 * codes into one queue. The test reads that queue in order: each frame, then a request for more
 * sections, then the end after an empty append. The slice request depends on the storage id and
 * sections that the section query returned, so the order of calls matters.
 */
package com.sdk.deviceaccessoperator.deviceCloud.core.cloud

import callbacks.AddDeviceIpCallback
import cloudserver.CloudServer
import cloudserver.guestLogin
import com.beldevo.cloudnetsdk.FenveNiaSDK
import com.beldevo.cloudstorage.CloudStorageSDK
import com.sdk.deviceaccessoperator.deviceCloud.core.data.bean.CloudSectionBean
import org.json.JSONArray
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import java.io.File
import java.nio.ByteBuffer
import java.util.concurrent.CompletableFuture
import java.util.concurrent.LinkedBlockingQueue
import java.util.concurrent.TimeUnit

/**
 * A channel's cloud recording of one day: its sections and slices from the cloud, then played
 * frame by frame through CloudStorageSDK until the slices run out.
 */
@RunWith(RobolectricTestRunner::class)
class CloudStorageClientImplTest {

    @Test
    fun listsAndPlaysARecording() {
        val server = CloudServer.start(0)
        val sdk = FenveNiaSDK.getInstance()
        try {
            guestLogin(server, "viewer")
            // Binds serial SN001 to the logged-in guest, the serial that the later queries name.
            json(sdk, "/device/bind", "{\"sn\":\"SN001\",\"devName\":\"Door\"}")

            // the device's upload: two frames of one slice
            val frames = listOf(byteArrayOf(1, 2, 3), byteArrayOf(4, 5))
            val file = File.createTempFile("slice", ".bin").apply {
                // Each frame is stored as a 4-byte big-endian length followed by its bytes: 00 00
                // 00 03 01 02 03 00 00 00 02 04 05, 13 bytes in all.
                writeBytes(frames.fold(ByteArray(0)) { all, f -> all + ByteBuffer.allocate(4).putInt(f.size).array() + f })
            }
            val uploaded = CompletableFuture<String>()
            // The upload's fields place the slice on channel 0, with a recording length of 300
            // seconds.
            sdk.requestUploadFile("/device/cloud-storage/upload",
                "{\"sn\":\"SN001\",\"chlIndex\":0,\"date\":\"2024-05-01\",\"startRecDevTime\":\"100000\",\"endRecDevTime\":\"100500\",\"startRecUtcTime\":\"1714557600\",\"recLen\":\"300\"}",
                file.path, object : FenveNiaSDK.FenveNiaJsonReqCallBack {
                    override fun onSuccess(body: String, name: String?, code: Int) { uploaded.complete(body) }
                    override fun onFailed(code: Int, msg: String?) { uploaded.complete("failed $code") }
                })
            uploaded.get(10, TimeUnit.SECONDS)

            val client = CloudStorageClientImpl()
            val sections = CompletableFuture<Pair<String?, List<CloudSectionBean>?>>()
            // The assertion runs on the callback's thread; if it fails, the future stays unset and
            // the get below times out.
            client.querySectionList("2024-05-01", CloudStorageExInParams(sn = "SN001", chlIndex = 0)) { code, storageId, list ->
                assertEquals(200, code)
                sections.complete(storageId to list)
            }
            val (storageId, sectionList) = sections.get(10, TimeUnit.SECONDS)
            assertEquals(1, sectionList!!.size)
            // The storage id and sections from the query are passed back as in-params for the
            // slice request below.
            client.updateInParams(CloudStorageExInParams(sn = "SN001", chlIndex = 0, date = "2024-05-01", storageId = storageId, sections = sectionList))

            val slices = CompletableFuture<String>()
            client.dispatchClientTask(object : AddDeviceIpCallback {
                override fun invoke(code: Any?, json: Any?, out: Any?): Any? {
                    assertEquals(200, code)
                    // complete returns a Boolean, which serves as the callback's return value.
                    return slices.complete(json as String)
                }
            })
            val sliceList = slices.get(10, TimeUnit.SECONDS)
            assertEquals(1, JSONArray(sliceList).length())

            val events = LinkedBlockingQueue<Any>()
            val player = CloudStorageSDK.getInstance()
            // Only OnTaskData and OnTaskErr report to the queue, so frames and error codes arrive
            // in a single order.
            val taskId = player.PlayCreate(sliceList, "", 7L, object : CloudStorageSDK.CloudStorageTaskObserverCallback {
                override fun OnRefreshDownloadUrl(taskId: Int, downloadUrl: String?) {}
                override fun OnRequestMoreSection(taskId: Int, downloadUrl: String?, actuallyPlayServerId: Int, playEnd: Boolean) {}
                override fun OnTaskData(taskId: Int, frameData: ByteArray, videoHeight: Int, timestamp: Long) { events.add(frameData) }
                override fun OnTaskErr(taskId: Int, errCode: Int, userParam: Long, errMsg: ByteArray?, errMsgLen: Int) { events.add(errCode) }
            })
            // Each poll waits up to 10 s and returns null on timeout, which then fails the
            // assertion.
            player.PlayStart(taskId, 0, true)
            assertArrayEquals(frames[0], events.poll(10, TimeUnit.SECONDS) as ByteArray)
            assertArrayEquals(frames[1], events.poll(10, TimeUnit.SECONDS) as ByteArray)
            // With both frames played and no slices left, the player asks for more.
            assertEquals(CloudStorageSDK.CloudStorageSDKErrorCode_RequestMoreSection, events.poll(10, TimeUnit.SECONDS))
            // After an empty list of slices is appended, the player reports the end of play.
            player.PlayAppend(taskId, "[]")
            assertEquals(CloudStorageSDK.CloudStorageSDKErrorCode_PlayEnd, events.poll(10, TimeUnit.SECONDS))
            // Destroys the task with the same user value that was given at creation.
            player.PlayDestroy(taskId, 7L)
        } finally {
            sdk.clearLoginInfo()
            server.stop()
        }
    }

    /**
     * Sends a JSON request and waits for it; a failure completes the future with an empty string,
     * so this helper never reports errors.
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
