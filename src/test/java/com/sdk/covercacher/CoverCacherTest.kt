package com.sdk.covercacher

import access.DeviceAccessFactory
import appcontext.AppContextHolder
import com.sdk.covercacher.impl.CachePathUtil
import com.sdk.covercacher.impl.CoverCacherImpl
import com.sdk.covercacher.impl.ThumbnailImpl
import com.sdk.covercacher.initializer.CoverCacherInitializer
import io.flutter.plugins.DartSide
import unnamed.DeviceManagerPluginInterface
import com.sdk.deviceaccess.intf.DeviceConnectMode
import com.sdk.deviceaccess.manager.DeviceAccessManager
import connect.DeviceConnectInfoProvider
import connect.DeviceHandle
import connect.IpDomainConnectInfo
import connect.SnConnectInfo
import coverutil.CoverCacheHelper
import java.io.File
import java.nio.ByteBuffer
import java.util.concurrent.atomic.AtomicReference
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.shadows.ShadowLooper

/**
 * Dart asks the registered device manager plugin for channel covers (snapshots of the recorder of the device
 * stand-in, kept in the disk cache) and for playback timeline thumbnails (a recorded key frame decoded to a JPEG).
 */
@RunWith(RobolectricTestRunner::class)
class CoverCacherTest {
    /**
     * Built lazily on first use, so all calls in one test instance share a single engine.
     */
    private val engine by lazy { DartSide.engine() }
    /**
     * Each Pigeon channel name is this prefix followed by the method name.
     */
    private val api = "dev.flutter.pigeon.wys_device_manager.WysDeviceManagerPluginInterface."

    /** A Pigeon call to the device manager plugin; the reply's value. */
    private fun call(method: String, vararg args: Any?): Any? =
        (DartSide.send(engine, api + method, listOf(*args), DeviceManagerPluginInterface.getCodec()) as List<*>)[0]

    @Before
    fun setUp() {
        val app = RuntimeEnvironment.getApplication()
        AppContextHolder.context = app
        // A new manager for each test drops the providers that earlier tests added.
        DeviceAccessFactory.manager = DeviceAccessManager()
        // Covers are written under the app's external Caches folder.
        CachePathUtil.cacheDir = app.getExternalFilesDir("Caches")!!.absolutePath
        // Every device id connects by IP and domain to the same address, and only "coverBad" gets
        // a wrong password, which makes its snapshot fail.
        DeviceAccessFactory.manager.connectInfoProviders.add(object : DeviceConnectInfoProvider {
            override fun getDeviceConnectMode(deviceId: String) = DeviceConnectMode.IPDOMAIN
            override fun getTokenConnectInfo(deviceId: String): DeviceHandle? = null
            override fun getIpDomainConnectInfo(deviceId: String) =
                IpDomainConnectInfo("127.0.0.1", 6036, "admin", if (deviceId == "coverBad") "wrong" else "123456")
            override fun getSnConnectInfo(deviceId: String): SnConnectInfo? = null
        })
    }

    /**
     * Asks for the cover of channel 1; the reply is the cover's file path, or an empty string when
     * none could be made.
     */
    private fun fetch(devId: String, force: Boolean) = call("coverFetch", devId, 1L, force) as String

    @Test
    fun aSnapshotBecomesTheCachedCover() {
        val path = fetch("coverRec", false)
        val bytes = File(path).readBytes()
        // 0xFF 0xD8 is the marker that opens every JPEG file, so the cover is a JPEG image.
        assertEquals(0xFF, bytes[0].toInt() and 0xFF)
        assertEquals(0xD8, bytes[1].toInt() and 0xFF)
        // a fresh cover is served from the disk without asking the device
        val stamp = File(path).lastModified()
        assertEquals(path, fetch("coverRec", false))
        // The modification time is unchanged, so the second fetch did not rewrite the file.
        assertEquals(stamp, File(path).lastModified())
    }

    @Test
    fun aLoginGivesTheUserCoversOfItsOwn() {
        try {
            // Covers are kept per user: user B's cover gets its own path inside a /userB/ folder.
            CoverCacheHelper.setUserId(CoverCacherImpl.instance, "userA")
            val coverOfA = fetch("coverRec", false)
            CoverCacheHelper.setUserId(CoverCacherImpl.instance, "userB")
            val coverOfB = fetch("coverRec", false)
            assertNotEquals(coverOfA, coverOfB)
            assertTrue(coverOfB.contains("/userB/") && File(coverOfB).isFile)
        } finally {
            // Resetting to an empty user id keeps the per-user folder from reaching other tests.
            CoverCacheHelper.setUserId(CoverCacherImpl.instance, "")
        }
    }

    /** The start task opens image.db; the service's workers ask the recorder for the key frame at that time. */
    @Test
    fun aRecordedFrameBecomesTheTimelineThumbnail() {
        CoverCacherInitializer().create(RuntimeEnvironment.getApplication())
        call("startThumbnailService")
        try {
            // A time thirty minutes back, in seconds.
            val time = (System.currentTimeMillis() / 1000 - 1800).toInt()
            val thumbnail = call("getThumbnail", "coverRec", 1L, 0L, false, false, mapOf("time" to time, "timeFormat" to 0)) as Map<*, *>
            assertEquals(200, thumbnail["errorCode"])
            // The first two bytes, read as one big-endian number, must be the JPEG start marker
            // 0xFFD8.
            assertEquals(0xFFD8, File(thumbnail["imagePath"] as String).readBytes().let { (it[0].toInt() and 0xFF shl 8) or (it[1].toInt() and 0xFF) })
            // the same time on another channel is a picture of its own
            val ofChannel2 = call("getThumbnail", "coverRec", 2L, 0L, false, false, mapOf("time" to time, "timeFormat" to 0)) as Map<*, *>
            // Different channels at the same time give different image paths.
            assertNotEquals(thumbnail["imagePath"], ofChannel2["imagePath"])
        } finally {
            call("stopThumbnailService")
        }
    }

