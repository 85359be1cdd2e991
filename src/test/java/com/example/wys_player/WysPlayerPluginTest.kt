package com.example.wys_player

import access.DeviceAccessFactory
import android.app.Activity
import appcontext.AppContextHolder
import com.sdk.deviceaccess.intf.DeviceConnectMode
import com.sdk.deviceaccess.manager.DeviceAccessManager
import connect.DeviceConnectInfoProvider
import connect.DeviceHandle
import connect.IpDomainConnectInfo
import connect.SnConnectInfo
import io.flutter.embedding.engine.FlutterEngine
import io.flutter.embedding.engine.dart.DartExecutor
import io.flutter.plugin.common.BinaryMessenger
import io.flutter.plugins.DartSide
import java.nio.ByteBuffer
import java.util.concurrent.LinkedBlockingQueue
import java.util.concurrent.TimeUnit
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.shadows.ShadowLooper
import com.sdk.playerctrl.ctrl.PlayerController
import unnamed.PlayerInterface
import unnamed.WysPlayerFlutterApi

/** Dart drives the registered player plugin against the recorder of the device stand-in (stubs/devices.xml). */
@RunWith(RobolectricTestRunner::class)
class WysPlayerPluginTest {
    private val toDart = LinkedBlockingQueue<Pair<String, List<*>>>()
    private lateinit var engine: FlutterEngine

    @Before
    fun setUp() {
        val app = RuntimeEnvironment.getApplication()
        AppContextHolder.context = app
        DeviceAccessFactory.manager = DeviceAccessManager()
        DeviceAccessFactory.manager.connectInfoProviders.add(object : DeviceConnectInfoProvider {
            override fun getDeviceConnectMode(deviceId: String) = DeviceConnectMode.IPDOMAIN
            override fun getTokenConnectInfo(deviceId: String): DeviceHandle? = null
            override fun getIpDomainConnectInfo(deviceId: String) = IpDomainConnectInfo("127.0.0.1", 6036, "admin", "123456")
            override fun getSnConnectInfo(deviceId: String): SnConnectInfo? = null
        })
        DartExecutor.setDartSide(object : BinaryMessenger {
            override fun send(channel: String, message: ByteBuffer?) = send(channel, message, null)
            override fun send(channel: String, message: ByteBuffer?, callback: BinaryMessenger.BinaryReply?) {
                if (channel.contains("wys_player") && message != null) {
                    toDart.add(channel.substringAfterLast('.') to WysPlayerFlutterApi.codec.decodeMessage(message) as List<*>)
                }
                callback?.reply(null)
            }
            override fun setMessageHandler(channel: String, handler: BinaryMessenger.BinaryMessageHandler?) {}
        })
        engine = DartSide.engine()
        engine.plugins.attachToActivity(Robolectric.buildActivity(Activity::class.java).setup().get())
    }

    @After
    fun tearDown() = DartExecutor.setDartSide(null)

    /** A Pigeon call to the player interface; the reply's value (its first element). */
    private fun call(method: String, vararg args: Any?): Any? {
        val reply = DartSide.send(engine, "dev.flutter.pigeon.wys_player.WysPlayerInterface.$method", listOf(*args), PlayerInterface.getCodec())
        assertTrue("$method answered $reply", reply is List<*> && reply.size == 1)
        return (reply as List<*>)[0]
    }

    /** The first message of that Flutter API method that matches, within 15 s. */
    private fun awaitToDart(method: String, match: (List<*>) -> Boolean = { true }): List<*> {
        val deadline = System.currentTimeMillis() + 15_000
        while (System.currentTimeMillis() < deadline) {
            ShadowLooper.idleMainLooper()
            val (name, args) = toDart.poll(100, TimeUnit.MILLISECONDS) ?: continue
            if (name == method && match(args)) return args
        }
        throw AssertionError("no $method reached Dart")
    }

    private fun livePlaying(streamType: Long = 0L): Long {
        val playerId = call("createPlayer", 0L) as Long
        assertEquals(0L, call("openLiveStream", playerId, "liveRec", 0L, streamType, 0L, false, false))
        awaitToDart("onPlayStatusChanged") { it[0] == playerId && it[2] == 3L }
        return playerId
    }

    private val players get() = PlayerController.instance

    private fun tile(index: Int) = players.playerDataMap[players.viewManager.getPlayerViewId(index)]!!

    @Test
    fun liveViewChangesResolutionPausesAndCloses() {
        val playerId = livePlaying()
        call("changeResolution", playerId, 0L, "1280x720")
        assertEquals(1280, players.taskMap[tile(0).taskId]!!.waitChangeLiveStreamInfo!!.videoWidth)
        assertEquals(0L, (call("pauseLiveStream", playerId, 0L) as Number).toLong())
        awaitToDart("onPlayStatusChanged") { it[0] == playerId && it[2] == 4L }
        assertEquals(0L, call("openLiveStream", playerId, "liveRec", 0L, 0L, 0L, false, false))
        awaitToDart("onPlayStatusChanged") { it[0] == playerId && it[2] == 3L }
        assertEquals(0L, call("closeLiveStream", playerId, 0L))
        awaitToDart("onPlayStatusChanged") { it[0] == playerId && it[2] == 0L }
    }

    /** The sub stream's frames say so in their stream header; the controller keeps those of its task's stream. */
    @Test
    fun theSubStreamLiveViewPlays() {
        val playerId = livePlaying(1L)
        assertEquals(0L, call("closeLiveStream", playerId, 0L))
    }

    @Test
    fun devicePlaybackPausesResumesAndChangesSpeed() {
        val playerId = call("createPlayer", 1L) as Long
        val now = System.currentTimeMillis() / 1000
        val range = mapOf("startTime" to mapOf("time" to now - 3600, "timeFormat" to 0L), "endTime" to mapOf("time" to now, "timeFormat" to 0L))
        assertEquals(0L, call("playback", playerId, 0L, "pbRec", 0L, 0L, 0L, range))
        awaitToDart("onPlayStatusChanged") { it[0] == playerId && it[2] == 3L }
        assertEquals(0L, call("pausePlayback", playerId, 0L))
        assertTrue(tile(0).isPaused)
        assertEquals(0L, call("resumePlayBack", playerId, 0L))
        assertTrue(!tile(0).isPaused)
        call("changeSpeed", playerId, 0L, now - 1800, 2.0)
        assertEquals(2f, tile(0).playbackSpeed)
        assertEquals(0L, call("closePlayback", playerId, 0L))
    }

    @Test
    fun audioOpensAndCloses() {
        val playerId = livePlaying()
        call("openAudio", playerId, 0L, false)
        assertTrue(tile(0).isAudioOpen)
        call("closeAudio", playerId, 0L, false)
        assertTrue(!tile(0).isAudioOpen)
    }

}
