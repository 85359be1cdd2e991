/*
 * Forwards a device response for one HtmlRequest to RemoteWebActivity.handleReply under that
 * request's url.
 */
package com.beldevo.superlive2.config.remote

import com.sdk.deviceaccess.bean.BaseRespData
import com.sdk.deviceaccess.bean.DeviceExtRespData
import logging2.AppLogger

internal class RequestBrowserParamsCallback(
    private val activity: RemoteWebActivity,
    private val request: HtmlRequest
) : (Any?, Any?) -> Any {
    override fun invoke(arg1: Any?, arg2: Any?): Any {
        val errorCode = (arg1 as Number).toInt()
        val data: BaseRespData? = arg2 as DeviceExtRespData?
        AppLogger.logInfo(activity.logTag, "errorCode:$errorCode xmlResponse:$data")
        // Only code 200 with data passes the XML on as UTF-8 bytes; otherwise null is passed,
        // which just clears the pending request.
        if (data != null && errorCode == 200) {
            activity.handleReply(request.url, data.xmlConent.toByteArray(Charsets.UTF_8))
        } else {
            activity.handleReply(request.url, null)
        }
        return Unit
    }
}
