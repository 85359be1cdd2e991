package com.sdk.covercacher

import access.DeviceAccessFactory
import appcontext.AppContextHolder
import com.sdk.covercacher.impl.CachePathUtil
import com.sdk.covercacher.impl.CoverCacherImpl
import com.sdk.deviceaccess.intf.DeviceConnectMode
import com.sdk.deviceaccess.manager.DeviceAccessManager
import connect.DeviceConnectInfoProvider
import connect.DeviceHandle
import connect.IpDomainConnectInfo
import connect.SnConnectInfo
import coverutil.CoverCacheHelper
import java.io.File
import java.util.concurrent.LinkedBlockingQueue
import java.util.concurrent.TimeUnit
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

/** Channel covers fetched from the recorder of the device stand-in and kept in the disk cache. */
@RunWith(RobolectricTestRunner::class)
class CoverCacherTest {
    private val results = LinkedBlockingQueue<Any?>()

    @Before
    fun setUp() {
        val app = RuntimeEnvironment.getApplication()
        AppContextHolder.context = app
        DeviceAccessFactory.manager = DeviceAccessManager()
        CachePathUtil.cacheDir = app.getExternalFilesDir("Caches")!!.absolutePath
        DeviceAccessFactory.manager.connectInfoProviders.add(object : DeviceConnectInfoProvider {
            override fun getDeviceConnectMode(deviceId: String) = DeviceConnectMode.IPDOMAIN
            override fun getTokenConnectInfo(deviceId: String): DeviceHandle? = null
            override fun getIpDomainConnectInfo(deviceId: String) =
                IpDomainConnectInfo("127.0.0.1", 6036, "admin", if (deviceId == "coverBad") "wrong" else "123456")
            override fun getSnConnectInfo(deviceId: String): SnConnectInfo? = null
        })
    }

    private fun fetch(devId: String, force: Boolean): String {
        CoverCacherImpl.instance.coverFetch(devId, 1, force) { results.add(it) }
        return results.poll(15, TimeUnit.SECONDS) as String
    }

    @Test
    fun aSnapshotBecomesTheCachedCover() {
        val path = fetch("coverRec", false)
        val bytes = File(path).readBytes()
        assertEquals(0xFF, bytes[0].toInt() and 0xFF)
        assertEquals(0xD8, bytes[1].toInt() and 0xFF)
        // a fresh cover is served from the disk without asking the device
        val stamp = File(path).lastModified()
        assertEquals(path, fetch("coverRec", false))
        assertEquals(stamp, File(path).lastModified())
    }

    @Test
    fun aLoginGivesTheUserCoversOfItsOwn() {
        try {
            CoverCacheHelper.setUserId(CoverCacherImpl.instance, "userA")
            val coverOfA = fetch("coverRec", false)
            CoverCacheHelper.setUserId(CoverCacherImpl.instance, "userB")
            val coverOfB = fetch("coverRec", false)
            assertNotEquals(coverOfA, coverOfB)
            assertTrue(coverOfB.contains("/userB/") && File(coverOfB).isFile)
        } finally {
            CoverCacheHelper.setUserId(CoverCacherImpl.instance, "")
        }
    }

    @Test
    fun aFailedSnapshotHoldsTheChannelBackForThirtySeconds() {
        assertEquals("", fetch("coverBad", true))
        val start = System.currentTimeMillis()
        assertEquals("", fetch("coverBad", true))
        assertTrue(System.currentTimeMillis() - start < 1000)
    }
}
