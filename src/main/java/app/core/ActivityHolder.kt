package app.core

import facecallback.FaceCallback

/**
 * The face camera view's callback: holds the face pick manager that the view's face counts and
 * captures go to. The face pick view creates it as camera.CameraViewCallback(manager, 18).
 */
class ActivityHolder(val pickManager: Any, val kind: Int) : FaceCallback
