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
import io.flutter.embedding.engine.plugins.FlutterPlugin
import io.flutter.embedding.engine.plugins.activity.ActivityPluginBinding
import io.flutter.plugin.common.BinaryMessenger
import io.flutter.plugin.common.PluginRegistry
import java.nio.ByteBuffer
import java.util.concurrent.LinkedBlockingQueue
import java.util.concurrent.TimeUnit
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.shadows.ShadowLooper
import unnamed.WysPlayerFlutterApi

/** A live stream of the recorder of the device stand-in, opened through the plugin's interface. */
@RunWith(RobolectricTestRunner::class)
class WysPlayerPluginTest {
    private val statuses = LinkedBlockingQueue<List<*>>()

    @Test
    fun anOpenedLiveStreamReportsPlayingToDart() = playsLive(0)

    /** The sub stream's frames say so in their stream header; the controller keeps those of its task's stream. */
    @Test
    fun anOpenedSubStreamReportsPlayingToDart() = playsLive(1)

    private fun playsLive(streamType: Long) {
        val app = RuntimeEnvironment.getApplication()
        AppContextHolder.context = app
        DeviceAccessFactory.manager = DeviceAccessManager()
        DeviceAccessFactory.manager.connectInfoProviders.add(object : DeviceConnectInfoProvider {
            override fun getDeviceConnectMode(deviceId: String) = DeviceConnectMode.IPDOMAIN
            override fun getTokenConnectInfo(deviceId: String): DeviceHandle? = null
            override fun getIpDomainConnectInfo(deviceId: String) = IpDomainConnectInfo("127.0.0.1", 6036, "admin", "123456")
            override fun getSnConnectInfo(deviceId: String): SnConnectInfo? = null
        })
        val dart = object : BinaryMessenger {
            override fun send(channel: String, message: ByteBuffer?) = send(channel, message, null)
            override fun send(channel: String, message: ByteBuffer?, callback: BinaryMessenger.BinaryReply?) {
                if (channel.endsWith("onPlayStatusChanged") && message != null) {
                    message.rewind()
                    statuses.add(WysPlayerFlutterApi.codec.decodeMessage(message) as List<*>)
                }
            }
            override fun setMessageHandler(channel: String, handler: BinaryMessenger.BinaryMessageHandler?) {}
        }
        val activity = Robolectric.buildActivity(Activity::class.java).setup().get()
        val plugin = WysPlayerPlugin()
        plugin.onAttachedToEngine(FlutterPlugin.FlutterPluginBinding(app, dart) { _, _ -> true })
        plugin.onAttachedToActivity(object : ActivityPluginBinding {
            override fun getActivity() = activity
            override fun addRequestPermissionsResultListener(listener: PluginRegistry.RequestPermissionsResultListener) {}
            override fun removeRequestPermissionsResultListener(listener: PluginRegistry.RequestPermissionsResultListener) {}
        })

        val playerId = plugin.createPlayer(0)
        assertEquals(0L, plugin.openLiveStream(playerId, "liveRec", 0, streamType, 0, false, false))

        var playing: List<*>? = null
        val deadline = System.currentTimeMillis() + 15_000
        while (playing == null && System.currentTimeMillis() < deadline) {
            ShadowLooper.idleMainLooper()
            playing = statuses.poll(100, TimeUnit.MILLISECONDS)?.takeIf { it[2] == 3L }
        }
        assertNotNull("no PLAYING status reached Dart", playing)
        assertEquals(playerId, playing!![0])
        plugin.closeLiveStream(playerId, 0)
    }
}
