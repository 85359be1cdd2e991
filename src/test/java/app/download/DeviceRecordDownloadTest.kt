package app.download

import access.DeviceAccessFactory
import appcontext.AppContextHolder
import com.sdk.deviceaccess.intf.DeviceConnectMode
import com.sdk.deviceaccess.manager.DeviceAccessManager
import com.sdk.deviceaccessoperator.download.bean.DownloadInfo
import com.sdk.deviceaccessoperator.download.db.FileManagerDatabase
import com.sdk.deviceaccessoperator.download.engin.common.DevDownloadEngine
import com.sdk.deviceaccessoperator.operator.impl.DownloadOperatorImpl
import connect.DeviceConnectInfoProvider
import connect.DeviceHandle
import connect.IpDomainConnectInfo
import connect.SnConnectInfo
import java.io.File
import java.util.concurrent.TimeUnit
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.launch
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.shadows.ShadowLooper

/** A device record downloaded through the download manager into an MP4 file (stubs/devices.xml's camera). */
@RunWith(RobolectricTestRunner::class)
class DeviceRecordDownloadTest {

    /**
     * Ends with single(), which throws unless exactly one history row exists for userId, so each
     * test passes a user id of its own.
     */
    private fun download(userId: String, password: String): DownloadInfo {
        val app = RuntimeEnvironment.getApplication()
        AppContextHolder.context = app
        DeviceAccessFactory.manager = DeviceAccessManager()
        // Only the password varies between tests; "admin" stays fixed, so the refused-login test
        // changes nothing else.
        val camera = IpDomainConnectInfo("127.0.0.1", 9008, "admin", password)
        // IPDOMAIN is returned for any device id, so the connection is built from camera; the
        // token and serial-number lookups return null.
        DeviceAccessFactory.manager.connectInfoProviders.add(object : DeviceConnectInfoProvider {
            override fun getDeviceConnectMode(deviceId: String) = DeviceConnectMode.IPDOMAIN
            override fun getTokenConnectInfo(deviceId: String): DeviceHandle? = null
            override fun getIpDomainConnectInfo(deviceId: String) = camera
            override fun getSnConnectInfo(deviceId: String): SnConnectInfo? = null
        })
        DownloadManager.downloadBuild = DownloadBuild(app, userId, listOf(DevDownloadEngine))
        DownloadManager.downloadObservers.add(DownloadOperatorImpl)
        // Whole seconds since the epoch: with now = 1000 the task asks for 940 to 970, a 30-second
        // record that ended 30 seconds ago.
        val now = (System.currentTimeMillis() / 1000).toInt()
        val info = DownloadInfo(devId = "camera-1", chlName = "ch1", deviceTimeFormat = 1, recordStartTime = now - 60, recordEndTime = now - 30)

        DownloadManager.instance.addDownloadTask(info)

        // The row is marked finished last, after the recorder has closed and the file was moved;
        // a failure is stored before the listeners hear of it.
        val dao = FileManagerDatabase.getDatabase(app).downloadDao()
        // Polls every 50 ms for at most 15 s until status is 2 (failed) or 4 (finished); past the
        // deadline the row is returned as it stands, and the test's status assertion fails.
        val deadline = System.currentTimeMillis() + 15_000
        while (dao.getDownloadHistoryByUserId(userId).single().downloadStatus !in listOf(2, 4) && System.currentTimeMillis() < deadline) {
            Thread.sleep(50)
        }
        DownloadManager.isRunning = false
        return dao.getDownloadHistoryByUserId(userId).single()
    }

    @Test
    fun deviceRecordIsSavedAsMp4AndMarkedFinished() {
        val stored = download("user-1", "123456")
        // Success means status 4 at progress 100, with a non-empty file named after the task's
        // UUID plus "_1.mp4" in the media directory.
        assertEquals(listOf(4, 100), listOf(stored.downloadStatus, stored.progress))
        assertTrue(File(DownloadManager.getMediaDir(), stored.downloadUUID + "_1.mp4").length() > 0)
    }

    @Test
    fun refusedLoginFailsTheDownloadWithTheDevicesCode() {
        val stored = download("user-2", "wrong")
        // 209: the device's answer to a wrong password.
        assertEquals(listOf(2, 0, 209), listOf(stored.downloadStatus, stored.progress, stored.errorCode))
        assertTrue(!File(DownloadManager.getMediaDir(), stored.downloadUUID + "_1.mp4").exists())
    }

    @Test
    fun aListUpdateLeavesTheFetchedListAndReportsTheFailedCountOfTheOneBefore() = runBlocking {
        val reports = mutableListOf<Int>()
        val callback = DownloadOperatorImpl.progressCallback
        // Keeps only each report's first argument; the old callback is put back before any
        // assertion, so a failure here does not leave the shared operator reporting into this
        // list.
        DownloadOperatorImpl.progressCallback = { before, _, _ -> reports += before }
        // the first empty list may be taken as the answer to a fetch that no list answered
        for (statuses in listOf(listOf(), listOf(), listOf(2, 0), listOf(2, 2, 0))) {
            DownloadOperatorImpl.updateDownloadList(ArrayList(statuses.map { DownloadInfo(downloadStatus = it) }))
        }
        DownloadOperatorImpl.progressCallback = callback
        // Third update [2,0] follows an empty list, so it reports 0 failed; fourth update [2,2,0]
        // follows [2,0], with one status 2, so it reports 1.
        assertEquals(listOf(0, 1), reports.takeLast(2))
        val fetched = DownloadOperatorImpl.allDownloadListFlow.first()
        // Empties the operator's list after reading, so later tests do not start with this test's
        // entries.
        DownloadOperatorImpl.updateDownloadList(arrayListOf())
        assertEquals(listOf(2, 2, 0), fetched.map { it.downloadStatus })
    }

    @Test
    fun aQueryTheManagerDoesNotAnswerGetsTheListAfter30Seconds() {
        val manager = DownloadOperatorImpl.taskManager
        val observers = DownloadManager.downloadObservers.toList()
        // Pointing the operator at the real manager with no observers leaves the query unanswered;
        // both fields are restored before the assertion.
        DownloadOperatorImpl.taskManager = DownloadManager.instance
        DownloadManager.downloadObservers.clear()
        var code: Int? = null
        // Dispatchers.Main posts to the main looper, which runs only when idled; idling 31 s of
        // looper time carries the query past its 30-second wait, and the callback then gets 200.
        CoroutineScope(Dispatchers.Main).launch { DownloadOperatorImpl.queryDownloadTasks(null, null) { _, c -> code = c } }
        ShadowLooper.idleMainLooper(31, TimeUnit.SECONDS)
        DownloadOperatorImpl.taskManager = manager
        DownloadManager.downloadObservers.addAll(observers)
        assertEquals(200, code)
    }
}
