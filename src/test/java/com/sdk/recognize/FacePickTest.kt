/*
 * Exercises FacePickManager.sharedInstance. takePhoto registers a callback together with the face
 * counts it expects, and notifyResult delivers a saved capture with its bitmap and the faces
 * found. The first two tests show each request is answered at most once, by a success, a count
 * error or an image error, including a retake started from within a callback. The third goes
 * through Flutter: it creates the platform view, signals page show, asks pickFace for one face,
 * and answers the album pick with a test image.
 */
package com.sdk.recognize

import android.Manifest
import android.app.Activity
import android.content.Intent
import android.graphics.Bitmap
import android.net.Uri
import app.core.CameraViewCallback
import com.beldevo.superlive2.MainActivity
import com.beldevo.superlive2.sartuptask.LogTask
import com.idlefish.flutterboost.FlutterBoost
import com.sdk.recognize.bean.FaceImageBean
import com.sdk.recognize.cons.RecognizeErrorCode
import com.sdk.recognize.view.OpenCvCameraView
import io.flutter.plugin.common.MessageCodec
import io.flutter.plugin.common.StandardMessageCodec
import io.flutter.plugins.DartSide
import java.io.File
import java.nio.ByteBuffer
import java.util.concurrent.atomic.AtomicReference
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowLooper
import start.StartRunner
import unnamed.FacePickViewHostApi

@RunWith(StartRunner::class)
class FacePickTest {
    @After
    fun tearDown() = LogTask.onUnInit(RuntimeEnvironment.getApplication())

    @Test
    fun capturedFaceIsReportedOnceByTheExpectedFaceCount() {
        val activity = Robolectric.buildActivity(Activity::class.java).setup().get()
        val manager = FacePickManager.sharedInstance
        val view = OpenCvCameraView(activity)
        // The view reports to the manager through a CameraViewCallback, and the manager is given
        // this view to drive.
        view.setCallback(CameraViewCallback(manager, 18))
        manager.cameraView = view
        val results = mutableListOf<Pair<Int, FaceImageBean?>>()
        val frame = Bitmap.createBitmap(64, 48, Bitmap.Config.ARGB_8888)

        // The view saves a capture and hands it on with the faces it found, as savePicture does.
        manager.takePhoto(listOf(1)) { code, image -> results.add(code to image) }
        // With one face expected and one found, the first result reports success. The repeat that
        // follows finds no pending request, so no callback runs.
        manager.notifyResult("/faces/face.jpg", frame, 1)
        manager.notifyResult("/faces/face.jpg", frame, 1)
        // Two faces are expected but the capture has one, so this request is answered with the
        // count error.
        manager.takePhoto(listOf(2)) { code, image -> results.add(code to image) }
        manager.notifyResult("/faces/face.jpg", frame, 1)
        manager.takePhoto(listOf(1)) { code, image -> results.add(code to image) }
        // An empty path with no bitmap and no faces is answered with the image error and a null
        // image.
        manager.notifyResult("", null, 0)

        assertEquals(listOf(RecognizeErrorCode.FACE_SUCCESS.code, RecognizeErrorCode.FACE_COUNT_ERROR.code,
            RecognizeErrorCode.IMAGE_ERROR.code), results.map { it.first })
        val image = results[0].second!!
        // The success carries the capture's path, the bitmap's 64 by 48 size and the face count.
        assertEquals(listOf("/faces/face.jpg", 64, 48, 1), listOf(image.path, image.width, image.height, image.faceCount))
        assertEquals(null, results[2].second)
        // Once every request has been answered, the manager is no longer capturing.
        assertFalse(manager.capturing)
    }

    @Test
    fun aRetakeStartedByTheResultIsReportedToo() {
        val manager = FacePickManager.sharedInstance
        val codes = mutableListOf<Int>()
        val frame = Bitmap.createBitmap(64, 48, Bitmap.Config.ARGB_8888)
        // The first result is a count error, and its callback registers a retake. The second
        // notifyResult is then answered by that retake with success, so the new request is not
        // lost while the first is being reported.
        manager.takePhoto(listOf(2)) { code, _ ->
            codes.add(code)
            manager.takePhoto(listOf(1)) { retake, _ -> codes.add(retake) }
        }
        manager.notifyResult("/faces/face.jpg", frame, 1)
        manager.notifyResult("/faces/face.jpg", frame, 1)
        assertEquals(listOf(RecognizeErrorCode.FACE_COUNT_ERROR.code, RecognizeErrorCode.FACE_SUCCESS.code), codes)
    }

    /** Dart shows a face pick view and asks for a picture of one face from the album; the user picks one. */
    @Test
    fun aPictureFromTheAlbumIsReportedWithTheFacesFoundInIt() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA)
        val home = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        val engine = FlutterBoost.instance().engine
        // Creation params are encoded with the standard codec and copied into a plain byte array,
        // the form the create call passes them in.
        val creation = StandardMessageCodec.INSTANCE.encodeMessage(mapOf("params" to mapOf("interval" to 0.2)))
        // position() gives the number of bytes written; rewinding before get copies them from the
        // start.
        val bytes = ByteArray(creation.position()).also { creation.rewind(); creation.get(it) }
        DartSide.invoke(engine, "flutter/platform_views", "create",
            mapOf("id" to 5, "viewType" to "plugins.wys.platform/wys_facepick_view", "params" to bytes))
        @Suppress("UNCHECKED_CAST")
        val codec = FacePickViewHostApi.codec as MessageCodec<Any?>
        val api = "dev.flutter.pigeon.wys_platform_view.WysFacePickViewHostApi."
        DartSide.send(engine, api + "onPageShow", listOf(5), codec)
        // Runs main-looper work queued for up to one second after the page show, before the pick
        // is requested.
        ShadowLooper.idleMainLooper(1, java.util.concurrent.TimeUnit.SECONDS)

        val answer = AtomicReference<ByteBuffer>()
        // The arguments are view id 5, the expected face counts [1] and null. The pigeon reply is
        // captured in answer.
        engine.dartExecutor.handleMessageFromDart(api + "pickFace", codec.encodeMessage(listOf(5, listOf(1), null)), answer::set)
        val pick = shadowOf(home).nextStartedActivityForResult
        assertEquals(Intent.ACTION_PICK, pick.intent.action)
        // The pick returns a file Uri for the test image, which the face pick then reads and
        // checks for faces.
        shadowOf(home).receiveResult(pick.intent, Activity.RESULT_OK,
            Intent().setData(Uri.fromFile(File("src/test/resources/album/face.jpg").absoluteFile)))

        // The reply is a list whose first element is the result map, holding errorCode and
        // imageInfo.
        val reply = (codec.decodeMessage(answer.get()) as List<*>)[0] as Map<*, *>
        assertEquals(RecognizeErrorCode.FACE_SUCCESS.code, reply["errorCode"])
        assertEquals(1, (reply["imageInfo"] as Map<*, *>)["faceCount"])
    }
}
