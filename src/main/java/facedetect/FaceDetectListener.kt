package facedetect

/**
 * What the face capture view hears from the camera: faces counted in a preview frame, and a light
 * sensor reading too dark to capture.
 */
interface FaceDetectListener {
    fun cameraFaceDetect(faceCount: Int)

    fun insufficientBrightness()
}
