/*
 * Callback through which a view reports its disposal by id.
 */
package com.zalvolio.wys_webview.internal

interface WysWebViewCallback {
    fun onDispose(viewId: Int)
}
