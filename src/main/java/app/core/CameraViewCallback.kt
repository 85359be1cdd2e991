package app.core

import facecallback.FaceCallback

/**
 * The face camera view's callback: holds the face pick manager that the view's face counts and
 * captures go to. The face pick view creates it as CameraViewCallback(manager, 18).
 */
class CameraViewCallback(val pickManager: Any, val kind: Int) : FaceCallback
