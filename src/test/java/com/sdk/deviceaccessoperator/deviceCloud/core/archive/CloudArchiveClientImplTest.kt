/*
 * Checks CloudArchiveClientImpl against a CloudServer on a free port, with a guest login. Two
 * slices of task T1 are uploaded first, and then the client is given a task id and a device-time
 * range and dispatched. Its callback gets a code, the slice list as a JSON string, and an
 * out-params object. One test reads the list and the other reads the first and last slices. Each
 * test stops the server and clears the login in finally, because both live in shared objects.
 */
package com.sdk.deviceaccessoperator.deviceCloud.core.archive

import callbacks.AddDeviceIpCallback
import cloudserver.CloudServer
import cloudserver.guestLogin
import com.beldevo.cloudnetsdk.FenveNiaSDK
import com.sdk.common.datadefine.device.time.DeviceTimeFormat
import org.json.JSONArray
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import time.DeviceTime
import time.DeviceTimeRange
import java.io.File
import java.util.concurrent.CompletableFuture
import java.util.concurrent.TimeUnit

/** The slices of an archive task in a time range, from the cloud-disk list of the cloud. */
@RunWith(RobolectricTestRunner::class)
class CloudArchiveClientImplTest {

    @Test
    fun listsTheSlicesOfATaskInTheRange() {
        // Port 0 lets the system pick a free port.
        val server = CloudServer.start(0)
        val sdk = FenveNiaSDK.getInstance()
        try {
            guestLogin(server, "archivist")
            uploadSlices(sdk)

            val client = CloudArchiveClientImpl()
            // device times go out as they are
            client.updateParams(CloudArchiveExInParams(taskId = "T1",
                timeRange = DeviceTimeRange(DeviceTime(900, DeviceTimeFormat.DEV), DeviceTime(2000, DeviceTimeFormat.DEV))))
            // The range 900-2000 holds the slice 1000-1300 only, and 5000-5300 lies past its end,
            // so the list has one entry.
            val result = CompletableFuture<Pair<Any?, Any?>>()
            client.dispatchClientTask(AddDeviceIpCallback { code, json, _ -> result.complete(code to json) })
            val (code, json) = result.get(10, TimeUnit.SECONDS)
            assertEquals(200, code)
            val slices = JSONArray(json as String)
            assertEquals(1, slices.length())
            assertEquals("f1000", slices.getJSONObject(0).getString("indexFileName"))
            // endTime comes back as uploaded: the start plus 300.
            assertEquals(1300L, slices.getJSONObject(0).getLong("endTime"))
        } finally {
            sdk.clearLoginInfo()
            server.stop()
        }
    }

    @Test
    fun theFirstAndTheLastSliceBoundTheList() {
        val server = CloudServer.start(0)
        val sdk = FenveNiaSDK.getInstance()
        try {
            guestLogin(server, "archivist")
            uploadSlices(sdk)

            val client = CloudArchiveClientImpl()
            // The range 900-6000 covers both slices, so the first is f1000 and the last is f5000.
            client.updateParams(CloudArchiveExInParams(taskId = "T1",
                timeRange = DeviceTimeRange(DeviceTime(900, DeviceTimeFormat.DEV), DeviceTime(6000, DeviceTimeFormat.DEV))))
            val result = CompletableFuture<CloudArchiveExOutParams>()
            client.dispatchClientTask(AddDeviceIpCallback { _, _, out -> result.complete(out as CloudArchiveExOutParams) })
            val out = result.get(10, TimeUnit.SECONDS)
            assertEquals("f1000" to "f5000", out.firstVideo?.indexFileName to out.lastVideo?.indexFileName)
        } finally {
            sdk.clearLoginInfo()
            server.stop()
        }
    }

    /** Two slices of task T1 uploaded, 1000-1300 (f1000) and 5000-5300 (f5000). */
    private fun uploadSlices(sdk: FenveNiaSDK) {
        // Each slice spans start to start+300, giving 1000-1300 and 5000-5300; the uploads run one
        // after the other, each awaited for up to 10 s.
        for (start in listOf(1000L, 5000L)) {
            val uploaded = CompletableFuture<String>()
            // The slice times go in the JSON body as strings, and the uploaded file is an empty
            // temp file.
            sdk.requestUploadFile("/device/cloud-storage/upload",
                "{\"taskId\":\"T1\",\"indexFileName\":\"f$start\",\"indexFileSeq\":\"1\",\"startTime\":\"$start\",\"endTime\":\"${start + 300}\"}",
                File.createTempFile("slice", ".bin").path, object : FenveNiaSDK.FenveNiaJsonReqCallBack {
                    override fun onSuccess(body: String, name: String?, code: Int) { uploaded.complete(body) }
                    // A failure still completes the future, with its code, so the wait ends at
                    // once.
                    override fun onFailed(code: Int, msg: String?) { uploaded.complete("failed $code") }
                })
            uploaded.get(10, TimeUnit.SECONDS)
        }
    }
}
