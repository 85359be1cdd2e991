/*
 * Creates face-pick platform views for Flutter and keeps each live one in a map keyed by view id.
 * getPlatformView can look a view up by that id until the view reports its disposal through the
 * WysPlatformViewCallback hook, which drops the entry.
 */
package com.zalvolio.wys_platform_view.view.facepick

import android.content.Context

import com.zalvolio.wys_platform_view.callback.WysPlatformViewCallback

import io.flutter.plugin.common.BinaryMessenger
import io.flutter.plugin.common.StandardMessageCodec
import io.flutter.plugin.platform.PlatformView
import io.flutter.plugin.platform.PlatformViewFactory

import java.util.LinkedHashMap

import unnamed.FacePickViewFlutterApi

class WysFacePickViewFactory(var mMessenger: BinaryMessenger?, var flutterApi: FacePickViewFlutterApi) :
    PlatformViewFactory(StandardMessageCodec.INSTANCE), WysPlatformViewCallback {
    private val viewMap = LinkedHashMap<Int, WysFacePickView>()
    override fun create(context: Context?, viewId: Int, args: Any?): PlatformView {
        // Creation args must be a map whose "params" entry is itself a map; any other shape passes
        // null params instead of failing.
        val creationParams = args as? Map<String?, Any?>
        val params = creationParams?.get("params") as? Map<String?, Any?>
        val view = WysFacePickView(context, viewId, flutterApi, params, this)
        // A repeated viewId overwrites the earlier entry.
        viewMap[viewId] = view
        return view
    }

    /**
     * 根据viewId，获得AndroidView
     */
    fun getPlatformView(viewId: Int): WysFacePickView? {
        return viewMap[viewId]
    }

    override fun onDispose(viewId: Int) {
        viewMap.remove(viewId)
    }
}
