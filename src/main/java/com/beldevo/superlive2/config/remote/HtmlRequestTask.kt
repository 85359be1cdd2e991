/*
 * Runs on the activity's work executor and drains activity.requestQueue one request at a time when
 * taskType is 0. Each pass reads the queue size under queueLock and sleeps one second if the queue
 * is empty or a reply is still awaited. Otherwise it removes the head and sets waitingReply. It
 * then either answers the request locally through activity.handleReply, or sends it to the device
 * as a CustomXmlCmd and restarts the reply timeout. The loop keeps going until activity.active
 * turns false, which the MSG_RETRY branch of RemoteWebMessageHandler does.
 */
package com.beldevo.superlive2.config.remote

import android.support.v4.media.session.TagUtils as LogTagUtils
import android.text.TextUtils
import app.device.CustomXmlCmd
import com.sdk.deviceaccess.control.ApiTaskCmdController
import com.sdk.deviceaccess.impl.DeviceControlBase
import access.DeviceAccessFactory
import devicemanager.DeviceManagerHolder
import logging2.AppLogger

class HtmlRequestTask(private val activity: RemoteWebActivity, private val taskType: Int) : Runnable {

    override fun run() {
        // Any nonzero taskType skips the loop and only posts MSG_RETRY to the UI handler.
        when (taskType) {
            0 -> {
                // The flag is set before the loop, so only an outside write of false stops it, and
                // it is checked once per pass or after each sleep.
                activity.active = true
                while (activity.active) {
                    // The lock guards only this size read, because the UI thread appends to the
                    // same list under queueLock.
                    activity.queueLock.lock()
                    val requestQueue = activity.requestQueue
                    val queueSize = requestQueue.size
                    activity.queueLock.unlock()
                    // With an empty queue the thread polls once a second instead of blocking.
                    if (queueSize == 0) {
                        AppLogger.logInfo(
                            LogTagUtils.tagOf(activity),
                            "size == 0 , mRequestList.size = " + requestQueue.size
                        )
                        Thread.sleep(1000)
                    } else if (activity.waitingReply) {
                        AppLogger.logInfo(
                            LogTagUtils.tagOf(activity),
                            "waite mWaitState = true ,mCurrentRequest = ${activity.pendingRequest}"
                        )
                        Thread.sleep(1000)
                    } else {
                        // Removing index 0 serves requests in the order the message handler
                        // appended them.
                        activity.queueLock.lock()
                        activity.pendingRequest = requestQueue.removeAt(0)
                        activity.queueLock.unlock()
                        // waitingReply is set before dispatch, and nothing in this loop clears it
                        // again.
                        activity.waitingReply = true
                        AppLogger.logInfo(
                            LogTagUtils.tagOf(activity),
                            "mWaitState = ${activity.waitingReply} ,mCurrentRequest = ${activity.pendingRequest}"
                        )
                        val currentRequest = activity.pendingRequest
                        if (currentRequest != null) {
                            val url = currentRequest.url
                            val msg = currentRequest.message
                            AppLogger.logInfo(
                                activity.logTag,
                                "预请求参数：url:" + url + " \n message:" + msg
                            )
                            // A cached language list is answered from memory without contacting
                            // the device. TextUtils.isEmpty treats null and "" alike, so either
                            // falls through to the device path.
                            if (url == "getSupportLangList" && !TextUtils.isEmpty(activity.languageListJson)) {
                                activity.handleReply(
                                    url,
                                    activity.languageListJson!!.toByteArray()
                                )
                                // continue returns to the top of the loop, so no timeout is posted
                                // for locally answered requests.
                                continue
                            }
                            if (url == "getLangContent" && !TextUtils.isEmpty(activity.langContentXml)) {
                                activity.handleReply(
                                    url,
                                    activity.langContentXml!!.toByteArray()
                                )
                                continue
                            }
                            if (url == "doLogin") {
                                val token: String? = null
                                if (!TextUtils.isEmpty(token)) {
                                    activity.handleReply(url, token!!.toByteArray())
                                    continue
                                }
                            }
                            // The message handler queues this url for the current-user request
                            // type. The name comes from the device manager, and an unknown device
                            // id gives an empty name. For example, user "admin" yields
                            // "<user>admin</user>".
                            if (url == "jscall_current_name") {
                                val deviceManager = DeviceManagerHolder.instance
                                val deviceId = activity.deviceId
                                val deviceInfo = deviceManager.findDeviceById(deviceId)
                                val userName = deviceInfo?.userName ?: ""
                                val result = RemoteWebActivity.format("<user>%s</user>", userName)
                                activity.handleReply(url, result.toByteArray())
                                continue
                            }
                            AppLogger.logInfo(
                                activity.logTag,
                                "请求参数：url:" + url + " \n message:" + msg
                            )
                            // Each dispatched request gets a new ApiTaskCmdController and
                            // DeviceControlBase, built on the deviceId of the controller that
                            // DeviceAccessFactory returns. RequestBrowserParamsCallback is bound
                            // to this exact request so the reply can be matched to it.
                            val deviceId = activity.deviceId
                            val controller = DeviceAccessFactory.getController(deviceId)
                            val cmdController = ApiTaskCmdController()
                            val deviceControlBase = DeviceControlBase(controller.deviceId, cmdController)
                            val task = CustomXmlCmd(url, msg, RequestBrowserParamsCallback(activity, currentRequest))

                            deviceControlBase.cmdController.sendCmd(deviceControlBase.deviceId, task)
                            // Removing first leaves only one pending timeout, restarted for each
                            // request sent. If TIMEOUT_SECONDS were 30, the delay would be 30000
                            // ms.
                            activity.uiHandler.removeCallbacks(activity.timeoutTask)
                            activity.uiHandler.postDelayed(
                                activity.timeoutTask,
                                activity.TIMEOUT_SECONDS * 1000L
                            )
                        }
                    }
                }
            }
            else -> {
                activity.uiHandler.sendEmptyMessage(activity.MSG_RETRY)
            }
        }
    }
}
