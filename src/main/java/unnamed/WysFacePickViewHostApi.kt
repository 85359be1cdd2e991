package unnamed

import callbacks.ResultCallback

/**
 * The host API that Dart calls on the WysFacePickViewHostApi channels (FacePickMessageHandler); each call names
 * the face pick view by its platform view id. The platform view plugin's WysFacePickApiImpl implements it.
 */
interface WysFacePickViewHostApi {
    fun onPageShow(identifier: Long)
    fun onPageHide(identifier: Long)
    fun onBackground(identifier: Long)
    fun onForeground(identifier: Long)
    fun onBackPressed(identifier: Long): Boolean
    fun takePhoto(identifier: Long, faceCountList: List<Long>, thumbParams: Map<Any?, Any?>?, callback: ResultCallback)
    fun openFlash(identifier: Long)
    fun closeFlash(identifier: Long)
    fun flashIsOpen(identifier: Long, callback: ResultCallback)
    fun isFrontCamera(identifier: Long, callback: ResultCallback)
    fun setCheckRect(identifier: Long, x: Long, y: Long, width: Long, height: Long, coordinateScale: Long)
    fun pickFace(identifier: Long, faceCountList: List<Long>, thumbParams: Map<Any?, Any?>?, callback: ResultCallback)
    fun swapFrontAndBackCameras(identifier: Long)
}
