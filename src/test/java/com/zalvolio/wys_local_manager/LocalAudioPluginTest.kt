/*
 * Each test encodes calls to the local manager host API with its codec and reads the reply list;
 * most methods answer 200 on success. The first test replaces DartExecutor's Dart side with a
 * messenger. It decodes every message sent to Dart with the AudioFlutterApi codec and keeps it by
 * method name, so the play-complete callback can be checked, and tearDown removes it. Record,
 * stop, save, list and play run in that order, because each step uses the id or data from the
 * answer before it. The alarm test installs a fresh access manager whose one provider gives the
 * same address for any device id.
 */
package com.zalvolio.wys_local_manager

import access.DeviceAccessFactory
import appcontext.AppContextHolder
import com.sdk.covercacher.proxy.AudioRecordFileProxy
import com.sdk.deviceaccess.intf.DeviceConnectMode
import com.sdk.deviceaccess.manager.DeviceAccessManager
import connect.DeviceConnectInfoProvider
import connect.DeviceHandle
import connect.IpDomainConnectInfo
import connect.SnConnectInfo
import android.media.AudioFormat
import android.media.MediaFormat
import android.net.Uri
import java.io.File
import io.flutter.embedding.engine.dart.DartExecutor
import io.flutter.plugin.common.BinaryMessenger
import io.flutter.plugin.common.MessageCodec
import io.flutter.plugins.DartSide
import java.nio.ByteBuffer
import java.util.concurrent.TimeUnit
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.shadows.ShadowLooper
import org.robolectric.shadows.ShadowMediaExtractor
import org.robolectric.shadows.ShadowMediaPlayer
import org.robolectric.shadows.util.DataSource
import unnamed.AudioFlutterApi
import unnamed.LocalManagerHostApiCodec

/**
 * Dart records a voice clip, saves and lists it, and plays it, and uploads a clip as an audio alarm of the recorder of
 * stubs/devices.xml, through the registered local audio plugin.
 */
@RunWith(RobolectricTestRunner::class)
class LocalAudioPluginTest {
    private val api = "dev.flutter.pigeon.wys_local_manager.WysLocalManagerHostApi."
    @Suppress("UNCHECKED_CAST")
    private val codec = LocalManagerHostApiCodec.getCodec() as MessageCodec<Any>

    @After
    fun tearDown() {
        DartExecutor.setDartSide(null)
    }

