/*
 * Attaches to a Flutter engine and sets up two native views, one for QR scanning and one for face
 * picking. For each view it builds a Flutter-side API from the engine's binary messenger and
 * passes it, with the binding, to an implementation whose constructor registers that view's
 * channels and view factory.
 */
package com.zalvolio.wys_platform_view

import com.zalvolio.wys_platform_view.impl.WysFacePickApiImpl
import com.zalvolio.wys_platform_view.impl.WysScanQrApiImpl

import io.flutter.embedding.engine.plugins.FlutterPlugin

import unnamed.FacePickViewFlutterApi
import unnamed.ScanQrViewFlutterApi

class WysPlatformViewPlugin: FlutterPlugin {

    override fun onAttachedToEngine(flutterPluginBinding: FlutterPlugin.FlutterPluginBinding) {
        // 注册flutter与android通道
        ScanQrViewFlutterApi.codec
        val scanQrViewFlutterApi = ScanQrViewFlutterApi(flutterPluginBinding.binaryMessenger)
        // The object is not stored here. It stays in use through the message handlers and the view
        // factory that its constructor registers.
        WysScanQrApiImpl(flutterPluginBinding, scanQrViewFlutterApi)

        FacePickViewFlutterApi.codec
        val wysFacePickViewFlutterApi = FacePickViewFlutterApi(flutterPluginBinding.binaryMessenger)
        WysFacePickApiImpl(flutterPluginBinding, wysFacePickViewFlutterApi)
    }

    override fun onDetachedFromEngine(binding: FlutterPlugin.FlutterPluginBinding) {

    }
}
