package com.beldevo.superlive2.config.remote

import android.webkit.ValueCallback
import java.io.UnsupportedEncodingException

class JsResultCallback(
    private val activity: RemoteWebActivity,
    private val callbackType: Int
) : ValueCallback<String> {

    override fun onReceiveValue(value: String?) {
        when (callbackType) {
            0 -> {
                try {
                    // A null value throws NullPointerException here, which the catch below does
                    // not handle.
                    var result = value!!
                    var startIndex = result.indexOf("\"")
                    // Only a quote at index 0 is removed. indexOf gives -1 when there is no quote,
                    // which leaves the text as is.
                    if (startIndex == 0) {
                        result = result.substring(startIndex + 1)
                    }
                    // lastIndexOf runs on the already shortened text, so a trailing quote is
                    // removed only if it is the last character.
                    startIndex = result.lastIndexOf("\"")
                    if (startIndex == result.length - 1) {
                        result = result.substring(0, result.length - 1)
                    }
                    // As regexes these match a literal backslash followed by a quote, or by u003C
                    // or u003E. So the text \"a\" becomes "a".
                    result = result.replace("\\\\\"".toRegex(), "\"")
                    result = result.replace("\\\\u003C".toRegex(), "<")
                    result = result.replace("\\\\u003E".toRegex(), ">")
                    val decoded = String(result.toByteArray(), Charsets.UTF_8)
                    activity.handleNotify(decoded)
                } catch (ex: UnsupportedEncodingException) {
                    ex.printStackTrace()
                    activity.handleNotify(value!!)
                }
            }
            else -> {
                // Every nonzero callbackType takes this branch, which repeats the steps of type 0.
                try {
                    var cleaned = value!!
                    var end = cleaned.indexOf("\"")
                    if (end == 0) {
                        cleaned = cleaned.substring(end + 1)
                    }
                    end = cleaned.lastIndexOf("\"")
                    if (end == cleaned.length - 1) {
                        cleaned = cleaned.substring(0, cleaned.length - 1)
                    }
                    cleaned = cleaned.replace("\\\\\"".toRegex(), "\"")
                    cleaned = cleaned.replace("\\\\u003C".toRegex(), "<")
                    cleaned = cleaned.replace("\\\\u003E".toRegex(), ">")
                    val result = String(cleaned.toByteArray(), Charsets.UTF_8)
                    activity.handleNotify(result)
                } catch (ex: UnsupportedEncodingException) {
                    ex.printStackTrace()
                    activity.handleNotify(value!!)
                }
            }
        }
    }
}
