/*
 * Builds QR-scan platform views for Flutter and tracks the live ones by view id. Each view calls
 * onDispose when it is torn down, which removes it from the map, so getPlatformView returns null
 * for disposed views.
 */
package com.zalvolio.wys_platform_view.view.scanqr

import android.content.Context

import com.zalvolio.wys_platform_view.callback.WysPlatformViewCallback

import io.flutter.plugin.common.BinaryMessenger
import io.flutter.plugin.common.StandardMessageCodec
import io.flutter.plugin.platform.PlatformView
import io.flutter.plugin.platform.PlatformViewFactory

import java.util.LinkedHashMap

import unnamed.ScanQrViewFlutterApi

class WysScanQrViewFactory(var mMessenger: BinaryMessenger?, var flutterApi: ScanQrViewFlutterApi) :
    PlatformViewFactory(StandardMessageCodec.INSTANCE),
    WysPlatformViewCallback {
    private val viewMap = LinkedHashMap<Int, WysScanQrView>()

    override fun create(context: Context?, viewId: Int, args: Any?): PlatformView {
        val creationParams = args as? Map<String?, Any?>
        // Only the nested "params" map is passed on; non-map args yield null params, and the view
        // then falls back to an empty code list and source.
        val params = creationParams?.get("params") as? Map<String?, Any?>
        val view = WysScanQrView(context, viewId, flutterApi, params, this)
        // Reusing a viewId overwrites the earlier view.
        viewMap[viewId] = view
        return view
    }

    /**
     * 根据viewId，获得AndroidView
     */
    fun getPlatformView(viewId: Int): WysScanQrView? {
        return viewMap[viewId]
    }

    override fun onDispose(viewId: Int) {
        viewMap.remove(viewId)
    }

    companion object {
        //二维码类别
        const val SUPPORT_CODES: String = "supportCodes"

        //来源标识
        const val FROM_TYPE: String = "fromType"
    }
}
