package com.sdk.recognize

import android.app.Activity
import android.graphics.Bitmap
import app.core.ActivityHolder
import com.sdk.recognize.bean.FaceImageBean
import com.sdk.recognize.cons.RecognizeErrorCode
import com.sdk.recognize.view.OpenCvCameraView
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class FacePickTest {

    @Test
    fun capturedFaceIsReportedOnceByTheExpectedFaceCount() {
        val activity = Robolectric.buildActivity(Activity::class.java).setup().get()
        val manager = FacePickManager.sharedInstance
        val view = OpenCvCameraView(activity)
        view.setCallback(ActivityHolder(manager, 18))
        manager.cameraView = view
        val results = mutableListOf<Pair<Int, FaceImageBean?>>()
        val frame = Bitmap.createBitmap(64, 48, Bitmap.Config.ARGB_8888)

        // The view saves a capture and hands it on with the faces it found, as savePicture does.
        manager.takePhoto(listOf(1)) { code, image -> results.add(code to image) }
        manager.notifyResult("/faces/face.jpg", frame, 1)
        manager.notifyResult("/faces/face.jpg", frame, 1)
        manager.takePhoto(listOf(2)) { code, image -> results.add(code to image) }
        manager.notifyResult("/faces/face.jpg", frame, 1)
        manager.takePhoto(listOf(1)) { code, image -> results.add(code to image) }
        manager.notifyResult("", null, 0)

        assertEquals(listOf(RecognizeErrorCode.FACE_SUCCESS.code, RecognizeErrorCode.FACE_COUNT_ERROR.code,
            RecognizeErrorCode.IMAGE_ERROR.code), results.map { it.first })
        val image = results[0].second!!
        assertEquals(listOf("/faces/face.jpg", 64, 48, 1), listOf(image.path, image.width, image.height, image.faceCount))
        assertEquals(null, results[2].second)
        assertFalse(manager.capturing)
    }
}