    @Test
    fun aRecordedClipIsListedAndPlaysToItsEnd() {
        val toDart = mutableListOf<Pair<String, Any?>>()
        DartExecutor.setDartSide(object : BinaryMessenger {
            // Forwards with no callback, so messages from both overloads are recorded.
            override fun send(channel: String, message: ByteBuffer?) = send(channel, message, null)
            override fun send(channel: String, message: ByteBuffer?, callback: BinaryMessenger.BinaryReply?) {
                @Suppress("UNCHECKED_CAST")
                toDart += channel.substringAfterLast('.') to (AudioFlutterApi.codec.value as MessageCodec<Any?>).decodeMessage(message)
                // Replying null lets any sender's callback complete.
                callback?.reply(null)
            }
            // Handlers that the plugin registers are ignored; only outgoing messages are checked.
            override fun setMessageHandler(channel: String, handler: BinaryMessenger.BinaryMessageHandler?) {}
        })
        // what the login task does for the user before Dart asks
        AudioRecordFileProxy.init(RuntimeEnvironment.getApplication(), "user-audio")
        val engine = DartSide.engine()

        val started = (DartSide.send(engine, api + "startAudioRecord", null, codec) as List<*>)[0] as Map<*, *>
        // Read through Number; later checks compare either Int 200 or Long 200L, as each method
        // encodes it.
        assertEquals(200L, (started["errorCode"] as Number).toLong())
        val audioId = started["audioId"] as Long
        // Lets the recording run for a short time before it is stopped.
        Thread.sleep(200)
        val stopped = (DartSide.send(engine, api + "stopAudioRecord", listOf(audioId), codec) as List<*>)[0] as Map<*, *>
        assertEquals(200, stopped["errorCode"])
        // The data from stopAudioRecord goes to saveAudio unchanged.
        assertEquals(listOf(200L), DartSide.send(engine, api + "saveAudio", listOf(stopped["data"]), codec))

        val listed = (DartSide.send(engine, api + "getLocalAudioList", null, codec) as List<*>)[0] as Map<*, *>
        val clip = (listed["data"] as List<*>).single() as Map<*, *>
        assertEquals(audioId, clip["audioId"])
        val path = clip["audioFilePath"] as String
        // The saved file is named by the clip's audioId with a .wav extension.
        assertEquals("$audioId.wav", path.substringAfterLast('/'))

        // the phone's media player knows the saved file as a half-second clip
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(path), ShadowMediaPlayer.MediaInfo(500, 0))
        assertEquals(listOf(200L), DartSide.send(engine, api + "playAudio", listOf(audioId), codec))
        // Advancing 600 ms passes the 500 ms end, and the second idle runs any work posted then.
        // Completion must reach Dart exactly once, with the clip's id.
        ShadowLooper.idleMainLooper(600, TimeUnit.MILLISECONDS)
        ShadowLooper.idleMainLooper()
        assertEquals(listOf("onAudioPlayComplete" to listOf(audioId)), toDart.filter { it.first == "onAudioPlayComplete" })
    }

    @Test
    fun anImported8kHzMono16BitWavIsSaved() {
        AudioRecordFileProxy.init(RuntimeEnvironment.getApplication(), "user-audio")
        // Only the file's existence matters; its format comes from the extractor track registered
        // below.
        val wav = File(RuntimeEnvironment.getApplication().cacheDir, "door.wav").apply { writeBytes(ByteArray(1644)) }
        // the phone's media extractor reads it as 8 kHz mono 16-bit PCM at 128 kbit/s
        ShadowMediaExtractor.addTrack(DataSource.toDataSource(wav.path), MediaFormat.createAudioFormat("audio/raw", 8000, 1).apply {
            setInteger(MediaFormat.KEY_PCM_ENCODING, AudioFormat.ENCODING_PCM_16BIT)
            setInteger(MediaFormat.KEY_BIT_RATE, 128000)
        }, ByteArray(0))
        // addLocalFileAudio takes a list of maps, each with a file uri string.
        assertEquals(listOf(200L), DartSide.send(DartSide.engine(), api + "addLocalFileAudio",
            listOf(listOf(mapOf("uri" to Uri.fromFile(wav).toString()))), codec))
    }

    @Test
    fun aClipIsAddedToTheRecordersAudioAlarmsWhichAreListed() {
        AppContextHolder.context = RuntimeEnvironment.getApplication()
        // A fresh manager: earlier tests' connect info answers for any device id.
        DeviceAccessFactory.manager = DeviceAccessManager()
        DeviceAccessFactory.manager.connectInfoProviders.add(object : DeviceConnectInfoProvider {
            // Every id resolves to IP-domain mode at one address; the other connect modes give
            // null.
            override fun getDeviceConnectMode(deviceId: String) = DeviceConnectMode.IPDOMAIN
            override fun getTokenConnectInfo(deviceId: String): DeviceHandle? = null
            override fun getIpDomainConnectInfo(deviceId: String) = IpDomainConnectInfo("127.0.0.1", 6036, "admin", "123456")
            override fun getSnConnectInfo(deviceId: String): SnConnectInfo? = null
        })
        val clip = File(RuntimeEnvironment.getApplication().cacheDir, "bell.wav").apply { writeBytes(ByteArray(1600)) }
        val engine = DartSide.engine()

        // The arguments are device id, channel 1L, and the clips as name and path.
        assertEquals(listOf(200L), DartSide.send(engine, api + "addDeviceAudioAlarmList",
            listOf("rec-alarm", 1L, listOf(mapOf("audioName" to "Bell", "audioFilePath" to clip.path))), codec))
        // Checks the errorCode and keeps only entries whose value is "Bell", so other alarms that
        // the device lists don't affect the count.
        fun clips() = (((DartSide.send(engine, api + "getDeviceAudioAlarmList", listOf("rec-alarm", 1L), codec) as List<*>)[0] as Map<*, *>)
            .also { assertEquals(200, it["errorCode"]) }["audioAlarmType"] as List<*>).map { it as Map<*, *> }.filter { it["value"] == "Bell" }
        // the clip is listed as the device's own, and deleting it takes it off the list
        val bell = clips().single()
        assertEquals(listOf(200L), DartSide.send(engine, api + "deleteDeviceAudioAlarm", listOf("rec-alarm", 1L, (bell["audioId"] as Number).toLong()), codec))
        assertEquals(emptyList<Any>(), clips())
    }

    @Test
    fun aClipWhoseFileIsGoneIsAnsweredAsFailed() {
        // The file is never written, so the path names no file and the add answers -1L.
        val gone = File(RuntimeEnvironment.getApplication().cacheDir, "gone.wav")
        assertEquals(listOf(-1L), DartSide.send(DartSide.engine(), api + "addDeviceAudioAlarmList",
            listOf("rec-alarm", 1L, listOf(mapOf("audioName" to "Gone", "audioFilePath" to gone.path))), codec))
    }
}
