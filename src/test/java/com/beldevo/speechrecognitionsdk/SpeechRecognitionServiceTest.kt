/*
 * Replaces the Dart side with a BinaryMessenger that records each call the plugin makes toward
 * Dart, then drives the speech plugin over its Pigeon channels. Support is false until a
 * recognition service is registered. start without the audio permission stays pending until a
 * permission result arrives. Once granted, start reports status 1, results from the shadow
 * recognizer reach Dart, and stop reports status 0. The second test starts again while the first
 * start still waits.
 */
package com.beldevo.speechrecognitionsdk

import android.Manifest
import android.app.Activity
import android.content.ComponentName
import android.content.IntentFilter
import android.content.pm.PackageManager
import android.os.Bundle
import android.speech.RecognitionService
import android.speech.SpeechRecognizer
import io.flutter.embedding.engine.dart.DartExecutor
import io.flutter.plugin.common.BinaryMessenger
import io.flutter.plugin.common.MessageCodec
import io.flutter.plugins.DartSide
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowLooper
import org.robolectric.shadows.ShadowSpeechRecognizer
import unnamed.SpeechRecognitionFlutterApi
import unnamed.SpeechRecognitionInterface
import java.nio.ByteBuffer
import java.util.concurrent.atomic.AtomicReference

/** Dart starts speech recognition through the registered plugin and hears the recognized words. */
@RunWith(RobolectricTestRunner::class)
class SpeechRecognitionServiceTest {
    private val api = "dev.flutter.pigeon.wys_speech_recognition.WysSpeechRecognitionInterface."
    /**
     * Method name and decoded arguments of every call toward Dart, in order; tests read the last
     * one.
     */
    private val toDart = mutableListOf<Pair<String, Any?>>()

    @After
    fun tearDown() = DartExecutor.setDartSide(null)

    @Suppress("UNCHECKED_CAST")
    @Test
    fun startListensAfterThePermissionAndHandsTheWordsToDart() {
        val app = RuntimeEnvironment.getApplication()
        DartExecutor.setDartSide(object : BinaryMessenger {
            override fun send(channel: String, message: ByteBuffer?) = send(channel, message, null)
            override fun send(channel: String, message: ByteBuffer?, callback: BinaryMessenger.BinaryReply?) {
                // Keeps only the text after the last dot of the channel as the method name;
                // replying null completes any callback, so the plugin is not left waiting.
                toDart += channel.substringAfterLast('.') to (SpeechRecognitionFlutterApi.codec as MessageCodec<Any?>).decodeMessage(message)
                callback?.reply(null)
            }
            override fun setMessageHandler(channel: String, handler: BinaryMessenger.BinaryMessageHandler?) {}
        })
        val codec = SpeechRecognitionInterface.codec as MessageCodec<Any>
        val engine = DartSide.engine()
        // Attaches an activity to the engine's plugins; the permission results passed to
        // engine.plugins later reach them through it.
        engine.plugins.attachToActivity(Robolectric.buildActivity(Activity::class.java).setup().get())

        assertEquals(listOf(false), DartSide.send(engine, api + "isSupportSpeechRecognition", null, codec))
        val recognizer = ComponentName("speech.engine", "speech.engine.Recognizer")
        // Registering a service with the recognition intent filter is what turns the earlier false
        // into true.
        shadowOf(app.packageManager).addServiceIfNotPresent(recognizer)
        shadowOf(app.packageManager).addIntentFilterForService(recognizer, IntentFilter(RecognitionService.SERVICE_INTERFACE))
        assertEquals(listOf(true), DartSide.send(engine, api + "isSupportSpeechRecognition", null, codec))

        // Without the audio permission the user is asked; once refused, Dart is told and the start fails.
        val refused = AtomicReference<ByteBuffer?>()
        // Sent with its own reply handler rather than DartSide.send, so the reply can stay pending
        // while the permission request is open; idling runs the posted work.
        engine.dartExecutor.handleMessageFromDart(api + "start", codec.encodeMessage(null)) { refused.set(it) }
        ShadowLooper.idleMainLooper()
        engine.plugins.onRequestPermissionsResult(28521, arrayOf(Manifest.permission.RECORD_AUDIO), intArrayOf(PackageManager.PERMISSION_DENIED))
        ShadowLooper.idleMainLooper()
        assertEquals(listOf(false), codec.decodeMessage(refused.get()))
        assertEquals("onSTTRequiresPermission", toDart.last().first)

        shadowOf(app).grantPermissions(Manifest.permission.RECORD_AUDIO)
        // With the permission granted, start replies at once and Dart hears status 1.
        assertEquals(listOf(true), DartSide.send(engine, api + "start", null, codec))
        assertEquals("onSTTStatusChanged" to listOf(1L), toDart.last())

        val words = Bundle().apply {
            putStringArrayList(SpeechRecognizer.RESULTS_RECOGNITION, arrayListOf("open the door"))
            putFloatArray(SpeechRecognizer.CONFIDENCE_SCORES, floatArrayOf(0.9f))
        }
        // Delivers one final result with its confidence; idling runs the posted call toward Dart.
        shadowOf(ShadowSpeechRecognizer.getLatestSpeechRecognizer()).triggerOnResults(words)
        ShadowLooper.idleMainLooper()
        val (name, args) = toDart.last()
        assertEquals("onSTTResultUpdate", name)
        val result = (args as List<Any?>)[0] as Map<String, Any?>
        assertEquals(true, result["finalResult"])
        assertEquals("open the door", ((result["alternates"] as List<Any?>)[0] as Map<String, Any?>)["recognizedWords"])

        // stop replies true and Dart hears status 0.
        assertEquals(listOf(true), DartSide.send(engine, api + "stop", null, codec))
        assertEquals("onSTTStatusChanged" to listOf(0L), toDart.last())
    }

    @Suppress("UNCHECKED_CAST")
    @Test
    fun aSecondStartWhileTheFirstAwaitsThePermissionIsAnswered() {
        DartExecutor.setDartSide(object : BinaryMessenger {
            override fun send(channel: String, message: ByteBuffer?) = send(channel, message, null)
            override fun send(channel: String, message: ByteBuffer?, callback: BinaryMessenger.BinaryReply?) { callback?.reply(null) }
            override fun setMessageHandler(channel: String, handler: BinaryMessenger.BinaryMessageHandler?) {}
        })
        val codec = SpeechRecognitionInterface.codec as MessageCodec<Any>
        val engine = DartSide.engine()
        engine.plugins.attachToActivity(Robolectric.buildActivity(Activity::class.java).setup().get())
        val first = AtomicReference<ByteBuffer?>()
        engine.dartExecutor.handleMessageFromDart(api + "start", codec.encodeMessage(null)) { first.set(it) }
        ShadowLooper.idleMainLooper()

        // The second start is answered false at once; denying afterwards completes the first with
        // false as well.
        assertEquals(listOf(false), DartSide.send(engine, api + "start", null, codec))
        engine.plugins.onRequestPermissionsResult(28521, arrayOf(Manifest.permission.RECORD_AUDIO), intArrayOf(PackageManager.PERMISSION_DENIED))
        ShadowLooper.idleMainLooper()
        assertEquals(listOf(false), codec.decodeMessage(first.get()))
    }
}
