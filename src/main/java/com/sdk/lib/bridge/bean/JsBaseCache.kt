package com.sdk.lib.bridge.bean

/** A page's cache entry for setData: the key and the text kept under it. */
data class JsBaseCache(val key: String, val value: String)
