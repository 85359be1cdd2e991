/*
 * Connects Flutter calls to face-pick camera platform views. The constructor registers one message
 * channel per host method, each with a FacePickMessageHandler built from this object and a number.
 * It then creates a WysFacePickViewFactory and registers it under a view type. Every override
 * turns the Long identifier into an Int, asks the factory for the matching view and forwards the
 * call. When no view matches, void calls do nothing, boolean queries answer false, onBackPressed
 * answers true, and takePhoto and pickFace fail their callback.
 */
package com.zalvolio.wys_platform_view.impl

import com.zalvolio.wys_platform_view.view.facepick.WysFacePickViewFactory

import io.flutter.embedding.engine.plugins.FlutterPlugin
import io.flutter.plugin.common.BasicMessageChannel

import callbacks.ResultCallback

import unnamed.FacePickMessageHandler
import unnamed.FacePickViewFlutterApi
import unnamed.FacePickViewHostApi
import unnamed.TextUtils2
import unnamed.CameraHostApi

/**
 * Host calls arrive through the handlers registered in init. flutterApi is only passed on to the
 * view factory here.
 */
class WysFacePickApiImpl(private val flutterPluginBinding: FlutterPlugin.FlutterPluginBinding,  val flutterApi: FacePickViewFlutterApi): CameraHostApi {

    /**
     * Assigned once at the end of init and read by every override to find the view for an
     * identifier.
     */
    private var viewFactory: WysFacePickViewFactory

    init {
        // 注册Flutter调用原生的消息通道
        val binaryMessenger = flutterPluginBinding.binaryMessenger
        // Each channel is named after one host method and uses FacePickViewHostApi.codec, so the
        // Dart side must send to the same name with a matching codec.
        BasicMessageChannel<Any?>(binaryMessenger, TextUtils2.concatStrings("dev.flutter.pigeon.wys_platform_view.WysFacePickViewHostApi.onPageShow", ""), FacePickViewHostApi.codec)
            .setMessageHandler(FacePickMessageHandler(this, 4))
        BasicMessageChannel<Any?>(binaryMessenger, TextUtils2.concatStrings("dev.flutter.pigeon.wys_platform_view.WysFacePickViewHostApi.onPageHide", ""), FacePickViewHostApi.codec)
            .setMessageHandler(FacePickMessageHandler(this, 8))
        BasicMessageChannel<Any?>(binaryMessenger, TextUtils2.concatStrings("dev.flutter.pigeon.wys_platform_view.WysFacePickViewHostApi.onBackground", ""), FacePickViewHostApi.codec)
            .setMessageHandler(FacePickMessageHandler(this, 9))
        BasicMessageChannel<Any?>(binaryMessenger, TextUtils2.concatStrings("dev.flutter.pigeon.wys_platform_view.WysFacePickViewHostApi.onForeground", ""), FacePickViewHostApi.codec)
            .setMessageHandler(FacePickMessageHandler(this, 10))
        BasicMessageChannel<Any?>(binaryMessenger, TextUtils2.concatStrings("dev.flutter.pigeon.wys_platform_view.WysFacePickViewHostApi.onBackPressed", ""), FacePickViewHostApi.codec)
            .setMessageHandler(FacePickMessageHandler(this, 11))
        BasicMessageChannel<Any?>(binaryMessenger, TextUtils2.concatStrings("dev.flutter.pigeon.wys_platform_view.WysFacePickViewHostApi.takePhoto", ""), FacePickViewHostApi.codec)
            .setMessageHandler(FacePickMessageHandler(this, 3))
        BasicMessageChannel<Any?>(binaryMessenger, TextUtils2.concatStrings("dev.flutter.pigeon.wys_platform_view.WysFacePickViewHostApi.openFlash", ""), FacePickViewHostApi.codec)
            .setMessageHandler(FacePickMessageHandler(this, 12))
        BasicMessageChannel<Any?>(binaryMessenger, TextUtils2.concatStrings("dev.flutter.pigeon.wys_platform_view.WysFacePickViewHostApi.closeFlash", ""), FacePickViewHostApi.codec)
            .setMessageHandler(FacePickMessageHandler(this, 5))
        BasicMessageChannel<Any?>(binaryMessenger, TextUtils2.concatStrings("dev.flutter.pigeon.wys_platform_view.WysFacePickViewHostApi.flashIsOpen", ""), FacePickViewHostApi.codec)
            .setMessageHandler(FacePickMessageHandler(this, 0))
        BasicMessageChannel<Any?>(binaryMessenger, TextUtils2.concatStrings("dev.flutter.pigeon.wys_platform_view.WysFacePickViewHostApi.isFrontCamera", ""), FacePickViewHostApi.codec)
            .setMessageHandler(FacePickMessageHandler(this, 1))
        BasicMessageChannel<Any?>(binaryMessenger, TextUtils2.concatStrings("dev.flutter.pigeon.wys_platform_view.WysFacePickViewHostApi.setCheckRect", ""), FacePickViewHostApi.codec)
            .setMessageHandler(FacePickMessageHandler(this, 6))
        BasicMessageChannel<Any?>(binaryMessenger, TextUtils2.concatStrings("dev.flutter.pigeon.wys_platform_view.WysFacePickViewHostApi.pickFace", ""), FacePickViewHostApi.codec)
            .setMessageHandler(FacePickMessageHandler(this, 2))
        BasicMessageChannel<Any?>(binaryMessenger, TextUtils2.concatStrings("dev.flutter.pigeon.wys_platform_view.WysFacePickViewHostApi.swapFrontAndBackCameras", ""), FacePickViewHostApi.codec)
            .setMessageHandler(FacePickMessageHandler(this, 7))

        // The factory gets the messenger and flutterApi, and its getPlatformView is the only way
        // the overrides below reach a view.
        viewFactory = WysFacePickViewFactory(flutterPluginBinding.binaryMessenger, flutterApi)
        // Flutter creates these views by requesting this view type string, so it must stay
        // identical on both sides.
        flutterPluginBinding.platformViewRegistry.registerViewFactory("plugins.wys.platform/wys_facepick_view", viewFactory)
    }

