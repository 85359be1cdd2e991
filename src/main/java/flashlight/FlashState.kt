package flashlight

/**
 * Whether the face camera's torch is on, as last set through OpenCvCameraView.enableFlashMode.
 */
object FlashState {
    var enabled = false
}