    /** A thumbnail still queued when the service stops is asked for again after a restart. */
    @Test
    fun aThumbnailQueuedAtAStopIsFetchedAfterARestart() {
        CoverCacherInitializer().create(RuntimeEnvironment.getApplication())
        val args = arrayOf("coverRec", 1L, 0L, false, false, mapOf("time" to (System.currentTimeMillis() / 1000 - 3600).toInt(), "timeFormat" to 0))
        // no service runs yet: the request waits in the queue until the stop drops it
        engine.dartExecutor.handleMessageFromDart(api + "getThumbnail", DeviceManagerPluginInterface.getCodec().encodeMessage(listOf(*args))) {}
        call("stopThumbnailService")
        // After the restart, the same arguments are sent again and must yield a thumbnail.
        call("startThumbnailService")
        try {
            assertEquals(200, (call("getThumbnail", *args) as Map<*, *>)["errorCode"])
        } finally {
            call("stopThumbnailService")
        }
    }

    /** The same frame asked again, compressed, while the recorder is still sending it: the second gets 201, the first its thumbnail. */
    @Test
    fun aSecondRequestForAFrameInFlightIsTurnedAway() {
        CoverCacherInitializer().create(RuntimeEnvironment.getApplication())
        call("startThumbnailService")
        try {
            val params = mapOf("time" to (System.currentTimeMillis() / 1000 - 2400).toInt(), "timeFormat" to 0)
            // Filled by the reply callback, so the first request can stay in flight while the
            // second one is made.
            val first = AtomicReference<ByteBuffer>()
            engine.dartExecutor.handleMessageFromDart(api + "getThumbnail", DeviceManagerPluginInterface.getCodec().encodeMessage(listOf("coverRec", 1L, 0L, false, false, params)), first::set)
            // Sleeps in 2 ms steps while taskExecuteQueue is empty, for up to about a second,
            // until the first request shows in it.
            for (i in 0 until 500) if (ThumbnailImpl.instance.taskExecuteQueue.isEmpty()) Thread.sleep(2)
            // The fourth argument, true, makes this the compressed request; it meets the frame in
            // flight and gets 201.
            assertEquals(201, (call("getThumbnail", "coverRec", 1L, 0L, true, false, params) as Map<*, *>)["errorCode"])
            // The reply reaches the callback only when the main looper runs, so the looper is
            // idled every 10 ms, up to 1000 times.
            for (i in 0 until 1000) if (first.get() == null) { ShadowLooper.idleMainLooper(); Thread.sleep(10) }
            // The raw reply is decoded with the same codec, and its first element is the result
            // map.
            assertEquals(200, ((DeviceManagerPluginInterface.getCodec().decodeMessage(first.get()) as List<*>)[0] as Map<*, *>)["errorCode"])
        } finally {
            call("stopThumbnailService")
        }
    }

    /** Past ten frames in flight a request gets 201; the same frame asked again afterwards is fetched. */
    @Test
    fun aFrameTurnedAwayAtTheLimitIsFetchedWhenAskedAgain() {
        CoverCacherInitializer().create(RuntimeEnvironment.getApplication())
        call("startThumbnailService")
        try {
            // Fourteen times, one minute apart, starting two hours back, so more than ten frames
            // are requested at once.
            val times = (0 until 14).map { (System.currentTimeMillis() / 1000 - 7200 + it * 60).toInt() }
            val replies = times.map { time ->
                AtomicReference<ByteBuffer>().also {
                    engine.dartExecutor.handleMessageFromDart(api + "getThumbnail", DeviceManagerPluginInterface.getCodec().encodeMessage(listOf("coverRec", 1L, 0L, false, false, mapOf("time" to time, "timeFormat" to 0))), it::set)
                }
            }
            // Waits until every reply has arrived, idling the main looper between checks.
            for (i in 0 until 1000) if (replies.any { it.get() == null }) { ShadowLooper.idleMainLooper(); Thread.sleep(10) }
            val codes = replies.map { ((DeviceManagerPluginInterface.getCodec().decodeMessage(it.get()) as List<*>)[0] as Map<*, *>)["errorCode"] }
            assertTrue(codes.contains(201))
            // The time of the first request that was turned away is asked again, now that the
            // others are done, and gets a thumbnail.
            val again = call("getThumbnail", "coverRec", 1L, 0L, false, false, mapOf("time" to times[codes.indexOf(201)], "timeFormat" to 0)) as Map<*, *>
            assertEquals(200, again["errorCode"])
        } finally {
            call("stopThumbnailService")
        }
    }

    @Test
    fun aFailedSnapshotHoldsTheChannelBackForThirtySeconds() {
        // The wrong password makes the snapshot fail, so the reply is an empty path.
        assertEquals("", fetch("coverBad", true))
        val start = System.currentTimeMillis()
        assertEquals("", fetch("coverBad", true))
        // The second forced fetch returns within a second, which shows the held-back channel makes
        // no new attempt at the device.
        assertTrue(System.currentTimeMillis() - start < 1000)
    }
}
