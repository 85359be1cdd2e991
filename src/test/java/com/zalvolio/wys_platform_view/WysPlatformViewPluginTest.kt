/*
 * Creates the plugin's QR-scan and face-pick platform views through the engine's
 * flutter/platform_views channel, as Dart would, then feeds each view a capture and checks what
 * crosses back to Dart. engineWithView installs a fake Dart messenger that records every
 * onDataComplete message into toDart and acknowledges it. It sets that fake before building the
 * engine, attaches an activity and creates the view. The tests then drive the scan callback or the
 * face-pick manager and read toDart or the Pigeon reply.
 */
package com.zalvolio.wys_platform_view

import android.app.Activity
import android.graphics.Bitmap
import com.google.zxing.BarcodeFormat
import com.google.zxing.Result
import com.journeyapps.barcodescanner.BarcodeResult
import com.sdk.qrcode.compose.ScanQrcodeViewManager
import com.sdk.recognize.FacePickManager
import com.sdk.recognize.cons.RecognizeErrorCode
import io.flutter.embedding.engine.FlutterEngine
import io.flutter.embedding.engine.dart.DartExecutor
import io.flutter.plugin.common.BinaryMessenger
import io.flutter.plugin.common.MessageCodec
import io.flutter.plugin.common.StandardMessageCodec
import io.flutter.plugins.DartSide
import java.nio.ByteBuffer
import java.util.concurrent.atomic.AtomicReference
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowLooper
import unnamed.FacePickViewHostApi
import unnamed.ScanQrViewFlutterApi

/** Dart shows the QR scan and face pick views in a page; what they capture reaches Dart. */
@RunWith(RobolectricTestRunner::class)
class WysPlatformViewPluginTest {
    /**
     * Decoded argument lists of every onDataComplete call sent to Dart, in arrival order; JUnit
     * makes a fresh instance for each test, so each test starts with an empty list.
     */
    private val toDart = ArrayList<List<*>>()

    /**
     * Removes the fake messenger so a later test, here or in another class, does not send into
     * this test's list.
     */
    @After
    fun noDart() = DartExecutor.setDartSide(null)

    /**
     * Returns an engine on which a view with this id and type exists, asserting that the create
     * call answers with the id itself.
     */
    private fun engineWithView(id: Int, viewType: String, params: Map<String, Any>): FlutterEngine {
        DartExecutor.setDartSide(object : BinaryMessenger {
            override fun send(channel: String, message: ByteBuffer?) = send(channel, message, null)
            override fun send(channel: String, message: ByteBuffer?, callback: BinaryMessenger.BinaryReply?) {
                // Only the scan result channel is recorded and answered; messages on any other
                // channel are dropped without a reply.
                if (channel.endsWith("onDataComplete")) {
                    toDart.add(ScanQrViewFlutterApi.codec.decodeMessage(message) as List<*>)
                    // Answers with a list holding only null, the reply shape for a call that
                    // returns nothing, so the sender's reply callback completes.
                    callback?.reply(ScanQrViewFlutterApi.codec.encodeMessage(listOf(null)))
                }
            }
            override fun setMessageHandler(channel: String, handler: BinaryMessenger.BinaryMessageHandler?) {}
        })
        val engine = DartSide.engine()
        // Plugins are attached to an Activity that Robolectric's setup() has taken through create,
        // start and resume, so any plugin bound to an activity has one before the view is made.
        engine.plugins.attachToActivity(Robolectric.buildActivity(Activity::class.java).setup().get())
        // The view's creation params are wrapped under a params key.
        val creation = StandardMessageCodec.INSTANCE.encodeMessage(mapOf("params" to params))
        // Copies out exactly the encoded bytes: encodeMessage leaves the position at the end, so
        // position() is the length, and rewind() goes back to read them.
        val bytes = ByteArray(creation.position()).also { creation.rewind(); creation.get(it) }
        assertEquals(id, DartSide.invoke(engine, "flutter/platform_views", "create",
            mapOf("id" to id, "viewType" to viewType, "params" to bytes)))
        return engine
    }

    @Test
    fun aScannedCodeOfASupportedTypeReachesDart() {
        engineWithView(3, "plugins.wys.platform/wys_scanqr_view", mapOf("supportCodes" to listOf(1004), "fromType" to "device"))
        // Reaches the capture through the manager's singleton; the !! makes a missing capture fail
        // here rather than later.
        val capture = ScanQrcodeViewManager.instance.captureManager!!
        // the barcode view decodes a code and hands it to the capture's callback
        capture.barcodeCallback.barcodeResult(BarcodeResult(Result("https://h5.test/share", null, null, BarcodeFormat.QR_CODE), null))
        // Runs what the callback posted to the main looper before toDart is read.
        ShadowLooper.idleMainLooper()
        // Dart gets the code type it asked for, two false flags and a map holding the decoded
        // text.
        assertEquals(listOf(listOf(1004, false, false, mapOf("data" to "https://h5.test/share"))), toDart)
    }

    @Test
    fun aNewerScanViewStillScansAfterTheOlderOneIsDisposed() {
        val params = mapOf("supportCodes" to listOf(1004), "fromType" to "device")
        // Both scan views share the one singleton manager, so disposing the older one must not
        // break the capture the newer one uses.
        val older = engineWithView(3, "plugins.wys.platform/wys_scanqr_view", params)
        val newer = engineWithView(5, "plugins.wys.platform/wys_scanqr_view", params)
        DartSide.invoke(older, "flutter/platform_views", "dispose", mapOf("id" to 3))
        ScanQrcodeViewManager.instance.captureManager!!.barcodeCallback
            .barcodeResult(BarcodeResult(Result("https://h5.test/share", null, null, BarcodeFormat.QR_CODE), null))
        ShadowLooper.idleMainLooper()
        assertEquals(listOf(listOf(1004, false, false, mapOf("data" to "https://h5.test/share"))), toDart)
        // Disposes the newer view too, so its capture does not carry into later tests.
        DartSide.invoke(newer, "flutter/platform_views", "dispose", mapOf("id" to 5))
    }

    @Test
    fun aTakenPhotoWithTheAskedFaceCountReachesDart() {
        val engine = engineWithView(4, "plugins.wys.platform/wys_facepick_view", mapOf("interval" to 0.2))
        @Suppress("UNCHECKED_CAST")
        val codec = FacePickViewHostApi.codec as MessageCodec<Any?>
        val answer = AtomicReference<ByteBuffer>()
        // takePhoto is sent with view id 4, a list holding 1 and null; the reply is only stored in
        // answer, not waited for, since the photo comes afterwards.
        engine.dartExecutor.handleMessageFromDart("dev.flutter.pigeon.wys_platform_view.WysFacePickViewHostApi.takePhoto",
            codec.encodeMessage(listOf(4, listOf(1), null)), answer::set)
        // the camera view saves the frame it took, with the faces it found
        FacePickManager.sharedInstance.notifyResult("/faces/face.jpg", Bitmap.createBitmap(64, 48, Bitmap.Config.ARGB_8888), 1)

        // answer is read with no looper idled, so the reply must already have been given by the
        // time notifyResult returns; Pigeon wraps it as the first element of a list.
        val reply = (codec.decodeMessage(answer.get()) as List<*>)[0] as Map<*, *>
        assertEquals(RecognizeErrorCode.FACE_SUCCESS.code, reply["errorCode"])
        val image = reply["imageInfo"] as Map<*, *>
        // The uri and face count passed to notifyResult come back unchanged.
        assertEquals(listOf("/faces/face.jpg", 1), listOf(image["uri"], image["faceCount"]))
    }
}
