package facecallback

/**
 * What the face camera view reports its face counts and captures to (see app.core.CameraViewCallback).
 */
interface FaceCallback