    override fun onPageShow(identifier: Long) {
        // toInt keeps only the low 32 bits of the id, so 4294967297 would look up view 1. A null
        // result makes the call a no-op.
        val view = viewFactory?.getPlatformView(identifier.toInt())
        view?.onPageShow()
    }

    override fun onPageHide(identifier: Long) {
        val view = viewFactory?.getPlatformView(identifier.toInt())
        view?.onPageHide()
    }

    override fun onBackground(identifier: Long) {
        val view = viewFactory?.getPlatformView(identifier.toInt())
        view?.onBackground()
    }

    override fun onForeground(identifier: Long) {
        val view = viewFactory?.getPlatformView(identifier.toInt())
        view?.onForeground()
    }

    override fun onBackPressed(identifier: Long): Boolean {
        val view = viewFactory?.getPlatformView(identifier.toInt())
        // With no view for the id, answers true.
        return view?.onBackPressed() ?: true
    }

    /**
     * The reply is sent from the view's callback; if no view exists for the id, callback
     * receives a failure instead.
     */
    override fun takePhoto(identifier: Long, faceCountList: List<Long>, thumbParams: Map<Any?, Any?>?, callback: ResultCallback) {
        val view = viewFactory?.getPlatformView(identifier.toInt())
        if (view == null) {
            callback.invoke(Result.failure<Any?>(IllegalStateException("No face-pick view for id $identifier")))
            return
        }
        // The lambda runs whenever the view reports back, so the reply may come after this method
        // returns. Face counts are narrowed from Long to Int with toInt.
        view?.takePhoto(faceCountList.map { it.toInt() }, thumbParams) { errorCode, imageBean ->
            val createTime = imageBean?.createTime ?: 0L
            val uri = imageBean?.path ?: ""
            val filesize = imageBean?.size ?: 0
            val faceCount = imageBean?.faceCount ?: 0

            // Reply shape: errorCode at the top level, and imageInfo holding createTime, uri taken
            // from path, fileSize taken from size, and faceCount.
            val map = mapOf(
                "errorCode" to errorCode,
                "imageInfo" to mapOf(
                    "createTime" to createTime,
                    "uri" to uri,
                    "fileSize" to filesize,
                    "faceCount" to faceCount,
                )
            )

            // The reply is always a success here. Any error from the view travels only inside
            // errorCode, so Flutter must check it.
            callback.invoke(Result.success(map))
        }
    }

    override fun openFlash(identifier: Long) {
        val view = viewFactory?.getPlatformView(identifier.toInt())
        view?.openFlash()
    }

    override fun closeFlash(identifier: Long) {
        val view = viewFactory?.getPlatformView(identifier.toInt())
        view?.closeFlash()
    }

    override fun flashIsOpen(identifier: Long, callback: ResultCallback) {
        val view = viewFactory?.getPlatformView(identifier.toInt())
        // A missing view reports the flash as off. TextUtils2.resumeWithValue then delivers the
        // boolean to the callback.
        val open = view?.flashIsOpen() ?: false
        TextUtils2.resumeWithValue(open, callback)
    }

    override fun isFrontCamera(identifier: Long, callback: ResultCallback) {
        val view = viewFactory?.getPlatformView(identifier.toInt())
        // Same default as flashIsOpen: no view reads as not front-facing.
        val isFrontCamera = view?.isFrontCamera() ?: false
        TextUtils2.resumeWithValue(isFrontCamera, callback)
    }

    override fun setCheckRect(identifier: Long, x: Long, y: Long, width: Long, height: Long, coordinateScale: Long) {

    }

    /**
     * Same reply shape, null defaults and failure-without-view rule as takePhoto.
     */
    override fun pickFace(identifier: Long, faceCountList: List<Long>, thumbParams: Map<Any?, Any?>?, callback: ResultCallback) {
        val view = viewFactory?.getPlatformView(identifier.toInt())
        if (view == null) {
            callback.invoke(Result.failure<Any?>(IllegalStateException("No face-pick view for id $identifier")))
            return
        }
        // Delegates to the view's own pickFace, with the counts narrowed to Int just as in
        // takePhoto.
        view?.pickFace(faceCountList.map { it.toInt() }, thumbParams) { errorCode, imageBean ->
            val createTime = imageBean?.createTime ?: 0L
            val uri = imageBean?.path ?: ""
            val filesize = imageBean?.size ?: 0
            val faceCount = imageBean?.faceCount ?: 0

            val map = mapOf(
                "errorCode" to errorCode,
                "imageInfo" to mapOf(
                    "createTime" to createTime,
                    "uri" to uri,
                    "fileSize" to filesize,
                    "faceCount" to faceCount,
                )
            )

            callback.invoke(Result.success(map))
        }
    }

    override fun swapFrontAndBackCameras(identifier: Long) {
        val view = viewFactory?.getPlatformView(identifier.toInt())
        // With no view for the id, nothing happens.
        view?.swapFrontAndBackCameras()
    }

}
